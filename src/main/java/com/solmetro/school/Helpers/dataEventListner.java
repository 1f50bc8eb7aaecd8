/*
 * Callback interface whose single method receives a data object and an exception.
 */
package com.solmetro.school.Helpers;

public interface dataEventListner {
    void onDataEvent(Object data, Exception exception);
}
