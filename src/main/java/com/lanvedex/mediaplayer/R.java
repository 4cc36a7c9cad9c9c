package com.lanvedex.mediaplayer;

public final class R {
  private R() {}

  public static final class animator {
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int spinner_rotational = 0x7f020e00;
    private animator() {}

    public static int anim_vector_pause_to_play_bottom = 0x7f020000;

    public static int anim_vector_pause_to_play_rotation = 0x7f020001;

    public static int anim_vector_pause_to_play_top = 0x7f020002;

    public static int anim_vector_play_to_pause_bottom = 0x7f020003;

    public static int anim_vector_play_to_pause_rotation = 0x7f020004;

    public static int anim_vector_play_to_pause_top = 0x7f020005;
  }

  public static final class drawable {
    private drawable() {}

    public static int avd_pause_to_play = 0x7f080091;

    public static int avd_play_to_pause = 0x7f080092;

    public static int back_30 = 0x7f080096;

    public static int custom_bookmark_icon = 0x7f080127;

    public static int fa_play_circle = 0x7f08013c;

    public static int forward_30 = 0x7f080143;

    public static int ic_bluetooth_outline_black_stroke_16 = 0x7f080155;

    public static int ic_cast_outline_black = 0x7f08015f;

    public static int ic_cast_outline_black_stroke_16 = 0x7f080160;

    public static int ic_cast_phone = 0x7f080162;

    public static int ic_close_x = 0x7f080168;

    public static int ic_double_arrow = 0x7f08016c;

    public static int ic_seekbar_book_selected = 0x7f080233;

    public static int ic_seekbar_book_unselected = 0x7f080234;

    public static int ic_seekbar_track_selected = 0x7f080235;

    public static int ic_seekbar_track_unselected = 0x7f080236;

    public static int ic_speaker_outline_black = 0x7f08023a;

    public static int ic_tv_outline_black = 0x7f08023c;

    public static int notification_pause = 0x7f0802eb;

    public static int notification_play = 0x7f0802ec;

    public static int pause = 0x7f0802f1;

    public static int play = 0x7f0802f5;

    public static int player_pause = 0x7f0802f7;

    public static int player_play = 0x7f0802f8;

    public static int player_seekbar_option_tab = 0x7f0802f9;

    public static int player_sleep_off = 0x7f0802fb;

    public static int player_sleep_on = 0x7f0802fc;

    public static int track_back = 0x7f08033c;

    public static int track_forward = 0x7f08033d;

    public static int tracks_exit = 0x7f08033e;

    public static int tracks_open = 0x7f08033f;

    public static int volume_medium_outline = 0x7f08034b;
  }

  public static final class id {
      // G2 adapters, services, bindings
      public static int background_image = 0x7f0a3a15;
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int fragment_container = 0x7f0a28c1;
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int txt_notification = 0x7f0a281d;
      public static int menu_view_stub = 0x7f0a2821;
      public static int main_toolbar_shadow = 0x7f0a2823;
      public static int toolbar_container = 0x7f0a2826;
      public static int main_toolbar = 0x7f0a2827;
      public static int sliding_layout = 0x7f0a283d;
      public static int sort_container = 0x7f0a283e;
      public static int sortBtn = 0x7f0a283f;
      public static int txtResultsLabel = 0x7f0a2840;
      public static int layout_loading_more_results = 0x7f0a2841;
      public static int txt_loading_results = 0x7f0a2842;
      public static int img_loading_animation = 0x7f0a2843;
      public static int main_fragment_container = 0x7f0a2844;
      public static int blur_cover = 0x7f0a1103;
      public static int drawer_layout = 0x7f0a2848;
      public static int menu_layout = 0x7f0a2849;
      public static int now_playing_include = 0x7f0a284c;
      public static int tutorial_container = 0x7f0a284d;
      public static int tutorial_viewPager = 0x7f0a284e;
      public static int hmi_splash = 0x7f0a2850;
      public static int spinner_layout = 0x7f0a234d;
    private id() {}

    public static int background = 0x7f0a093e;

    public static int background_layout = 0x7f0a0900;

    public static int book_cover = 0x7f0a0901;

    public static int book_nav_controls = 0x7f0a0902;

    public static int book_track_switch = 0x7f0a0903;

    public static int button_back = 0x7f0a0904;

    public static int button_forward = 0x7f0a0905;

