/*
 * Holds the IDs of the app's sixteen animation resources. Each ID is package byte 0x7f, type byte
 * 0x04 and an entry index from 0x00 to 0x0f, and is passed wherever an animation resource is
 * expected, such as AnimationUtils.loadAnimation.
 */
package com.drabetro.hznydx;

public final class R$anim {
    public static final int anim_enter = 0x7f040000;
    public static final int anim_exit = 0x7f040001;
    public static final int back_enter = 0x7f040002;
    public static final int back_exit = 0x7f040003;
    public static final int base_slide_left_in = 0x7f040004;
    public static final int base_slide_left_out = 0x7f040005;
    public static final int base_slide_right_in = 0x7f040006;
    public static final int base_slide_right_out = 0x7f040007;
    public static final int gradually = 0x7f040008;
    public static final int pull_arrow_down = 0x7f040009;
    public static final int pull_arrow_up = 0x7f04000a;
    public static final int reverse_down = 0x7f04000b;
    public static final int reverse_up = 0x7f04000c;
    public static final int rotate_left = 0x7f04000d;
    public static final int title_progress = 0x7f04000e;
    /**
     * update_loading_progressbar_anim takes the last entry of the type, 0x0f.
     */
    public static final int update_loading_progressbar_anim = 0x7f04000f;
}
