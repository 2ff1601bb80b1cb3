/*
 * Maps resource names to fixed int values, grouped into eight nested holder classes by kind:
 * styleable, style, string, attr, bool, color, array and id. The classes have no methods or
 * mutable state, so no call order matters; other code just reads a field such as R2.color.white.
 * Every field is a public static final int set from a literal, so each is a compile-time constant
 * that the Java compiler copies into every class that reads it, and a changed value reaches those
 * classes only when they are recompiled. Being constants, they can also serve as switch case
 * labels and annotation element values. A name is unique only inside its holder: colorAccent is
 * 245 in attr but 839 in color, so callers must always name the holder.
 */
package co.allalio.mventasg;

// This class holds the integer constants for the styleable resource attributes.
/**
 * Generated resource class. It holds the nested color, bool and attr constant holders,
 * which map resource names to integer ids.
 */
public final class R2 {

	/**
	 * Holds the values from 5743 up to 6776, directly above the style holder's top value of 5742.
	 * The listed order is not the value order, so to find a neighbouring value you must go by the
	 * numbers. ActionBarLayout_android_layout_gravity is listed first but holds 5772, after the
	 * ActionBar_ entries at 5743 to 5771. Within one name prefix, the entries that carry android_
	 * take the lowest values and the rest follow in character-code name order.
	 */
	public static final class styleable {
		/**
		 * ActionBarLayout and ActionMenuItemView each have a single entry, 5772 and 5773. They
		 * fall between the last ActionBar_ value, 5771 for titleTextStyle, and the first
		 * ActionMode_ value, 5774, although both are listed above the ActionBar_ block.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 5772;
		public static final int ActionMenuItemView_android_minWidth = 5773;
		/**
		 * The ActionBar_ entries run 5743 to 5771, one apart in the listed order, which here is
		 * character-code name order. backgroundSplit (5744) comes before backgroundStacked (5745)
		 * because p sorts before t. contentInsetEnd (5746) comes before contentInsetEndWithActions
		 * (5747) because a name that is a prefix of another sorts first.
		 */
		public static final int ActionBar_background = 5743;
		public static final int ActionBar_backgroundSplit = 5744;
		public static final int ActionBar_backgroundStacked = 5745;
		public static final int ActionBar_contentInsetEnd = 5746;
		public static final int ActionBar_contentInsetEndWithActions = 5747;
		public static final int ActionBar_contentInsetLeft = 5748;
		public static final int ActionBar_contentInsetRight = 5749;
		public static final int ActionBar_contentInsetStart = 5750;
		public static final int ActionBar_contentInsetStartWithNavigation = 5751;
		public static final int ActionBar_customNavigationLayout = 5752;
		public static final int ActionBar_displayOptions = 5753;
		public static final int ActionBar_divider = 5754;
		public static final int ActionBar_elevation = 5755;
		public static final int ActionBar_height = 5756;
		public static final int ActionBar_hideOnContentScroll = 5757;
		public static final int ActionBar_homeAsUpIndicator = 5758;
		public static final int ActionBar_homeLayout = 5759;
		public static final int ActionBar_icon = 5760;
		public static final int ActionBar_indeterminateProgressStyle = 5761;
		public static final int ActionBar_itemPadding = 5762;
		public static final int ActionBar_logo = 5763;
		public static final int ActionBar_navigationMode = 5764;
		public static final int ActionBar_popupTheme = 5765;
		public static final int ActionBar_progressBarPadding = 5766;
		public static final int ActionBar_progressBarStyle = 5767;
		public static final int ActionBar_subtitle = 5768;
		public static final int ActionBar_subtitleTextStyle = 5769;
		public static final int ActionBar_title = 5770;
		public static final int ActionBar_titleTextStyle = 5771;
		/**
		 * ActionMode_ takes 5774 to 5779 in name order, and ActivityChooserView_ follows at 5780
		 * and 5781. None of these carry android_, so name order and value order agree.
		 */
		public static final int ActionMode_background = 5774;
		public static final int ActionMode_backgroundSplit = 5775;
		public static final int ActionMode_closeItemLayout = 5776;
		public static final int ActionMode_height = 5777;
		public static final int ActionMode_subtitleTextStyle = 5778;
		public static final int ActionMode_titleTextStyle = 5779;
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 5780;
		public static final int ActivityChooserView_initialActivityCount = 5781;
		/**
		 * AlertDialog_ spans 5782 to 5789. Its one android_ entry, android_layout, takes the
		 * lowest value 5782, and the other seven follow in name order from buttonIconDimen (5783)
		 * to singleChoiceItemLayout (5789).
		 */
		public static final int AlertDialog_android_layout = 5782;
		public static final int AlertDialog_buttonIconDimen = 5783;
		public static final int AlertDialog_buttonPanelSideLayout = 5784;
		public static final int AlertDialog_listItemLayout = 5785;
		public static final int AlertDialog_listLayout = 5786;
		public static final int AlertDialog_multiChoiceItemLayout = 5787;
		public static final int AlertDialog_showTitle = 5788;
		public static final int AlertDialog_singleChoiceItemLayout = 5789;
		/**
		 * All six AnimatedStateListDrawableCompat_ entries carry android_ and fill 5790 to 5795,
		 * but not in the listed name order. In value order they are dither 5790, visible 5791,
		 * variablePadding 5792, constantSize 5793, enterFadeDuration 5794 and exitFadeDuration
		 * 5795. StateListDrawable_ repeats the same relative order at 6627 to 6632.
		 */
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 5793;
		public static final int AnimatedStateListDrawableCompat_android_dither = 5790;
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 5794;
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5795;
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 5792;
		public static final int AnimatedStateListDrawableCompat_android_visible = 5791;
		/**
		 * For AnimatedStateListDrawableItem_, android_id holds 5796 and android_drawable holds
		 * 5797, the reverse of their listed order.
		 */
		public static final int AnimatedStateListDrawableItem_android_drawable = 5797;
		public static final int AnimatedStateListDrawableItem_android_id = 5796;
		/**
		 * AnimatedStateListDrawableTransition_ values run drawable 5798, toId 5799, fromId 5800,
		 * reversible 5801, so toId sits below fromId even though it is listed after it.
		 */
		public static final int AnimatedStateListDrawableTransition_android_drawable = 5798;
		public static final int AnimatedStateListDrawableTransition_android_fromId = 5800;
		public static final int AnimatedStateListDrawableTransition_android_reversible = 5801;
		public static final int AnimatedStateListDrawableTransition_android_toId = 5799;
		/**
		 * Although listed first, AppBarLayoutStates_ takes 5808 to 5811. That places it after the
		 * plain AppBarLayout_ entries (5802 to 5807) and before AppBarLayout_Layout_ (5812 and
		 * 5813).
		 */
		public static final int AppBarLayoutStates_state_collapsed = 5808;
		public static final int AppBarLayoutStates_state_collapsible = 5809;
		public static final int AppBarLayoutStates_state_liftable = 5810;
		public static final int AppBarLayoutStates_state_lifted = 5811;
		/**
		 * The three android_ entries take AppBarLayout_'s lowest values in their own order:
		 * background 5802, touchscreenBlocksFocus 5803, keyboardNavigationCluster 5804. elevation
		 * (5805), expanded (5806) and liftOnScroll (5807) follow in name order.
		 */
		public static final int AppBarLayout_android_background = 5802;
		public static final int AppBarLayout_android_keyboardNavigationCluster = 5804;
		public static final int AppBarLayout_android_touchscreenBlocksFocus = 5803;
		public static final int AppBarLayout_elevation = 5805;
		public static final int AppBarLayout_expanded = 5806;
		public static final int AppBarLayout_liftOnScroll = 5807;
		/**
		 * AppBarLayout_Layout_ holds just two values, layout_scrollFlags 5812 and
		 * layout_scrollInterpolator 5813, directly above AppBarLayoutStates_lifted at 5811.
		 */
		public static final int AppBarLayout_Layout_layout_scrollFlags = 5812;
		public static final int AppBarLayout_Layout_layout_scrollInterpolator = 5813;
		/**
		 * AppCompatImageView_ spans 5814 to 5817 with android_src lowest, and AppCompatSeekBar_
		 * spans 5818 to 5821 with android_thumb lowest. In both groups the remaining entries keep
		 * name order: srcCompat, tint, tintMode and tickMark, tickMarkTint, tickMarkTintMode.
		 */
		public static final int AppCompatImageView_android_src = 5814;
		public static final int AppCompatImageView_srcCompat = 5815;
		public static final int AppCompatImageView_tint = 5816;
		public static final int AppCompatImageView_tintMode = 5817;
		public static final int AppCompatSeekBar_android_thumb = 5818;
		public static final int AppCompatSeekBar_tickMark = 5819;
		public static final int AppCompatSeekBar_tickMarkTint = 5820;
		public static final int AppCompatSeekBar_tickMarkTintMode = 5821;
		/**
		 * All seven AppCompatTextHelper_ entries carry android_ and fill 5822 to 5828 in an order
		 * unlike the listing. The values run textAppearance 5822, drawableTop 5823, drawableBottom
		 * 5824, drawableLeft 5825, drawableRight 5826, drawableStart 5827 and drawableEnd 5828.
		 */
		public static final int AppCompatTextHelper_android_drawableBottom = 5824;
		public static final int AppCompatTextHelper_android_drawableEnd = 5828;
		public static final int AppCompatTextHelper_android_drawableLeft = 5825;
		public static final int AppCompatTextHelper_android_drawableRight = 5826;
		public static final int AppCompatTextHelper_android_drawableStart = 5827;
		public static final int AppCompatTextHelper_android_drawableTop = 5823;
		public static final int AppCompatTextHelper_android_textAppearance = 5822;
		/**
		 * AppCompatTextView_ starts with android_textAppearance at 5829. Its other twenty-one
		 * entries fill 5830 to 5850 in name order, from autoSizeMaxTextSize to textLocale, so the
		 * group ends one below AppCompatTheme_android_windowIsFloating at 5851.
		 */
		public static final int AppCompatTextView_android_textAppearance = 5829;
		public static final int AppCompatTextView_autoSizeMaxTextSize = 5830;
		public static final int AppCompatTextView_autoSizeMinTextSize = 5831;
		public static final int AppCompatTextView_autoSizePresetSizes = 5832;
		public static final int AppCompatTextView_autoSizeStepGranularity = 5833;
		public static final int AppCompatTextView_autoSizeTextType = 5834;
		public static final int AppCompatTextView_drawableBottomCompat = 5835;
		public static final int AppCompatTextView_drawableEndCompat = 5836;
		public static final int AppCompatTextView_drawableLeftCompat = 5837;
		public static final int AppCompatTextView_drawableRightCompat = 5838;
		public static final int AppCompatTextView_drawableStartCompat = 5839;
		public static final int AppCompatTextView_drawableTint = 5840;
		public static final int AppCompatTextView_drawableTintMode = 5841;
		public static final int AppCompatTextView_drawableTopCompat = 5842;
		public static final int AppCompatTextView_emojiCompatEnabled = 5843;
		public static final int AppCompatTextView_firstBaselineToTopHeight = 5844;
		public static final int AppCompatTextView_fontFamily = 5845;
		public static final int AppCompatTextView_fontVariationSettings = 5846;
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 5847;
		public static final int AppCompatTextView_lineHeight = 5848;
		public static final int AppCompatTextView_textAllCaps = 5849;
		public static final int AppCompatTextView_textLocale = 5850;
		/**
		 * AppCompatTheme_ spans 5851 to 5977. Its non-android_ entries run one apart from
		 * actionBarDivider (5853) to windowNoTitle (5977) in the listed name order. The two
		 * android_ entries listed among them hold the two lowest values.
		 */
		public static final int AppCompatTheme_actionBarDivider = 5853;
		public static final int AppCompatTheme_actionBarItemBackground = 5854;
		public static final int AppCompatTheme_actionBarPopupTheme = 5855;
		public static final int AppCompatTheme_actionBarSize = 5856;
		public static final int AppCompatTheme_actionBarSplitStyle = 5857;
		public static final int AppCompatTheme_actionBarStyle = 5858;
		public static final int AppCompatTheme_actionBarTabBarStyle = 5859;
		public static final int AppCompatTheme_actionBarTabStyle = 5860;
		public static final int AppCompatTheme_actionBarTabTextStyle = 5861;
		public static final int AppCompatTheme_actionBarTheme = 5862;
		public static final int AppCompatTheme_actionBarWidgetTheme = 5863;
		public static final int AppCompatTheme_actionButtonStyle = 5864;
		public static final int AppCompatTheme_actionDropDownStyle = 5865;
		public static final int AppCompatTheme_actionMenuTextAppearance = 5866;
		public static final int AppCompatTheme_actionMenuTextColor = 5867;
		public static final int AppCompatTheme_actionModeBackground = 5868;
		public static final int AppCompatTheme_actionModeCloseButtonStyle = 5869;
		public static final int AppCompatTheme_actionModeCloseContentDescription = 5870;
		public static final int AppCompatTheme_actionModeCloseDrawable = 5871;
		public static final int AppCompatTheme_actionModeCopyDrawable = 5872;
		public static final int AppCompatTheme_actionModeCutDrawable = 5873;
		public static final int AppCompatTheme_actionModeFindDrawable = 5874;
		public static final int AppCompatTheme_actionModePasteDrawable = 5875;
		public static final int AppCompatTheme_actionModePopupWindowStyle = 5876;
		public static final int AppCompatTheme_actionModeSelectAllDrawable = 5877;
		public static final int AppCompatTheme_actionModeShareDrawable = 5878;
		public static final int AppCompatTheme_actionModeSplitBackground = 5879;
		public static final int AppCompatTheme_actionModeStyle = 5880;
		public static final int AppCompatTheme_actionModeTheme = 5881;
		public static final int AppCompatTheme_actionModeWebSearchDrawable = 5882;
		public static final int AppCompatTheme_actionOverflowButtonStyle = 5883;
		public static final int AppCompatTheme_actionOverflowMenuStyle = 5884;
		public static final int AppCompatTheme_activityChooserViewStyle = 5885;
		public static final int AppCompatTheme_alertDialogButtonGroupStyle = 5886;
		public static final int AppCompatTheme_alertDialogCenterButtons = 5887;
		public static final int AppCompatTheme_alertDialogStyle = 5888;
		public static final int AppCompatTheme_alertDialogTheme = 5889;
		/**
		 * These two android_ entries are listed in name order among the a-names, yet they hold
		 * 5852 and 5851. Those values sit below actionBarDivider at 5853, and windowIsFloating
		 * takes the lower of the two.
		 */
		public static final int AppCompatTheme_android_windowAnimationStyle = 5852;
		public static final int AppCompatTheme_android_windowIsFloating = 5851;
		public static final int AppCompatTheme_autoCompleteTextViewStyle = 5890;
		public static final int AppCompatTheme_borderlessButtonStyle = 5891;
		public static final int AppCompatTheme_buttonBarButtonStyle = 5892;
		public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 5893;
		public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 5894;
		public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 5895;
		public static final int AppCompatTheme_buttonBarStyle = 5896;
		public static final int AppCompatTheme_buttonStyle = 5897;
		public static final int AppCompatTheme_buttonStyleSmall = 5898;
		public static final int AppCompatTheme_checkboxStyle = 5899;
		public static final int AppCompatTheme_checkedTextViewStyle = 5900;
		/**
		 * AppCompatTheme_colorAccent (5901) is a different value from attr.colorAccent (245),
		 * color.colorAccent (839) and MaterialComponentsTheme_colorAccent (6496). Values with a
		 * shared suffix are not interchangeable; only the exact field gives the value a caller
		 * expects.
		 */
		public static final int AppCompatTheme_colorAccent = 5901;
		public static final int AppCompatTheme_colorBackgroundFloating = 5902;
		public static final int AppCompatTheme_colorButtonNormal = 5903;
		public static final int AppCompatTheme_colorControlActivated = 5904;
		public static final int AppCompatTheme_colorControlHighlight = 5905;
		public static final int AppCompatTheme_colorControlNormal = 5906;
		public static final int AppCompatTheme_colorError = 5907;
		public static final int AppCompatTheme_colorPrimary = 5908;
		public static final int AppCompatTheme_colorPrimaryDark = 5909;
		public static final int AppCompatTheme_colorSwitchThumbNormal = 5910;
		public static final int AppCompatTheme_controlBackground = 5911;
		public static final int AppCompatTheme_dialogCornerRadius = 5912;
		public static final int AppCompatTheme_dialogPreferredPadding = 5913;
		public static final int AppCompatTheme_dialogTheme = 5914;
		public static final int AppCompatTheme_dividerHorizontal = 5915;
		public static final int AppCompatTheme_dividerVertical = 5916;
		public static final int AppCompatTheme_dropDownListViewStyle = 5917;
		public static final int AppCompatTheme_dropdownListPreferredItemHeight = 5918;
		public static final int AppCompatTheme_editTextBackground = 5919;
		public static final int AppCompatTheme_editTextColor = 5920;
		public static final int AppCompatTheme_editTextStyle = 5921;
		public static final int AppCompatTheme_homeAsUpIndicator = 5922;
		public static final int AppCompatTheme_imageButtonStyle = 5923;
		public static final int AppCompatTheme_listChoiceBackgroundIndicator = 5924;
		public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 5925;
		public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 5926;
		public static final int AppCompatTheme_listDividerAlertDialog = 5927;
		public static final int AppCompatTheme_listMenuViewStyle = 5928;
		public static final int AppCompatTheme_listPopupWindowStyle = 5929;
		public static final int AppCompatTheme_listPreferredItemHeight = 5930;
		public static final int AppCompatTheme_listPreferredItemHeightLarge = 5931;
		public static final int AppCompatTheme_listPreferredItemHeightSmall = 5932;
		public static final int AppCompatTheme_listPreferredItemPaddingEnd = 5933;
		public static final int AppCompatTheme_listPreferredItemPaddingLeft = 5934;
		public static final int AppCompatTheme_listPreferredItemPaddingRight = 5935;
		public static final int AppCompatTheme_listPreferredItemPaddingStart = 5936;
		public static final int AppCompatTheme_panelBackground = 5937;
		public static final int AppCompatTheme_panelMenuListTheme = 5938;
		public static final int AppCompatTheme_panelMenuListWidth = 5939;
		public static final int AppCompatTheme_popupMenuStyle = 5940;
		public static final int AppCompatTheme_popupWindowStyle = 5941;
		public static final int AppCompatTheme_radioButtonStyle = 5942;
		public static final int AppCompatTheme_ratingBarStyle = 5943;
		public static final int AppCompatTheme_ratingBarStyleIndicator = 5944;
		public static final int AppCompatTheme_ratingBarStyleSmall = 5945;
		public static final int AppCompatTheme_searchViewStyle = 5946;
		public static final int AppCompatTheme_seekBarStyle = 5947;
		public static final int AppCompatTheme_selectableItemBackground = 5948;
		public static final int AppCompatTheme_selectableItemBackgroundBorderless = 5949;
		public static final int AppCompatTheme_spinnerDropDownItemStyle = 5950;
		public static final int AppCompatTheme_spinnerStyle = 5951;
		public static final int AppCompatTheme_switchStyle = 5952;
		public static final int AppCompatTheme_textAppearanceLargePopupMenu = 5953;
		public static final int AppCompatTheme_textAppearanceListItem = 5954;
		public static final int AppCompatTheme_textAppearanceListItemSecondary = 5955;
		public static final int AppCompatTheme_textAppearanceListItemSmall = 5956;
		public static final int AppCompatTheme_textAppearancePopupMenuHeader = 5957;
		public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 5958;
		public static final int AppCompatTheme_textAppearanceSearchResultTitle = 5959;
		public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 5960;
		public static final int AppCompatTheme_textColorAlertDialogListItem = 5961;
		public static final int AppCompatTheme_textColorSearchUrl = 5962;
		public static final int AppCompatTheme_toolbarNavigationButtonStyle = 5963;
		public static final int AppCompatTheme_toolbarStyle = 5964;
		public static final int AppCompatTheme_tooltipForegroundColor = 5965;
		public static final int AppCompatTheme_tooltipFrameBackground = 5966;
		public static final int AppCompatTheme_viewInflaterClass = 5967;
		public static final int AppCompatTheme_windowActionBar = 5968;
		public static final int AppCompatTheme_windowActionBarOverlay = 5969;
		public static final int AppCompatTheme_windowActionModeOverlay = 5970;
		public static final int AppCompatTheme_windowFixedHeightMajor = 5971;
		public static final int AppCompatTheme_windowFixedHeightMinor = 5972;
		public static final int AppCompatTheme_windowFixedWidthMajor = 5973;
		public static final int AppCompatTheme_windowFixedWidthMinor = 5974;
		public static final int AppCompatTheme_windowMinWidthMajor = 5975;
		public static final int AppCompatTheme_windowMinWidthMinor = 5976;
		public static final int AppCompatTheme_windowNoTitle = 5977;
		/**
		 * The Bottom groups follow one another in name order: BottomAppBar_ 5978 to 5983,
		 * BottomNavigationView_ 5984 to 5993, then BottomSheetBehavior_Layout_ 5994 to 5997.
		 */
		public static final int BottomAppBar_backgroundTint = 5978;
		public static final int BottomAppBar_fabAlignmentMode = 5979;
		public static final int BottomAppBar_fabCradleMargin = 5980;
		public static final int BottomAppBar_fabCradleRoundedCornerRadius = 5981;
		public static final int BottomAppBar_fabCradleVerticalOffset = 5982;
		public static final int BottomAppBar_hideOnScroll = 5983;
		public static final int BottomNavigationView_elevation = 5984;
		public static final int BottomNavigationView_itemBackground = 5985;
		public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 5986;
		public static final int BottomNavigationView_itemIconSize = 5987;
		public static final int BottomNavigationView_itemIconTint = 5988;
		public static final int BottomNavigationView_itemTextAppearanceActive = 5989;
		public static final int BottomNavigationView_itemTextAppearanceInactive = 5990;
		public static final int BottomNavigationView_itemTextColor = 5991;
		public static final int BottomNavigationView_labelVisibilityMode = 5992;
		public static final int BottomNavigationView_menu = 5993;
		public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 5994;
		public static final int BottomSheetBehavior_Layout_behavior_hideable = 5995;
		public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 5996;
		public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 5997;
		/**
		 * ButtonBarLayout_ has one value, 5998. Capability_ follows with queryPatterns 5999 and
		 * shortcutMatchRequired 6000, the point where styleable values pass 6000.
		 */
		public static final int ButtonBarLayout_allowStacking = 5998;
		public static final int Capability_queryPatterns = 5999;
		public static final int Capability_shortcutMatchRequired = 6000;
		/**
		 * CardView_ spans 6001 to 6013. Its android_ entries come first and are listed in value
		 * order rather than name order: minWidth 6001, then minHeight 6002. The card and
		 * contentPadding entries follow in name order from cardBackgroundColor (6003) to
		 * contentPaddingTop (6013).
		 */
		public static final int CardView_android_minWidth = 6001;
		public static final int CardView_android_minHeight = 6002;
		public static final int CardView_cardBackgroundColor = 6003;
		public static final int CardView_cardCornerRadius = 6004;
		public static final int CardView_cardElevation = 6005;
		public static final int CardView_cardMaxElevation = 6006;
		public static final int CardView_cardPreventCornerOverlap = 6007;
		public static final int CardView_cardUseCompatPadding = 6008;
		public static final int CardView_contentPadding = 6009;
		public static final int CardView_contentPaddingBottom = 6010;
		public static final int CardView_contentPaddingLeft = 6011;
		public static final int CardView_contentPaddingRight = 6012;
		public static final int CardView_contentPaddingTop = 6013;
		/**
		 * Chip_ is listed ahead of CheckedTextView_ but holds the later values, 6018 to 6051. Its
		 * five android_ entries run textAppearance 6018, ellipsize 6019, maxWidth 6020, text 6021
		 * and checkable 6022. checkedIcon (6023) through textStartPadding (6051) then follow in
		 * name order.
		 */
		public static final int Chip_android_textAppearance = 6018;
		public static final int Chip_android_ellipsize = 6019;
		public static final int Chip_android_maxWidth = 6020;
		public static final int Chip_android_text = 6021;
		public static final int Chip_android_checkable = 6022;
		public static final int Chip_checkedIcon = 6023;
		public static final int Chip_checkedIconEnabled = 6024;
		public static final int Chip_checkedIconVisible = 6025;
		public static final int Chip_chipBackgroundColor = 6026;
		public static final int Chip_chipCornerRadius = 6027;
		public static final int Chip_chipEndPadding = 6028;
		public static final int Chip_chipIcon = 6029;
		public static final int Chip_chipIconEnabled = 6030;
		public static final int Chip_chipIconSize = 6031;
		public static final int Chip_chipIconTint = 6032;
		public static final int Chip_chipIconVisible = 6033;
		public static final int Chip_chipMinHeight = 6034;
		public static final int Chip_chipStartPadding = 6035;
		public static final int Chip_chipStrokeColor = 6036;
		public static final int Chip_chipStrokeWidth = 6037;
		public static final int Chip_closeIcon = 6038;
		public static final int Chip_closeIconEnabled = 6039;
		public static final int Chip_closeIconEndPadding = 6040;
		public static final int Chip_closeIconSize = 6041;
		public static final int Chip_closeIconStartPadding = 6042;
		public static final int Chip_closeIconTint = 6043;
		public static final int Chip_closeIconVisible = 6044;
		public static final int Chip_hideMotionSpec = 6045;
		public static final int Chip_iconEndPadding = 6046;
		public static final int Chip_iconStartPadding = 6047;
		public static final int Chip_rippleColor = 6048;
		public static final int Chip_showMotionSpec = 6049;
		public static final int Chip_textEndPadding = 6050;
		public static final int Chip_textStartPadding = 6051;
		/**
		 * CheckedTextView_ fills 6014 to 6017, between CardView_contentPaddingTop (6013) and
		 * Chip_android_textAppearance (6018). Its android_checkMark takes the lowest of the four
		 * values.
		 */
		public static final int CheckedTextView_android_checkMark = 6014;
		public static final int CheckedTextView_checkMarkCompat = 6015;
		public static final int CheckedTextView_checkMarkTint = 6016;
		public static final int CheckedTextView_checkMarkTintMode = 6017;
		/**
		 * ChipGroup_ follows Chip_ directly, at 6052 to 6057, in name order from checkedChip to
		 * singleSelection.
		 */
		public static final int ChipGroup_checkedChip = 6052;
		public static final int ChipGroup_chipSpacing = 6053;
		public static final int ChipGroup_chipSpacingHorizontal = 6054;
		public static final int ChipGroup_chipSpacingVertical = 6055;
		public static final int ChipGroup_singleLine = 6056;
		public static final int ChipGroup_singleSelection = 6057;
		/**
		 * CollapsingToolbarLayout_ runs 6058 to 6072 in name order, from collapsedTitleGravity to
		 * titleEnabled. The expandedTitleMargin variants sit in the order Margin, Bottom, End,
		 * Start, Top (6062 to 6066).
		 */
		public static final int CollapsingToolbarLayout_collapsedTitleGravity = 6058;
		public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 6059;
		public static final int CollapsingToolbarLayout_contentScrim = 6060;
		public static final int CollapsingToolbarLayout_expandedTitleGravity = 6061;
		public static final int CollapsingToolbarLayout_expandedTitleMargin = 6062;
		public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 6063;
		public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 6064;
		public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 6065;
		public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 6066;
		public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 6067;
		public static final int CollapsingToolbarLayout_scrimAnimationDuration = 6068;
		public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 6069;
		public static final int CollapsingToolbarLayout_statusBarScrim = 6070;
		public static final int CollapsingToolbarLayout_title = 6071;
		public static final int CollapsingToolbarLayout_titleEnabled = 6072;
		/**
		 * CollapsingToolbarLayout_Layout_ holds layout_collapseMode at 6074 and
		 * layout_collapseParallaxMultiplier at 6075.
		 */
		public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6074;
		public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6075;

