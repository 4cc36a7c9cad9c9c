package com.sollevel.sdk.ui;

/**
 * Waze SDK resources class.
 */
public final class R {
    private R() {}

    public static final class attr {
        /**
         * Enables the bluetooth check. Attribute type = boolean.
         */
        public static int enableBluetoothCheck = 2130969125;
        /**
         * Nav bar background color. Attribute type = reference.
         */
        public static int navBarBackgroundColor = 2130969659;
        /**
         * Nav bar text color. Attribute type = reference.
         */
        public static int navBarTextColor = 2130969660;

        public static int font = 2130969227;
        public static int fontProviderAuthority = 2130969229;
        public static int fontProviderCerts = 2130969230;
        public static int fontProviderFetchStrategy = 2130969231;
        public static int fontProviderFetchTimeout = 2130969232;
        public static int fontProviderPackage = 2130969233;
        public static int fontProviderQuery = 2130969234;
        public static int fontStyle = 2130969236;
        public static int fontWeight = 2130969238;

        private attr() {}
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100518;
        public static int notification_icon_bg_color = 2131100519;
        public static int ripple_material_light = 2131100534;
        public static int secondary_text_default_material_light = 2131100536;

        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165363;
        public static int compat_button_inset_vertical_material = 2131165364;
        public static int compat_button_padding_horizontal_material = 2131165365;
        public static int compat_button_padding_vertical_material = 2131165366;
        public static int compat_control_corner_material = 2131165367;
        public static int notification_action_icon_size = 2131166168;
        public static int notification_action_text_size = 2131166169;
        public static int notification_big_circle_margin = 2131166170;
        public static int notification_content_margin_start = 2131166172;
        public static int notification_large_icon_height = 2131166174;
        public static int notification_large_icon_width = 2131166175;
        public static int notification_main_column_padding_top = 2131166176;
        public static int notification_media_narrow_margin = 2131166177;
        public static int notification_right_icon_size = 2131166178;
        public static int notification_right_side_padding_top = 2131166179;
        public static int notification_small_icon_background_padding = 2131166180;
        public static int notification_small_icon_size_as_large = 2131166181;
        public static int notification_subtext_size = 2131166182;
        public static int notification_top_pad = 2131166183;
        public static int notification_top_pad_large_text = 2131166184;

        private dimen() {}
    }

    public static final class drawable {
        public static int audio_banner_app_close = 2131230862;
        public static int audio_banner_app_icon = 2131230863;
        public static int big_direction_end = 2131230876;
        public static int big_direction_exit_left = 2131230877;
        public static int big_direction_exit_right = 2131230878;
        public static int big_direction_forward = 2131230879;
        public static int big_direction_left = 2131230880;
        public static int big_direction_right = 2131230881;
        public static int big_directions_roundabout = 2131230882;
        public static int big_directions_roundabout_l = 2131230883;
        public static int big_directions_roundabout_l_lhs = 2131230884;
        public static int big_directions_roundabout_lhs = 2131230885;
        public static int big_directions_roundabout_r = 2131230886;
        public static int big_directions_roundabout_r_lhs = 2131230887;
        public static int big_directions_roundabout_s = 2131230888;
        public static int big_directions_roundabout_s_lhs = 2131230889;
        public static int big_directions_roundabout_u = 2131230890;
        public static int big_directions_roundabout_u_lhs = 2131230891;
        public static int big_directions_uturn = 2131230892;
        public static int big_directions_uturn_lhs = 2131230893;
        public static int capsule_background = 2131230910;
        public static int notification_action_background = 2131231449;
        public static int notification_bg = 2131231454;
        public static int notification_bg_low = 2131231455;
        public static int notification_bg_low_normal = 2131231456;
        public static int notification_bg_low_pressed = 2131231457;
        public static int notification_bg_normal = 2131231458;
        public static int notification_bg_normal_pressed = 2131231459;
        public static int notification_icon_background = 2131231465;
        public static int notification_template_icon_bg = 2131231469;
        public static int notification_template_icon_low_bg = 2131231470;
        public static int notification_tile_bg = 2131231471;
        public static int notify_panel_notification_icon_bg = 2131231472;

        private drawable() {}
    }

