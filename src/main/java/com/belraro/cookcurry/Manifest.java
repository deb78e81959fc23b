/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.belraro.cookcurry;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belraro.cookcurry.permission.C2D_MESSAGE";
    }
}