		/**
		 * FontFamily_ takes 6368 to 6374 in name order, from fontProviderAuthority to
		 * fontProviderSystemFontFamily. FontFamilyFont_ takes 6382 to 6384.
		 */
		public static final int FontFamily_fontProviderAuthority = 6368;
		public static final int FontFamily_fontProviderCerts = 6369;
		public static final int FontFamily_fontProviderFetchStrategy = 6370;
		public static final int FontFamily_fontProviderFetchTimeout = 6371;
		public static final int FontFamily_fontProviderPackage = 6372;
		public static final int FontFamily_fontProviderQuery = 6373;
		public static final int FontFamily_fontProviderSystemFontFamily = 6374;
		public static final int FontFamilyFont_fontVariationSettings = 6382;
		public static final int FontFamilyFont_fontWeight = 6383;
		public static final int FontFamilyFont_ttcIndex = 6384;
		/**
		 * ForegroundLinearLayout_ puts its two android_ entries first, foreground 6385 and
		 * foregroundGravity 6386, with foregroundInsidePadding at 6387.
		 */
		public static final int ForegroundLinearLayout_android_foreground = 6385;
		public static final int ForegroundLinearLayout_android_foregroundGravity = 6386;
		public static final int ForegroundLinearLayout_foregroundInsidePadding = 6387;
		/**
		 * Fragment_ values run android_name 6388, android_id 6389, android_tag 6390, so name holds
		 * the lowest value though id is listed first. FragmentContainerView_ continues at 6391 and
		 * 6392.
		 */
		public static final int Fragment_android_id = 6389;
		public static final int Fragment_android_name = 6388;
		public static final int Fragment_android_tag = 6390;

