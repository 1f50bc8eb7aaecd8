/*
 * Lets a caller enable or disable a drawer through one method.
 */
package com.solmetro.school;

public interface DrawerLocker {
    public void setDrawerEnabled(boolean enabled);
}