    public static int button_play = 0x7f0a0906;

    public static int cast_button = 0x7f0a0907;

    public static int cast_button_layout = 0x7f0a0908;

    public static int cast_item_desc_text_view = 0x7f0a093f;

    public static int cast_item_image_view = 0x7f0a0940;

    public static int cast_item_name_text_view = 0x7f0a0941;

    public static int cast_status_layout = 0x7f0a0909;

    public static int connection_type_icon = 0x7f0a0942;

    public static int cover_background = 0x7f0a090a;

    public static int current_cast_item_volume_seekbar = 0x7f0a0945;

    public static int custom_bookmark_icon_imageview = 0x7f0a090b;

    public static int custom_bookmarks_button_layout = 0x7f0a090c;

    public static int dialog_close_button = 0x7f0a0946;

    public static int gesture_layout = 0x7f0a090d;

    public static int horizontal_line1 = 0x7f0a090e;

    public static int horizontal_line2 = 0x7f0a090f;

    public static int image = 0x7f0a0910;

    public static int img_last_action = 0x7f0a0911;

    public static int info_panel_holder = 0x7f0a0912;

    public static int item_track = 0x7f0a0913;

    public static int layout_seekbar = 0x7f0a0914;

    public static int linearLayout1 = 0x7f0a0915;

    public static int now_playing_icon = 0x7f0a0943;

    public static int play_pause_layout = 0x7f0a0916;

    public static int player_speed_layout = 0x7f0a0917;

    public static int player_speed_linear_layout = 0x7f0a0918;

    public static int player_speed_textview = 0x7f0a0919;

    public static int progress_bar = 0x7f0a0944;

    public static int progressBar = 0x7f0a091a;

    public static int recyclerview_cast = 0x7f0a0947;

    public static int rotational_spinner = 0x7f0a091b;

    public static int seekbar_book_icon = 0x7f0a091c;

    public static int seekbar_ctrl = 0x7f0a0813;

    public static int seekbar_layout_actual = 0x7f0a091e;

    public static int seekbar_track_icon = 0x7f0a091f;

    public static int seeker_block = 0x7f0a0920;

    public static int seeker_block_background = 0x7f0a0921;

    public static int sleep_timer_icon = 0x7f0a0922;

    public static int sleep_timer_layout = 0x7f0a0923;

    public static int sleep_timer_linear_layout = 0x7f0a0924;

    public static int text_buffering = 0x7f0a0925;

    public static int time_layout_no_track = 0x7f0a0926;

    public static int time_layout_track = 0x7f0a0927;

    public static int time_remaining_in_track = 0x7f0a0928;

    public static int track_info = 0x7f0a0929;

    public static int track_info_layout = 0x7f0a092a;

    public static int track_main_layout = 0x7f0a092b;

    public static int track_name = 0x7f0a092c;

    public static int track_next = 0x7f0a092d;

    public static int track_previous = 0x7f0a092e;

    public static int track_time = 0x7f0a092f;

    public static int tracks_listview = 0x7f0a0930;

    public static int tracks_status_icon = 0x7f0a0931;

    public static int txt_current_position = 0x7f0a0932;

    public static int txt_current_position_layout = 0x7f0a0933;

    public static int txt_current_position_layout_no_track = 0x7f0a0934;

    public static int txt_current_position_no_track = 0x7f0a0935;

    public static int txt_loading_status = 0x7f0a0936;

    public static int txt_play_book = 0x7f0a0937;

    public static int txt_sleep_timer_countdown = 0x7f0a0938;

    public static int txt_total_duration = 0x7f0a0939;

    public static int txt_total_duration_layout = 0x7f0a093a;

    public static int txt_total_duration_layout_no_track = 0x7f0a093b;

    public static int txt_total_duration_no_track = 0x7f0a093c;

    public static int use_credit_layout = 0x7f0a093d;
  }

  public static final class layout {
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int activity_instantapp = 0x7f0d2817;
      public static int activity_main = 0x7f0d001c;
    private layout() {}

    public static int fragment_cast = 0x7f0d0903;

    public static int fragment_media_player = 0x7f0d0900;

    public static int item_cast = 0x7f0d0902;

    public static int item_track = 0x7f0d0901;
  }

  public static final class raw {
    private raw() {}

    public static int cast_now_playing_animation = 0x7f120001;
  }

