package com.solmetro.school.Helpers;

/**
 * A bridge through which JavaScript hands a result back to Java. The reader declares one but
 * talks to its page through its own "Android" object.
 */
public class SynchronousJavascriptInterface {
}
