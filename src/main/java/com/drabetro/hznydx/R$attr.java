/*
 * Holds the integer IDs of every attribute resource in the app's own package, the values that
 * layouts, styles and declare-styleable arrays use when a view reads its XML attributes. Each ID
 * packs three parts: the top byte 0x7f marks the app package, the next byte 0x01 is the attribute
 * type, and the low 16 bits are the entry index. The 212 constants cover entries 0x0000 through
 * 0x00d3 with none skipped. The fields are listed alphabetically, so their order says nothing
 * about their numeric order. Nothing is computed here; callers only read the constants.
 */
package com.drabetro.hznydx;

public final class R$attr {
    /**
     * absListViewStyle and listViewStyle are neighbours in the numbering (0x6f and 0x70) even
     * though the alphabetical listing puts them far apart, so a lookup must always go through the
     * name, never by position.
     */
    public static final int absListViewStyle = 0x7f01006f;
    public static final int accessibilityFocusable = 0x7f0100b7;
    /**
     * The action bar attributes take the low entries 0x06 through 0x18 and are looked up in
     * themes; an attribute ID names a slot to resolve in the current theme, not the value stored
     * in that slot.
     */
    public static final int actionBarDivider = 0x7f01000e;
    public static final int actionBarItemBackground = 0x7f01000f;
    public static final int actionBarSize = 0x7f01000d;
    public static final int actionBarSplitStyle = 0x7f01000b;
    public static final int actionBarStyle = 0x7f01000a;
    public static final int actionBarTabBarStyle = 0x7f010007;
    public static final int actionBarTabStyle = 0x7f010006;
    public static final int actionBarTabTextStyle = 0x7f010008;
    public static final int actionBarWidgetTheme = 0x7f01000c;
    public static final int actionButtonStyle = 0x7f01003a;
    public static final int actionDropDownStyle = 0x7f010039;
    public static final int actionMenuTextAppearance = 0x7f010010;
    public static final int actionMenuTextColor = 0x7f010011;
    public static final int actionModeBackground = 0x7f010014;
    public static final int actionModeCloseButtonStyle = 0x7f010013;
    public static final int actionModeCloseDrawable = 0x7f010016;
    public static final int actionModePopupWindowStyle = 0x7f010018;
    public static final int actionModeShareDrawable = 0x7f010017;
    public static final int actionModeSplitBackground = 0x7f010015;
    public static final int actionModeStyle = 0x7f010012;
    public static final int actionOverflowButtonStyle = 0x7f010009;
    public static final int actionSpinnerItemStyle = 0x7f01003f;
    public static final int activatedBackgroundIndicator = 0x7f010047;
    public static final int activityChooserViewStyle = 0x7f010046;
    public static final int addStatesFromChildren = 0x7f0100bf;
    public static final int alpha = 0x7f0100a7;
    public static final int alwaysDrawnWithCache = 0x7f0100be;
    public static final int animateLayoutChanges = 0x7f0100b8;
    public static final int animationCache = 0x7f0100bc;
    /**
     * background is 0x7f010002, which splits into package 0x7f, type 0x01 and entry 0x0002. Its
     * name matches a framework attribute, but framework attribute IDs live in package 0x01, so
     * this constant and android.R.attr.background are different numbers and cannot stand in for
     * each other in obtainStyledAttributes.
     */
    public static final int background = 0x7f010002;
    public static final int backgroundSplit = 0x7f010003;
    public static final int backgroundStacked = 0x7f01004e;
    /**
     * behindOffset, behindWidth and behindScrollScale take consecutive entries 0x64 to 0x66, with
     * mode, viewAbove and viewBehind just before them at 0x61 to 0x63. After them come
     * touchModeAbove, touchModeBehind, shadowDrawable, shadowWidth and the fade and selector
     * attributes up to 0x6e. A custom view reading them must use exactly these IDs.
     */
    public static final int behindOffset = 0x7f010064;
    public static final int behindScrollScale = 0x7f010066;
    public static final int behindWidth = 0x7f010065;
    public static final int buttonStyleSmall = 0x7f010019;
    public static final int cacheColorHint = 0x7f0100c8;
    public static final int choiceMode = 0x7f0100cb;
    /**
     * clickable and longClickable are entries 0x99 and 0x9a. The attributes sharing names with
     * framework view attributes fill the block from id at 0x75 up to splitMotionEvents at 0xc1,
     * and the list attributes follow from listSelector at 0xc2 to overScrollFooter at 0xd1.
     */
    public static final int clickable = 0x7f010099;
    public static final int clipChildren = 0x7f0100b9;
    public static final int clipToPadding = 0x7f0100ba;
    public static final int contentDescription = 0x7f0100a4;
    public static final int customNavigationLayout = 0x7f01004f;
    public static final int descendantFocusability = 0x7f0100c0;
    public static final int displayOptions = 0x7f010049;
    public static final int divider = 0x7f010005;
    public static final int dividerHeight = 0x7f0100cd;
    public static final int dividerVertical = 0x7f010038;
    public static final int drawSelectorOnTop = 0x7f0100c3;
    public static final int drawingCacheQuality = 0x7f01009d;
    public static final int dropDownListViewStyle = 0x7f01003c;
    public static final int dropdownListPreferredItemHeight = 0x7f01003e;
    public static final int duplicateParentState = 0x7f01009f;
    public static final int expandActivityOverflowButtonDrawable = 0x7f01005e;
    /**
     * fadeDegree (0x6c) is numbered after fadeEnabled (0x6b) although it sorts first by name.
     */
    public static final int fadeDegree = 0x7f01006c;
    public static final int fadeEnabled = 0x7f01006b;
    public static final int fadeScrollbars = 0x7f010087;
    public static final int fadingEdge = 0x7f010091;
    public static final int fadingEdgeLength = 0x7f010093;
    public static final int fastScrollAlwaysVisible = 0x7f0100cc;
    public static final int fastScrollEnabled = 0x7f0100c9;
    public static final int filterTouchesWhenObscured = 0x7f01009c;
    public static final int fitsSystemWindows = 0x7f010083;
    public static final int focusable = 0x7f010080;
    public static final int focusableInTouchMode = 0x7f010081;
    public static final int footerDividersEnabled = 0x7f0100cf;
    public static final int hapticFeedbackEnabled = 0x7f0100a3;
    public static final int headerBackground = 0x7f010058;
    public static final int headerDividersEnabled = 0x7f0100ce;
    public static final int height = 0x7f010004;
    public static final int homeAsUpIndicator = 0x7f01003b;
    public static final int homeLayout = 0x7f010050;
    public static final int horizontalDivider = 0x7f010056;
    public static final int icon = 0x7f01004c;
    public static final int iconifiedByDefault = 0x7f01005f;
    /**
     * id is an attribute ID, 0x7f010075, in the attribute type 0x01. A view ID would carry a
     * different type byte, so this value must not be passed where a view ID is expected.
     */
    public static final int id = 0x7f010075;
    public static final int importantForAccessibility = 0x7f0100b6;
    public static final int indeterminateProgressStyle = 0x7f010052;
    public static final int initialActivityCount = 0x7f01005d;
    public static final int isScrollContainer = 0x7f010086;
    public static final int itemBackground = 0x7f010059;
    public static final int itemIconDisabledAlpha = 0x7f01005b;
    public static final int itemPadding = 0x7f010054;
    public static final int itemTextAppearance = 0x7f010055;
    public static final int keepScreenOn = 0x7f01009e;
    public static final int layerType = 0x7f0100b2;
    public static final int layoutAnimation = 0x7f0100bb;
    public static final int layoutDirection = 0x7f0100b3;
    public static final int listPopupWindowStyle = 0x7f010045;
    public static final int listPreferredItemHeightSmall = 0x7f010032;
    public static final int listPreferredItemPaddingLeft = 0x7f010033;
    public static final int listPreferredItemPaddingRight = 0x7f010034;
    public static final int listSelector = 0x7f0100c2;
    public static final int listViewStyle = 0x7f010070;
    public static final int logo = 0x7f01004d;
    public static final int longClickable = 0x7f01009a;
    public static final int minHeight = 0x7f0100a0;
    public static final int minWidth = 0x7f0100a1;
    public static final int mode = 0x7f010061;
    public static final int navigationMode = 0x7f010048;
    public static final int nextFocusDown = 0x7f010097;
    public static final int nextFocusForward = 0x7f010098;
    public static final int nextFocusLeft = 0x7f010094;
    public static final int nextFocusRight = 0x7f010095;
    public static final int nextFocusUp = 0x7f010096;
    public static final int onClick = 0x7f0100a5;
    public static final int overScrollFooter = 0x7f0100d1;
    public static final int overScrollHeader = 0x7f0100d0;
    public static final int overScrollMode = 0x7f0100a6;
    /**
     * padding is 0x79, followed by paddingLeft, paddingTop, paddingRight and paddingBottom at 0x7a
     * to 0x7d, then paddingStart and paddingEnd at 0x7e and 0x7f, an order the alphabetical
     * listing hides.
     */
    public static final int padding = 0x7f010079;
    public static final int paddingBottom = 0x7f01007d;
    public static final int paddingEnd = 0x7f01007f;
    public static final int paddingLeft = 0x7f01007a;
    public static final int paddingRight = 0x7f01007c;
    public static final int paddingStart = 0x7f01007e;
    public static final int paddingTop = 0x7f01007b;
    public static final int persistentDrawingCache = 0x7f0100bd;
    /**
     * plaColumnNumber, plaLandscapeColumnNumber, plaColumnPaddingLeft and plaColumnPaddingRight
     * run 0x71 to 0x74 in that order.
     */
    public static final int plaColumnNumber = 0x7f010071;
    public static final int plaColumnPaddingLeft = 0x7f010073;
    public static final int plaColumnPaddingRight = 0x7f010074;
    public static final int plaLandscapeColumnNumber = 0x7f010072;
    public static final int popupMenuStyle = 0x7f01003d;
    public static final int preserveIconSpacing = 0x7f01005c;
    public static final int progressBarPadding = 0x7f010053;
    public static final int progressBarStyle = 0x7f010051;
    public static final int queryHint = 0x7f010060;
    public static final int requiresFadingEdge = 0x7f010092;
    /**
     * rotation, rotationX and rotationY are 0xac to 0xae, and scaleX and scaleY are 0xaf and 0xb0.
     * translationX and translationY (0xa8, 0xa9) and the two pivots (0xaa, 0xab) come just before
     * them, all after alpha at 0xa7.
     */
    public static final int rotation = 0x7f0100ac;
    public static final int rotationX = 0x7f0100ad;
    public static final int rotationY = 0x7f0100ae;
    public static final int saveEnabled = 0x7f01009b;
    public static final int scaleX = 0x7f0100af;
    public static final int scaleY = 0x7f0100b0;
    public static final int scrollX = 0x7f010077;
    public static final int scrollY = 0x7f010078;
    public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f01008f;
    public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010090;
    public static final int scrollbarDefaultDelayBeforeFade = 0x7f010089;
    public static final int scrollbarFadeDuration = 0x7f010088;
    public static final int scrollbarSize = 0x7f01008a;
    public static final int scrollbarStyle = 0x7f010085;
    public static final int scrollbarThumbHorizontal = 0x7f01008b;
    public static final int scrollbarThumbVertical = 0x7f01008c;
    public static final int scrollbarTrackHorizontal = 0x7f01008d;
    public static final int scrollbarTrackVertical = 0x7f01008e;
    public static final int scrollbars = 0x7f010084;
    public static final int scrollingCache = 0x7f0100c5;
    /**
     * The search view attributes fill 0x24 to 0x31, from searchAutoCompleteTextView through
     * textAppearanceSearchResultSubtitle, with textColorSearchUrl at 0x2e in the middle of the
     * run.
     */
    public static final int searchAutoCompleteTextView = 0x7f010024;
    public static final int searchDropdownBackground = 0x7f010025;
    public static final int searchResultListItemHeight = 0x7f01002f;
    public static final int searchViewCloseIcon = 0x7f010026;
    public static final int searchViewEditQuery = 0x7f01002a;
    public static final int searchViewEditQueryBackground = 0x7f01002b;
    public static final int searchViewGoIcon = 0x7f010027;
    public static final int searchViewSearchIcon = 0x7f010028;
    public static final int searchViewTextField = 0x7f01002c;
    public static final int searchViewTextFieldRight = 0x7f01002d;
    public static final int searchViewVoiceIcon = 0x7f010029;
    /**
     * selectableItemBackground (0x1a) and selectorDrawable (0x6e) are unrelated entries despite
     * their similar names; the integer alone decides which attribute is read.
     */
    public static final int selectableItemBackground = 0x7f01001a;
    public static final int selectorDrawable = 0x7f01006e;
    public static final int selectorEnabled = 0x7f01006d;
    public static final int shadowDrawable = 0x7f010069;
    public static final int shadowWidth = 0x7f01006a;
    public static final int smoothScrollbar = 0x7f0100ca;
    public static final int soundEffectsEnabled = 0x7f0100a2;
    public static final int spinnerDropDownItemStyle = 0x7f010023;
    public static final int spinnerItemStyle = 0x7f010022;
    public static final int splitMotionEvents = 0x7f0100c1;
    public static final int stackFromBottom = 0x7f0100c4;
    public static final int subtitle = 0x7f01004b;
    public static final int subtitleTextStyle = 0x7f010001;
    public static final int tag = 0x7f010076;
    public static final int textAlignment = 0x7f0100b5;
    public static final int textAppearanceLargePopupMenu = 0x7f01001c;
    public static final int textAppearanceListItemSmall = 0x7f010035;
    public static final int textAppearanceSearchResultSubtitle = 0x7f010031;
    public static final int textAppearanceSearchResultTitle = 0x7f010030;
    public static final int textAppearanceSmall = 0x7f01001e;
    public static final int textAppearanceSmallPopupMenu = 0x7f01001d;
    public static final int textColorPrimary = 0x7f01001f;
    public static final int textColorPrimaryDisableOnly = 0x7f010020;
    public static final int textColorPrimaryInverse = 0x7f010021;
    public static final int textColorSearchUrl = 0x7f01002e;
    public static final int textDirection = 0x7f0100b4;
    public static final int textFilterEnabled = 0x7f0100c6;
    public static final int title = 0x7f01004a;
    /**
     * titleTextStyle and subtitleTextStyle are entries 0x00 and 0x01. The full ID 0x7f010000 is
     * still nonzero even though its entry index is 0.
     */
    public static final int titleTextStyle = 0x7f010000;
    public static final int touchModeAbove = 0x7f010067;
    public static final int touchModeBehind = 0x7f010068;
    public static final int transcriptMode = 0x7f0100c7;
    public static final int transformPivotX = 0x7f0100aa;
    public static final int transformPivotY = 0x7f0100ab;
    public static final int translationX = 0x7f0100a8;
    public static final int translationY = 0x7f0100a9;
    public static final int verticalDivider = 0x7f010057;
    public static final int verticalScrollbarPosition = 0x7f0100b1;
    public static final int viewAbove = 0x7f010062;
    public static final int viewBehind = 0x7f010063;
    public static final int visibility = 0x7f010082;
    /**
     * vpiTabPageIndicatorStyle and vpiUnderlinePageIndicatorStyle hold the last two entries, 0xd2
     * and 0xd3. Each field is a static final int, so Java inlines its value into every class that
     * reads it, and such a class keeps the old number until it is recompiled.
     */
    public static final int vpiTabPageIndicatorStyle = 0x7f0100d2;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f0100d3;
    /**
     * windowNoTitle is 0x40, and windowActionBar, windowActionBarOverlay, windowActionModeOverlay
     * and windowSplitActionBar follow at 0x41 to 0x44. windowContentOverlay sits apart at 0x1b,
     * and windowAnimationStyle at 0x5a.
     */
    public static final int windowActionBar = 0x7f010041;
    public static final int windowActionBarOverlay = 0x7f010042;
    public static final int windowActionModeOverlay = 0x7f010043;
    public static final int windowAnimationStyle = 0x7f01005a;
    public static final int windowContentOverlay = 0x7f01001b;
    public static final int windowMinWidthMajor = 0x7f010036;
    public static final int windowMinWidthMinor = 0x7f010037;
    public static final int windowNoTitle = 0x7f010040;
    public static final int windowSplitActionBar = 0x7f010044;
}
