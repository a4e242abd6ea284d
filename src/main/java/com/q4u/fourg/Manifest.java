/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package com.q4u.fourg;

public final class Manifest
{
    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.q4u.fourg.permission.C2D_MESSAGE";
    }
}
