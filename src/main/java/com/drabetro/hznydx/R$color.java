/*
 * Lists the integer IDs of the app's color resources, used wherever an API expects a color
 * resource ID. Each value is package 0x7f, type 0x09 and an entry index, and the 101 fields cover
 * entries 0x00 to 0x64 without a gap. The integers are keys, not colors: the ARGB value is fetched
 * at run time, for example through Resources.getColor, and can differ between configurations.
 */
package com.drabetro.hznydx;

public final class R$color {
    /**
     * The abs__ colors start the numbering at 0x00 to 0x08. The four abs__primary_text_ entries
     * listed below them are the highest of the type, 0x61 to 0x64, so listing order and numeric
     * order differ.
     */
    public static final int abs__background_holo_dark = 0x7f090000;
    public static final int abs__background_holo_light = 0x7f090001;
    public static final int abs__bright_foreground_disabled_holo_dark = 0x7f090004;
    public static final int abs__bright_foreground_disabled_holo_light = 0x7f090005;
    public static final int abs__bright_foreground_holo_dark = 0x7f090002;
    public static final int abs__bright_foreground_holo_light = 0x7f090003;
    public static final int abs__bright_foreground_inverse_holo_dark = 0x7f090006;
    public static final int abs__bright_foreground_inverse_holo_light = 0x7f090007;
    public static final int abs__holo_blue_light = 0x7f090008;
    public static final int abs__primary_text_disable_only_holo_dark = 0x7f090061;
    public static final int abs__primary_text_disable_only_holo_light = 0x7f090062;
    public static final int abs__primary_text_holo_dark = 0x7f090063;
    public static final int abs__primary_text_holo_light = 0x7f090064;
    public static final int activity_tag_color = 0x7f09005f;
    public static final int app_bg_shadow = 0x7f090043;
    public static final int base_edittext_hint_color = 0x7f090025;
    public static final int bg_dark = 0x7f090041;
    public static final int bg_light = 0x7f090040;
    public static final int bg_pic_coach = 0x7f090052;
    public static final int bg_pic_prop = 0x7f090054;
    public static final int bg_pic_star = 0x7f090053;
    public static final int bg_pic_user = 0x7f090051;
    public static final int bg_shadow = 0x7f090042;
    /**
     * black is 0x7f09000b. Passed straight to a method taking an ARGB int, such as
     * TextView.setTextColor(int), it would be read as alpha 0x7f, red 0x09, green 0x00 and blue
     * 0x0b, a half-transparent near-black rather than the resource's color, so it must be resolved
     * first.
     */
    public static final int black = 0x7f09000b;
    public static final int black_text = 0x7f09000f;
    public static final int blue_text = 0x7f090010;
    public static final int btn_text_color = 0x7f090015;
    public static final int button_sns_text_color = 0x7f090055;
    public static final int centerview_text_color = 0x7f090020;
    public static final int city_bg = 0x7f090046;
    public static final int coclumn_text_color = 0x7f09001f;
    public static final int column_bg = 0x7f090044;
    public static final int column_black = 0x7f09000a;
    public static final int comment_bg = 0x7f09004f;
    public static final int comment_follow_bg = 0x7f09004e;
    public static final int comment_nicename_bg = 0x7f09004d;
    public static final int comment_sub_im_bg = 0x7f090050;
    public static final int contentColor = 0x7f09000d;
    public static final int content_dark = 0x7f090022;
    public static final int content_light = 0x7f090023;
    public static final int content_light_light = 0x7f090024;
    public static final int contents_text = 0x7f090026;
    public static final int drag_unuse_bg_color = 0x7f09005e;
    public static final int drag_use_bg_color = 0x7f09005d;
    public static final int encode_view = 0x7f090027;
    /**
     * full_transparent (0x1b), half_transparent (0x1c) and transparent (0x0e) are three separate
     * entries, each with its own value in the resources.
     */
    public static final int full_transparent = 0x7f09001b;
    public static final int green_text = 0x7f090012;
    public static final int group_item_bg = 0x7f09004a;
    public static final int group_pic_section_bg = 0x7f09004b;
    public static final int half_transparent = 0x7f09001c;
    public static final int headback_color = 0x7f090049;
    public static final int help_button_view = 0x7f090028;
    public static final int help_view = 0x7f090029;
    public static final int home_bottom_bg = 0x7f09005a;
    public static final int home_bottom_bg_checked = 0x7f09005b;
    public static final int home_bottom_bg_unchecked = 0x7f09005c;
    public static final int home_text_red = 0x7f090021;
    public static final int hui_text = 0x7f090014;
    public static final int infos_content_bg = 0x7f09004c;
    public static final int listview_background = 0x7f090058;
    public static final int listview_divider = 0x7f090057;
    public static final int possible_result_points = 0x7f09002a;
    public static final int purple = 0x7f090019;
    /**
     * red (0x3f), red_text (0x13) and home_text_red (0x21) are independent resources; changing the
     * value behind one leaves the others as they are.
     */
    public static final int red = 0x7f09003f;
    public static final int red_text = 0x7f090013;
    public static final int refresh_content_color = 0x7f090009;
    public static final int register_back_color = 0x7f09003d;
    public static final int result_image_border = 0x7f09002b;
    public static final int result_minor_text = 0x7f09002c;
    public static final int result_points = 0x7f09002d;
    public static final int result_text = 0x7f09002e;
    public static final int result_view = 0x7f09002f;
    public static final int sbc_header_text = 0x7f090030;
    public static final int sbc_header_view = 0x7f090031;
    public static final int sbc_layout_view = 0x7f090033;
    public static final int sbc_list_item = 0x7f090032;
    public static final int sbc_page_number_text = 0x7f090034;
    public static final int sbc_snippet_text = 0x7f090035;
    public static final int share_text = 0x7f090036;
    public static final int share_view = 0x7f090037;
    public static final int special_tag_color = 0x7f090060;
    public static final int status_text = 0x7f090039;
    public static final int status_view = 0x7f090038;
    public static final int tab_color_able = 0x7f09001a;
    public static final int text_color = 0x7f090017;
    public static final int text_color_big_title = 0x7f09001d;
    public static final int text_color_item_info = 0x7f09001e;
    public static final int text_secondtext_color = 0x7f090056;
    public static final int theme_text_color = 0x7f090016;
    /**
     * title here is 0x7f09003e, while R$dimen.title is 0x7f0a0012. The same field name in two
     * types gives different IDs, told apart by the type byte, 0x09 versus 0x0a.
     */
    public static final int title = 0x7f09003e;
    public static final int transparent = 0x7f09000e;
    public static final int viewfinder_frame = 0x7f09003a;
    public static final int viewfinder_laser = 0x7f09003b;
    public static final int viewfinder_mask = 0x7f09003c;
    public static final int vote_join_textcolor = 0x7f090059;
    public static final int weibo_text_color = 0x7f090047;
    public static final int weibo_time_color = 0x7f090048;
    public static final int weibo_transmit_btn = 0x7f090045;
    public static final int wheat = 0x7f090018;
    public static final int white = 0x7f09000c;
    /**
     * white_text closes the alphabetical list at entry 0x11; the highest entry, 0x64, belongs to
     * abs__primary_text_holo_light.
     */
    public static final int white_text = 0x7f090011;
}
