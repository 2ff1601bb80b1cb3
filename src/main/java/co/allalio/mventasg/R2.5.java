package co.allalio.mventasg;

/**
 * Generated resource class. It holds the nested color, bool and attr constant holders,
 * which map resource names to integer ids.
 */
public final class R2 {
    /**
     * Attribute ids run from 45 to 309 with no gaps, one apart, in ascending name order. The order
     * is case-sensitive, so "ccpDialog_" names sort before "ccp_" names. A new attribute should
     * keep both properties so that a name and its id can be found from each other in this list.
     */
    public static final class attr {
        public static final int actionBarDivider = 45;

        public static final int actionBarItemBackground = 46;

        public static final int actionBarPopupTheme = 47;

        public static final int actionBarSize = 48;

        public static final int actionBarSplitStyle = 49;

        public static final int actionBarStyle = 50;

        public static final int actionBarTabBarStyle = 51;

        public static final int actionBarTabStyle = 52;

        public static final int actionBarTabTextStyle = 53;

        public static final int actionBarTheme = 54;

        public static final int actionBarWidgetTheme = 55;

        public static final int actionButtonStyle = 56;

        public static final int actionDropDownStyle = 57;

        public static final int actionLayout = 58;

        public static final int actionMenuTextAppearance = 59;

        public static final int actionMenuTextColor = 60;

        public static final int actionModeBackground = 61;

        public static final int actionModeCloseButtonStyle = 62;

        public static final int actionModeCloseContentDescription = 63;

        public static final int actionModeCloseDrawable = 64;

        public static final int actionModeCopyDrawable = 65;

        public static final int actionModeCutDrawable = 66;

        public static final int actionModeFindDrawable = 67;

        public static final int actionModePasteDrawable = 68;

        public static final int actionModePopupWindowStyle = 69;

        public static final int actionModeSelectAllDrawable = 70;

        public static final int actionModeShareDrawable = 71;

        public static final int actionModeSplitBackground = 72;

        public static final int actionModeStyle = 73;

        public static final int actionModeTheme = 74;

        public static final int actionModeWebSearchDrawable = 75;

        public static final int actionOverflowButtonStyle = 76;

        public static final int actionOverflowMenuStyle = 77;

        public static final int actionProviderClass = 78;

        public static final int actionViewClass = 79;

        public static final int activityChooserViewStyle = 80;

        public static final int alertDialogButtonGroupStyle = 81;

        public static final int alertDialogCenterButtons = 82;

        public static final int alertDialogStyle = 83;

        public static final int alertDialogTheme = 84;

        public static final int alignmentMode = 85;

        public static final int allowStacking = 86;

        public static final int alpha = 87;

        public static final int alphabeticModifiers = 88;

        public static final int ambientEnabled = 89;

        public static final int arrowHeadLength = 90;

        public static final int arrowShaftLength = 91;

        public static final int autoCompleteTextViewStyle = 92;

        public static final int autoSizeMaxTextSize = 93;

        public static final int autoSizeMinTextSize = 94;

        public static final int autoSizePresetSizes = 95;

        public static final int autoSizeStepGranularity = 96;

        public static final int autoSizeTextType = 97;

        public static final int background = 98;

        public static final int backgroundColor = 99;

        public static final int backgroundSplit = 100;

        public static final int backgroundStacked = 101;

        public static final int backgroundTint = 102;

        public static final int backgroundTintMode = 103;

        public static final int barLength = 104;

        public static final int barrierAllowsGoneWidgets = 105;

        public static final int barrierDirection = 106;

        public static final int behavior_autoHide = 107;

        public static final int behavior_fitToContents = 108;

        public static final int behavior_hideable = 109;

        public static final int behavior_overlapTop = 110;

        public static final int behavior_peekHeight = 111;

        public static final int behavior_skipCollapsed = 112;

        public static final int borderWidth = 113;

        public static final int borderlessButtonStyle = 114;

        public static final int bottomAppBarStyle = 115;

        public static final int bottomNavigationStyle = 116;

        public static final int bottomSheetDialogTheme = 117;

        public static final int bottomSheetStyle = 118;

        public static final int boxBackgroundColor = 119;

        public static final int boxBackgroundMode = 120;

        public static final int boxCollapsedPaddingTop = 121;

        public static final int boxCornerRadiusBottomEnd = 122;

