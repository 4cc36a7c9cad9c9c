package com.lanvedex.mediaplayer;

public final class R {
  private R() {}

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

  public static final class drawable {
    private drawable() {}

    public static int avd_pause_to_play = 2131230860;
    public static int avd_play_to_pause = 2131230861;
    public static int back_30 = 2131230865;
    public static int background_bottomsheet_rounded = 2131230869;
    public static int custom_bookmark_icon = 2131231027;
    public static int fa_play_circle = 2131231140;
    public static int forward_30 = 2131231148;
    public static int ic_bluetooth_outline_black_stroke_16 = 2131231164;
    public static int ic_cast_outline_black = 2131231174;
    public static int ic_cast_outline_black_stroke_16 = 2131231175;
    public static int ic_cast_phone = 2131231177;
    public static int ic_close_x = 2131231182;
    public static int ic_double_arrow = 2131231185;
    public static int ic_seekbar_book_selected = 2131231373;
    public static int ic_seekbar_book_unselected = 2131231374;
    public static int ic_seekbar_track_selected = 2131231375;
    public static int ic_seekbar_track_unselected = 2131231376;
    public static int ic_speaker_outline_black = 2131231378;
    public static int ic_tv_outline_black = 2131231380;
    public static int notification_pause = 2131231674;
    public static int notification_play = 2131231675;
    public static int pause = 2131231681;
    public static int play = 2131231686;
    public static int player_pause = 2131231688;
    public static int player_play = 2131231689;
    public static int player_seekbar_option_tab = 2131231690;
    public static int player_sleep_off = 2131231692;
    public static int player_sleep_on = 2131231693;
    public static int seeker_book_3x = 2131231771;
    public static int seeker_track_3x = 2131231772;
    public static int time_pill_background = 2131231794;
    public static int track_back = 2131231798;
    public static int track_forward = 2131231799;
    public static int tracks_exit = 2131231800;
    public static int tracks_open = 2131231801;
    public static int volume_medium_outline = 2131231816;
  }

  public static final class id {
    private id() {}

    public static int background_layout = 2131361924;
    public static int book_cover = 2131361936;
    public static int book_nav_controls = 2131361940;
    public static int book_track_switch = 2131361943;
    public static int button_back = 2131361965;
    public static int button_forward = 2131361973;
    public static int button_play = 2131361978;
    public static int cast_button = 2131361989;
    public static int cast_button_layout = 2131361990;
    public static int cast_status_layout = 2131362005;
    public static int cover_background = 2131362170;
    public static int custom_bookmark_icon_imageview = 2131362177;
    public static int custom_bookmarks_button_layout = 2131362178;
    public static int gesture_layout = 2131362335;
    public static int horizontal_line1 = 2131362354;
    public static int horizontal_line2 = 2131362355;
    public static int image = 2131362370;
    public static int img_last_action = 2131362390;
    public static int info_panel_holder = 2131362403;
    public static int item_track = 2131362448;
    public static int layout_player = 2131362482;
    public static int layout_seekbar = 2131362485;
    public static int linearLayout1 = 2131362497;
    public static int play_pause_layout = 2131362722;
    public static int player_speed_layout = 2131362725;
    public static int player_speed_linear_layout = 2131362726;
    public static int player_speed_textview = 2131362727;
    public static int progressBar = 2131362737;
    public static int rotational_spinner = 2131362769;
    public static int seekbar_book_icon = 2131362805;
    public static int seekbar_ctrl = 2131362806;
    public static int seekbar_layout_actual = 2131362807;
    public static int seekbar_track_icon = 2131362808;
    public static int seeker_block = 2131362809;
    public static int seeker_block_background = 2131362810;
    public static int sleep_timer_icon = 2131362838;
    public static int sleep_timer_layout = 2131362839;
    public static int sleep_timer_linear_layout = 2131362840;
    public static int text_buffering = 2131362913;
    public static int time_layout_no_track = 2131362949;
    public static int time_layout_track = 2131362950;
    public static int time_remaining_in_track = 2131362951;
    public static int track_info = 2131362970;
    public static int track_info_layout = 2131362971;
    public static int track_main_layout = 2131362972;
    public static int track_name = 2131362973;
    public static int track_next = 2131362974;
    public static int track_previous = 2131362975;
    public static int track_time = 2131362976;
    public static int tracks_listview = 2131362977;
    public static int tracks_status_icon = 2131362978;
    public static int txt_current_position = 2131362990;
    public static int txt_current_position_layout = 2131362991;
    public static int txt_current_position_layout_no_track = 2131362992;
    public static int txt_current_position_no_track = 2131362993;
    public static int txt_loading_status = 2131362995;
    public static int txt_play_book = 2131362996;
    public static int txt_sleep_timer_countdown = 2131362997;
    public static int txt_total_duration = 2131362999;
    public static int txt_total_duration_layout = 2131363000;
    public static int txt_total_duration_layout_no_track = 2131363001;
    public static int txt_total_duration_no_track = 2131363002;
    public static int use_credit_layout = 2131363008;
  }

