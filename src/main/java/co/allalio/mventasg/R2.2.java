package co.allalio.mventasg;

/**
 * Every field in this class is a static final int set from a literal, so javac copies the value
 * into each class that reads it. After changing a number here, recompile every class that uses it,
 * or those classes keep the old value.
 */
public final class R2 {

	/**
	 * Each prefix before the first underscore-separated attribute name marks one group, and every
	 * group holds an unbroken run of values. The values do not follow the alphabetical order in
	 * which the fields are listed, so never renumber by sorting the names. Across the whole block
	 * no two fields share a value, even where the attribute part of the name repeats.
	 */
	public static final class styleable {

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
		public static final int ForegroundLinearLayout_android_foreground = 6385;
		public static final int ForegroundLinearLayout_android_foregroundGravity = 6386;
		public static final int ForegroundLinearLayout_foregroundInsidePadding = 6387;
		/**
		 * In this group the listing order is name 6388, id 6389, tag 6390, not the alphabetical
		 * id, name, tag. Keep each name with its own number when editing.
		 */
		public static final int Fragment_android_id = 6389;
		public static final int Fragment_android_name = 6388;
		public static final int Fragment_android_tag = 6390;

		public static final int FragmentContainerView_android_name = 6391;
		public static final int FragmentContainerView_android_tag = 6392;
		/**
		 * The twelve values run from 6393 to 6404 in a fixed order that is not alphabetical.
		 * startColor 6393 and endColor 6394 come first, then type, centerX, centerY,
		 * gradientRadius and tileMode. centerColor 6400 follows, then startX, startY, endX and
		 * endY ending at 6404. Swapping any two numbers here would silently pair attributes with
		 * the wrong slot.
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

		public static final int GradientColorItem_android_color = 6405;
		public static final int GradientColorItem_android_offset = 6406;

		/**
		 * GridLayout_ and GridLayout_Layout_ are separate runs, 6407 to 6413 and 6414 to 6427. A
		 * field added to one of them must not take a value from the other.
		 */
		public static final int GridLayout_alignmentMode = 6407;
		public static final int GridLayout_columnCount = 6408;
		public static final int GridLayout_columnOrderPreserved = 6409;
		public static final int GridLayout_orientation = 6410;
		public static final int GridLayout_rowCount = 6411;
		public static final int GridLayout_rowOrderPreserved = 6412;
		public static final int GridLayout_useDefaultMargins = 6413;
		/**
		 * Within the GridLayout_Layout_ run, the android_ fields take the low numbers in their own
		 * order. width is 6414, height 6415, margin 6416, then Left, Top, Right and Bottom margins
		 * at 6417 to 6420. After that the other fields follow alphabetically from layout_column at
		 * 6421 to layout_rowWeight at 6427.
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

		public static final int LinearConstraintLayout_android_orientation = 6428;
		/**
		 * The order is gravity 6429, orientation 6430, baselineAligned 6431,
		 * baselineAlignedChildIndex 6432, weightSum 6433. The non-android fields follow at 6434 to
		 * 6437.
		 */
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
		 * The order is gravity 6438, width 6439, height 6440, weight 6441, not alphabetical.
		 */
		public static final int LinearLayoutCompat_Layout_android_layout_gravity = 6438;
		public static final int LinearLayoutCompat_Layout_android_layout_height = 6440;
		public static final int LinearLayoutCompat_Layout_android_layout_weight = 6441;
		public static final int LinearLayoutCompat_Layout_android_layout_width = 6439;
		public static final int ListPopupWindow_android_dropDownHorizontalOffset = 6442;
		public static final int ListPopupWindow_android_dropDownVerticalOffset = 6443;

		public static final int LoadingImageView_circleCrop = 6444;
		public static final int LoadingImageView_imageAspectRatio = 6445;
		public static final int LoadingImageView_imageAspectRatioAdjust = 6446;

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
		 * The four insets run Left 6473, Right 6474, Top 6475, Bottom 6476, which is not
		 * alphabetical. The non-android fields then continue alphabetically from 6477 to 6488.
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
		 * strokeColor and strokeWidth here are distinct from the MaterialButton_ fields of the
		 * same attribute name, 6487 and 6488. Each group keeps its own value.
		 */
		public static final int MaterialCardView_strokeColor = 6489;
		public static final int MaterialCardView_strokeWidth = 6490;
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
		 * The order is enabled 6523, id 6524, visible 6525, menuCategory 6526, orderInCategory
		 * 6527, checkableBehavior 6528. This is the reverse of the alphabetical listing for
		 * checkableBehavior.
		 */
		public static final int MenuGroup_android_checkableBehavior = 6528;
		public static final int MenuGroup_android_enabled = 6523;
		public static final int MenuGroup_android_id = 6524;
		public static final int MenuGroup_android_menuCategory = 6526;
		public static final int MenuGroup_android_orderInCategory = 6527;
		public static final int MenuGroup_android_visible = 6525;
		/**
		 * Here the android_ fields come first even though they sort after the others. They run
		 * from icon at 6529 to onClick at 6541, and actionLayout starts the rest at 6542.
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
		public static final int MenuItem_contentDescription = 6546;
		public static final int MenuItem_iconTint = 6547;
		public static final int MenuItem_iconTintMode = 6548;
		public static final int MenuItem_numericModifiers = 6549;
		public static final int MenuItem_showAsAction = 6550;
		public static final int MenuItem_tooltipText = 6551;
		/**
		 * The android_ fields run from windowAnimationStyle at 6552 to itemIconDisabledAlpha at
		 * 6558. preserveIconSpacing 6559 and subMenuArrow 6560 follow them.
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
		 * This field is listed before the PopupWindow_ fields but holds 6576, one past their run
		 * of 6573 to 6575. Its group comes after PopupWindow in numeric order.
		 */
		public static final int PopupWindowBackgroundState_state_above_anchor = 6576;
		public static final int PopupWindow_android_popupAnimationStyle = 6574;
		public static final int PopupWindow_android_popupBackground = 6573;
		public static final int PopupWindow_overlapAnchor = 6575;
		public static final int RecycleListView_paddingBottomNoButtons = 6577;