        public static final int boxCornerRadiusBottomStart = 123;

        public static final int boxCornerRadiusTopEnd = 124;

        public static final int boxCornerRadiusTopStart = 125;

        public static final int boxStrokeColor = 126;

        public static final int boxStrokeWidth = 127;

        public static final int buttonBarButtonStyle = 128;

        public static final int buttonBarNegativeButtonStyle = 129;

        public static final int buttonBarNeutralButtonStyle = 130;

        public static final int buttonBarPositiveButtonStyle = 131;

        public static final int buttonBarStyle = 132;

        public static final int buttonCompat = 133;

        public static final int buttonGravity = 134;

        public static final int buttonIconDimen = 135;

        public static final int buttonPanelSideLayout = 136;

        public static final int buttonSize = 137;

        public static final int buttonStyle = 138;

        public static final int buttonStyleSmall = 139;

        public static final int buttonTint = 140;

        public static final int buttonTintMode = 141;

        public static final int cameraBearing = 142;

        public static final int cameraMaxZoomPreference = 143;

        public static final int cameraMinZoomPreference = 144;

        public static final int cameraTargetLat = 145;

        public static final int cameraTargetLng = 146;

        public static final int cameraTilt = 147;

        public static final int cameraZoom = 148;

        public static final int cardBackgroundColor = 149;

        public static final int cardCornerRadius = 150;

        public static final int cardElevation = 151;

        public static final int cardMaxElevation = 152;

        public static final int cardPreventCornerOverlap = 153;

        public static final int cardUseCompatPadding = 154;

        public static final int cardViewStyle = 155;

        public static final int ccpDialog_allowSearch = 156;

        public static final int ccpDialog_background = 157;

        public static final int ccpDialog_backgroundColor = 158;

        public static final int ccpDialog_fastScroller_bubbleColor = 159;

        public static final int ccpDialog_fastScroller_bubbleTextAppearance = 160;

        public static final int ccpDialog_fastScroller_handleColor = 161;

        public static final int ccpDialog_initialScrollToSelection = 162;

        public static final int ccpDialog_keyboardAutoPopup = 163;

        public static final int ccpDialog_searchEditTextTint = 164;

        public static final int ccpDialog_showCloseIcon = 165;

        public static final int ccpDialog_showFastScroller = 166;

        public static final int ccpDialog_showFlag = 167;

        public static final int ccpDialog_showNameCode = 168;

        public static final int ccpDialog_showPhoneCode = 169;

        public static final int ccpDialog_showTitle = 170;

        public static final int ccpDialog_textColor = 171;

        public static final int ccp_areaCodeDetectedCountry = 172;

        public static final int ccp_arrowColor = 173;

        public static final int ccp_arrowSize = 174;

        public static final int ccp_autoDetectCountry = 175;

        public static final int ccp_autoDetectLanguage = 176;

        public static final int ccp_autoFormatNumber = 177;

        public static final int ccp_clickable = 178;

        public static final int ccp_contentColor = 179;

        public static final int ccp_countryAutoDetectionPref = 180;

        public static final int ccp_countryPreference = 181;

        public static final int ccp_customMasterCountries = 182;

        public static final int ccp_defaultLanguage = 183;

        public static final int ccp_defaultNameCode = 184;

        public static final int ccp_defaultPhoneCode = 185;

        public static final int ccp_excludedCountries = 186;

        public static final int ccp_flagBorderColor = 187;

        public static final int ccp_hintExampleNumber = 188;

        public static final int ccp_hintExampleNumberType = 189;

        public static final int ccp_internationalFormattingOnly = 190;

        public static final int ccp_padding = 191;

        public static final int ccp_rememberLastSelection = 192;

        public static final int ccp_selectionMemoryTag = 193;

        public static final int ccp_showArrow = 194;

        public static final int ccp_showFlag = 195;

        public static final int ccp_showFullName = 196;

        public static final int ccp_showNameCode = 197;

        public static final int ccp_showPhoneCode = 198;

        public static final int ccp_textGravity = 199;

        public static final int ccp_textSize = 200;

        public static final int ccp_useDummyEmojiForPreview = 201;

        public static final int ccp_useFlagEmoji = 202;

        public static final int chainUseRtl = 203;

        public static final int checkMarkCompat = 204;

        public static final int checkMarkTint = 205;

