/*
 * Holds the IDs of four array resources (type 0x0d, entries 0x00 to 0x03), each _clear entry
 * numbered just before its partner.
 */
package com.drabetro.hznydx;

public final class R$array {
    public static final int camera = 0x7f0d0001;
    public static final int camera_clear = 0x7f0d0000;
    public static final int camera_video = 0x7f0d0003;
    public static final int camera_video_clear = 0x7f0d0002;
}
