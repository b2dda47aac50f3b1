/*
 * Holds the custom C2D_MESSAGE permission name for this app's package.
 */
package com.sybetro.dogfight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sybetro.dogfight.permission.C2D_MESSAGE";
    }
}
