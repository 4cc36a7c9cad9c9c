package com.lanvedex.mediaplayer;

public final class R {
    private R() { }

    public static final class animator {
        private animator() {}

        public static int anim_vector_pause_to_play_bottom = 2130837504;
        public static int anim_vector_pause_to_play_rotation = 2130837505;
        public static int anim_vector_pause_to_play_top = 2130837506;
        public static int anim_vector_play_to_pause_bottom = 2130837507;
        public static int anim_vector_play_to_pause_rotation = 2130837508;
        public static int anim_vector_play_to_pause_top = 2130837509;
        public static int spinner_rotational = 2130837544;
    }

    public static final class color {
        private color() {}

        public static int SelectedCastItemBackground = 2131099661;
        public static int TrackItemBackground = 2131099666;
    }

    public static final class drawable {
        private drawable() {}

        public static int avd_pause_to_play = 2131230862;
        public static int avd_play_to_pause = 2131230863;
        public static int back_30 = 2131230867;
        public static int background_bottomsheet_rounded = 2131230871;
        public static int background_cast_item_selected = 2131230872;
        public static int background_sheet_notch = 2131230874;
        public static int cast_recycler_view_item_custom_ripple = 2131230978;
        public static int custom_bookmark_icon = 2131231034;
        public static int fa_play_circle = 2131231154;
        public static int forward_30 = 2131231162;
        public static int ic_bluetooth_outline_black_stroke_16 = 2131231180;
        public static int ic_cast_outline_black_stroke_16 = 2131231191;
        public static int ic_cast_phone = 2131231193;
        public static int ic_speaker_outline_black = 2131231386;
        public static int ic_tv_outline_black = 2131231388;
        public static int notification_pause = 2131231706;
        public static int notification_play = 2131231707;
        public static int pause = 2131231714;
        public static int play = 2131231719;
        public static int player_pause = 2131231721;
        public static int player_play = 2131231722;
        public static int player_sleep_off = 2131231724;
        public static int player_sleep_on = 2131231725;
        public static int seek_bar_progress = 2131231804;
        public static int seek_bar_thumb = 2131231805;
        public static int seeker_book_3x = 2131231808;
        public static int seeker_track_3x = 2131231809;
        public static int tab_large = 2131231833;
        public static int time_pill_background = 2131231836;
        public static int track_back = 2131231840;
        public static int track_forward = 2131231841;
        public static int tracks_exit = 2131231842;
        public static int tracks_open = 2131231843;
        public static int volume_control_shadow = 2131231858;
        public static int volume_medium_outline = 2131231859;
    }

    public static final class id {
        private id() {}

        public static int background = 2131361933;
        public static int background_layout = 2131361936;
        public static int book_cover = 2131361949;
        public static int book_nav_controls = 2131361953;
        public static int book_track_switch = 2131361958;
        public static int bottomSheet = 2131361966;
        public static int button_back = 2131361994;
        public static int button_forward = 2131362003;
        public static int button_play = 2131362009;
        public static int cast_button = 2131362024;
        public static int cast_button_layout = 2131362025;
        public static int cast_item_desc_text_view = 2131362038;
        public static int cast_item_image_view = 2131362039;
        public static int cast_item_name_text_view = 2131362040;
        public static int cast_status_layout = 2131362043;
        public static int connection_help_layout = 2131362198;
        public static int connection_type_icon = 2131362199;
        public static int cover_background = 2131362241;
        public static int current_cast_item_volume_seekbar = 2131362257;
        public static int custom_bookmark_icon_imageview = 2131362260;
        public static int custom_bookmarks_button_layout = 2131362261;
        public static int device_list_container = 2131362284;
        public static int dialog_close_button = 2131362286;
        public static int gesture_layout = 2131362445;
        public static int horizontal_line1 = 2131362469;
        public static int horizontal_line2 = 2131362470;
        public static int image = 2131362486;
        public static int img_last_action = 2131362519;
        public static int img_volume = 2131362525;
        public static int info_panel_holder = 2131362533;
        public static int item_track = 2131362587;
        public static int layout_player = 2131362623;
        public static int layout_seekbar = 2131362627;
        public static int linearLayout1 = 2131362644;
        public static int now_playing_icon = 2131362853;
        public static int play_pause_layout = 2131362890;
        public static int player_speed_layout = 2131362894;
        public static int player_speed_linear_layout = 2131362895;
        public static int player_speed_textview = 2131362896;
        public static int progressBar = 2131362908;
        public static int progress_bar = 2131362909;
        public static int recyclerview_cast = 2131362939;
        public static int rotational_spinner = 2131362959;
        public static int seekbar_ctrl = 2131363017;
        public static int seekbar_layout_actual = 2131363018;
        public static int seeker_block = 2131363019;
        public static int seeker_block_background = 2131363020;
        public static int select_device_desc_text_view = 2131363021;
        public static int select_device_text_view = 2131363022;
        public static int sheet_notch = 2131363030;
        public static int sleep_timer_icon = 2131363052;
        public static int sleep_timer_layout = 2131363053;
        public static int sleep_timer_linear_layout = 2131363054;
        public static int text_buffering = 2131363138;
        public static int time_layout_no_track = 2131363187;
        public static int time_layout_track = 2131363188;
        public static int time_remaining_in_track = 2131363189;
        public static int track_info = 2131363213;
        public static int track_info_layout = 2131363214;
        public static int track_main_layout = 2131363215;
        public static int track_name = 2131363216;
        public static int track_next = 2131363217;
        public static int track_previous = 2131363218;
        public static int track_switch_icon = 2131363219;
        public static int track_time = 2131363220;
        public static int tracks_listview = 2131363221;
        public static int tracks_status_icon = 2131363222;
        public static int txt_current_position = 2131363233;
        public static int txt_current_position_layout = 2131363234;
        public static int txt_current_position_layout_no_track = 2131363235;
        public static int txt_current_position_no_track = 2131363236;
        public static int txt_loading_status = 2131363238;
        public static int txt_play_book = 2131363239;
        public static int txt_sleep_timer_countdown = 2131363240;
        public static int txt_total_duration = 2131363242;
        public static int txt_total_duration_layout = 2131363243;
        public static int txt_total_duration_layout_no_track = 2131363244;
        public static int txt_total_duration_no_track = 2131363245;
        public static int use_credit_layout = 2131363251;
        public static int volume_control_layout = 2131363276;
    }

