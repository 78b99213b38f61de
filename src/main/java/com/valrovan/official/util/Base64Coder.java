package com.valrovan.official.util;

import android.util.Base64;

public class Base64Coder {

    /**
     * The text goes into a single-quoted JavaScript string, so it is one unbroken line.
     */
    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP);
    }
}