		public static final int FragmentContainerView_android_name = 6391;
		public static final int FragmentContainerView_android_tag = 6392;
		/**
		 * All twelve GradientColor_ entries carry android_ and fill 6393 to 6404 in an order
		 * unlike the listing. The values run startColor 6393, endColor 6394, type 6395, centerX
		 * 6396, centerY 6397, gradientRadius 6398, tileMode 6399, centerColor 6400, startX 6401,
		 * startY 6402, endX 6403 and endY 6404.
		 */
		public static final int GradientColor_android_centerColor = 6400;
		public static final int GradientColor_android_centerX = 6396;
		public static final int GradientColor_android_centerY = 6397;
		public static final int GradientColor_android_endColor = 6394;
		public static final int GradientColor_android_endX = 6403;
		public static final int GradientColor_android_endY = 6404;
		public static final int GradientColor_android_gradientRadius = 6398;
		public static final int GradientColor_android_startColor = 6393;
		public static final int GradientColor_android_startX = 6401;
		public static final int GradientColor_android_startY = 6402;
		public static final int GradientColor_android_tileMode = 6399;
		public static final int GradientColor_android_type = 6395;

		/**
		 * GradientColorItem_ follows at 6405 for android_color and 6406 for android_offset.
		 */
		public static final int GradientColorItem_android_color = 6405;
		public static final int GradientColorItem_android_offset = 6406;

		/**
		 * GridLayout_ runs 6407 to 6413 in name order, from alignmentMode to useDefaultMargins.
		 */
		public static final int GridLayout_alignmentMode = 6407;
		public static final int GridLayout_columnCount = 6408;
		public static final int GridLayout_columnOrderPreserved = 6409;
		public static final int GridLayout_orientation = 6410;
		public static final int GridLayout_rowCount = 6411;
		public static final int GridLayout_rowOrderPreserved = 6412;
		public static final int GridLayout_useDefaultMargins = 6413;
		/**
		 * GridLayout_Layout_ begins with seven android_ entries. Their value order is layout_width
		 * 6414, layout_height 6415, layout_margin 6416, marginLeft 6417, marginTop 6418,
		 * marginRight 6419 and marginBottom 6420. The seven layout_ entries, from layout_column to
		 * layout_rowWeight, follow at 6421 to 6427 in name order.
		 */
		public static final int GridLayout_Layout_android_layout_height = 6415;
		public static final int GridLayout_Layout_android_layout_margin = 6416;
		public static final int GridLayout_Layout_android_layout_marginBottom = 6420;
		public static final int GridLayout_Layout_android_layout_marginLeft = 6417;
		public static final int GridLayout_Layout_android_layout_marginRight = 6419;
		public static final int GridLayout_Layout_android_layout_marginTop = 6418;
		public static final int GridLayout_Layout_android_layout_width = 6414;
		public static final int GridLayout_Layout_layout_column = 6421;
		public static final int GridLayout_Layout_layout_columnSpan = 6422;
		public static final int GridLayout_Layout_layout_columnWeight = 6423;
		public static final int GridLayout_Layout_layout_gravity = 6424;
		public static final int GridLayout_Layout_layout_row = 6425;
		public static final int GridLayout_Layout_layout_rowSpan = 6426;
		public static final int GridLayout_Layout_layout_rowWeight = 6427;

		/**
		 * LinearConstraintLayout_ has one value, 6428. LinearLayoutCompat_ follows with five
		 * android_ entries in this value order: gravity 6429, orientation 6430, baselineAligned
		 * 6431, baselineAlignedChildIndex 6432 and weightSum 6433. divider through showDividers
		 * then fill 6434 to 6437 in name order.
		 */
		public static final int LinearConstraintLayout_android_orientation = 6428;
		public static final int LinearLayoutCompat_android_baselineAligned = 6431;
		public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 6432;
		public static final int LinearLayoutCompat_android_gravity = 6429;
		public static final int LinearLayoutCompat_android_orientation = 6430;
		public static final int LinearLayoutCompat_android_weightSum = 6433;
		public static final int LinearLayoutCompat_divider = 6434;
		public static final int LinearLayoutCompat_dividerPadding = 6435;
		public static final int LinearLayoutCompat_measureWithLargestChild = 6436;
		public static final int LinearLayoutCompat_showDividers = 6437;

		/**
		 * LinearLayoutCompat_Layout_ values run layout_gravity 6438, layout_width 6439,
		 * layout_height 6440 and layout_weight 6441. ListPopupWindow_ then takes 6442 and 6443.
		 */
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 6438;
		public static final int LinearLayoutCompat_Layout_android_layout_height = 6440;
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 6441;
		public static final int LinearLayoutCompat_Layout_android_layout_width = 6439;
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 6442;
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 6443;

		/**
		 * LoadingImageView_ takes 6444 to 6446 in name order.
		 */
		public static final int LoadingImageView_circleCrop = 6444;
		public static final int LoadingImageView_imageAspectRatio = 6445;
		public static final int LoadingImageView_imageAspectRatioAdjust = 6446;

		/**
		 * MapAttrs_ has twenty-six entries, none with android_, filling 6447 to 6472 one apart in
		 * the listed order. Because a prefix sorts first, uiScrollGestures (6466) sits just below
		 * uiScrollGesturesDuringRotateOrZoom (6467).
		 */
		public static final int MapAttrs_ambientEnabled = 6447;
		public static final int MapAttrs_backgroundColor = 6448;
		public static final int MapAttrs_cameraBearing = 6449;
		public static final int MapAttrs_cameraMaxZoomPreference = 6450;
		public static final int MapAttrs_cameraMinZoomPreference = 6451;
		public static final int MapAttrs_cameraTargetLat = 6452;
		public static final int MapAttrs_cameraTargetLng = 6453;
		public static final int MapAttrs_cameraTilt = 6454;
		public static final int MapAttrs_cameraZoom = 6455;
		public static final int MapAttrs_latLngBoundsNorthEastLatitude = 6456;
		public static final int MapAttrs_latLngBoundsNorthEastLongitude = 6457;
		public static final int MapAttrs_latLngBoundsSouthWestLatitude = 6458;
		public static final int MapAttrs_latLngBoundsSouthWestLongitude = 6459;
		public static final int MapAttrs_liteMode = 6460;
		public static final int MapAttrs_mapId = 6461;
		public static final int MapAttrs_mapType = 6462;
		public static final int MapAttrs_uiCompass = 6463;
		public static final int MapAttrs_uiMapToolbar = 6464;
		public static final int MapAttrs_uiRotateGestures = 6465;
		public static final int MapAttrs_uiScrollGestures = 6466;
		public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 6467;
		public static final int MapAttrs_uiTiltGestures = 6468;
		public static final int MapAttrs_uiZoomControls = 6469;
		public static final int MapAttrs_uiZoomGestures = 6470;
		public static final int MapAttrs_useViewLifecycle = 6471;
		public static final int MapAttrs_zOrderOnTop = 6472;
		/**
		 * MaterialButton_ puts its four inset entries first, in this value order: insetLeft 6473,
		 * insetRight 6474, insetTop 6475 and insetBottom 6476. backgroundTint through strokeWidth
		 * then fill 6477 to 6488 in name order.
		 */
		public static final int MaterialButton_android_insetBottom = 6476;
		public static final int MaterialButton_android_insetLeft = 6473;
		public static final int MaterialButton_android_insetRight = 6474;
		public static final int MaterialButton_android_insetTop = 6475;
		public static final int MaterialButton_backgroundTint = 6477;
		public static final int MaterialButton_backgroundTintMode = 6478;
		public static final int MaterialButton_cornerRadius = 6479;
		public static final int MaterialButton_icon = 6480;
		public static final int MaterialButton_iconGravity = 6481;
		public static final int MaterialButton_iconPadding = 6482;
		public static final int MaterialButton_iconSize = 6483;
		public static final int MaterialButton_iconTint = 6484;
		public static final int MaterialButton_iconTintMode = 6485;
		public static final int MaterialButton_rippleColor = 6486;
		public static final int MaterialButton_strokeColor = 6487;
		public static final int MaterialButton_strokeWidth = 6488;

		/**
		 * MaterialCardView_ holds strokeColor 6489 and strokeWidth 6490. These differ from
		 * MaterialButton_strokeColor (6487) and MaterialButton_strokeWidth (6488) despite the
		 * shared suffix.
		 */
		public static final int MaterialCardView_strokeColor = 6489;
		public static final int MaterialCardView_strokeWidth = 6490;
		/**
		 * MaterialComponentsTheme_ fills 6491 to 6522 in name order across its thirty-two entries.
		 * The numbered text appearances sort by digit, so Headline1 is 6513 and Headline6 is 6518.
		 */
		public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 6491;
		public static final int MaterialComponentsTheme_bottomSheetStyle = 6492;
		public static final int MaterialComponentsTheme_chipGroupStyle = 6493;
		public static final int MaterialComponentsTheme_chipStandaloneStyle = 6494;
		public static final int MaterialComponentsTheme_chipStyle = 6495;
		public static final int MaterialComponentsTheme_colorAccent = 6496;
		public static final int MaterialComponentsTheme_colorBackgroundFloating = 6497;
		public static final int MaterialComponentsTheme_colorPrimary = 6498;
		public static final int MaterialComponentsTheme_colorPrimaryDark = 6499;
		public static final int MaterialComponentsTheme_colorSecondary = 6500;
		public static final int MaterialComponentsTheme_editTextStyle = 6501;
		public static final int MaterialComponentsTheme_floatingActionButtonStyle = 6502;
		public static final int MaterialComponentsTheme_materialButtonStyle = 6503;
		public static final int MaterialComponentsTheme_materialCardViewStyle = 6504;
		public static final int MaterialComponentsTheme_navigationViewStyle = 6505;
		public static final int MaterialComponentsTheme_scrimBackground = 6506;
		public static final int MaterialComponentsTheme_snackbarButtonStyle = 6507;
		public static final int MaterialComponentsTheme_tabStyle = 6508;
		public static final int MaterialComponentsTheme_textAppearanceBody1 = 6509;
		public static final int MaterialComponentsTheme_textAppearanceBody2 = 6510;
		public static final int MaterialComponentsTheme_textAppearanceButton = 6511;
		public static final int MaterialComponentsTheme_textAppearanceCaption = 6512;
		public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 6513;
		public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 6514;
		public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 6515;
		public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 6516;
		public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 6517;
		public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 6518;
		public static final int MaterialComponentsTheme_textAppearanceOverline = 6519;
		public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 6520;
		public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 6521;
		public static final int MaterialComponentsTheme_textInputStyle = 6522;

		/**
		 * All six MenuGroup_ entries carry android_ and are listed by name, but their values run
		 * enabled 6523, id 6524, visible 6525, menuCategory 6526, orderInCategory 6527 and
		 * checkableBehavior 6528.
		 */
		public static final int MenuGroup_android_checkableBehavior = 6528;
		public static final int MenuGroup_android_enabled = 6523;
		public static final int MenuGroup_android_id = 6524;
		public static final int MenuGroup_android_menuCategory = 6526;
		public static final int MenuGroup_android_orderInCategory = 6527;
		public static final int MenuGroup_android_visible = 6525;
		/**
		 * MenuItem_ lists actionLayout through alphabeticModifiers first, yet those hold 6542 to
		 * 6545. The thirteen android_ entries take the lower values 6529 to 6541, in this order:
		 * icon, enabled, id, checked, visible, menuCategory, orderInCategory, title,
		 * titleCondensed, alphabeticShortcut, numericShortcut, checkable, onClick.
		 */
		public static final int MenuItem_actionLayout = 6542;
		public static final int MenuItem_actionProviderClass = 6543;
		public static final int MenuItem_actionViewClass = 6544;
		public static final int MenuItem_alphabeticModifiers = 6545;
		public static final int MenuItem_android_alphabeticShortcut = 6538;
		public static final int MenuItem_android_checkable = 6540;
		public static final int MenuItem_android_checked = 6532;
		public static final int MenuItem_android_enabled = 6530;
		public static final int MenuItem_android_icon = 6529;
		public static final int MenuItem_android_id = 6531;
		public static final int MenuItem_android_menuCategory = 6534;
		public static final int MenuItem_android_numericShortcut = 6539;
		public static final int MenuItem_android_onClick = 6541;
		public static final int MenuItem_android_orderInCategory = 6535;
		public static final int MenuItem_android_title = 6536;
		public static final int MenuItem_android_titleCondensed = 6537;
		public static final int MenuItem_android_visible = 6533;
		/**
		 * After the android_ entries and the four a-names, the rest of MenuItem_ continues in name
		 * order from contentDescription (6546) to tooltipText (6551).
		 */
		public static final int MenuItem_contentDescription = 6546;
		public static final int MenuItem_iconTint = 6547;
		public static final int MenuItem_iconTintMode = 6548;
		public static final int MenuItem_numericModifiers = 6549;
		public static final int MenuItem_showAsAction = 6550;
		public static final int MenuItem_tooltipText = 6551;
		/**
		 * MenuView_ gives its seven android_ entries 6552 to 6558 in this order:
		 * windowAnimationStyle, itemTextAppearance, horizontalDivider, verticalDivider,
		 * headerBackground, itemBackground and itemIconDisabledAlpha. preserveIconSpacing (6559)
		 * and subMenuArrow (6560) follow in name order.
		 */
		public static final int MenuView_android_headerBackground = 6556;
		public static final int MenuView_android_horizontalDivider = 6554;
		public static final int MenuView_android_itemBackground = 6557;
		public static final int MenuView_android_itemIconDisabledAlpha = 6558;
		public static final int MenuView_android_itemTextAppearance = 6553;
		public static final int MenuView_android_verticalDivider = 6555;
		public static final int MenuView_android_windowAnimationStyle = 6552;
		public static final int MenuView_preserveIconSpacing = 6559;
		public static final int MenuView_subMenuArrow = 6560;
		/**
		 * NavigationView_ takes 6561 to 6572, with android_background, android_fitsSystemWindows
		 * and android_maxWidth first. elevation (6564) through menu (6572) follow in name order.
		 */
		public static final int NavigationView_android_background = 6561;
		public static final int NavigationView_android_fitsSystemWindows = 6562;
		public static final int NavigationView_android_maxWidth = 6563;
		public static final int NavigationView_elevation = 6564;
		public static final int NavigationView_headerLayout = 6565;
		public static final int NavigationView_itemBackground = 6566;
		public static final int NavigationView_itemHorizontalPadding = 6567;
		public static final int NavigationView_itemIconPadding = 6568;
		public static final int NavigationView_itemIconTint = 6569;
		public static final int NavigationView_itemTextAppearance = 6570;
		public static final int NavigationView_itemTextColor = 6571;
		public static final int NavigationView_menu = 6572;

