/*
 * Holds the name of the app's custom JPUSH_MESSAGE permission as a string constant.
 */
package com.example.valdelia;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.example.valdelia.permission.JPUSH_MESSAGE";
    }
}
