/*
 * Exposes a single compile-time integer constant named beep.
 */
package com.drabetro.hznydx;

public final class R$raw {
    /**
     * Compile-time constant, so referencing classes inline this value.
     */
    public static final int beep = 0x7f050000;
}
