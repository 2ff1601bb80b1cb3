package co.allalio.mventasg;

// This class holds the integer constants for the styleable resource attributes.
public final class R2 {

	/**
	 * Every member is a static final int set from a literal, so each is a compile-time constant.
	 * Java copies such values into every class that reads them, so a number changed here does not
	 * reach already compiled callers until they are rebuilt too. Being constant expressions, these
	 * fields can also serve as switch case labels or annotation values.
	 */
	public static final class styleable {
		/**
		 * Line order does not follow numeric order. ActionBarLayout and ActionMenuItemView are
		 * listed before ActionBar, yet they hold 5772 and 5773, just past the ActionBar run. Look
		 * constants up by name and never by their position in this file. Across the class every
		 * value is distinct, and together they fill 5743 to 6075 except 6073.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 5772;
		public static final int ActionMenuItemView_android_minWidth = 5773;
		/**
		 * The ActionBar values form a gapless run from 5743 to 5771, 29 constants in all. Any
		 * value added to this group must not reuse 5772 or 5773, which belong to the two groups
		 * declared above.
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
		 * ActionMode continues at 5774, directly after ActionMenuItemView at 5773. The groups sit
		 * back to back, with no spare numbers between them.
		 */
		public static final int ActionMode_background = 5774;
		public static final int ActionMode_backgroundSplit = 5775;
		public static final int ActionMode_closeItemLayout = 5776;
		public static final int ActionMode_height = 5777;
		public static final int ActionMode_subtitleTextStyle = 5778;
		public static final int ActionMode_titleTextStyle = 5779;
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 5780;
		public static final int ActivityChooserView_initialActivityCount = 5781;
		public static final int AlertDialog_android_layout = 5782;
		public static final int AlertDialog_buttonIconDimen = 5783;
		public static final int AlertDialog_buttonPanelSideLayout = 5784;
		public static final int AlertDialog_listItemLayout = 5785;
		public static final int AlertDialog_listLayout = 5786;
		public static final int AlertDialog_multiChoiceItemLayout = 5787;
		public static final int AlertDialog_showTitle = 5788;
		public static final int AlertDialog_singleChoiceItemLayout = 5789;
		/**
		 * Within AnimatedStateListDrawableCompat the numbers follow neither name order nor line
		 * order. Dither is 5790, visible 5791, variablePadding 5792 and constantSize 5793, while
		 * the enter and exit fade durations take 5794 and 5795. Sorting these lines must leave
		 * each value attached to its own name.
		 */
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 5793;
		public static final int AnimatedStateListDrawableCompat_android_dither = 5790;
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 5794;
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 5795;
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 5792;
		public static final int AnimatedStateListDrawableCompat_android_visible = 5791;
		public static final int AnimatedStateListDrawableItem_android_drawable = 5797;
		/**
		 * Here id holds the lower value, 5796, and drawable holds 5797, the reverse of their line
		 * order.
		 */
		public static final int AnimatedStateListDrawableItem_android_id = 5796;
		/**
		 * The transition group runs from drawable at 5798 through toId 5799 and fromId 5800 to
		 * reversible 5801. toId is numbered before fromId even though it is declared after it.
		 */
		public static final int AnimatedStateListDrawableTransition_android_drawable = 5798;
		public static final int AnimatedStateListDrawableTransition_android_fromId = 5800;
		public static final int AnimatedStateListDrawableTransition_android_reversible = 5801;
		public static final int AnimatedStateListDrawableTransition_android_toId = 5799;
		/**
		 * AppBarLayoutStates is declared before AppBarLayout but numbered after it, 5808 to 5811
		 * against 5802 to 5807. Code that assumes earlier lines carry smaller numbers gets this
		 * pair of groups wrong.
		 */
		public static final int AppBarLayoutStates_state_collapsed = 5808;
		public static final int AppBarLayoutStates_state_collapsible = 5809;
		public static final int AppBarLayoutStates_state_liftable = 5810;
		public static final int AppBarLayoutStates_state_lifted = 5811;
		public static final int AppBarLayout_android_background = 5802;
		/**
		 * keyboardNavigationCluster is 5804 and touchscreenBlocksFocus is 5803, swapped relative
		 * to their lines.
		 */
		public static final int AppBarLayout_android_keyboardNavigationCluster = 5804;
		public static final int AppBarLayout_android_touchscreenBlocksFocus = 5803;
		public static final int AppBarLayout_elevation = 5805;
		public static final int AppBarLayout_expanded = 5806;
		public static final int AppBarLayout_liftOnScroll = 5807;
		public static final int AppBarLayout_Layout_layout_scrollFlags = 5812;
		public static final int AppBarLayout_Layout_layout_scrollInterpolator = 5813;
		public static final int AppCompatImageView_android_src = 5814;
		public static final int AppCompatImageView_srcCompat = 5815;
		public static final int AppCompatImageView_tint = 5816;
		public static final int AppCompatImageView_tintMode = 5817;
		public static final int AppCompatSeekBar_android_thumb = 5818;
		public static final int AppCompatSeekBar_tickMark = 5819;
		public static final int AppCompatSeekBar_tickMarkTint = 5820;
		public static final int AppCompatSeekBar_tickMarkTintMode = 5821;
		/**
		 * AppCompatTextHelper spans 5822 to 5828. textAppearance takes the first value, and the
		 * drawable edges follow as top 5823, bottom 5824, left 5825, right 5826, start 5827 and
		 * end 5828. Their line order is therefore no guide to their values.
		 */
		public static final int AppCompatTextHelper_android_drawableBottom = 5824;
		public static final int AppCompatTextHelper_android_drawableEnd = 5828;
		public static final int AppCompatTextHelper_android_drawableLeft = 5825;
		public static final int AppCompatTextHelper_android_drawableRight = 5826;
		public static final int AppCompatTextHelper_android_drawableStart = 5827;
		public static final int AppCompatTextHelper_android_drawableTop = 5823;
		public static final int AppCompatTextHelper_android_textAppearance = 5822;
		/**
		 * AppCompatTextView covers 5829 to 5850, 22 constants, and begins with its one
		 * android-prefixed name.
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
		 * AppCompatTheme is the largest group here, running from 5851 to 5977 with 127 constants.
		 * Its two android-prefixed names take the lowest values, even though they are declared
		 * partway down the list.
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
		 * windowAnimationStyle is 5852 and windowIsFloating is 5851. These two also run opposite
		 * to their line order, and they sit just below actionBarDivider at 5853.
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
		public static final int ButtonBarLayout_allowStacking = 5998;
		/**
		 * Capability holds 5999 and 6000. It sits between ButtonBarLayout at 5998 and CardView,
		 * which starts at 6001.
		 */
		public static final int Capability_queryPatterns = 5999;
		public static final int Capability_shortcutMatchRequired = 6000;
		/**
		 * CardView lists minWidth at 6001 before minHeight at 6002, and its run continues unbroken
		 * to contentPaddingTop at 6013.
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
		 * Chip is declared before CheckedTextView but numbered after it. Chip spans 6018 to 6051,
		 * 34 constants, while CheckedTextView takes 6014 to 6017.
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
		public static final int CheckedTextView_android_checkMark = 6014;
		public static final int CheckedTextView_checkMarkCompat = 6015;
		public static final int CheckedTextView_checkMarkTint = 6016;
		public static final int CheckedTextView_checkMarkTintMode = 6017;
		/**
		 * ChipGroup resumes at 6052, immediately after the last Chip value.
		 */
		public static final int ChipGroup_checkedChip = 6052;
		public static final int ChipGroup_chipSpacing = 6053;
		public static final int ChipGroup_chipSpacingHorizontal = 6054;
		public static final int ChipGroup_chipSpacingVertical = 6055;
		public static final int ChipGroup_singleLine = 6056;
		public static final int ChipGroup_singleSelection = 6057;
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
		 * The numbering skips 6073, between CollapsingToolbarLayout_titleEnabled at 6072 and this
		 * constant at 6074. Because no constant in this class holds 6073, values cannot be derived
		 * from one another by adding a fixed offset across groups.
		 */
		public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 6074;
		public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 6075;
	}
}
