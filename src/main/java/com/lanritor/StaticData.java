/*
 * Loads the native rensavo library on class initialization and declares two native string getters.
 */
package com.lanritor;

public class StaticData {
    static {
        System.loadLibrary("rensavo");
    }

    public static native String stringPackage();

    public static native String stringSignature();

}