  public static final class string {
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int cancel = 0x7f13008c;
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int sleep_timer_delay_set_to = 0x7f130409;
    private string() {}

    public static int app_name = 0x7f130048;

    public static int audiobook_downloader = 0x7f13004d;

    public static int book_track_switch = 0x7f130068;

    public static int casting_ellipsis = 0x7f1300bc;

    public static int casting_to_device = 0x7f1300bd;

    public static int casting_to_placeholder = 0x7f1300be;

    public static int close = 0x7f1300cc;

    public static int close_tracks = 0x7f1300d0;

    public static int connected_to_waze_status = 0x7f130101;

    public static int data_streaming = 0x7f130116;

    public static int displays_transport_controls = 0x7f130138;

    public static int error_adding_book_try_again = 0x7f13014e;

    public static int error_cannot_connect_server_to_play_try = 0x7f130152;

    public static int error_cannot_stream_disabled = 0x7f130153;

    public static int error_playing_book_contact = 0x7f130161;

    public static int error_problem_playing_check_network = 0x7f130163;

    public static int fast_forward = 0x7f13017c;

    public static int got_it = 0x7f13019d;

    public static int image_desc_add_bookmark_icon = 0x7f1301b2;

    public static int image_desc_add_view_bookmarks_notes = 0x7f1301b3;

    public static int image_desc_background = 0x7f1301b6;

    public static int image_desc_cast_to_device = 0x7f1301b8;

    public static int image_desc_forward_x_seconds = 0x7f1301c9;

    public static int image_desc_horizontal_line = 0x7f1301cd;

    public static int image_desc_loading_image = 0x7f1301d2;

    public static int image_desc_next_track = 0x7f1301d8;

    public static int image_desc_play_pause = 0x7f1301dd;

    public static int image_desc_previous_track = 0x7f1301de;

    public static int image_desc_rewind_x_seconds = 0x7f1301e4;

    public static int image_desc_sleep_timer_icon = 0x7f1301ec;

    public static int image_desc_track_status_icon = 0x7f1301ef;

    public static int image_desc_track_switch_icon = 0x7f1301f0;

    public static int image_desc_volume_image = 0x7f1301f2;

    public static int label_connect_to_a_device = 0x7f130204;

    public static int label_select_a_device = 0x7f13020b;

    public static int label_select_a_device_desc = 0x7f13020c;

    public static int label_volume_control = 0x7f130212;

    public static int label_volume_control_desc = 0x7f130213;

    public static int last_user_action_animated_image = 0x7f130215;

    public static int listening_on = 0x7f130220;

    public static int loading = 0x7f130222;

    public static int network_connection_lost = 0x7f13031d;

    public static int pause = 0x7f130346;

    public static int player_background_tab = 0x7f13034f;

    public static int player_cannot_play_another_app = 0x7f130350;

    public static int player_play_full_audiobook = 0x7f130351;

    public static int playing = 0x7f130352;

    public static int preparing = 0x7f130363;

    public static int remaining = 0x7f130396;

    public static int remaining_in_track = 0x7f130397;

    public static int resume = 0x7f13039d;

    public static int rewind = 0x7f1303a4;

    public static int seekbar_selection = 0x7f1303b8;

    public static int set_a_sleep_timer = 0x7f1303c5;

    public static int set_sleep_timer = 0x7f1303c6;

    public static int sleep_timer_cancelled = 0x7f130408;

    public static int sleep_timer_x_minutes_left = 0x7f13040a;

    public static int sleep_timer_x_second_left = 0x7f13040b;

    public static int tap_to_open = 0x7f130429;

    public static int this_device = 0x7f13042d;

    public static int toast_could_not_enable_volume_boost = 0x7f13043a;

    public static int track_x = 0x7f130441;

    public static int track_x_of_total = 0x7f130442;

    public static int trackbar_message = 0x7f130443;

    public static int tracks_all_capital = 0x7f130444;
  }

  public static final class style {
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int AlertDialogCustom = 0x7f140f00;
      // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
      public static int ActionBarTitleApperance = 0x7f142800;
      public static int ActionSubtitleApperance = 0x7f142801;
    private style() {}

    public static int AppBottomSheetDialogTheme = 0x7f140900;

    public static int Theme = 0x7f1402f9;

    public static int Theme_Dialog = 0x7f1403ef;
  }
}
