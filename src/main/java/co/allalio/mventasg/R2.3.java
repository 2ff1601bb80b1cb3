package co.allalio.mventasg;

/**
 * Every field below is a public static final int initialised with a literal, so each one is a
 * compile-time constant. Java copies such values into every class that reads them, so a changed
 * number takes effect in a reader only after that reader is recompiled. The same rule lets these
 * fields serve as switch case labels and as annotation element values.
 */
public final class R2 {
  /**
   * Values here run without gaps from 6730 to 6776, one per field, and none repeats. Two of these
   * fields can share a switch statement without producing duplicate case labels. That guarantee
   * holds only while the numbers stay distinct.
   */
  public static final class styleable {
    /**
     * The Toolbar entries take 6730 through 6752, which is 23 consecutive values listed in name
     * order. A new Toolbar entry placed in that run would collide with View_android_theme at 6753
     * unless the later values move up.
     */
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
     * The three ViewBackgroundHelper entries follow numerically after the five View entries
     * further down, 6753 to 6757. Their position in the listing is alphabetical, not a match for
     * the numbers.
     */
    public static final int ViewBackgroundHelper_android_background = 6758;
    public static final int ViewBackgroundHelper_backgroundTint = 6759;
    public static final int ViewBackgroundHelper_backgroundTintMode = 6760;
    /**
     * Within ViewStubCompat the listing order differs from the numeric order. android_id is 6761,
     * android_layout is 6762 and android_inflatedId is 6763. Code that pairs these by position in
     * the listing instead of by name would attach the wrong value.
     */
    public static final int ViewStubCompat_android_id = 6761;
    public static final int ViewStubCompat_android_inflatedId = 6763;
    public static final int ViewStubCompat_android_layout = 6762;
    /**
     * View_android_theme is 6753, one lower than View_android_focusable at 6754, although it is
     * listed after it. Only the name identifies each value; neither order is a rule to rely on.
     */
    public static final int View_android_focusable = 6754;
    public static final int View_android_theme = 6753;
    public static final int View_paddingEnd = 6755;
    public static final int View_paddingStart = 6756;
    public static final int View_theme = 6757;
    /**
     * The fastscroll names repeat a double underscore as it stands. Java treats it as an ordinary
     * part of the identifier, so it must be typed exactly, double underscores included.
     */
    public static final int fastscroll__fastScroller_fastscroll__bubbleColor = 6764;
    public static final int fastscroll__fastScroller_fastscroll__bubbleTextAppearance = 6765;
    public static final int fastscroll__fastScroller_fastscroll__handleColor = 6766;
    /**
     * The zxing entries close the block at 6767 to 6776, ten values. Anything added after them
     * starts at 6777, which is clear of the style block's range of 5205 to 5454.
     */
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
   * Values here run without gaps from 5205 to 5454, and no two fields share a number. The listing
   * is sorted by name, but several groups are numbered in another order, as noted below. Neither
   * order should be assumed when looking a value up.
   */
  public static final class style {
    /**
     * AlertDialog_AppCompat is the lowest value in this class, 5205. Every other style value is
     * larger, and the highest is 5454.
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
     * The listing puts DialogWindowTitleBackground (5221) before DialogWindowTitle (5220), which
     * reverses their numeric order. The same kind of swap shows up in the larger groups below.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat=5221;

    public static final int Base_DialogWindowTitle_AppCompat=5220;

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
     * Base_ThemeOverlay entries are listed before Base_Theme, but their numbers come after it:
     * 5301 to 5309, compared with 5270 to 5300. A range check that treats every Base_Theme* name
     * as lying between 5270 and 5300 would exclude these nine.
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
     * Base_Theme entries fill 5270 to 5300, 31 values. That run picks up right after
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title at 5269.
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
     * The Base_V14 overlays (5317, 5318) are listed before the Base_V14 themes (5310 to 5316), yet
     * they are numbered after all of them.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog=5317;

    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert=5318;

    /**
     * Base_V14 themes through Base_V28 use 5310 to 5332 with no gaps. Listing order and numeric
     * order differ in the same way inside each V group: the overlay is listed first and numbered
     * last.
     */
    public static final int Base_V14_Theme_MaterialComponents=5310;

    public static final int Base_V14_Theme_MaterialComponents_Bridge=5311;

    public static final int Base_V14_Theme_MaterialComponents_Dialog=5312;

    public static final int Base_V14_Theme_MaterialComponents_Light=5313;

    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge=5314;

    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge=5315;

    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog=5316;

    /**
     * Base_V21_ThemeOverlay_AppCompat_Dialog is 5323. That is one more than the last Base_V21
     * theme (5322), even though it is listed above them.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=5323;

    public static final int Base_V21_Theme_AppCompat=5319;

    public static final int Base_V21_Theme_AppCompat_Dialog=5320;

    public static final int Base_V21_Theme_AppCompat_Light=5321;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog=5322;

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
     * Base_V7 entries cover 5333 to 5340, with the overlay at 5337, between the themes and the
     * widgets. The Base_Widget run then continues from 5341 to 5402.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=5337;

    public static final int Base_V7_Theme_AppCompat=5333;

    public static final int Base_V7_Theme_AppCompat_Dialog=5334;

    public static final int Base_V7_Theme_AppCompat_Light=5335;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog=5336;

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=5338;

    public static final int Base_V7_Widget_AppCompat_EditText=5339;

    public static final int Base_V7_Widget_AppCompat_Toolbar=5340;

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
     * From ButtonText (5403) to the end, listing order and numeric order agree. Each entry is one
     * more than the entry before it.
     */
    public static final int ButtonText=5403;

    public static final int CardView=5404;

    public static final int CardView_Dark=5405;

    public static final int CardView_Light=5406;

    public static final int MineCustomTabText=5407;

    public static final int Allalio_Theme_Light=5408;

    public static final int Allalio_Theme_Light_Button=5409;

    public static final int Allalio_Theme_Light_NoActionBar=5410;

    public static final int Allalio_Theme_Light_Spinner=5411;

    public static final int Allalio_Theme_Light_Spinner_Label=5412;

    public static final int Allalio_Theme_Light_Spinner_Label_black=5413;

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

    public static final int SurveyCheckbox=5446;

    public static final int SurveyRadioButton=5447;

    public static final int TextAppearance_AppCompat=5448;

    public static final int TextAppearance_AppCompat_Body1=5449;

    public static final int TextAppearance_AppCompat_Body2=5450;

    public static final int TextAppearance_AppCompat_Button=5451;

    public static final int TextAppearance_AppCompat_Caption=5452;

    public static final int TextAppearance_AppCompat_Display1=5453;

    /**
     * TextAppearance_AppCompat_Display2 is the highest value in this class, 5454. An entry added
     * after it would take 5455, which is still below the styleable block's 6730.
     */
    public static final int TextAppearance_AppCompat_Display2=5454;
  }
}
