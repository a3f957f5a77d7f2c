/*
 * Collects the integer IDs of the app's dimension resources. Each is package 0x7f, type 0x0a and
 * an entry index, and the 96 fields cover entries 0x00 to 0x5f with none skipped. A caller turns
 * an ID into a size at run time, for example with Resources.getDimensionPixelSize. That call
 * scales the stored value to the current display, so the same ID can yield different pixel counts
 * on different devices.
 */
package com.drabetro.hznydx;

public final class R$dimen {
    /**
     * The abs__ entries take 0x00 to 0x0f, and abs__config_prefDialogWidth is entry 0x00 even
     * though it is listed ninth.
     */
    public static final int abs__action_bar_default_height = 0x7f0a0001;
    public static final int abs__action_bar_icon_vertical_padding = 0x7f0a0002;
    public static final int abs__action_bar_subtitle_bottom_margin = 0x7f0a0006;
    public static final int abs__action_bar_subtitle_text_size = 0x7f0a0004;
    public static final int abs__action_bar_subtitle_top_margin = 0x7f0a0005;
    public static final int abs__action_bar_title_text_size = 0x7f0a0003;
    public static final int abs__action_button_min_width = 0x7f0a0007;
    public static final int abs__alert_dialog_title_height = 0x7f0a0008;
    public static final int abs__config_prefDialogWidth = 0x7f0a0000;
    public static final int abs__dialog_min_width_major = 0x7f0a0009;
    public static final int abs__dialog_min_width_minor = 0x7f0a000a;
    public static final int abs__dropdownitem_icon_width = 0x7f0a000d;
    public static final int abs__dropdownitem_text_padding_left = 0x7f0a000b;
    public static final int abs__dropdownitem_text_padding_right = 0x7f0a000c;
    public static final int abs__search_view_preferred_width = 0x7f0a000f;
    public static final int abs__search_view_text_min_width = 0x7f0a000e;
    public static final int action_button_min_width = 0x7f0a0010;
    public static final int commentSize = 0x7f0a0015;
    public static final int contentSize = 0x7f0a0014;
    public static final int countSize = 0x7f0a0017;
    public static final int dialog_bottom_margin = 0x7f0a0051;
    public static final int dialog_btn_close_right_margin = 0x7f0a0052;
    public static final int dialog_btn_close_top_margin = 0x7f0a0053;
    public static final int dialog_left_margin = 0x7f0a004e;
    public static final int dialog_right_margin = 0x7f0a0050;
    public static final int dialog_title_height = 0x7f0a0055;
    public static final int dialog_title_logo_left_margin = 0x7f0a0054;
    public static final int dialog_top_margin = 0x7f0a004f;
    /**
     * The dip_ fields are listed in string order, so dip_1 is followed by dip_10 and dip_100, but
     * their entries follow the numeric order of the suffix. For example, dip_1 is 0x1d, dip_2 is
     * 0x1e, dip_10 is 0x26 and dip_150 is 0x45.
     */
    public static final int dip_1 = 0x7f0a001d;
    public static final int dip_10 = 0x7f0a0026;
    /**
     * The suffix in a name is neither the ID nor proof of the size. dip_100 is 0x7f0a0043, entry
     * 0x43, and the size it names is read from the resource, so the constant must not be used as a
     * pixel count.
     */
    public static final int dip_100 = 0x7f0a0043;
    public static final int dip_11 = 0x7f0a0027;
    public static final int dip_12 = 0x7f0a0028;
    public static final int dip_120 = 0x7f0a0044;
    public static final int dip_13 = 0x7f0a0029;
    public static final int dip_14 = 0x7f0a002a;
    public static final int dip_15 = 0x7f0a002b;
    public static final int dip_150 = 0x7f0a0045;
    public static final int dip_16 = 0x7f0a002c;
    public static final int dip_18 = 0x7f0a002d;
    public static final int dip_2 = 0x7f0a001e;
    public static final int dip_20 = 0x7f0a002e;
    public static final int dip_22 = 0x7f0a002f;
    public static final int dip_24 = 0x7f0a0030;
    public static final int dip_25 = 0x7f0a0031;
    public static final int dip_3 = 0x7f0a001f;
    public static final int dip_30 = 0x7f0a0032;
    public static final int dip_32 = 0x7f0a0033;
    public static final int dip_34 = 0x7f0a0034;
    public static final int dip_35 = 0x7f0a0035;
    public static final int dip_36 = 0x7f0a0036;
    public static final int dip_4 = 0x7f0a0020;
    public static final int dip_40 = 0x7f0a0037;
    public static final int dip_44 = 0x7f0a0038;
    public static final int dip_45 = 0x7f0a0039;
    public static final int dip_48 = 0x7f0a003a;
    public static final int dip_5 = 0x7f0a0021;
    public static final int dip_50 = 0x7f0a003b;
    public static final int dip_55 = 0x7f0a003c;
    public static final int dip_6 = 0x7f0a0022;
    public static final int dip_60 = 0x7f0a003d;
    public static final int dip_65 = 0x7f0a003e;
    public static final int dip_7 = 0x7f0a0023;
    public static final int dip_70 = 0x7f0a003f;
    public static final int dip_75 = 0x7f0a0040;
    public static final int dip_8 = 0x7f0a0024;
    public static final int dip_80 = 0x7f0a0041;
    public static final int dip_9 = 0x7f0a0025;
    public static final int dip_90 = 0x7f0a0042;
    /**
     * fontSize, smallFont and tranFont (0x18 to 0x1a) sit next to contentSize, commentSize,
     * timeSize and countSize (0x14 to 0x17). Each is its own entry, so changing one text size does
     * not affect the others.
     */
    public static final int fontSize = 0x7f0a0018;
    public static final int gd_arrow_offset = 0x7f0a0056;
    public static final int list_padding = 0x7f0a0058;
    public static final int logo = 0x7f0a0011;
    public static final int messageTitle = 0x7f0a001b;
    public static final int news_comment = 0x7f0a0049;
    public static final int news_content = 0x7f0a0048;
    public static final int news_middle_size = 0x7f0a004a;
    public static final int news_title = 0x7f0a0047;
    /**
     * The picture_ entries run 0x5a to 0x5f and are the last of the type;
     * picture_pull_to_refresh_footer_height at 0x5f is the highest ID here.
     */
    public static final int picture_loading_text_top_margin = 0x7f0a005b;
    public static final int picture_pull_to_refresh_footer_height = 0x7f0a005f;
    public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f0a005d;
    public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f0a005e;
    public static final int picture_pull_to_refresh_loading_text_size = 0x7f0a005c;
    public static final int picture_user_guide_margin = 0x7f0a005a;
    public static final int shadow_width = 0x7f0a0059;
    public static final int slidingmenu_offset = 0x7f0a0057;
    public static final int smallFont = 0x7f0a0019;
    public static final int survery_title = 0x7f0a0046;
    public static final int text_icon_size = 0x7f0a004c;
    public static final int timeSize = 0x7f0a0016;
    /**
     * title is entry 0x12 of this type; the same-named color uses type byte 0x09, so the two IDs
     * never coincide.
     */
    public static final int title = 0x7f0a0012;
    public static final int tranFont = 0x7f0a001a;
    public static final int useinfo_name = 0x7f0a001c;
    public static final int userNameSize = 0x7f0a0013;
    public static final int video_list_item_up_text_size = 0x7f0a004d;
    public static final int weather_big_size = 0x7f0a004b;
}