        public static final int checkMarkTintMode = 206;

        public static final int checkboxStyle = 207;

        public static final int checkedChip = 208;

        public static final int checkedIcon = 209;

        public static final int checkedIconEnabled = 210;

        public static final int checkedIconVisible = 211;

        public static final int checkedTextViewStyle = 212;

        public static final int chipBackgroundColor = 213;

        public static final int chipCornerRadius = 214;

        public static final int chipEndPadding = 215;

        public static final int chipGroupStyle = 216;

        public static final int chipIcon = 217;

        public static final int chipIconEnabled = 218;

        public static final int chipIconSize = 219;

        public static final int chipIconTint = 220;

        public static final int chipIconVisible = 221;

        public static final int chipMinHeight = 222;

        public static final int chipSpacing = 223;

        public static final int chipSpacingHorizontal = 224;

        public static final int chipSpacingVertical = 225;

        public static final int chipStandaloneStyle = 226;

        public static final int chipStartPadding = 227;

        public static final int chipStrokeColor = 228;

        public static final int chipStrokeWidth = 229;

        public static final int chipStyle = 230;

        public static final int circleCrop = 231;

        public static final int closeIcon = 232;

        public static final int closeIconEnabled = 233;

        public static final int closeIconEndPadding = 234;

        public static final int closeIconSize = 235;

        public static final int closeIconStartPadding = 236;

        public static final int closeIconTint = 237;

        public static final int closeIconVisible = 238;

        public static final int closeItemLayout = 239;

        public static final int collapseContentDescription = 240;

        public static final int collapseIcon = 241;

        public static final int collapsedTitleGravity = 242;

        public static final int collapsedTitleTextAppearance = 243;

        /**
         * The name "color" is both an attribute here (244) and the name of the holder class below.
         * Code that reads "color" unqualified inside this class refers to that holder, so the
         * attribute id must be written as attr.color.
         */
        public static final int color = 244;

        /**
         * The same name appears in the color holder with a different id (839 there, 245 here).
         * colorPrimary (252 / 840) and colorPrimaryDark (253 / 841) are paired the same way.
         * Always qualify these names with their holder, because swapping attr and color gives a
         * valid int that points at the wrong resource.
         */
        public static final int colorAccent = 245;

        public static final int colorBackgroundFloating = 246;

        public static final int colorButtonNormal = 247;

        public static final int colorControlActivated = 248;

        public static final int colorControlHighlight = 249;

        public static final int colorControlNormal = 250;

        public static final int colorError = 251;

        public static final int colorPrimary = 252;

        public static final int colorPrimaryDark = 253;

        public static final int colorScheme = 254;

        public static final int colorSecondary = 255;

        public static final int colorSwitchThumbNormal = 256;

        public static final int columnCount = 257;

        public static final int columnOrderPreserved = 258;

        public static final int commitIcon = 259;

        public static final int constraintSet = 260;

        public static final int constraint_referenced_ids = 261;

        /**
         * The attribute ids for content (262) and contentDescription (263) are adjacent only
         * because of name order. No code may treat consecutive ids as related attributes.
         */
        public static final int content = 262;

        public static final int contentDescription = 263;

        public static final int contentInsetEnd = 264;

        public static final int contentInsetEndWithActions = 265;

        public static final int contentInsetLeft = 266;

        public static final int contentInsetRight = 267;

        public static final int contentInsetStart = 268;

        public static final int contentInsetStartWithNavigation = 269;

        public static final int contentPadding = 270;

        public static final int contentPaddingBottom = 271;

        public static final int contentPaddingLeft = 272;

        public static final int contentPaddingRight = 273;

        public static final int contentPaddingTop = 274;

        public static final int contentScrim = 275;

        public static final int controlBackground = 276;

        public static final int coordinatorLayoutStyle = 277;

        public static final int cornerRadius = 278;

        public static final int counterEnabled = 279;

        public static final int counterMaxLength = 280;

        public static final int counterOverflowTextAppearance = 281;

        public static final int counterTextAppearance = 282;

        public static final int customNavigationLayout = 283;

        public static final int defaultQueryHint = 284;

        public static final int dialogCornerRadius = 285;

        public static final int dialogPreferredPadding = 286;

        public static final int dialogTheme = 287;

        public static final int displayOptions = 288;