		/**
		 * PopupWindowBackgroundState_state_above_anchor is listed first but holds 6576, after
		 * PopupWindow_. That group's values run popupBackground 6573, popupAnimationStyle 6574 and
		 * overlapAnchor 6575.
		 */
		public static final int PopupWindowBackgroundState_state_above_anchor = 6576;
		public static final int PopupWindow_android_popupAnimationStyle = 6574;
		public static final int PopupWindow_android_popupBackground = 6573;
		public static final int PopupWindow_overlapAnchor = 6575;
		/**
		 * RecycleListView_ takes 6577 for paddingBottomNoButtons and 6578 for paddingTopNoTitle.
		 */
		public static final int RecycleListView_paddingBottomNoButtons = 6577;

		public static final int RecycleListView_paddingTopNoTitle = 6578;
		/**
		 * RecyclerView_ opens with three android_ entries in this value order: orientation 6579,
		 * clipToPadding 6580 and descendantFocusability 6581. fastScrollEnabled (6582) through
		 * stackFromEnd (6590) follow in name order.
		 */
		public static final int RecyclerView_android_clipToPadding = 6580;
		public static final int RecyclerView_android_descendantFocusability = 6581;
		public static final int RecyclerView_android_orientation = 6579;
		public static final int RecyclerView_fastScrollEnabled = 6582;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 6583;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 6584;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6585;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6586;
		public static final int RecyclerView_layoutManager = 6587;
		public static final int RecyclerView_reverseLayout = 6588;
		public static final int RecyclerView_spanCount = 6589;
		public static final int RecyclerView_stackFromEnd = 6590;
		/**
		 * Three small groups follow one another here: ScrimInsetsFrameLayout_ at 6591, ScrollBar_
		 * at 6592 to 6595 in sb_ name order, and ScrollingViewBehavior_Layout_ at 6596.
		 */
		public static final int ScrimInsetsFrameLayout_insetForeground = 6591;
		public static final int ScrollBar_sb_handlerColor = 6592;
		public static final int ScrollBar_sb_horizontal = 6593;
		public static final int ScrollBar_sb_indicatorColor = 6594;
		public static final int ScrollBar_sb_indicatorTextColor = 6595;
		public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 6596;
		/**
		 * SearchView_ puts four android_ entries first, in this value order: focusable 6597,
		 * maxWidth 6598, inputType 6599 and imeOptions 6600. closeIcon (6601) through voiceIcon
		 * (6613) follow in name order.
		 */
		public static final int SearchView_android_focusable = 6597;
		public static final int SearchView_android_imeOptions = 6600;
		public static final int SearchView_android_inputType = 6599;
		public static final int SearchView_android_maxWidth = 6598;
		public static final int SearchView_closeIcon = 6601;
		public static final int SearchView_commitIcon = 6602;
		public static final int SearchView_defaultQueryHint = 6603;
		public static final int SearchView_goIcon = 6604;
		public static final int SearchView_iconifiedByDefault = 6605;
		public static final int SearchView_layout = 6606;
		public static final int SearchView_queryBackground = 6607;
		public static final int SearchView_queryHint = 6608;
		public static final int SearchView_searchHintIcon = 6609;
		public static final int SearchView_searchIcon = 6610;
		public static final int SearchView_submitBackground = 6611;
		public static final int SearchView_suggestionRowLayout = 6612;
		public static final int SearchView_voiceIcon = 6613;

		/**
		 * SignInButton_ takes 6614 to 6616 and Snackbar_ takes 6617 and 6618. SnackbarLayout_
		 * comes next, with android_maxWidth at 6619 ahead of elevation (6620) and
		 * maxActionInlineWidth (6621).
		 */
		public static final int SignInButton_buttonSize = 6614;
		public static final int SignInButton_colorScheme = 6615;
		public static final int SignInButton_scopeUris = 6616;
		public static final int Snackbar_snackbarButtonStyle = 6617;
		public static final int Snackbar_snackbarStyle = 6618;
		public static final int SnackbarLayout_android_maxWidth = 6619;
		public static final int SnackbarLayout_elevation = 6620;
		public static final int SnackbarLayout_maxActionInlineWidth = 6621;
		/**
		 * Spinner_ values run android_entries 6622, popupBackground 6623, prompt 6624 and
		 * dropDownWidth 6625, with the non-android_ popupTheme last at 6626.
		 */
		public static final int Spinner_android_dropDownWidth = 6625;
		public static final int Spinner_android_entries = 6622;
		public static final int Spinner_android_popupBackground = 6623;
		public static final int Spinner_android_prompt = 6624;
		public static final int Spinner_popupTheme = 6626;
		/**
		 * StateListDrawableItem_android_drawable is listed first but holds 6633, above every
		 * StateListDrawable_ value. The six StateListDrawable_ entries hold 6627 to 6632 in the
		 * same relative order as AnimatedStateListDrawableCompat_: dither, visible,
		 * variablePadding, constantSize, enterFadeDuration, exitFadeDuration.
		 */
		public static final int StateListDrawableItem_android_drawable = 6633;
		public static final int StateListDrawable_android_constantSize = 6630;
		public static final int StateListDrawable_android_dither = 6627;
		public static final int StateListDrawable_android_enterFadeDuration = 6631;
		public static final int StateListDrawable_android_exitFadeDuration = 6632;
		public static final int StateListDrawable_android_variablePadding = 6629;
		public static final int StateListDrawable_android_visible = 6628;
		/**
		 * SwitchCompat_ starts with textOn 6634, textOff 6635 and thumb 6636, so textOn is below
		 * textOff although it is listed after it. showText (6637) through trackTintMode (6647)
		 * follow in name order.
		 */
		public static final int SwitchCompat_android_textOff = 6635;
		public static final int SwitchCompat_android_textOn = 6634;
		public static final int SwitchCompat_android_thumb = 6636;
		public static final int SwitchCompat_showText = 6637;
		public static final int SwitchCompat_splitTrack = 6638;
		public static final int SwitchCompat_switchMinWidth = 6639;
		public static final int SwitchCompat_switchPadding = 6640;
		public static final int SwitchCompat_switchTextAppearance = 6641;
		public static final int SwitchCompat_thumbTextPadding = 6642;
		public static final int SwitchCompat_thumbTint = 6643;
		public static final int SwitchCompat_thumbTintMode = 6644;
		public static final int SwitchCompat_track = 6645;
		public static final int SwitchCompat_trackTint = 6646;
		public static final int SwitchCompat_trackTintMode = 6647;
		/**
		 * TabItem_ holds icon 6648, layout 6649 and text 6650. TabLayout_ follows with twenty-five
		 * entries from tabBackground (6651) to tabUnboundedRipple (6675) in name order.
		 */
		public static final int TabItem_android_icon = 6648;
		public static final int TabItem_android_layout = 6649;
		public static final int TabItem_android_text = 6650;
		public static final int TabLayout_tabBackground = 6651;
		public static final int TabLayout_tabContentStart = 6652;
		public static final int TabLayout_tabGravity = 6653;
		public static final int TabLayout_tabIconTint = 6654;
		public static final int TabLayout_tabIconTintMode = 6655;
		public static final int TabLayout_tabIndicator = 6656;
		public static final int TabLayout_tabIndicatorAnimationDuration = 6657;
		public static final int TabLayout_tabIndicatorColor = 6658;
		public static final int TabLayout_tabIndicatorFullWidth = 6659;
		public static final int TabLayout_tabIndicatorGravity = 6660;
		public static final int TabLayout_tabIndicatorHeight = 6661;
		public static final int TabLayout_tabInlineLabel = 6662;
		public static final int TabLayout_tabMaxWidth = 6663;
		public static final int TabLayout_tabMinWidth = 6664;
		public static final int TabLayout_tabMode = 6665;
		public static final int TabLayout_tabPadding = 6666;
		public static final int TabLayout_tabPaddingBottom = 6667;
		public static final int TabLayout_tabPaddingEnd = 6668;
		public static final int TabLayout_tabPaddingStart = 6669;
		public static final int TabLayout_tabPaddingTop = 6670;
		public static final int TabLayout_tabRippleColor = 6671;
		public static final int TabLayout_tabSelectedTextColor = 6672;
		public static final int TabLayout_tabTextAppearance = 6673;
		public static final int TabLayout_tabTextColor = 6674;
		public static final int TabLayout_tabUnboundedRipple = 6675;
		/**
		 * TextAppearance_ gives its twelve android_ entries 6676 to 6687 in this order: textSize,
		 * typeface, textStyle, textColor, textColorHint, textColorLink, shadowColor, shadowDx,
		 * shadowDy, shadowRadius, fontFamily, textFontWeight. The plain entries follow at 6688 to
		 * 6691, so android_fontFamily (6686) and fontFamily (6688) are separate values.
		 */
		public static final int TextAppearance_android_fontFamily = 6686;
		public static final int TextAppearance_android_shadowColor = 6682;
		public static final int TextAppearance_android_shadowDx = 6683;
		public static final int TextAppearance_android_shadowDy = 6684;
		public static final int TextAppearance_android_shadowRadius = 6685;
		public static final int TextAppearance_android_textColor = 6679;
		public static final int TextAppearance_android_textColorHint = 6680;
		public static final int TextAppearance_android_textColorLink = 6681;
		public static final int TextAppearance_android_textFontWeight = 6687;
		public static final int TextAppearance_android_textSize = 6676;
		public static final int TextAppearance_android_textStyle = 6678;
		public static final int TextAppearance_android_typeface = 6677;
		public static final int TextAppearance_fontFamily = 6688;
		public static final int TextAppearance_fontVariationSettings = 6689;
		public static final int TextAppearance_textAllCaps = 6690;
		public static final int TextAppearance_textLocale = 6691;
		/**
		 * TextInputLayout_ puts android_textColorHint (6692) below android_hint (6693).
		 * boxBackgroundColor (6694) through passwordToggleTintMode (6719) follow in name order.
		 */
		public static final int TextInputLayout_android_hint = 6693;
		public static final int TextInputLayout_android_textColorHint = 6692;
		public static final int TextInputLayout_boxBackgroundColor = 6694;
		public static final int TextInputLayout_boxBackgroundMode = 6695;
		public static final int TextInputLayout_boxCollapsedPaddingTop = 6696;
		public static final int TextInputLayout_boxCornerRadiusBottomEnd = 6697;
		public static final int TextInputLayout_boxCornerRadiusBottomStart = 6698;
		public static final int TextInputLayout_boxCornerRadiusTopEnd = 6699;
		public static final int TextInputLayout_boxCornerRadiusTopStart = 6700;
		public static final int TextInputLayout_boxStrokeColor = 6701;
		public static final int TextInputLayout_boxStrokeWidth = 6702;
		public static final int TextInputLayout_counterEnabled = 6703;
		public static final int TextInputLayout_counterMaxLength = 6704;
		public static final int TextInputLayout_counterOverflowTextAppearance = 6705;
		public static final int TextInputLayout_counterTextAppearance = 6706;
		public static final int TextInputLayout_errorEnabled = 6707;
		public static final int TextInputLayout_errorTextAppearance = 6708;
		public static final int TextInputLayout_helperText = 6709;
		public static final int TextInputLayout_helperTextEnabled = 6710;
		public static final int TextInputLayout_helperTextTextAppearance = 6711;
		public static final int TextInputLayout_hintAnimationEnabled = 6712;
		public static final int TextInputLayout_hintEnabled = 6713;
		public static final int TextInputLayout_hintTextAppearance = 6714;
		public static final int TextInputLayout_passwordToggleContentDescription = 6715;
		public static final int TextInputLayout_passwordToggleDrawable = 6716;
		public static final int TextInputLayout_passwordToggleEnabled = 6717;
		public static final int TextInputLayout_passwordToggleTint = 6718;
		public static final int TextInputLayout_passwordToggleTintMode = 6719;
		/**
		 * ThemeEnforcement_ takes 6720 to 6722, with android_textAppearance lowest.
		 */
		public static final int ThemeEnforcement_android_textAppearance = 6720;
		public static final int ThemeEnforcement_enforceMaterialTheme = 6721;
		public static final int ThemeEnforcement_enforceTextAppearance = 6722;
		/**
		 * Toolbar_ spans 6723 to 6752, with android_gravity at 6723 and android_minHeight at 6724.
		 * buttonGravity (6725) through titleTextColor (6752) continue one apart in name order, and
		 * the differently indented lines that follow still belong to this holder.
		 */
		public static final int Toolbar_android_gravity = 6723;
		public static final int Toolbar_android_minHeight = 6724;
		public static final int Toolbar_buttonGravity = 6725;
		public static final int Toolbar_collapseContentDescription = 6726;
		public static final int Toolbar_collapseIcon = 6727;
		public static final int Toolbar_contentInsetEnd = 6728;
		public static final int Toolbar_contentInsetEndWithActions = 6729;
    public static final int Toolbar_contentInsetLeft = 6730;
    public static final int Toolbar_contentInsetRight = 6731;
    public static final int Toolbar_contentInsetStart = 6732;
    public static final int Toolbar_contentInsetStartWithNavigation = 6733;
    public static final int Toolbar_logo = 6734;
    public static final int Toolbar_logoDescription = 6735;
    public static final int Toolbar_maxButtonHeight = 6736;
    public static final int Toolbar_menu = 6737;
    public static final int Toolbar_navigationContentDescription = 6738;
    public static final int Toolbar_navigationIcon = 6739;
    public static final int Toolbar_popupTheme = 6740;
    public static final int Toolbar_subtitle = 6741;
    public static final int Toolbar_subtitleTextAppearance = 6742;
    public static final int Toolbar_subtitleTextColor = 6743;
    public static final int Toolbar_title = 6744;
    public static final int Toolbar_titleMargin = 6745;
    public static final int Toolbar_titleMarginBottom = 6746;
    public static final int Toolbar_titleMarginEnd = 6747;
    public static final int Toolbar_titleMarginStart = 6748;
    public static final int Toolbar_titleMarginTop = 6749;
    public static final int Toolbar_titleMargins = 6750;
    public static final int Toolbar_titleTextAppearance = 6751;
    public static final int Toolbar_titleTextColor = 6752;
    /**
     * ViewBackgroundHelper_ and ViewStubCompat_ are listed before View_ but hold the later values,
     * 6758 to 6760 and 6761 to 6763. In ViewStubCompat_, android_layout (6762) sits below
     * android_inflatedId (6763).
     */
    public static final int ViewBackgroundHelper_android_background = 6758;
    public static final int ViewBackgroundHelper_backgroundTint = 6759;
    public static final int ViewBackgroundHelper_backgroundTintMode = 6760;
    public static final int ViewStubCompat_android_id = 6761;
    public static final int ViewStubCompat_android_inflatedId = 6763;
    public static final int ViewStubCompat_android_layout = 6762;
    /**
     * View_ values run android_theme 6753, android_focusable 6754, paddingEnd 6755, paddingStart
     * 6756 and theme 6757. View_android_theme and View_theme are therefore two separate values.
     */
    public static final int View_android_focusable = 6754;
    public static final int View_android_theme = 6753;
    public static final int View_paddingEnd = 6755;
    public static final int View_paddingStart = 6756;
    public static final int View_theme = 6757;
    /**
     * Names that begin with a lowercase letter take the top of the range because capitals sort
     * before lowercase letters. fastscroll__ holds 6764 to 6766, zxing_camera_preview_ 6767 to
     * 6770, zxing_finder_ 6771 to 6775, and zxing_view_zxing_scanner_layout the last value, 6776.
     */
    public static final int fastscroll__fastScroller_fastscroll__bubbleColor = 6764;
    public static final int fastscroll__fastScroller_fastscroll__bubbleTextAppearance = 6765;
    public static final int fastscroll__fastScroller_fastscroll__handleColor = 6766;
    public static final int zxing_camera_preview_zxing_framing_rect_height = 6767;
    public static final int zxing_camera_preview_zxing_framing_rect_width = 6768;
    public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 6769;
    public static final int zxing_camera_preview_zxing_use_texture_view = 6770;
    public static final int zxing_finder_zxing_possible_result_points = 6771;
    public static final int zxing_finder_zxing_result_view = 6772;
    public static final int zxing_finder_zxing_viewfinder_laser = 6773;
    public static final int zxing_finder_zxing_viewfinder_laser_visibility = 6774;
    public static final int zxing_finder_zxing_viewfinder_mask = 6775;
    public static final int zxing_view_zxing_scanner_layout = 6776;
	}