    public static final class layout {
        private layout() {}

        public static int fragment_cast = 2131558510;
        public static int fragment_media_player = 2131558515;
        public static int item_cast = 2131558625;
        public static int item_track = 2131558631;
    }

    public static final class raw {
        private raw() {}

        public static int cast_now_playing_animation = 2131886081;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951685;
        public static int book_track_switch = 2131951714;
        public static int buffering = 2131951737;
        public static int casting_ellipsis = 2131951797;
        public static int casting_to_device = 2131951798;
        public static int casting_to_placeholder = 2131951799;
        public static int close = 2131951811;
        public static int close_tracks = 2131951814;
        public static int connected_to_waze_status = 2131951859;
        public static int data_streaming = 2131951879;
        public static int displays_transport_controls = 2131951912;
        public static int error_adding_book_try_again = 2131951934;
        public static int error_cannot_connect_server_to_play_try = 2131951938;
        public static int error_cannot_stream_disabled = 2131951939;
        public static int error_playing_book_contact = 2131951953;
        public static int error_problem_playing_check_network = 2131951955;
        public static int fast_forward = 2131952027;
        public static int got_it = 2131952062;
        public static int image_desc_add_bookmark_icon = 2131952081;
        public static int image_desc_add_view_bookmarks_notes = 2131952082;
        public static int image_desc_background = 2131952085;
        public static int image_desc_cast_to_device = 2131952087;
        public static int image_desc_forward_30_seconds = 2131952104;
        public static int image_desc_horizontal_line = 2131952108;
        public static int image_desc_loading_image = 2131952113;
        public static int image_desc_next_track = 2131952119;
        public static int image_desc_play_pause = 2131952124;
        public static int image_desc_previous_track = 2131952125;
        public static int image_desc_rewind_30_seconds = 2131952131;
        public static int image_desc_sleep_timer_icon = 2131952139;
        public static int image_desc_track_status_icon = 2131952142;
        public static int image_desc_track_switch_icon = 2131952143;
        public static int image_desc_volume_image = 2131952145;
        public static int label_connect_to_a_device = 2131952575;
        public static int label_select_a_device = 2131952583;
        public static int label_select_a_device_desc = 2131952584;
        public static int label_volume_control = 2131952590;
        public static int label_volume_control_desc = 2131952591;
        public static int last_user_action_animated_image = 2131952593;
        public static int listening_on = 2131952604;
        public static int loading = 2131952606;
        public static int network_connection_lost = 2131952848;
        public static int pause = 2131952887;
        public static int player_background_tab = 2131952896;
        public static int player_cannot_play_another_app = 2131952897;
        public static int player_play_full_audiobook = 2131952898;
        public static int playing = 2131952899;
        public static int preparing = 2131952909;
        public static int remaining = 2131952962;
        public static int remaining_in_track = 2131952963;
        public static int resume = 2131952968;
        public static int rewind = 2131952975;
        public static int seekbar_selection = 2131952995;
        public static int set_a_sleep_timer = 2131953005;
        public static int set_sleep_timer = 2131953006;
        public static int sleep_timer_cancelled = 2131953065;
        public static int sleep_timer_x_minutes_left = 2131953067;
        public static int sleep_timer_x_second_left = 2131953068;
        public static int tap_to_open = 2131953096;
        public static int this_device = 2131953100;
        public static int toast_could_not_enable_volume_boost = 2131953113;
        public static int track_x = 2131953120;
        public static int track_x_of_total = 2131953121;
        public static int trackbar_message = 2131953122;
        public static int tracks_all_capital = 2131953123;
    }

    public static final class style {
        private style() {}

        public static int ActionBarTitleApperance = 2132017155;
        public static int ActionSubtitleApperance = 2132017156;
        public static int AppBottomSheetDialogTheme = 2132017167;
        public static int AppBottomSheetStyle = 2132017168;
        public static int ButtonText = 2132017627;
        public static int ButtonTextWhite = 2132017628;
        public static int LargeText = 2132017704;
        public static int NEWAnonNameLightBackground = 2132017728;
        public static int NEWDarkBackground = 2132017729;
        public static int NEWPublicNoteLightBackground = 2132017730;
        public static int NEWSettingExplainWhiteBackground = 2132017731;
        public static int NEWSettingNameLightBackground = 2132017732;
        public static int NotificationText = 2132017734;
        public static int NotificationTitle = 2132017735;
        public static int Theme = 2132017969;
        public static int Theme_Dialog = 2132018190;
        public static int Theme_Dialog_Messages = 2132018191;
        public static int backgroundPanel = 2132018575;
        public static int backgroundPanelSettings = 2132018576;
        public static int clearPanel = 2132018578;
        public static int clearPanelHeader = 2132018579;
        public static int rootViewHolder = 2132018591;
        public static int rootViewHolderNoMargin = 2132018592;
        public static int txtGrey = 2132018593;
        public static int txtShadowH2Text = 2132018594;
        public static int txtShadowText = 2132018595;
        public static int txtShadowTextDark = 2132018596;
        public static int viewHolderTight = 2132018600;
    }
}