        public static final int divider = 289;

        public static final int dividerHorizontal = 290;

        public static final int dividerPadding = 291;

        public static final int dividerVertical = 292;

        public static final int drawableBottomCompat = 293;

        public static final int drawableEndCompat = 294;

        public static final int drawableLeftCompat = 295;

        public static final int drawableRightCompat = 296;

        public static final int drawableSize = 297;

        public static final int drawableStartCompat = 298;

        public static final int drawableTint = 299;

        public static final int drawableTintMode = 300;

        public static final int drawableTopCompat = 301;

        public static final int drawerArrowStyle = 302;

        public static final int dropDownListViewStyle = 303;

        public static final int dropdownListPreferredItemHeight = 304;

        public static final int editTextBackground = 305;

        public static final int editTextColor = 306;

        public static final int editTextStyle = 307;

        public static final int elevation = 308;

        /**
         * This is the highest attribute id (309). The bool holder does not continue from here but
         * starts at 775, and no holder in this class uses the ids between 310 and 774.
         */
        public static final int emojiCompatEnabled = 309;
    }

    /**
     * Boolean resource ids run from 775 to 781, one apart, in name order. This holder ends one
     * below the first color id (782), so the bool and color ranges together form one unbroken run
     * from 775 to 978. Adding a bool here means deciding whether to shift every color id or to
     * give up that continuity.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 775;

        public static final int abc_config_actionMenuItemAllCaps = 776;

        /**
         * The three enable_system_*_default entries (777–779) sit next to each other only because
         * of alphabetical order. Their ids carry no meaning beyond identifying each resource.
         */
        public static final int enable_system_alarm_service_default = 777;

        public static final int enable_system_foreground_service_default = 778;

        public static final int enable_system_job_service_default = 779;

        public static final int mtrl_btn_textappearance_all_caps = 780;

