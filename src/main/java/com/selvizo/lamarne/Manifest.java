/*
 * Exposes one permission name as a compile-time string constant, grouped in a nested class.
 */
package com.selvizo.lamarne;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lejournaldupaysyonnais.gcm.permission.C2D_MESSAGE";
    }
}
