/*
 * Holds the IDs of six boolean resources (package 0x7f, type 0x08, entries 0x00 to 0x05); the true
 * or false value is read at run time through Resources.getBoolean.
 */
package com.drabetro.hznydx;

public final class R$bool {
    public static final int abs__action_bar_embed_tabs = 0x7f080000;
    public static final int abs__action_bar_expanded_action_views_exclusive = 0x7f080002;
    public static final int abs__config_actionMenuItemAllCaps = 0x7f080004;
    public static final int abs__config_allowActionMenuItemTextWithIcon = 0x7f080005;
    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 0x7f080003;
    public static final int abs__split_action_bar_is_narrow = 0x7f080001;
}
