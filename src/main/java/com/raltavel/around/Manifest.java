/*
 * Exposes the app's cloud-to-device message permission name as a string constant.
 */
package com.raltavel.around;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.raltavel.around.permission.C2D_MESSAGE";
    }
}