  /**
   * Holds the values from 5205 to 5742, just below the styleable holder's first value of 5743. In
   * places, value order treats an underscore as sorting ahead of letters, so it departs from the
   * listed order. For example, Base_Theme_ entries hold 5270 to 5300 and the Base_ThemeOverlay_
   * entries listed above them hold 5301 to 5309.
   */
  public static final class style {
    /**
     * The AlertDialog_AppCompat pair takes the two lowest style values, 5205 and 5206. The three
     * Animation_ entries follow at 5207 to 5209, and Animation_Design_BottomSheetDialog sits at
     * 5210.
     */
    public static final int AlertDialog_AppCompat=5205;

    public static final int AlertDialog_AppCompat_Light=5206;

    public static final int Animation_AppCompat_Dialog=5207;

    public static final int Animation_AppCompat_DropDownUp=5208;

    public static final int Animation_AppCompat_Tooltip=5209;

    public static final int Animation_Design_BottomSheetDialog=5210;

    public static final int AppTheme=5211;

    public static final int ArticleListButton=5212;

    public static final int BackgroundOff=5213;

    public static final int Base_AlertDialog_AppCompat=5214;

    public static final int Base_AlertDialog_AppCompat_Light=5215;

    public static final int Base_Animation_AppCompat_Dialog=5216;

    public static final int Base_Animation_AppCompat_DropDownUp=5217;

    public static final int Base_Animation_AppCompat_Tooltip=5218;

    public static final int Base_CardView=5219;

    /**
     * Base_DialogWindowTitleBackground_AppCompat is listed first but holds 5221, while
     * Base_DialogWindowTitle_AppCompat holds 5220. The underscore after Title places that name
     * lower here, even though B sorts before an underscore by character code.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat=5221;

    public static final int Base_DialogWindowTitle_AppCompat=5220;

    /**
     * The Base_TextAppearance_ entries run 5222 to 5269 one apart in the listed order. This
     * stretch ends with the three Base_TextAppearance_Widget_ entries at 5267 to 5269.
     */
    public static final int Base_TextAppearance_AppCompat=5222;

    public static final int Base_TextAppearance_AppCompat_Body1=5223;

    public static final int Base_TextAppearance_AppCompat_Body2=5224;

    public static final int Base_TextAppearance_AppCompat_Button=5225;

    public static final int Base_TextAppearance_AppCompat_Caption=5226;

    public static final int Base_TextAppearance_AppCompat_Display1=5227;

    public static final int Base_TextAppearance_AppCompat_Display2=5228;

    public static final int Base_TextAppearance_AppCompat_Display3=5229;

    public static final int Base_TextAppearance_AppCompat_Display4=5230;

    public static final int Base_TextAppearance_AppCompat_Headline=5231;

    public static final int Base_TextAppearance_AppCompat_Inverse=5232;

    public static final int Base_TextAppearance_AppCompat_Large=5233;

    public static final int Base_TextAppearance_AppCompat_Large_Inverse=5234;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=5235;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=5236;

    public static final int Base_TextAppearance_AppCompat_Medium=5237;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse=5238;

    public static final int Base_TextAppearance_AppCompat_Menu=5239;

    public static final int Base_TextAppearance_AppCompat_SearchResult=5240;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=5241;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title=5242;

    public static final int Base_TextAppearance_AppCompat_Small=5243;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse=5244;

    public static final int Base_TextAppearance_AppCompat_Subhead=5245;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=5246;

    public static final int Base_TextAppearance_AppCompat_Title=5247;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse=5248;

    public static final int Base_TextAppearance_AppCompat_Tooltip=5249;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=5250;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=5251;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=5252;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=5253;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=5254;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=5255;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=5256;

    public static final int Base_TextAppearance_AppCompat_Widget_Button=5257;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=5258;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=5259;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=5260;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=5261;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=5262;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=5263;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=5264;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch=5265;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=5266;

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=5267;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=5268;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=5269;

    /**
     * Although listed before Base_Theme_, the Base_ThemeOverlay_ entries hold 5301 to 5309, above
     * Base_Theme_MaterialComponents_Light_DialogWhenLarge at 5300.
     */
    public static final int Base_ThemeOverlay_AppCompat=5301;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar=5302;

    public static final int Base_ThemeOverlay_AppCompat_Dark=5303;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=5304;

    public static final int Base_ThemeOverlay_AppCompat_Dialog=5305;

    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=5306;

    public static final int Base_ThemeOverlay_AppCompat_Light=5307;

    public static final int Base_ThemeOverlay_MaterialComponents_Dialog=5308;

    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert=5309;

    /**
     * Base_Theme_ runs 5270 to 5300. Within it, Base_Theme_AppCompat_Dialog_MinWidth (5275) sits
     * below Base_Theme_AppCompat_DialogWhenLarge (5276), consistent with the underscore sorting
     * ahead of letters.
     */
    public static final int Base_Theme_AppCompat=5270;

    public static final int Base_Theme_AppCompat_CompactMenu=5271;

    public static final int Base_Theme_AppCompat_Dialog=5272;

    public static final int Base_Theme_AppCompat_Dialog_Alert=5273;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize=5274;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth=5275;

    public static final int Base_Theme_AppCompat_DialogWhenLarge=5276;

    public static final int Base_Theme_AppCompat_Light=5277;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar=5278;

    public static final int Base_Theme_AppCompat_Light_Dialog=5279;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert=5280;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=5281;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=5282;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=5283;

    public static final int Base_Theme_MaterialComponents=5284;

    public static final int Base_Theme_MaterialComponents_Bridge=5285;

    public static final int Base_Theme_MaterialComponents_CompactMenu=5286;

    public static final int Base_Theme_MaterialComponents_Dialog=5287;

    public static final int Base_Theme_MaterialComponents_Dialog_Alert=5288;

    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize=5289;

    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth=5290;

    public static final int Base_Theme_MaterialComponents_DialogWhenLarge=5291;

    public static final int Base_Theme_MaterialComponents_Light=5292;

    public static final int Base_Theme_MaterialComponents_Light_Bridge=5293;

    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar=5294;

    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge=5295;

    public static final int Base_Theme_MaterialComponents_Light_Dialog=5296;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert=5297;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize=5298;

    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth=5299;

    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge=5300;

    /**
     * Base_V14_ThemeOverlay_ holds 5317 and 5318, after the Base_V14_Theme_ entries at 5310 to
     * 5316 that are listed below it. Base_V21_ThemeOverlay_AppCompat_Dialog likewise holds 5323,
     * after the V21 themes at 5319 to 5322.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=5317;

    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=5318;

    public static final int Base_V14_Theme_MaterialComponents=5310;

    public static final int Base_V14_Theme_MaterialComponents_Bridge=5311;

    public static final int Base_V14_Theme_MaterialComponents_Dialog=5312;

    public static final int Base_V14_Theme_MaterialComponents_Light=5313;

    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=5314;

    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=5315;

    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=5316;

    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=5323;

    public static final int Base_V21_Theme_AppCompat=5319;

    public static final int Base_V21_Theme_AppCompat_Dialog=5320;

    public static final int Base_V21_Theme_AppCompat_Light=5321;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog=5322;

    /**
     * The version prefixes rise by character rather than by number. V22 is 5324 and 5325, V23 5326
     * and 5327, V26 5328 to 5330 and V28 5331 and 5332. The Base_V7_ entries come after these at
     * 5333 to 5340, because the character 7 sorts after 2.
     */
    public static final int Base_V22_Theme_AppCompat=5324;

    public static final int Base_V22_Theme_AppCompat_Light=5325;

    public static final int Base_V23_Theme_AppCompat=5326;

    public static final int Base_V23_Theme_AppCompat_Light=5327;

    public static final int Base_V26_Theme_AppCompat=5328;

    public static final int Base_V26_Theme_AppCompat_Light=5329;

    public static final int Base_V26_Widget_AppCompat_Toolbar=5330;

    public static final int Base_V28_Theme_AppCompat=5331;

    public static final int Base_V28_Theme_AppCompat_Light=5332;

    /**
     * Base_V7_ThemeOverlay_AppCompat_Dialog holds 5337, above the four Base_V7_Theme_ entries
     * listed after it (5333 to 5336). The three Base_V7_Widget_ entries follow at 5338 to 5340.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=5337;

    public static final int Base_V7_Theme_AppCompat=5333;

    public static final int Base_V7_Theme_AppCompat_Dialog=5334;

    public static final int Base_V7_Theme_AppCompat_Light=5335;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog=5336;

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=5338;

    public static final int Base_V7_Widget_AppCompat_EditText=5339;

    public static final int Base_V7_Widget_AppCompat_Toolbar=5340;

    /**
     * Base_Widget_AppCompat_ runs 5341 to 5398 one apart in the listed order.
     * Base_Widget_Design_TabLayout (5399) and the three Base_Widget_MaterialComponents_ entries
     * (5400 to 5402) follow.
     */
    public static final int Base_Widget_AppCompat_ActionBar=5341;

    public static final int Base_Widget_AppCompat_ActionBar_Solid=5342;

    public static final int Base_Widget_AppCompat_ActionBar_TabBar=5343;

    public static final int Base_Widget_AppCompat_ActionBar_TabText=5344;

    public static final int Base_Widget_AppCompat_ActionBar_TabView=5345;

    public static final int Base_Widget_AppCompat_ActionButton=5346;

    public static final int Base_Widget_AppCompat_ActionButton_CloseMode=5347;

    public static final int Base_Widget_AppCompat_ActionButton_Overflow=5348;

    public static final int Base_Widget_AppCompat_ActionMode=5349;

    public static final int Base_Widget_AppCompat_ActivityChooserView=5350;

    public static final int Base_Widget_AppCompat_AutoCompleteTextView=5351;

    public static final int Base_Widget_AppCompat_Button=5352;

    public static final int Base_Widget_AppCompat_Button_Borderless=5353;

    public static final int Base_Widget_AppCompat_Button_Borderless_Colored=5354;

    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=5355;

    public static final int Base_Widget_AppCompat_Button_Colored=5356;

    public static final int Base_Widget_AppCompat_Button_Small=5357;

    public static final int Base_Widget_AppCompat_ButtonBar=5358;

    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=5359;

    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=5360;

    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=5361;

    public static final int Base_Widget_AppCompat_CompoundButton_Switch=5362;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle=5363;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=5364;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner=5365;

    public static final int Base_Widget_AppCompat_EditText=5366;

    public static final int Base_Widget_AppCompat_ImageButton=5367;

    public static final int Base_Widget_AppCompat_Light_ActionBar=5368;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=5369;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=5370;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=5371;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=5372;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=5373;

    public static final int Base_Widget_AppCompat_Light_PopupMenu=5374;

    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=5375;

    public static final int Base_Widget_AppCompat_ListMenuView=5376;

    public static final int Base_Widget_AppCompat_ListPopupWindow=5377;

    public static final int Base_Widget_AppCompat_ListView=5378;

    public static final int Base_Widget_AppCompat_ListView_DropDown=5379;

    public static final int Base_Widget_AppCompat_ListView_Menu=5380;

    public static final int Base_Widget_AppCompat_PopupMenu=5381;

    public static final int Base_Widget_AppCompat_PopupMenu_Overflow=5382;

    public static final int Base_Widget_AppCompat_PopupWindow=5383;

    public static final int Base_Widget_AppCompat_ProgressBar=5384;

    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=5385;

    public static final int Base_Widget_AppCompat_RatingBar=5386;

    public static final int Base_Widget_AppCompat_RatingBar_Indicator=5387;

    public static final int Base_Widget_AppCompat_RatingBar_Small=5388;

    public static final int Base_Widget_AppCompat_SearchView=5389;

    public static final int Base_Widget_AppCompat_SearchView_ActionBar=5390;

    public static final int Base_Widget_AppCompat_SeekBar=5391;

    public static final int Base_Widget_AppCompat_SeekBar_Discrete=5392;

    public static final int Base_Widget_AppCompat_Spinner=5393;

    public static final int Base_Widget_AppCompat_Spinner_Underlined=5394;

    public static final int Base_Widget_AppCompat_TextView=5395;

    public static final int Base_Widget_AppCompat_TextView_SpinnerItem=5396;

    public static final int Base_Widget_AppCompat_Toolbar=5397;

    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=5398;

    public static final int Base_Widget_Design_TabLayout=5399;

    public static final int Base_Widget_MaterialComponents_Chip=5400;

    public static final int Base_Widget_MaterialComponents_TextInputEditText=5401;

    public static final int Base_Widget_MaterialComponents_TextInputLayout=5402;

    /**
     * ButtonText (5403), the three CardView entries (5404 to 5406) and MineCustomTabText (5407)
     * follow the Base_ block in name order.
     */
    public static final int ButtonText=5403;

    public static final int CardView=5404;

    public static final int CardView_Dark=5405;

    public static final int CardView_Light=5406;

    public static final int MineCustomTabText=5407;

    /**
     * The six theme constants from here through the black Spinner label variant hold 5408 to 5413,
     * directly after MineCustomTabText (5407). Their names would sort before AppTheme (5211), so
     * here value order does not follow name order.
     */
    public static final int Allalio_Theme_Light=5408;

    public static final int Allalio_Theme_Light_Button=5409;

    public static final int Allalio_Theme_Light_NoActionBar=5410;

    public static final int Allalio_Theme_Light_Spinner=5411;