    public static final class id {
        public static int action_container = 2131361859;
        public static int action_divider = 2131361861;
        public static int action_image = 2131361862;
        public static int action_text = 2131361868;
        public static int actions = 2131361869;
        public static int async = 2131361894;
        public static int blocking = 2131361912;
        public static int chronometer = 2131361962;
        public static int forever = 2131362181;
        public static int icon = 2131362207;
        public static int icon_group = 2131362208;
        public static int info = 2131362222;
        public static int italic = 2131362227;
        public static int line1 = 2131362244;
        public static int line3 = 2131362245;
        public static int normal = 2131362404;
        public static int notification_background = 2131362406;
        public static int notification_main_column = 2131362407;
        public static int notification_main_column_container = 2131362408;
        public static int right_icon = 2131362473;
        public static int right_side = 2131362474;
        public static int tag_transition_group = 2131362569;
        public static int text = 2131362573;
        public static int text2 = 2131362574;
        public static int time = 2131362593;
        public static int title = 2131362594;
        public static int wazeIcon = 2131362636;
        public static int wazeNavBarCloseButton = 2131362638;
        public static int wazeNavBarDistance = 2131362639;
        public static int wazeNavBarGeneralLayout = 2131362640;
        public static int wazeNavBarInstruction = 2131362641;
        public static int wazeNavBarInstructionLayout = 2131362642;
        public static int wazeNavBarNavigationLayout = 2131362643;
        public static int wazeNavBarRoundaboutExitNumber = 2131362644;
        public static int wazeNavBarStartWazeDescription = 2131362645;
        public static int wazeNavBarStartWazeText = 2131362646;
        public static int wazeNavBarStreetName = 2131362647;

        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427406;

        private integer() {}
    }

    public static final class layout {
        public static int notification_action = 2131558559;
        public static int notification_action_tombstone = 2131558560;
        public static int notification_template_custom_big = 2131558567;
        public static int notification_template_icon_group = 2131558568;
        public static int notification_template_part_chronometer = 2131558572;
        public static int notification_template_part_time = 2131558573;
        public static int waze_navigation_bar = 2131558581;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131951688;
        public static int status_bar_notification_info_overflow = 2131952662;
        public static int waze_nav_bar_see_waze_direction = 2131952741;
        public static int waze_nav_bar_start_waze = 2131952742;

        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017820;
        public static int TextAppearance_Compat_Notification_Info = 2132017821;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017823;
        public static int TextAppearance_Compat_Notification_Time = 2132017826;
        public static int TextAppearance_Compat_Notification_Title = 2132017828;
        public static int WazeNavBarBlack = 2132018160;
        public static int WazeNavBarBlue = 2132018161;
        public static int WazeNavBarGreen = 2132018162;
        public static int WazeNavBarWhite = 2132018163;
        public static int Widget_Compat_NotificationActionContainer = 2132018237;
        public static int Widget_Compat_NotificationActionText = 2132018238;

        private style() {}
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a WazeNavigationBar. Includes the following attributes:
         * <ul>
         * <li>{@link R.attr#enableBluetoothCheck enableBluetoothCheck}</li>
         * <li>{@link R.attr#navBarBackgroundColor navBarBackgroundColor}</li>
         * <li>{@link R.attr#navBarTextColor navBarTextColor}</li>
         * </ul>
         */
        public static int[] WazeNavigationBar = {R.attr.enableBluetoothCheck,
                R.attr.navBarBackgroundColor, R.attr.navBarTextColor};
        /**
         * Attribute for the {@link R.styleable#WazeNavigationBar WazeNavigationBar}.
         * Enables the bluetooth check of the navigation bar. Attribute type = boolean.
         */
        public static int WazeNavigationBar_enableBluetoothCheck = 0;
        /**
         * Attribute for the {@link R.styleable#WazeNavigationBar WazeNavigationBar}.
         * The background color of the navigation bar. Attribute type = reference.
         */
        public static int WazeNavigationBar_navBarBackgroundColor = 1;
        /**
         * Attribute for the {@link R.styleable#WazeNavigationBar WazeNavigationBar}.
         * The text color of the navigation bar. Attribute type = reference.
         */
        public static int WazeNavigationBar_navBarTextColor = 2;

        public static int[] FontFamily = {R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
                R.attr.fontProviderQuery, 2130969235};
        public static int[] FontFamilyFont = {android.R.attr.font,
                android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
                2130969237, R.attr.fontWeight, 2130970065};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    }
}
