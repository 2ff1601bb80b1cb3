package co.allalio.mventasg;

/**
 * Every field here is a static final int set to a literal, so each one is a compile-time constant.
 * Java copies such values into any class that reads them. After changing a number, recompile every
 * class that uses it, or that class keeps the old value. Because they are constants, these fields
 * can also serve as switch case labels and annotation arguments, which a non-final or computed
 * field could not.
 */
public final class R2 {

    /**
     * The values in this class are distinct and run without gaps from 5455 to 5742, which is 288
     * numbers for 288 fields. Two fields sharing a value would be a compile error in any switch
     * that lists both as cases. A new entry should take an unused number and not shift existing
     * ones.
     */
    public static final class style {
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
         * Fields are listed by name, not by value. A name that continues with a letter sorts
         * before one that continues with an underscore. So ThemeDialogFullScreen (5582) and the
         * ThemeOverlay_ block (5584 to 5604) come before the Theme_ block, which holds the lower
         * numbers 5532 to 5581. Don't infer a value from a field's position.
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
         * The Theme_ entries take the 5532 to 5581 range, between the last TextAppearance_ value
         * (5531) and ThemeDialogFullScreen (5582). The ranges join with no overlap.
         */
        public static final int Theme_AppCompat = 5532;
        public static final int Theme_AppCompat_CompactMenu = 5533;
        public static final int Theme_AppCompat_DayNight = 5534;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 5535;
        public static final int Theme_AppCompat_DayNight_Dialog = 5536;
        /**
         * Here the value order and the listing order differ. Theme_AppCompat_DayNight_Dialog is
         * 5536, Dialog_Alert is 5537, Dialog_MinWidth is 5538, and DialogWhenLarge is 5539, yet
         * DialogWhenLarge is listed first. The same pattern repeats for Theme_AppCompat_Dialog
         * (5541 to 5544), Light_Dialog (5548 to 5551), MaterialComponents_Dialog (5564 to 5567)
         * and MaterialComponents_Light_Dialog (5573 to 5576).
         */
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 5539;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 5537;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 5538;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 5540;
        public static final int Theme_AppCompat_Dialog = 5541;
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
         * ToolbarTheme (5605) sits between the last ThemeOverlay_ value (5604) and the first
         * Widget_ value (5606). A new entry placed by name here has no free number next to it.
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
         * Button_ variants, which hold 5618 to 5622. Their values follow Widget_AppCompat_Button
         * (5617) in the other order.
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
         * Names starting with a lowercase letter sort after every uppercase name. That is why amu_
         * and the plain view-style names close the list with the highest values, 5729 to 5742.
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
        /**
         * Last value of this class. The next free number after it is 5743, if no other class here
         * uses that range.
         */
        public static final int zxing_CaptureTheme = 5742;
    }

    /**
     * This class uses its own range, 3885 to 3907, which is 23 values for 23 fields. It does not
     * overlap the 5455 to 5742 range used above. The same rules apply: the values are inlined into
     * callers, must stay distinct, and follow name order.
     */
    public static final class string {
        public static final int ACTIVE_INGREDIENT = 3885;
        public static final int ADD_SIGNATURE = 3886;
        public static final int ANNEXES_1 = 3887;
        public static final int ANNEXES_2 = 3888;
        public static final int ANNEXES_3 = 3889;
        public static final int APPLICATION_METHOD = 3890;
        /**
         * Mixed-case names sort after the all-caps block above. The underscore sorts after every
         * uppercase letter, so ADD_SIGNATURE comes before Add_customer. The values still rise with
         * the listing here, from 3890 to 3891.
         */
        public static final int Add_customer = 3891;
        public static final int Add_customer_signature = 3892;
        public static final int Application_without_permission = 3893;
        public static final int Assign = 3894;
        public static final int Assign_payment_type = 3895;
        public static final int Assign_survey = 3896;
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
        /**
         * Last value of this class. A new field sorted into the middle of the list would either
         * take 3908 out of order or force renumbering, and renumbering requires recompiling every
         * class that uses these values.
         */
        public static final int Commercial_registrer = 3907;
    }
}