    public static final int Allalio_Theme_Light_Spinner_Label=5412;

    public static final int Allalio_Theme_Light_Spinner_Label_black=5413;

    /**
     * Platform_ takes 5414 to 5427, with the V21 and V25 pairs at 5423 to 5426, and
     * PrimaryActionButton follows at 5428.
     */
    public static final int Platform_AppCompat=5414;

    public static final int Platform_AppCompat_Light=5415;

    public static final int Platform_MaterialComponents=5416;

    public static final int Platform_MaterialComponents_Dialog=5417;

    public static final int Platform_MaterialComponents_Light=5418;

    public static final int Platform_MaterialComponents_Light_Dialog=5419;

    public static final int Platform_ThemeOverlay_AppCompat=5420;

    public static final int Platform_ThemeOverlay_AppCompat_Dark=5421;

    public static final int Platform_ThemeOverlay_AppCompat_Light=5422;

    public static final int Platform_V21_AppCompat=5423;

    public static final int Platform_V21_AppCompat_Light=5424;

    public static final int Platform_V25_AppCompat=5425;

    public static final int Platform_V25_AppCompat_Light=5426;

    public static final int Platform_Widget_AppCompat_Spinner=5427;

    public static final int PrimaryActionButton=5428;

    /**
     * RtlOverlay_ takes 5429 to 5443 and RtlUnderlay_ takes 5444 and 5445, in the listed order.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat=5429;

    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=5430;

    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=5431;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=5432;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=5433;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut=5434;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow=5435;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text=5436;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title=5437;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown=5438;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1=5439;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2=5440;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query=5441;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text=5442;

    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon=5443;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton=5444;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow=5445;

    /**
     * SurveyCheckbox (5446) and SurveyRadioButton (5447) sit between RtlUnderlay_ and the
     * TextAppearance_ block that starts at 5448.
     */
    public static final int SurveyCheckbox=5446;

    public static final int SurveyRadioButton=5447;

    /**
     * TextAppearance_ runs from 5448 to 5531 one apart in the listed order, continuing past the
     * change of spacing further down. The last three are TextAppearance_Widget_AppCompat_ entries
     * at 5529 to 5531.
     */
    public static final int TextAppearance_AppCompat=5448;

    public static final int TextAppearance_AppCompat_Body1=5449;

    public static final int TextAppearance_AppCompat_Body2=5450;

    public static final int TextAppearance_AppCompat_Button=5451;

    public static final int TextAppearance_AppCompat_Caption=5452;

    public static final int TextAppearance_AppCompat_Display1=5453;

    public static final int TextAppearance_AppCompat_Display2=5454;
        public static final int TextAppearance_AppCompat_Display3 = 5455;
        public static final int TextAppearance_AppCompat_Display4 = 5456;
        public static final int TextAppearance_AppCompat_Headline = 5457;
        public static final int TextAppearance_AppCompat_Inverse = 5458;
        public static final int TextAppearance_AppCompat_Large = 5459;
        public static final int TextAppearance_AppCompat_Large_Inverse = 5460;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 5461;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 5462;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 5463;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 5464;
        public static final int TextAppearance_AppCompat_Medium = 5465;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 5466;
        public static final int TextAppearance_AppCompat_Menu = 5467;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 5468;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 5469;
        public static final int TextAppearance_AppCompat_Small = 5470;
        public static final int TextAppearance_AppCompat_Small_Inverse = 5471;
        public static final int TextAppearance_AppCompat_Subhead = 5472;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 5473;
        public static final int TextAppearance_AppCompat_Title = 5474;
        public static final int TextAppearance_AppCompat_Title_Inverse = 5475;
        public static final int TextAppearance_AppCompat_Tooltip = 5476;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 5477;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 5478;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 5479;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 5480;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 5481;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 5482;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 5483;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 5484;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 5485;
        public static final int TextAppearance_AppCompat_Widget_Button = 5486;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 5487;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 5488;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 5489;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 5490;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 5491;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 5492;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 5493;
        public static final int TextAppearance_AppCompat_Widget_Switch = 5494;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 5495;
        /**
         * The ten TextAppearance_Compat_Notification_ entries take 5496 to 5505, with each _Media
         * variant directly above its base, as in Info 5497 and Info_Media 5498.
         */
        public static final int TextAppearance_Compat_Notification = 5496;
        public static final int TextAppearance_Compat_Notification_Info = 5497;
        public static final int TextAppearance_Compat_Notification_Info_Media = 5498;
        public static final int TextAppearance_Compat_Notification_Line2 = 5499;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 5500;
        public static final int TextAppearance_Compat_Notification_Media = 5501;
        public static final int TextAppearance_Compat_Notification_Time = 5502;
        public static final int TextAppearance_Compat_Notification_Time_Media = 5503;
        public static final int TextAppearance_Compat_Notification_Title = 5504;
        public static final int TextAppearance_Compat_Notification_Title_Media = 5505;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 5506;
        public static final int TextAppearance_Design_Counter = 5507;
        public static final int TextAppearance_Design_Counter_Overflow = 5508;
        public static final int TextAppearance_Design_Error = 5509;
        public static final int TextAppearance_Design_HelperText = 5510;
        public static final int TextAppearance_Design_Hint = 5511;
        public static final int TextAppearance_Design_Snackbar_Message = 5512;
        public static final int TextAppearance_Design_Tab = 5513;
        public static final int TextAppearance_MaterialComponents_Body1 = 5514;
        public static final int TextAppearance_MaterialComponents_Body2 = 5515;
        public static final int TextAppearance_MaterialComponents_Button = 5516;
        public static final int TextAppearance_MaterialComponents_Caption = 5517;
        public static final int TextAppearance_MaterialComponents_Chip = 5518;
        public static final int TextAppearance_MaterialComponents_Headline1 = 5519;
        public static final int TextAppearance_MaterialComponents_Headline2 = 5520;
        public static final int TextAppearance_MaterialComponents_Headline3 = 5521;
        public static final int TextAppearance_MaterialComponents_Headline4 = 5522;
        public static final int TextAppearance_MaterialComponents_Headline5 = 5523;
        public static final int TextAppearance_MaterialComponents_Headline6 = 5524;
        public static final int TextAppearance_MaterialComponents_Overline = 5525;
        public static final int TextAppearance_MaterialComponents_Subtitle1 = 5526;
        public static final int TextAppearance_MaterialComponents_Subtitle2 = 5527;
        public static final int TextAppearance_MaterialComponents_Tab = 5528;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 5529;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 5530;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 5531;
        /**
         * ThemeDialogFullScreen (5582) and ThemeDialogNewness (5583) are listed before the Theme_
         * entries but sit after them. They fall between Theme_Styled (5581) and the ThemeOverlay_
         * block, which holds 5584 to 5604.
         */
        public static final int ThemeDialogFullScreen = 5582;
        public static final int ThemeDialogNewness = 5583;
        public static final int ThemeOverlay_AppCompat = 5584;
        public static final int ThemeOverlay_AppCompat_ActionBar = 5585;
        public static final int ThemeOverlay_AppCompat_Dark = 5586;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 5587;
        public static final int ThemeOverlay_AppCompat_DayNight = 5588;
        public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 5589;
        public static final int ThemeOverlay_AppCompat_Dialog = 5590;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 5591;
        public static final int ThemeOverlay_AppCompat_Light = 5592;
        public static final int ThemeOverlay_MaterialComponents = 5593;
        public static final int ThemeOverlay_MaterialComponents_ActionBar = 5594;
        public static final int ThemeOverlay_MaterialComponents_Dark = 5595;
        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 5596;
        public static final int ThemeOverlay_MaterialComponents_Dialog = 5597;
        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 5598;
        public static final int ThemeOverlay_MaterialComponents_Light = 5599;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 5600;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 5601;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 5602;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 5603;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 5604;
        /**
         * Theme_ spans 5532 to 5581 and is listed after ThemeOverlay_, yet it holds the lower
         * values.
         */
        public static final int Theme_AppCompat = 5532;
        public static final int Theme_AppCompat_CompactMenu = 5533;
        public static final int Theme_AppCompat_DayNight = 5534;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 5535;
        public static final int Theme_AppCompat_DayNight_Dialog = 5536;
        /**
         * Theme_AppCompat_DayNight_DialogWhenLarge is listed before Dialog_Alert (5537) and
         * Dialog_MinWidth (5538) but holds 5539, above both. The underscore forms sort first here.
         */
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 5539;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 5537;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 5538;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 5540;
        public static final int Theme_AppCompat_Dialog = 5541;
        /**
         * The same split recurs: Theme_AppCompat_DialogWhenLarge holds 5544, above Dialog_Alert
         * 5542 and Dialog_MinWidth 5543. Theme_AppCompat_Light_DialogWhenLarge (5551) and
         * Theme_MaterialComponents_DialogWhenLarge (5567) follow the same pattern.
         */
        public static final int Theme_AppCompat_DialogWhenLarge = 5544;
        public static final int Theme_AppCompat_Dialog_Alert = 5542;
        public static final int Theme_AppCompat_Dialog_MinWidth = 5543;
        public static final int Theme_AppCompat_Empty = 5545;
        public static final int Theme_AppCompat_Light = 5546;
        public static final int Theme_AppCompat_Light_DarkActionBar = 5547;
        public static final int Theme_AppCompat_Light_Dialog = 5548;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 5551;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 5549;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 5550;
        public static final int Theme_AppCompat_Light_NoActionBar = 5552;
        public static final int Theme_AppCompat_NoActionBar = 5553;
        public static final int Theme_Design = 5554;
        public static final int Theme_Design_BottomSheetDialog = 5555;
        public static final int Theme_Design_Light = 5556;
        public static final int Theme_Design_Light_BottomSheetDialog = 5557;
        public static final int Theme_Design_Light_NoActionBar = 5558;
        public static final int Theme_Design_NoActionBar = 5559;
        public static final int Theme_MaterialComponents = 5560;
        public static final int Theme_MaterialComponents_BottomSheetDialog = 5561;
        public static final int Theme_MaterialComponents_Bridge = 5562;
        public static final int Theme_MaterialComponents_CompactMenu = 5563;
        public static final int Theme_MaterialComponents_Dialog = 5564;
        public static final int Theme_MaterialComponents_DialogWhenLarge = 5567;
        public static final int Theme_MaterialComponents_Dialog_Alert = 5565;
        public static final int Theme_MaterialComponents_Dialog_MinWidth = 5566;
        public static final int Theme_MaterialComponents_Light = 5568;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 5569;
        public static final int Theme_MaterialComponents_Light_Bridge = 5570;
        public static final int Theme_MaterialComponents_Light_DarkActionBar = 5571;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 5572;
        public static final int Theme_MaterialComponents_Light_Dialog = 5573;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 5576;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert = 5574;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 5575;
        public static final int Theme_MaterialComponents_Light_NoActionBar = 5577;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 5578;
        public static final int Theme_MaterialComponents_NoActionBar = 5579;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 5580;
        public static final int Theme_Styled = 5581;
        /**
         * ToolbarTheme takes 5605, and the Widget_ entries follow from 5606 to 5728.
         */
        public static final int ToolbarTheme = 5605;
        public static final int Widget_AppCompat_ActionBar = 5606;
        public static final int Widget_AppCompat_ActionBar_Solid = 5607;
        public static final int Widget_AppCompat_ActionBar_TabBar = 5608;
        public static final int Widget_AppCompat_ActionBar_TabText = 5609;
        public static final int Widget_AppCompat_ActionBar_TabView = 5610;
        public static final int Widget_AppCompat_ActionButton = 5611;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 5612;
        public static final int Widget_AppCompat_ActionButton_Overflow = 5613;
        public static final int Widget_AppCompat_ActionMode = 5614;
        public static final int Widget_AppCompat_ActivityChooserView = 5615;
        public static final int Widget_AppCompat_AutoCompleteTextView = 5616;
        public static final int Widget_AppCompat_Button = 5617;
        /**
         * Widget_AppCompat_ButtonBar (5623) and ButtonBar_AlertDialog (5624) are listed before the
         * Button_ variants but sit above them. Those variants hold 5618 to 5622.
         */
        public static final int Widget_AppCompat_ButtonBar = 5623;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 5624;
        public static final int Widget_AppCompat_Button_Borderless = 5618;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 5619;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 5620;
        public static final int Widget_AppCompat_Button_Colored = 5621;
        public static final int Widget_AppCompat_Button_Small = 5622;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 5625;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 5626;
        public static final int Widget_AppCompat_CompoundButton_Switch = 5627;
        public static final int Widget_AppCompat_DrawerArrowToggle = 5628;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 5629;
        public static final int Widget_AppCompat_EditText = 5630;
        public static final int Widget_AppCompat_ImageButton = 5631;
        public static final int Widget_AppCompat_Light_ActionBar = 5632;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 5633;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 5634;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 5635;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 5636;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 5637;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 5638;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 5639;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 5640;
        public static final int Widget_AppCompat_Light_ActionButton = 5641;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 5642;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 5643;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 5644;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 5645;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 5646;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 5647;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 5648;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 5649;
        public static final int Widget_AppCompat_Light_PopupMenu = 5650;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 5651;
        public static final int Widget_AppCompat_Light_SearchView = 5652;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 5653;
        public static final int Widget_AppCompat_ListMenuView = 5654;
        public static final int Widget_AppCompat_ListPopupWindow = 5655;
        public static final int Widget_AppCompat_ListView = 5656;
        public static final int Widget_AppCompat_ListView_DropDown = 5657;
        public static final int Widget_AppCompat_ListView_Menu = 5658;
        public static final int Widget_AppCompat_PopupMenu = 5659;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 5660;
        public static final int Widget_AppCompat_PopupWindow = 5661;
        public static final int Widget_AppCompat_ProgressBar = 5662;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 5663;
        public static final int Widget_AppCompat_RatingBar = 5664;
        public static final int Widget_AppCompat_RatingBar_Indicator = 5665;
        public static final int Widget_AppCompat_RatingBar_Small = 5666;
        public static final int Widget_AppCompat_SearchView = 5667;
        public static final int Widget_AppCompat_SearchView_ActionBar = 5668;
        public static final int Widget_AppCompat_SeekBar = 5669;
        public static final int Widget_AppCompat_SeekBar_Discrete = 5670;
        public static final int Widget_AppCompat_Spinner = 5671;
        public static final int Widget_AppCompat_Spinner_DropDown = 5672;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 5673;
        public static final int Widget_AppCompat_Spinner_Underlined = 5674;
        public static final int Widget_AppCompat_TextView = 5675;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 5676;
        public static final int Widget_AppCompat_Toolbar = 5677;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 5678;
        public static final int Widget_Compat_NotificationActionContainer = 5679;
        public static final int Widget_Compat_NotificationActionText = 5680;
        public static final int Widget_Design_AppBarLayout = 5681;
        public static final int Widget_Design_BottomNavigationView = 5682;
        public static final int Widget_Design_BottomSheet_Modal = 5683;
        public static final int Widget_Design_CollapsingToolbar = 5684;
        public static final int Widget_Design_FloatingActionButton = 5685;
        public static final int Widget_Design_NavigationView = 5686;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 5687;
        public static final int Widget_Design_Snackbar = 5688;
        public static final int Widget_Design_TabLayout = 5689;
        public static final int Widget_Design_TextInputLayout = 5690;
        public static final int Widget_MaterialComponents_BottomAppBar = 5691;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 5692;
        public static final int Widget_MaterialComponents_BottomNavigationView = 5693;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 5694;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 5695;
        public static final int Widget_MaterialComponents_Button = 5696;
        public static final int Widget_MaterialComponents_Button_Icon = 5697;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 5698;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 5699;
        public static final int Widget_MaterialComponents_Button_TextButton = 5700;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 5701;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 5702;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 5703;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 5704;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 5705;
        public static final int Widget_MaterialComponents_CardView = 5706;
        public static final int Widget_MaterialComponents_Chip_Action = 5707;
        public static final int Widget_MaterialComponents_Chip_Choice = 5708;
        public static final int Widget_MaterialComponents_Chip_Entry = 5709;
        public static final int Widget_MaterialComponents_Chip_Filter = 5710;
        public static final int Widget_MaterialComponents_ChipGroup = 5711;
        public static final int Widget_MaterialComponents_FloatingActionButton = 5712;
        public static final int Widget_MaterialComponents_NavigationView = 5713;
        public static final int Widget_MaterialComponents_Snackbar = 5714;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 5715;
        public static final int Widget_MaterialComponents_TabLayout = 5716;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 5717;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 5718;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 5719;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 5720;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 5721;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 5722;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 5723;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 5724;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 5725;
        public static final int Widget_MaterialComponents_Toolbar = 5726;
        public static final int Widget_Styled_ActionBar = 5727;
        public static final int Widget_Support_CoordinatorLayout = 5728;
        /**
         * Names that begin with a lowercase letter take the top of the style range, 5729 to 5742,
         * ending with zxing_CaptureTheme, because capitals sort before lowercase letters.
         */
        public static final int amu_Bubble_TextAppearance_Dark = 5729;
        public static final int amu_Bubble_TextAppearance_Light = 5730;
        public static final int amu_ClusterIcon_TextAppearance = 5731;
        public static final int editText = 5732;
        public static final int food_textView = 5733;
        public static final int progressBarNweUI = 5734;
        public static final int promotion_textView = 5735;
        public static final int subtitle_textView = 5736;
        public static final int textView = 5737;
        public static final int textViewSurveyQuestion = 5738;
        public static final int textViewSurveySubTitle = 5739;
        public static final int textViewSurveyTitle = 5740;
        public static final int title_textView = 5741;
        public static final int zxing_CaptureTheme = 5742;
  }