  public static final class layout {
    private layout() {}

    public static int fragment_media_player = 2131558500;
    public static int item_track = 2131558551;
  }

  public static final class raw {
    private raw() {}

    public static int cast_now_playing_animation = 2131886081;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131951685;
    public static int book_track_switch = 2131951716;
    public static int buffering = 2131951741;
    public static int casting_ellipsis = 2131951801;
    public static int casting_to_device = 2131951802;
    public static int casting_to_placeholder = 2131951803;
    public static int close = 2131951816;
    public static int close_tracks = 2131951819;
    public static int connected_to_waze_status = 2131951864;
    public static int data_streaming = 2131951884;
    public static int displays_transport_controls = 2131951917;
    public static int error_adding_book_try_again = 2131951939;
    public static int error_cannot_connect_server_to_play_try = 2131951943;
    public static int error_cannot_stream_disabled = 2131951944;
    public static int error_playing_book_contact = 2131951958;
    public static int error_problem_playing_check_network = 2131951960;
    public static int fast_forward = 2131952030;
    public static int got_it = 2131952065;
    public static int image_desc_add_bookmark_icon = 2131952084;
    public static int image_desc_add_view_bookmarks_notes = 2131952085;
    public static int image_desc_background = 2131952088;
    public static int image_desc_cast_to_device = 2131952090;
    public static int image_desc_forward_30_seconds = 2131952107;
    public static int image_desc_horizontal_line = 2131952111;
    public static int image_desc_loading_image = 2131952116;
    public static int image_desc_next_track = 2131952122;
    public static int image_desc_play_pause = 2131952127;
    public static int image_desc_previous_track = 2131952128;
    public static int image_desc_rewind_30_seconds = 2131952134;
    public static int image_desc_sleep_timer_icon = 2131952142;
    public static int image_desc_track_status_icon = 2131952145;
    public static int image_desc_track_switch_icon = 2131952146;
    public static int image_desc_volume_image = 2131952148;
    public static int label_connect_to_a_device = 2131952612;
    public static int label_select_a_device = 2131952620;
    public static int label_select_a_device_desc = 2131952621;
    public static int label_volume_control = 2131952627;
    public static int label_volume_control_desc = 2131952628;
    public static int last_user_action_animated_image = 2131952630;
    public static int listening_on = 2131952641;
    public static int loading = 2131952643;
    public static int network_connection_lost = 2131952886;
    public static int pause = 2131952927;
    public static int player_background_tab = 2131952937;
    public static int player_cannot_play_another_app = 2131952938;
    public static int player_play_full_audiobook = 2131952939;
    public static int playing = 2131952940;
    public static int preparing = 2131952950;
    public static int remaining = 2131953004;
    public static int remaining_in_track = 2131953005;
    public static int resume = 2131953010;
    public static int rewind = 2131953017;
    public static int seekbar_selection = 2131953037;
    public static int set_a_sleep_timer = 2131953047;
    public static int set_sleep_timer = 2131953048;
    public static int sleep_timer_cancelled = 2131953107;
    public static int sleep_timer_x_minutes_left = 2131953109;
    public static int sleep_timer_x_second_left = 2131953110;
    public static int tap_to_open = 2131953140;
    public static int this_device = 2131953144;
    public static int toast_could_not_enable_volume_boost = 2131953157;
    public static int track_x = 2131953164;
    public static int track_x_of_total = 2131953165;
    public static int trackbar_message = 2131953166;
    public static int tracks_all_capital = 2131953167;
  }

  public static final class style {
    private style() {}

    public static int AppBottomSheetDialogTheme = 2132017167;
    public static int AppBottomSheetStyle = 2132017168;
    public static int Theme = 2132017962;
    public static int Theme_Dialog = 2132018189;
    public static int Theme_Dialog_Messages = 2132018190;
    public static int rootViewHolder = 2132018588;
    public static int txtShadowH2Text = 2132018589;
    public static int txtShadowText = 2132018590;
  }
}