        public static final int workmanager_test_configuration = 781;
    }

    /**
     * Color resource ids run from 782 to 978 with no gaps, in ascending name order. Across all
     * three holders, no id is used twice, so a number found at run time maps back to exactly one
     * field.
     */
    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = 782;

        public static final int abc_background_cache_hint_selector_material_light = 783;

        public static final int abc_btn_colored_borderless_text_material = 784;

        public static final int abc_btn_colored_text_material = 785;

        public static final int abc_color_highlight_material = 786;

        public static final int abc_decor_view_status_guard = 787;

        public static final int abc_decor_view_status_guard_light = 788;

        public static final int abc_hint_foreground_material_dark = 789;

        public static final int abc_hint_foreground_material_light = 790;

        public static final int abc_primary_text_disable_only_material_dark = 791;

        public static final int abc_primary_text_disable_only_material_light = 792;

        public static final int abc_primary_text_material_dark = 793;

        public static final int abc_primary_text_material_light = 794;

        public static final int abc_search_url_text = 795;

        public static final int abc_search_url_text_normal = 796;

        public static final int abc_search_url_text_pressed = 797;

        public static final int abc_search_url_text_selected = 798;

        public static final int abc_secondary_text_material_dark = 799;

        public static final int abc_secondary_text_material_light = 800;

        public static final int abc_tint_btn_checkable = 801;

        public static final int abc_tint_default = 802;

        public static final int abc_tint_edittext = 803;

        public static final int abc_tint_seek_thumb = 804;

        public static final int abc_tint_spinner = 805;

        public static final int abc_tint_switch_track = 806;

        public static final int accent_material_dark = 807;

        public static final int accent_material_light = 808;

        public static final int androidx_core_ripple_material_light = 809;

        public static final int androidx_core_secondary_text_default_material_light = 810;

        public static final int background_floating_material_dark = 811;

        public static final int background_floating_material_light = 812;

        public static final int background_material_dark = 813;

        public static final int background_material_light = 814;

        public static final int black = 815;

        public static final int blue_alert_dialog = 816;

        public static final int blue_btn_signin = 817;

        public static final int blue_catalog_article = 818;

        public static final int blue_customers = 819;

        public static final int blue_cv = 820;

        public static final int blue_mv = 821;

        public static final int bright_foreground_disabled_material_dark = 822;

        public static final int bright_foreground_disabled_material_light = 823;

        public static final int bright_foreground_inverse_material_dark = 824;

        public static final int bright_foreground_inverse_material_light = 825;

        public static final int bright_foreground_material_dark = 826;

        public static final int bright_foreground_material_light = 827;

        public static final int browser_actions_bg_grey = 828;

        public static final int browser_actions_divider_color = 829;

        public static final int browser_actions_text_color = 830;

        public static final int browser_actions_title_color = 831;

        public static final int button_material_dark = 832;

        public static final int button_material_light = 833;

        public static final int card_top_articles = 834;

        public static final int cardview_dark_background = 835;

        public static final int cardview_light_background = 836;

        public static final int cardview_shadow_end_color = 837;

        public static final int cardview_shadow_start_color = 838;

        /**
         * These three names duplicate attribute names (attr.colorAccent 245, attr.colorPrimary
         * 252, attr.colorPrimaryDark 253). The ids differ, so a lookup by name must say which
         * holder it means.
         */
        public static final int colorAccent = 839;

        public static final int colorPrimary = 840;

        public static final int colorPrimaryDark = 841;

        public static final int common_google_signin_btn_text_dark = 842;

        public static final int common_google_signin_btn_text_dark_default = 843;

        public static final int common_google_signin_btn_text_dark_disabled = 844;

        public static final int common_google_signin_btn_text_dark_focused = 845;

        public static final int common_google_signin_btn_text_dark_pressed = 846;

        public static final int common_google_signin_btn_text_light = 847;

        public static final int common_google_signin_btn_text_light_default = 848;

        public static final int common_google_signin_btn_text_light_disabled = 849;

        public static final int common_google_signin_btn_text_light_focused = 850;

        public static final int common_google_signin_btn_text_light_pressed = 851;

        public static final int common_google_signin_btn_tint = 852;

        public static final int defaultBorderFlagColor = 853;

        public static final int defaultContentColor = 854;

        public static final int design_bottom_navigation_shadow_color = 855;

        public static final int design_default_color_primary = 856;

        public static final int design_default_color_primary_dark = 857;

        public static final int design_error = 858;

        public static final int design_fab_shadow_end_color = 859;

        public static final int design_fab_shadow_mid_color = 860;

        public static final int design_fab_shadow_start_color = 861;

        public static final int design_fab_stroke_end_inner_color = 862;

        public static final int design_fab_stroke_end_outer_color = 863;

        public static final int design_fab_stroke_top_inner_color = 864;

        public static final int design_fab_stroke_top_outer_color = 865;

        public static final int design_snackbar_background_color = 866;

        public static final int design_tint_password_toggle = 867;

        public static final int dim_foreground_disabled_material_dark = 868;

        public static final int dim_foreground_disabled_material_light = 869;

        public static final int dim_foreground_material_dark = 870;

        public static final int dim_foreground_material_light = 871;

        public static final int error_color_material_dark = 872;

        public static final int error_color_material_light = 873;

        public static final int foreground_material_dark = 874;

        public static final int foreground_material_light = 875;

        /**
         * The spelling "gray_backgroid" is the field name as it stands. Renaming it changes the
         * identifier every caller uses, and because of name order a rename could also move it
         * relative to gray_background_customers (877).
         */
        public static final int gray_backgroid = 876;

        public static final int gray_background_customers = 877;

        public static final int gray_background_edittext = 878;

        public static final int gray_customers = 879;

        public static final int gray_divider = 880;

        public static final int gray_star = 881;

        public static final int green = 882;

        public static final int green_black = 883;

        public static final int green_button = 884;

        public static final int green_button_inactive = 885;

        public static final int green_button_two = 886;

        public static final int green_customers = 887;

        public static final int green_medium = 888;

        public static final int green_soft = 889;

        public static final int highlighted_text_material_dark = 890;

        public static final int highlighted_text_material_light = 891;

        public static final int ic_launcher3_background = 892;

        public static final int listView_color = 893;

        public static final int material_blue_grey_800 = 894;

        public static final int material_blue_grey_900 = 895;

        public static final int material_blue_grey_950 = 896;

        public static final int material_deep_teal_200 = 897;

        public static final int material_deep_teal_500 = 898;

        public static final int material_grey_100 = 899;

        public static final int material_grey_300 = 900;

        public static final int material_grey_50 = 901;

        public static final int material_grey_600 = 902;

        public static final int material_grey_800 = 903;

        public static final int material_grey_850 = 904;

        public static final int material_grey_900 = 905;

        public static final int mtrl_bottom_nav_colored_item_tint = 906;

        public static final int mtrl_bottom_nav_item_tint = 907;

        public static final int mtrl_btn_bg_color_disabled = 908;

        public static final int mtrl_btn_bg_color_selector = 909;

        public static final int mtrl_btn_ripple_color = 910;

        public static final int mtrl_btn_stroke_color_selector = 911;

        public static final int mtrl_btn_text_btn_ripple_color = 912;

        public static final int mtrl_btn_text_color_disabled = 913;

        public static final int mtrl_btn_text_color_selector = 914;

        public static final int mtrl_btn_transparent_bg_color = 915;

        public static final int mtrl_chip_background_color = 916;

        public static final int mtrl_chip_close_icon_tint = 917;

        public static final int mtrl_chip_ripple_color = 918;

        public static final int mtrl_chip_text_color = 919;

        public static final int mtrl_fab_ripple_color = 920;

        public static final int mtrl_scrim_color = 921;

        public static final int mtrl_tabs_colored_ripple_color = 922;

        public static final int mtrl_tabs_icon_color_selector = 923;

        public static final int mtrl_tabs_icon_color_selector_colored = 924;

        public static final int mtrl_tabs_legacy_text_color_selector = 925;

        public static final int mtrl_tabs_ripple_color = 926;

        public static final int mtrl_text_btn_text_color_selector = 927;

        public static final int mtrl_textinput_default_box_stroke_color = 928;

        public static final int mtrl_textinput_disabled_color = 929;

        public static final int mtrl_textinput_filled_box_default_background_color = 930;

        public static final int mtrl_textinput_hovered_box_stroke_color = 931;

        public static final int notification_action_color_filter = 932;

        public static final int notification_icon_bg_color = 933;

        public static final int notification_material_background_media_default_color = 934;

        public static final int orange = 935;

        public static final int pressed_bg = 936;

        public static final int primary_dark = 937;

        public static final int primary_dark_material_dark = 938;

        public static final int primary_dark_material_light = 939;

        public static final int primary_material_dark = 940;

        public static final int primary_material_light = 941;

        public static final int primary_text = 942;

        public static final int primary_text_default_material_dark = 943;

        public static final int primary_text_default_material_light = 944;

        public static final int primary_text_disabled_material_dark = 945;

        public static final int primary_text_disabled_material_light = 946;

        public static final int red_bottom_navigation = 947;

        public static final int red_customers = 948;

        public static final int ripple_material_dark = 949;

        public static final int ripple_material_light = 950;

        public static final int secondary_text_default_material_dark = 951;

        public static final int secondary_text_default_material_light = 952;

        public static final int secondary_text_disabled_material_dark = 953;

        public static final int secondary_text_disabled_material_light = 954;

        public static final int switch_thumb_disabled_material_dark = 955;

        public static final int switch_thumb_disabled_material_light = 956;

        public static final int switch_thumb_material_dark = 957;

        public static final int switch_thumb_material_light = 958;

        public static final int switch_thumb_normal_material_dark = 959;

        public static final int switch_thumb_normal_material_light = 960;

        /**
         * The ids follow strict name order, so "test" (961) lies between switch_thumb_* and
         * tooltip_* and not at the end of the list.
         */
        public static final int test = 961;

        public static final int tooltip_background_dark = 962;

        public static final int tooltip_background_light = 963;

        public static final int transparent = 964;

        public static final int white = 965;

        public static final int white_transparent = 966;

        public static final int yellow = 967;

        public static final int yellow_star = 968;

        public static final int zxing_custom_possible_result_points = 969;

        public static final int zxing_custom_result_view = 970;

        public static final int zxing_custom_viewfinder_laser = 971;

        public static final int zxing_custom_viewfinder_mask = 972;

        public static final int zxing_possible_result_points = 973;

        public static final int zxing_result_view = 974;

        public static final int zxing_status_text = 975;

        public static final int zxing_transparent = 976;

        public static final int zxing_viewfinder_laser = 977;

        /**
         * This is the highest id in the class (978). A new color placed at the end alphabetically
         * would take 979, while one placed earlier in name order would need every later color id
         * raised by one to keep the list gap-free.
         */
        public static final int zxing_viewfinder_mask = 978;
    }
}