    /**
     * Holds 3885 to 3907, twenty-three values one apart in the listed order. That order is
     * character-code order, where a capital sorts before any lowercase letter. So
     * ACTIVE_INGREDIENT (3885) through APPLICATION_METHOD (3890) come before Add_customer (3891).
     */
    public static final class string {
        public static final int ACTIVE_INGREDIENT = 3885;
        public static final int ADD_SIGNATURE = 3886;
        public static final int ANNEXES_1 = 3887;
        public static final int ANNEXES_2 = 3888;
        public static final int ANNEXES_3 = 3889;
        public static final int APPLICATION_METHOD = 3890;
        public static final int Add_customer = 3891;
        public static final int Add_customer_signature = 3892;
        public static final int Application_without_permission = 3893;
        public static final int Assign = 3894;
        public static final int Assign_payment_type = 3895;
        public static final int Assign_survey = 3896;
        /**
         * The same rule splits the B and C names: BESTSELLER_IN_THE_MONTH (3897) sits below
         * Business_name (3898), and CURRENT_MONTH (3903) sits below Cash (3904).
         */
        public static final int BESTSELLER_IN_THE_MONTH = 3897;
        public static final int Business_name = 3898;
        public static final int Business_type = 3899;
        public static final int CAPACITY = 3900;
        public static final int CAT_TOX = 3901;
        public static final int CLEAN = 3902;
        public static final int CURRENT_MONTH = 3903;
        public static final int Cash = 3904;
        public static final int Choose_a_customer_for_the_selected_item = 3905;
        public static final int Collections = 3906;
        public static final int Commercial_registrer = 3907;
    }
    /**
     * Holds 45 to 774, seven hundred thirty values one apart in the listed order. That order is
     * character-code order, so capitals and the underscore affect placement. lStar (419) falls
     * between keylines (418) and labelVisibilityMode (420) because S sorts before a.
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

        /**
         * The ccpDialog_ entries (156 to 171) come before the ccp_ entries (172 to 202) because D
         * sorts before an underscore.
         */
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
         * color (244) and the color-prefixed names up to colorSwitchThumbNormal (256) share names
         * with the color holder. There colorAccent, colorPrimary and colorPrimaryDark hold 839 to
         * 841 instead of 245, 252 and 253.
         */
        public static final int color = 244;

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