		public static final int RecycleListView_paddingTopNoTitle = 6578;
		/**
		 * orientation at 6579 comes before clipToPadding at 6580 and descendantFocusability at
		 * 6581. The other fields follow from 6582 to 6590.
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
		public static final int ScrimInsetsFrameLayout_insetForeground = 6591;
		public static final int ScrollBar_sb_handlerColor = 6592;
		public static final int ScrollBar_sb_horizontal = 6593;
		public static final int ScrollBar_sb_indicatorColor = 6594;
		public static final int ScrollBar_sb_indicatorTextColor = 6595;
		public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 6596;
		/**
		 * The android_ fields run focusable 6597, maxWidth 6598, inputType 6599, imeOptions 6600.
		 * closeIcon begins the alphabetical rest at 6601.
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

		public static final int SignInButton_buttonSize = 6614;
		public static final int SignInButton_colorScheme = 6615;
		public static final int SignInButton_scopeUris = 6616;
		public static final int Snackbar_snackbarButtonStyle = 6617;
		public static final int Snackbar_snackbarStyle = 6618;
		/**
		 * maxWidth appears in several groups with different values: 6563 in NavigationView_, 6598
		 * in SearchView_ and 6619 here. A value is never shared across groups.
		 */
		public static final int SnackbarLayout_android_maxWidth = 6619;
		public static final int SnackbarLayout_elevation = 6620;
		public static final int SnackbarLayout_maxActionInlineWidth = 6621;
		/**
		 * The android_ fields run entries 6622, popupBackground 6623, prompt 6624, dropDownWidth
		 * 6625. popupTheme at 6626 closes the group.
		 */
		public static final int Spinner_android_dropDownWidth = 6625;
		public static final int Spinner_android_entries = 6622;
		public static final int Spinner_android_popupBackground = 6623;
		public static final int Spinner_android_prompt = 6624;
		public static final int Spinner_popupTheme = 6626;
		/**
		 * This field is listed first but holds 6633, one past the StateListDrawable_ run of 6627
		 * to 6632. As with the popup fields, the item group follows its parent group in numeric
		 * order.
		 */
		public static final int StateListDrawableItem_android_drawable = 6633;
		public static final int StateListDrawable_android_constantSize = 6630;
		public static final int StateListDrawable_android_dither = 6627;
		public static final int StateListDrawable_android_enterFadeDuration = 6631;
		public static final int StateListDrawable_android_exitFadeDuration = 6632;
		public static final int StateListDrawable_android_variablePadding = 6629;
		public static final int StateListDrawable_android_visible = 6628;
		/**
		 * textOn at 6634 comes before textOff at 6635, and thumb is 6636. The rest run
		 * alphabetically from showText at 6637 to trackTintMode at 6647.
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
		 * The twelve android_ fields take 6676 to 6687 in their own order, starting with textSize
		 * at 6676. The unprefixed fontFamily at 6688 is a separate field from android_fontFamily
		 * at 6686; do not merge the two.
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
		/**
		 * The non-android fields continue the TextAppearance_ run alphabetically from 6688 to
		 * 6691.
		 */
		public static final int TextAppearance_fontFamily = 6688;
		public static final int TextAppearance_fontVariationSettings = 6689;
		public static final int TextAppearance_textAllCaps = 6690;
		public static final int TextAppearance_textLocale = 6691;
		/**
		 * textColorHint at 6692 comes before hint at 6693, the reverse of the listing. The
		 * remaining fields then run alphabetically to 6719.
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
		public static final int ThemeEnforcement_android_textAppearance = 6720;
		public static final int ThemeEnforcement_enforceMaterialTheme = 6721;
		public static final int ThemeEnforcement_enforceTextAppearance = 6722;
		/**
		 * gravity 6723 and minHeight 6724 lead the group, and the non-android fields continue
		 * alphabetically to 6729.
		 */
		public static final int Toolbar_android_gravity = 6723;
		public static final int Toolbar_android_minHeight = 6724;
		public static final int Toolbar_buttonGravity = 6725;
		public static final int Toolbar_collapseContentDescription = 6726;
		public static final int Toolbar_collapseIcon = 6727;
		public static final int Toolbar_contentInsetEnd = 6728;
		public static final int Toolbar_contentInsetEndWithActions = 6729;
	}

}