        public static final int emojiCompatEnabled = 309;
        /**
         * emptyVisibility continues at 310, directly after emojiCompatEnabled at 309. The change
         * of spacing in these lines does not break the one-apart sequence.
         */
        public static final int emptyVisibility=310;
        public static final int enforceMaterialTheme=311;
        public static final int enforceTextAppearance=312;
        public static final int errorEnabled=313;
        public static final int errorTextAppearance=314;
        public static final int expandActivityOverflowButtonDrawable=315;
        public static final int expanded=316;
        public static final int expandedTitleGravity=317;
        public static final int expandedTitleMargin=318;
        public static final int expandedTitleMarginBottom=319;
        public static final int expandedTitleMarginEnd=320;
        public static final int expandedTitleMarginStart=321;
        public static final int expandedTitleMarginTop=322;
        public static final int expandedTitleTextAppearance=323;
        public static final int fabAlignmentMode=324;
        public static final int fabCradleMargin=325;
        public static final int fabCradleRoundedCornerRadius=326;
        public static final int fabCradleVerticalOffset=327;
        /**
         * fabCustomSize (328) and fabSize (329) come before the fab_ entries (330 to 349) because
         * S sorts before an underscore. The fastScroll entries (350 to 354) come before the
         * fastscroll__ entries (355 to 358) because S sorts before s.
         */
        public static final int fabCustomSize=328;
        public static final int fabSize=329;
        public static final int fab_colorDisabled=330;
        public static final int fab_colorNormal=331;
        public static final int fab_colorPressed=332;
        public static final int fab_colorRipple=333;
        public static final int fab_elevationCompat=334;
        public static final int fab_hideAnimation=335;
        public static final int fab_label=336;
        public static final int fab_progress=337;
        public static final int fab_progress_backgroundColor=338;
        public static final int fab_progress_color=339;
        public static final int fab_progress_indeterminate=340;
        public static final int fab_progress_max=341;
        public static final int fab_progress_showBackground=342;
        public static final int fab_shadowColor=343;
        public static final int fab_shadowRadius=344;
        public static final int fab_shadowXOffset=345;
        public static final int fab_shadowYOffset=346;
        public static final int fab_showAnimation=347;
        public static final int fab_showShadow=348;
        public static final int fab_size=349;
        public static final int fastScrollEnabled=350;
        public static final int fastScrollHorizontalThumbDrawable=351;
        public static final int fastScrollHorizontalTrackDrawable=352;
        public static final int fastScrollVerticalThumbDrawable=353;
        public static final int fastScrollVerticalTrackDrawable=354;
        public static final int fastscroll__bubbleColor=355;
        public static final int fastscroll__bubbleTextAppearance=356;
        public static final int fastscroll__handleColor=357;
        public static final int fastscroll__style=358;
        public static final int firstBaselineToTopHeight=359;
        public static final int floatingActionButtonStyle=360;
        public static final int font=361;
        public static final int fontFamily=362;
        public static final int fontProviderAuthority=363;
        public static final int fontProviderCerts=364;
        public static final int fontProviderFetchStrategy=365;
        public static final int fontProviderFetchTimeout=366;
        public static final int fontProviderPackage=367;
        public static final int fontProviderQuery=368;
        public static final int fontProviderSystemFontFamily=369;
        public static final int fontStyle=370;
        public static final int fontVariationSettings=371;
        public static final int fontWeight=372;
        public static final int foregroundInsidePadding=373;
        public static final int gapBetweenBars=374;
        public static final int goIcon=375;
        public static final int headerLayout=376;
        public static final int height=377;
        public static final int helperText=378;
        public static final int helperTextEnabled=379;
        public static final int helperTextTextAppearance=380;
        public static final int hideMotionSpec=381;
        public static final int hideOnContentScroll=382;
        public static final int hideOnScroll=383;
        public static final int hintAnimationEnabled=384;
        public static final int hintEnabled=385;
        public static final int hintTextAppearance=386;
        public static final int homeAsUpIndicator=387;
        public static final int homeLayout=388;
        public static final int hoveredFocusedTranslationZ=389;
        public static final int icon=390;
        public static final int iconEndPadding=391;
        public static final int iconGravity=392;
        public static final int iconPadding=393;
        public static final int iconSize=394;
        public static final int iconStartPadding=395;
        public static final int iconTint=396;
        public static final int iconTintMode=397;
        public static final int iconifiedByDefault=398;
        public static final int imageAspectRatio=399;
        public static final int imageAspectRatioAdjust=400;
        public static final int imageButtonStyle=401;
        public static final int indeterminateProgressStyle=402;
        public static final int initialActivityCount=403;
        public static final int insetForeground=404;
        public static final int isLightTheme=405;
        public static final int itemBackground=406;
        public static final int itemHorizontalPadding=407;
        public static final int itemHorizontalTranslationEnabled=408;
        public static final int itemIconPadding=409;
        public static final int itemIconSize=410;
        public static final int itemIconTint=411;
        public static final int itemPadding=412;
        public static final int itemSpacing=413;
        public static final int itemTextAppearance=414;
        public static final int itemTextAppearanceActive=415;
        public static final int itemTextAppearanceInactive=416;
        public static final int itemTextColor=417;
        public static final int keylines=418;
        public static final int lStar=419;
        public static final int labelVisibilityMode=420;
        public static final int lastBaselineToBottomHeight=421;
        public static final int latLngBoundsNorthEastLatitude=422;
        public static final int latLngBoundsNorthEastLongitude=423;
        public static final int latLngBoundsSouthWestLatitude=424;
        public static final int latLngBoundsSouthWestLongitude=425;
        /**
         * layout (426) comes before layoutManager (427), which comes before layout_anchor (428). A
         * name that is a prefix of another sorts first, and M sorts before an underscore.
         */
        public static final int layout=426;
        public static final int layoutManager=427;
        public static final int layout_anchor=428;
        public static final int layout_anchorGravity=429;
        public static final int layout_behavior=430;
        public static final int layout_collapseMode=431;
        public static final int layout_collapseParallaxMultiplier=432;
        public static final int layout_column=433;
        public static final int layout_columnSpan=434;
        public static final int layout_columnWeight=435;
        public static final int layout_constrainedHeight=436;
        public static final int layout_constrainedWidth=437;
        public static final int layout_constraintBaseline_creator=438;
        public static final int layout_constraintBaseline_toBaselineOf=439;
        public static final int layout_constraintBottom_creator=440;
        public static final int layout_constraintBottom_toBottomOf=441;
        public static final int layout_constraintBottom_toTopOf=442;
        public static final int layout_constraintCircle=443;
        public static final int layout_constraintCircleAngle=444;
        public static final int layout_constraintCircleRadius=445;
        public static final int layout_constraintDimensionRatio=446;
        public static final int layout_constraintEnd_toEndOf=447;
        public static final int layout_constraintEnd_toStartOf=448;
        public static final int layout_constraintGuide_begin=449;
        public static final int layout_constraintGuide_end=450;
        public static final int layout_constraintGuide_percent=451;
        public static final int layout_constraintHeight_default=452;
        public static final int layout_constraintHeight_max=453;
        public static final int layout_constraintHeight_min=454;
        public static final int layout_constraintHeight_percent=455;
        public static final int layout_constraintHorizontal_bias=456;
        public static final int layout_constraintHorizontal_chainStyle=457;
        public static final int layout_constraintHorizontal_weight=458;
        public static final int layout_constraintLeft_creator=459;
        public static final int layout_constraintLeft_toLeftOf=460;
        public static final int layout_constraintLeft_toRightOf=461;
        public static final int layout_constraintRight_creator=462;
        public static final int layout_constraintRight_toLeftOf=463;
        public static final int layout_constraintRight_toRightOf=464;
        public static final int layout_constraintStart_toEndOf=465;
        public static final int layout_constraintStart_toStartOf=466;
        public static final int layout_constraintTop_creator=467;
        public static final int layout_constraintTop_toBottomOf=468;
        public static final int layout_constraintTop_toTopOf=469;
        public static final int layout_constraintVertical_bias=470;
        public static final int layout_constraintVertical_chainStyle=471;
        public static final int layout_constraintVertical_weight=472;
        public static final int layout_constraintWidth_default=473;
        public static final int layout_constraintWidth_max=474;
        public static final int layout_constraintWidth_min=475;
        public static final int layout_constraintWidth_percent=476;
        public static final int layout_dodgeInsetEdges=477;
        public static final int layout_editor_absoluteX=478;
        public static final int layout_editor_absoluteY=479;
        public static final int layout_goneMarginBottom=480;
        public static final int layout_goneMarginEnd=481;
        public static final int layout_goneMarginLeft=482;
        public static final int layout_goneMarginRight=483;
        public static final int layout_goneMarginStart=484;
        public static final int layout_goneMarginTop=485;
        public static final int layout_gravity=486;
        public static final int layout_insetEdge=487;
        public static final int layout_keyline=488;
        public static final int layout_optimizationLevel=489;
        public static final int layout_row=490;
        public static final int layout_rowSpan=491;
        public static final int layout_rowWeight=492;
        public static final int layout_scrollFlags=493;
        public static final int layout_scrollInterpolator=494;
        public static final int liftOnScroll=495;
        public static final int lineHeight=496;
        public static final int lineSpacing=497;
        public static final int listChoiceBackgroundIndicator=498;
        public static final int listChoiceIndicatorMultipleAnimated=499;
        public static final int listChoiceIndicatorSingleAnimated=500;
        public static final int listDividerAlertDialog=501;
        public static final int listItemLayout=502;
        public static final int listLayout=503;
        public static final int listMenuViewStyle=504;
        public static final int listPopupWindowStyle=505;
        public static final int listPreferredItemHeight=506;
        public static final int listPreferredItemHeightLarge=507;
        public static final int listPreferredItemHeightSmall=508;
        public static final int listPreferredItemPaddingEnd=509;
        public static final int listPreferredItemPaddingLeft=510;
        public static final int listPreferredItemPaddingRight=511;
        public static final int listPreferredItemPaddingStart=512;
        public static final int liteMode=513;
        public static final int logo=514;
        public static final int logoDescription=515;
        public static final int mapId=516;
        public static final int mapType=517;
        public static final int materialButtonStyle=518;
        public static final int materialCardViewStyle=519;
        public static final int maxActionInlineWidth=520;
        public static final int maxButtonHeight=521;
        public static final int maxImageSize=522;
        public static final int measureWithLargestChild=523;
        /**
         * menu holds 524 and its thirty-nine menu_ variants fill 525 to 563. multiChoiceItemLayout
         * (564) comes next.
         */
        public static final int menu=524;
        public static final int menu_animationDelayPerItem=525;
        public static final int menu_backgroundColor=526;
        public static final int menu_buttonSpacing=527;
        public static final int menu_buttonToggleAnimation=528;
        public static final int menu_colorNormal=529;
        public static final int menu_colorPressed=530;
        public static final int menu_colorRipple=531;
        public static final int menu_fab_hide_animation=532;
        public static final int menu_fab_label=533;
        public static final int menu_fab_show_animation=534;
        public static final int menu_fab_size=535;
        public static final int menu_icon=536;
        public static final int menu_labels_colorNormal=537;
        public static final int menu_labels_colorPressed=538;
        public static final int menu_labels_colorRipple=539;
        public static final int menu_labels_cornerRadius=540;
        public static final int menu_labels_customFont=541;
        public static final int menu_labels_ellipsize=542;
        public static final int menu_labels_hideAnimation=543;
        public static final int menu_labels_margin=544;
        public static final int menu_labels_maxLines=545;
        public static final int menu_labels_padding=546;
        public static final int menu_labels_paddingBottom=547;
        public static final int menu_labels_paddingLeft=548;
        public static final int menu_labels_paddingRight=549;
        public static final int menu_labels_paddingTop=550;
        public static final int menu_labels_position=551;
        public static final int menu_labels_showAnimation=552;
        public static final int menu_labels_showShadow=553;
        public static final int menu_labels_singleLine=554;
        public static final int menu_labels_style=555;
        public static final int menu_labels_textColor=556;
        public static final int menu_labels_textSize=557;
        public static final int menu_openDirection=558;
        public static final int menu_shadowColor=559;
        public static final int menu_shadowRadius=560;
        public static final int menu_shadowXOffset=561;
        public static final int menu_shadowYOffset=562;
        public static final int menu_showShadow=563;
        public static final int multiChoiceItemLayout=564;
        public static final int navigationContentDescription=565;
        public static final int navigationIcon=566;
        public static final int navigationMode=567;
        public static final int navigationViewStyle=568;
        public static final int nestedScrollViewStyle=569;
        public static final int numericModifiers=570;
        public static final int orientation=571;
        public static final int overlapAnchor=572;
        public static final int paddingBottomNoButtons=573;
        public static final int paddingEnd=574;
        public static final int paddingStart=575;
        public static final int paddingTopNoTitle=576;
        public static final int panelBackground=577;
        public static final int panelMenuListTheme=578;
        public static final int panelMenuListWidth=579;
        public static final int passwordToggleContentDescription=580;
        public static final int passwordToggleDrawable=581;
        public static final int passwordToggleEnabled=582;
        public static final int passwordToggleTint=583;
        public static final int passwordToggleTintMode=584;
        public static final int popupMenuStyle=585;
        public static final int popupTheme=586;
        public static final int popupWindowStyle=587;
        public static final int preserveIconSpacing=588;
        public static final int pressedTranslationZ=589;
        public static final int progressBarPadding=590;
        public static final int progressBarStyle=591;
        public static final int queryBackground=592;
        public static final int queryHint=593;
        public static final int queryPatterns=594;
        public static final int radioButtonStyle=595;
        public static final int ratingBarStyle=596;
        public static final int ratingBarStyleIndicator=597;
        public static final int ratingBarStyleSmall=598;
        public static final int recyclerViewStyle=599;
        public static final int reverseLayout=600;
        public static final int rippleColor=601;
        public static final int rowCount=602;
        public static final int rowOrderPreserved=603;
        public static final int sb_handlerColor=604;
        public static final int sb_horizontal=605;
        public static final int sb_indicatorColor=606;
        public static final int sb_indicatorTextColor=607;
        public static final int scopeUris=608;
        public static final int scrimAnimationDuration=609;
        public static final int scrimBackground=610;
        public static final int scrimVisibleHeightTrigger=611;
        public static final int searchHintIcon=612;
        public static final int searchIcon=613;
        public static final int searchViewStyle=614;
        public static final int seekBarStyle=615;
        public static final int selectableItemBackground=616;
        public static final int selectableItemBackgroundBorderless=617;
        public static final int shortcutMatchRequired=618;
        public static final int showAsAction=619;
        public static final int showDividers=620;
        public static final int showMotionSpec=621;
        public static final int showText=622;
        public static final int showTitle=623;
        public static final int singleChoiceItemLayout=624;
        public static final int singleLine=625;
        public static final int singleSelection=626;
        public static final int snackbarButtonStyle=627;
        public static final int snackbarStyle=628;
        public static final int spanCount=629;
        public static final int spinBars=630;
        public static final int spinnerDropDownItemStyle=631;
        public static final int spinnerStyle=632;
        public static final int splitTrack=633;
        public static final int srcCompat=634;
        public static final int stackFromEnd=635;
        public static final int state_above_anchor=636;
        public static final int state_collapsed=637;
        public static final int state_collapsible=638;
        public static final int state_liftable=639;
        public static final int state_lifted=640;
        public static final int statusBarBackground=641;
        public static final int statusBarScrim=642;
        public static final int strokeColor=643;
        public static final int strokeWidth=644;
        public static final int subMenuArrow=645;
        public static final int submitBackground=646;
        public static final int subtitle=647;
        public static final int subtitleTextAppearance=648;
        public static final int subtitleTextColor=649;
        public static final int subtitleTextStyle=650;
        public static final int suggestionRowLayout=651;
        public static final int switchMinWidth=652;
        public static final int switchPadding=653;
        public static final int switchStyle=654;
        public static final int switchTextAppearance=655;
        public static final int tabBackground=656;
        public static final int tabContentStart=657;
        public static final int tabGravity=658;
        public static final int tabIconTint=659;
        public static final int tabIconTintMode=660;
        public static final int tabIndicator=661;
        public static final int tabIndicatorAnimationDuration=662;
        public static final int tabIndicatorColor=663;
        public static final int tabIndicatorFullWidth=664;
        public static final int tabIndicatorGravity=665;
        public static final int tabIndicatorHeight=666;
        public static final int tabInlineLabel=667;
        public static final int tabMaxWidth=668;
        public static final int tabMinWidth=669;
        public static final int tabMode=670;
        public static final int tabPadding=671;
        public static final int tabPaddingBottom=672;
        public static final int tabPaddingEnd=673;
        public static final int tabPaddingStart=674;
        public static final int tabPaddingTop=675;
        public static final int tabRippleColor=676;
        public static final int tabSelectedTextColor=677;
        public static final int tabStyle=678;
        public static final int tabTextAppearance=679;
        public static final int tabTextColor=680;
        public static final int tabUnboundedRipple=681;
        public static final int textAllCaps=682;
        public static final int textAppearanceBody1=683;
        public static final int textAppearanceBody2=684;
        public static final int textAppearanceButton=685;
        public static final int textAppearanceCaption=686;
        public static final int textAppearanceHeadline1=687;
        public static final int textAppearanceHeadline2=688;
        public static final int textAppearanceHeadline3=689;
        public static final int textAppearanceHeadline4=690;
        public static final int textAppearanceHeadline5=691;
        public static final int textAppearanceHeadline6=692;
        public static final int textAppearanceLargePopupMenu=693;
        public static final int textAppearanceListItem=694;
        public static final int textAppearanceListItemSecondary=695;
        public static final int textAppearanceListItemSmall=696;
        public static final int textAppearanceOverline=697;
        public static final int textAppearancePopupMenuHeader=698;
        public static final int textAppearanceSearchResultSubtitle=699;
        public static final int textAppearanceSearchResultTitle=700;
        public static final int textAppearanceSmallPopupMenu=701;
        public static final int textAppearanceSubtitle1=702;
        public static final int textAppearanceSubtitle2=703;
        public static final int textColorAlertDialogListItem=704;
        public static final int textColorSearchUrl=705;
        public static final int textEndPadding=706;
        public static final int textInputStyle=707;
        public static final int textLocale=708;
        public static final int textStartPadding=709;
        public static final int theme=710;
        public static final int thickness=711;
        public static final int thumbTextPadding=712;
        public static final int thumbTint=713;
        public static final int thumbTintMode=714;
        public static final int tickMark=715;
        public static final int tickMarkTint=716;
        public static final int tickMarkTintMode=717;
        public static final int tint=718;
        public static final int tintMode=719;
        public static final int title=720;
        public static final int titleEnabled=721;
        public static final int titleMargin=722;
        public static final int titleMarginBottom=723;
        public static final int titleMarginEnd=724;
        public static final int titleMarginStart=725;
        public static final int titleMarginTop=726;
        public static final int titleMargins=727;
        public static final int titleTextAppearance=728;
        public static final int titleTextColor=729;
        public static final int titleTextStyle=730;
        public static final int toolbarId=731;
        public static final int toolbarNavigationButtonStyle=732;
        public static final int toolbarStyle=733;
        public static final int tooltipForegroundColor=734;
        public static final int tooltipFrameBackground=735;
        public static final int tooltipText=736;
        public static final int track=737;
        public static final int trackTint=738;
        public static final int trackTintMode=739;
        public static final int ttcIndex=740;
        public static final int uiCompass=741;
        public static final int uiMapToolbar=742;
        public static final int uiRotateGestures=743;
        public static final int uiScrollGestures=744;
        public static final int uiScrollGesturesDuringRotateOrZoom=745;
        public static final int uiTiltGestures=746;
        public static final int uiZoomControls=747;
        public static final int uiZoomGestures=748;
        public static final int useCompatPadding=749;
        public static final int useDefaultMargins=750;
        public static final int useViewLifecycle=751;
        public static final int viewInflaterClass=752;
        public static final int voiceIcon=753;
        public static final int windowActionBar=754;
        public static final int windowActionBarOverlay=755;
        public static final int windowActionModeOverlay=756;
        public static final int windowFixedHeightMajor=757;
        public static final int windowFixedHeightMinor=758;
        public static final int windowFixedWidthMajor=759;
        public static final int windowFixedWidthMinor=760;
        public static final int windowMinWidthMajor=761;
        public static final int windowMinWidthMinor=762;
        public static final int windowNoTitle=763;
        public static final int zOrderOnTop=764;
        /**
         * The zxing_ entries take the top attr values, 765 to 774. zxing_possible_result_points,
         * zxing_result_view, zxing_viewfinder_laser and zxing_viewfinder_mask reappear in the
         * color holder as 973, 974, 977 and 978.
         */
        public static final int zxing_framing_rect_height=765;
        public static final int zxing_framing_rect_width=766;
        public static final int zxing_possible_result_points=767;
        public static final int zxing_preview_scaling_strategy=768;
        public static final int zxing_result_view=769;
        public static final int zxing_scanner_layout=770;
        public static final int zxing_use_texture_view=771;
        public static final int zxing_viewfinder_laser=772;
        public static final int zxing_viewfinder_laser_visibility=773;
        public static final int zxing_viewfinder_mask=774;
    }

    /**
     * Holds 775 to 781, one apart in name order, directly above the attr holder's last value 774
     * and below the color holder's first value 782.
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 775;

        public static final int abc_config_actionMenuItemAllCaps = 776;

        public static final int enable_system_alarm_service_default = 777;

        public static final int enable_system_foreground_service_default = 778;

        public static final int enable_system_job_service_default = 779;

        public static final int mtrl_btn_textappearance_all_caps = 780;

        public static final int workmanager_test_configuration = 781;
    }

    /**
     * Holds 782 to 978, one hundred ninety-seven values one apart in the listed name order. The
     * abc_ names come first and the zxing_ names last.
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
         * colorAccent (839), colorPrimary (840) and colorPrimaryDark (841) share their names with
         * attr entries that hold 245, 252 and 253. Only the holder in the reference decides which
         * value is read.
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

        public static final int test = 961;

        public static final int tooltip_background_dark = 962;

        public static final int tooltip_background_light = 963;

        public static final int transparent = 964;

        public static final int white = 965;

        public static final int white_transparent = 966;

        public static final int yellow = 967;

        public static final int yellow_star = 968;

        /**
         * The zxing_custom_ entries (969 to 972) come before zxing_possible_result_points (973)
         * because c sorts before p.
         */
        public static final int zxing_custom_possible_result_points = 969;

        public static final int zxing_custom_result_view = 970;

        public static final int zxing_custom_viewfinder_laser = 971;

        public static final int zxing_custom_viewfinder_mask = 972;

        public static final int zxing_possible_result_points = 973;

        public static final int zxing_result_view = 974;

        public static final int zxing_status_text = 975;

        public static final int zxing_transparent = 976;

        public static final int zxing_viewfinder_laser = 977;

        public static final int zxing_viewfinder_mask = 978;
    }
    /**
     * Holds 38 to 44, the lowest values of any holder here. The holders fill separate ranges:
     * array 38 to 44, attr 45 to 774, bool 775 to 781, color 782 to 978, string 3885 to 3907,
     * style 5205 to 5742, styleable 5743 to 6776 and id 6777 to 6787.
     */
    public static final class array {
        public static final int accountingDetailArray=38;
        public static final int activitiesCompetitionArray=39;
        public static final int categoriesArray=40;
        /**
         * customer_type (41) sits between categoriesArray (40) and dateRangeArray (42), in line
         * with name order.
         */
        public static final int customer_type=41;
        public static final int dateRangeArray=42;
        public static final int schedule_days=43;
        public static final int validate_ranking_qualify=44;
    }
    /**
     * The view ids named by the adapters' @BindView annotations, 6777 up, one apart in name order.
     */
    public static final class id {
        /**
         * estado takes 6777, one above the last styleable value, zxing_view_zxing_scanner_layout
         * at 6776.
         */
        public static final int estado = 6777;
        public static final int imageView1 = 6778;
        public static final int img_customer = 6779;
        public static final int ivBadgeLocation = 6780;
        /**
         * textView1 to textView5 hold 6781 to 6785, one apart. Each single-digit suffix sorts in
         * numeric order, so the digit and the value rise together.
         */
        public static final int textView1 = 6781;
        public static final int textView2 = 6782;
        public static final int textView3 = 6783;
        public static final int textView4 = 6784;
        public static final int textView5 = 6785;
        public static final int tv_sale = 6786;
        public static final int txtvisti = 6787;
    }
}
