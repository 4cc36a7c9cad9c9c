package com.lanvedex.androidapp;

public final class R {
    private R() {
    }

    public static final class anim {
        // G2 activities/, dialog/
        public static int animation_enter_l2r = 2130784768;
        public static int animation_exit_l2r = 2130784769;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int fadein_new = 2130782208;
        public static int fadeout_new = 2130782209;
        public static int my_books_bottom_panel_slide_animation = 2130782210;
        // G2 base/adapters RVHorizontalBooksAdapter
        public static int slide_in_right = 2130783232;
        // G2 views
        public static int swipable_pop_up_show_animation = 2130780160;
        public static int swipable_popup_hide_animation = 2130780161;
        public static int fadein = 2130776320;
        public static int slide_up_half = 2130776321;
        public static int animation_helper_slide_away_down = 2130771980;
        public static int dialog_in = 2130771997;
        public static int dialog_out = 2130771998;
        public static int fadeout = 2130771999;
        public static int slide_up = 2130772016;

        private anim() {
        }
        // G2 views
        public static int my_books_context_menu_hide_animation = 2130783745;
        public static int my_books_context_menu_show_animation = 2130783744;
    }

    public static final class animator {
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int hmi_spinner_rotational = 2130847744;
        public static int anim_vector_pause_to_play_bottom = 2130837504;
        public static int anim_vector_pause_to_play_rotation = 2130837505;
        public static int anim_vector_pause_to_play_top = 2130837506;
        public static int anim_vector_play_to_pause_bottom = 2130837507;
        public static int anim_vector_play_to_pause_rotation = 2130837508;
        public static int anim_vector_play_to_pause_top = 2130837509;

        private animator() {
        }
        public static int spinner_rotational = 2130841088;
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903042;
        public static int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static int com_google_android_gms_fonts_certs_prod = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static int isClickable = 2130969307;
        public static int tickMarkFixedMinorOn = 2130970634;
        public static int tickMarkFixedMinorOff = 2130970633;
        public static int tickMarkFixedMajorOn = 2130970632;
        public static int tickMarkFixedMajorOff = 2130970631;
        public static int font_style = 2130970624;
        public static int alpha_factor = 2130968629;
        public static int animAlphaStart = 2130968632;
        public static int animDuration = 2130968633;
        public static int circular_parallax = 2130968853;
        public static int collapseDrawable = 2130968874;
        public static int expandDrawable = 2130969151;
        public static int inner_parallax_factor = 2130969305;
        public static int maxCollapsedLines = 2130969554;
        public static int parallax_factor = 2130969699;
        public static int parallax_views_num = 2130969700;
        public static int lottie_view_id = 2130972224;
        public static int src_for_imageview_four = 2130972225;
        public static int src_for_imageview_one = 2130972226;
        public static int src_for_imageview_three = 2130972227;
        public static int src_for_imageview_two = 2130972228;
        // G1 top-level files
        public static int cbImagePosition = 2130974976;
        public static int cbText = 2130974977;
        public static int cbImage = 2130974978;
        public static int cbImageSize = 2130974979;
        public static int cbTextSize = 2130974980;

        private attr() {
        }
    }

    public static final class bool {
        public static int isTablet = 2131034123;

        private bool() {
        }
    }

    public static final class color {
        // G2 adapters, services, bindings
        public static int placeholder_color = 2131108628;
        public static int podcast_a3 = 2131108629;
        public static int sleep_a_alpha_8 = 2131114496;
        public static int NEWGrey3Trans = 2131114497;
        // G2 base/adapters/RVBooksAdapter
        public static int Empty = 2131108624;
        // G2 views/ContextViewButton
        public static int NEWGrey2Trans = 2131111424;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int summaries_c = 2131108635;
        public static int alternative_grey_1 = 2131109896;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int secondary_text_color = 2131109893;
        public static int NEWGrey3 = 2131109894;
        public static int NEWGREEN = 2131109895;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int sleep_a = 2131108632;
        public static int NEWGrey1 = 2131108625;
        public static int magazines_d = 2131108627;
        public static int ThemeDark = 2131109889;
        public static int ThemeAccent = 2131109890;
        public static int news_b = 2131109891;
        public static int TEXTCOLOR = 2131108626;
        // G2 fragments MyStatsTabFragment, MyProfileMyInfoFragmentTest
        public static int tier3 = 2131109888;
        // G2 base/adapters RVHorizontalBooksAdapter
        public static int see_all_background_color = 2131110914;
        // G2 podcast
        public static int NEWGrey4 = 2131108608;
        public static int magazines_a = 2131108609;
        public static int magazines_b = 2131108610;
        public static int magazines_c = 2131108611;
        public static int news_a = 2131108612;
        public static int news_c = 2131108613;
        public static int news_d = 2131108614;
        public static int news_e = 2131108615;
        public static int podcast_b4 = 2131108616;
        public static int podcast_b5 = 2131108617;
        public static int sleep_e = 2131108618;
        public static int sleep_f = 2131108619;
        public static int summaries_a = 2131108620;
        public static int summaries_b = 2131108621;
        // G2 views
        public static int TEXTCOLOR_INVERT = 2131107841;
        public static int NEWWhite = 2131107840;
        public static int primary_text_color_2 = 2131106562;
        public static int primary_fill_color = 2131106561;
        public static int lite_filter_unselected_text_color = 2131106560;
        public static int button_blue = 2131104514;
        public static int premium_auto_fill_text_color = 2131104513;
        public static int NEWGrey5 = 2131104512;
        public static int NEWBlackTrans = 2131102464;
        public static int ThemePrimary = 2131103488;
        public static int ABCWhite = 2131101696;
        public static int amazon = 2131099676;
        public static int appBar = 2131099679;
        public static int background = 2131099680;
        public static int backgroundGrey = 2131099681;
        public static int backgroundMiniPlayer = 2131099683;
        public static int blue = 2131099690;
        public static int body = 2131099691;
        public static int bookTileHanger = 2131099692;
        public static int downloadYellow = 2131099835;
        public static int google = 2131099840;
        public static int green = 2131099841;
        public static int grey = 2131099842;
        public static int ic_launcher_background = 2131099845;
        public static int inputField = 2131099846;
        public static int orangeLink = 2131100521;
        public static int primary = 2131100522;
        public static int primaryNew = 2131100523;
        public static int red = 2131100532;
        public static int text = 2131100545;
        public static int textBlueToWhite = 2131100547;
        public static int textGrey = 2131100548;
        public static int textInverse = 2131100549;
        public static int textWhite = 2131100550;
        public static int tier1 = 2131100551;
        public static int tier2 = 2131100552;
        // G1 top-level files
        public static int ABCFeaturedText = 2131106048;
        public static int ABCText = 2131106049;
        public static int BNFeaturedText = 2131106050;
        public static int BNText = 2131106051;
        public static int KOBOFeaturedText = 2131106052;
        public static int KOBOText = 2131106053;
        public static int NOOKFeaturedText = 2131106054;
        public static int NOOKText = 2131106055;
        // G1 MessagesAdapter, MessagesListFragment
        public static int ABCMenuGrey = 2131116304;
        public static int ABCOrangeTranslucent = 2131116305;

        private color() {
        }
        // G2 views
        public static int background_colour = 2131111425;
        public static int deselected_text_washed = 2131113984;
    }

    public static final class dimen {
        // G2 adapters, services, bindings
        public static int episode_card_view_corner_radius = 2131180032;
        public static int list_podcast_padding = 2131180033;
        public static int list_podcast_padding_large = 2131180034;
        public static int list_horizontal_podcast_title_text_size = 2131180035;
        public static int list_vertical_podcast_title_text_size = 2131180036;
        public static int list_vertical_podcast_author_text_size = 2131180037;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int unlimited_sort_title_padding = 2131175424;
        public static int tier_top_height = 2131166206;
        public static int action_bar_icon_padding = 2131165265;
        public static int action_bar_icon_padding_collapsable_edittext = 2131165266;
        public static int activity_horizontal_margin = 2131165267;
        public static int bi_general_margin = 2131165269;
        public static int book_details_book_cover_height = 2131165270;
        public static int book_details_book_cover_width = 2131165271;
        public static int book_details_parallax_height = 2131165272;
        public static int book_list_12 = 2131165273;
        public static int book_list_16 = 2131165274;
        public static int book_list_18 = 2131165275;
        public static int book_list_28 = 2131165276;
        public static int book_list_73 = 2131165277;
        public static int book_list_82 = 2131165278;
        public static int book_list_adapter_image_size = 2131165279;
        public static int book_panel_height = 2131165280;
        public static int book_panel_height_new = 2131165281;
        public static int book_panel_width_new = 2131165282;
        public static int bottom_nav_height = 2131165283;
        public static int card_view_corner_radius = 2131165284;
        public static int carousel_description_padding_top = 2131165288;
        public static int carousel_parallax_height = 2131165289;
        public static int context_menu_button = 2131165370;
        public static int context_menu_button_side_padding = 2131165371;
        public static int context_menu_button_top_padding = 2131165372;
        public static int context_menu_button_width = 2131165373;
        public static int current_listens_buttons_height = 2131165375;
        public static int customer_empty_image_height = 2131165377;
        public static int design_heading_1 = 2131165402;
        public static int design_heading_2 = 2131165403;
        public static int design_icon_labels = 2131165404;
        public static int edit_image_button = 2131165432;
        public static int edit_text_delete_icon_padding = 2131165433;
        public static int elevation = 2131165434;
        public static int elevation_double = 2131165435;
        public static int elevation_negative = 2131165436;
        public static int extra_padding_context_view_buttons = 2131165437;
        public static int follow_item_width = 2131165441;
        public static int follow_lottie_button_height = 2131165442;
        public static int general_half_margin = 2131165443;
        public static int general_margin = 2131165444;
        public static int general_margin_40 = 2131165445;
        public static int general_margin_double = 2131165446;
        public static int general_margin_double_double = 2131165447;
        public static int general_margin_double_extra = 2131165448;
        public static int general_margin_double_half = 2131165449;
        public static int general_margin_negative = 2131165450;
        public static int general_margin_one_half = 2131165451;
        public static int general_padding = 2131165452;
        public static int general_padding_1 = 2131165453;
        public static int general_padding_double = 2131165454;
        public static int general_padding_half = 2131165455;
        public static int general_padding_half_half = 2131165456;
        public static int general_padding_half_half_negative = 2131165457;
        public static int general_padding_half_negative = 2131165458;
        public static int general_padding_half_plus_general_padding_half_half_negative = 2131165459;
        public static int general_padding_negative = 2131165460;
        public static int general_size_12 = 2131165461;
        public static int general_size_14 = 2131165462;
        public static int general_size_16 = 2131165463;
        public static int general_size_18 = 2131165464;
        public static int general_size_20 = 2131165465;
        public static int general_size_24 = 2131165466;
        public static int general_size_36 = 2131165467;
        public static int general_space_12 = 2131165468;
        public static int general_text_size_10 = 2131165469;
        public static int general_text_size_12 = 2131165470;
        public static int general_text_size_13 = 2131165471;
        public static int general_text_size_14 = 2131165472;
        public static int general_text_size_16 = 2131165473;
        public static int general_text_size_18 = 2131165474;
        public static int general_text_size_21 = 2131165475;
        public static int general_text_size_28 = 2131165476;
        public static int general_text_size_36 = 2131165477;
        public static int general_text_size_9 = 2131165478;
        public static int general_text_size_double_32 = 2131165479;
        public static int general_vertical_margin = 2131165480;
        public static int genre_card_radius = 2131165481;
        public static int genre_item_spacing = 2131165482;
        public static int giant_space_between_sections = 2131165483;
        public static int giant_space_between_sections_negative = 2131165484;
        public static int heading_text_size_20 = 2131165485;
        public static int horizontal_book_list_item_height = 2131165493;
        public static int horizontal_book_list_item_image_height = 2131165494;
        public static int horizontal_book_list_item_image_width = 2131165495;
        public static int horizontal_book_list_item_spacing = 2131165496;
        public static int horizontal_book_list_view_height_minimum = 2131165497;
        public static int info_name_gap_height = 2131165498;
        public static int keyboard_span_gap = 2131165502;
        public static int leading_space = 2131165503;
        public static int list_author_text_size = 2131165506;
        public static int list_date_text_size = 2131165507;
        public static int list_free_tag_text_size = 2131165508;
        public static int list_internal_content_spacing = 2131165509;
        public static int list_not_yet_rated_text_size = 2131165510;
        public static int list_padding = 2131165511;
        public static int list_rating_height = 2131165512;
        public static int list_title_text_size = 2131165513;
        public static int major_header_text_size = 2131165902;
        public static int major_vertical_margin = 2131165903;
        public static int minor_header_text_size = 2131165947;
        public static int more_options_button_tap_area = 2131165948;
        public static int my_review_title_margin = 2131166163;
        public static int narration_bar_tick_text_width = 2131166164;
        public static int narration_bar_width = 2131166165;
        public static int narration_picker_text_box_width = 2131166166;
        public static int navigation_meuu_width = 2131166167;
        public static int notification_button_stroke_width = 2131166171;
        public static int padding_for_sleep_lists_top = 2131166185;
        public static int padding_in_back_button = 2131166186;
        public static int review_cover_size = 2131166189;
        public static int search_bar_right_margin = 2131166192;
        public static int search_bar_right_margin_small = 2131166193;
        public static int see_all_image_size = 2131166194;
        public static int seekbar_bottom_margin = 2131166195;
        public static int series_carousel_gap = 2131166196;
        public static int sign_up_modal_height = 2131166197;
        public static int small_margin = 2131166198;
        public static int star_rating_height_15dip = 2131166199;
        public static int star_rating_height_30dip = 2131166200;
        public static int stats_listen_time_numbers_text_view_height = 2131166201;
        public static int stats_listen_time_numbers_text_view_width = 2131166202;
        public static int switch_width = 2131166203;
        public static int text_size = 2131166204;
        public static int tier_bottom_height = 2131166205;
        public static int time_pill_width = 2131166207;
        public static int wishlist_bubble_size = 2131166216;
        public static int your_books_panel_height_new = 2131166217;

        private dimen() {
        }
    }

    public static final class drawable {
        // G2 adapters, services, bindings
        public static int notification_pause = 2131231467;
        public static int notification_play = 2131231468;
        public static int list_remove = 2131245579;
        public static int list_sleep_remove = 2131245580;
        public static int list_news_remove = 2131245581;
        public static int list_mags_remove = 2131245582;
        public static int list_summaries_remove = 2131245583;
        public static int list_pause = 2131245584;
        public static int list_sleep_pause = 2131245585;
        public static int list_news_pause = 2131245586;
        public static int list_mags_pause = 2131245587;
        public static int list_summaries_pause = 2131245588;
        public static int sleep_episode_play = 2131239843;
        public static int general_selector = 2131245595;
        // G2 base/views MyReviewPanel, ReviewsLayout
        public static int new_general_selector_grey_empty = 2131242502;
        // G2 base/adapters/RVBooksAdapter
        public static int community_interstitial = 2131231011;
        // G2 views/ContextViewButton
        public static int series_icon_active = 2131242496;
        public static int series_icon_grey = 2131242497;
        public static int aurhor_icon_active = 2131242498;
        public static int author_icon_grey = 2131242499;
        public static int narrator_icon_active = 2131242500;
        public static int narrator_icon_grey = 2131242501;
        public static int magazines_menu_icon_white = 2131241040;
        public static int magazines_menu_icon_grey = 2131241041;
        public static int summaries_menu_icon_white = 2131241042;
        public static int summaries_menu_icon_grey = 2131241043;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int button_podcast_blue_solid = 2131241023;
        public static int button_sleep_light_blue_solid = 2131241024;
        public static int button_news_blue_solid = 2131241025;
        public static int button_magazine_blue_solid = 2131241026;
        public static int button_summaries_blue_solid = 2131241027;
        public static int button_podcast_blue_border = 2131239782;
        public static int button_sleep_light_blue_border = 2131239783;
        public static int button_news_blue_border = 2131239781;
        public static int button_magazine_blue_border = 2131239780;
        public static int button_summaries_blue_border = 2131239784;
        public static int notify_me_sleep_on = 2131241029;
        public static int notify_me_sleep = 2131239822;
        public static int button_grey_solid = 2131241034;
        public static int button_blue_border_only = 2131241037;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int light_pause_icon = 2131235073;
        public static int light_play_icon = 2131235074;
        public static int round_button_dark_blue_solid = 2131241000;
        public static int fa_angle_up = 2131241003;
        public static int fa_angle_down = 2131241004;
        public static int edit_box_round_login_focused = 2131241010;
        public static int edit_box_round_login_unfocused = 2131241011;
        public static int sleep_filter_downloaded_active = 2131239763;
        public static int sleep_filter_in_progress_active = 2131239765;
        public static int sleep_filter_in_progress_inactive = 2131241015;
        public static int sleep_filter_downloaded_inactive = 2131239764;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int icon_premium_update_active = 2131240960;
        public static int icon_premium_update = 2131240961;
        public static int new_general_selector_navmenu = 2131240962;
        public static int drawer_shadow = 2131240964;
        public static int play_p_player = 2131239824;
        public static int play_sleep_p_player = 2131239825;
        public static int play_news_player = 2131240967;
        public static int play_mags_p_player = 2131239823;
        public static int play_summaries_p_player = 2131239826;
        public static int pause_p_player = 2131240968;
        public static int pause_sleep_p_player = 2131240969;
        public static int pause_news_player = 2131240970;
        public static int pause_mags_p_player = 2131240971;
        public static int pause_summaries_p_player = 2131240972;
        public static int sleep_on_p_player = 2131240973;
        public static int sleep_on_sleep_p_player = 2131240974;
        public static int sleep_on_news_player = 2131240975;
        public static int sleep_on_mags_p_player = 2131240976;
        public static int sleep_on_summaries_p_player = 2131240977;
        public static int sleep_off_p_player = 2131239846;
        public static int sleep_off_sleep_p_player = 2131239847;
        public static int sleep_off_news_player = 2131240978;
        public static int sleep_off_mags_p_player = 2131239845;
        public static int sleep_off_summaries_p_player = 2131239848;
        public static int added_to_playlist_p_player = 2131240979;
        public static int added_to_playlist_sleep_p_player = 2131240980;
        public static int added_to_playlist_news_player = 2131240981;
        public static int added_to_playlist_mags_p_player = 2131240982;
        public static int added_to_playlist_summaries_p_player = 2131240983;
        public static int add_to_playlist_p_player = 2131239772;
        public static int add_to_playlist_sleep_p_player = 2131239773;
        public static int add_to_playlist_news_player = 2131240984;
        public static int add_to_playlist_mags_player = 2131239771;
        public static int add_to_playlist_summaries_player = 2131239774;
        public static int download_p_player = 2131239799;
        public static int download_sleep_p_player = 2131239800;
        public static int download_news_player = 2131240985;
        public static int download_mags_p_player = 2131239798;
        public static int download_summaries_p_player = 2131239801;
        // G2 podcast
        public static int b_removefromlist = 2131239680;
        public static int context_mags_add_to_list = 2131239682;
        public static int context_mags_download_all_podcast = 2131239683;
        public static int context_mags_mark_as_played_active = 2131239684;
        public static int context_mags_menu_download_podcast = 2131239685;
        public static int context_mags_only_upcoming = 2131239686;
        public static int context_mags_pause_podcast = 2131239687;
        public static int context_mags_play_podcast = 2131239688;
        public static int context_mags_remove_from_playlist_podcast = 2131239689;
        public static int context_mags_subscribe_podcast = 2131239690;
        public static int context_mags_unsubscribe_podcast = 2131239691;
        public static int context_news_add_to_list = 2131239695;
        public static int context_news_download_all_podcast = 2131239696;
        public static int context_news_mark_as_played_active = 2131239697;
        public static int context_news_menu_download_podcast = 2131239698;
        public static int context_news_only_upcoming = 2131239699;
        public static int context_news_pause_podcast = 2131239700;
        public static int context_news_play_podcast = 2131239701;
        public static int context_news_remove_from_playlist_podcast = 2131239702;
        public static int context_news_subscribe_podcast = 2131239703;
        public static int context_news_unsubscribe_podcast = 2131239704;
        public static int context_sleep_add_to_list = 2131239708;
        public static int context_sleep_download_all = 2131239709;
        public static int context_sleep_mark_as_played_active = 2131239710;
        public static int context_sleep_menu_download_podcast = 2131239711;
        public static int context_sleep_menu_unsubsribe_podcast = 2131239712;
        public static int context_sleep_only_upcoming = 2131239713;
        public static int context_sleep_pause_podcast = 2131239714;
        public static int context_sleep_play_podcast = 2131239715;
        public static int context_sleep_remove_from_list = 2131239716;
        public static int context_sleep_subscribe_podcast = 2131239717;
        public static int context_summaries_add_to_list = 2131239719;
        public static int context_summaries_download_all_podcast = 2131239720;
        public static int context_summaries_mark_as_played_active = 2131239721;
        public static int context_summaries_menu_download_podcast = 2131239722;
        public static int context_summaries_only_upcoming = 2131239723;
        public static int context_summaries_pause_podcast = 2131239724;
        public static int context_summaries_play_podcast = 2131239725;
        public static int context_summaries_remove_from_playlist_podcast = 2131239726;
        public static int context_summaries_subscribe_podcast = 2131239727;
        public static int context_summaries_unsubscribe_podcast = 2131239728;
        public static int list_addtolist = 2131239735;
        public static int list_download = 2131239736;
        public static int list_mags_addtolist = 2131239737;
        public static int list_mags_download = 2131239738;
        public static int list_mags_play = 2131239739;
        public static int list_news_addtolist = 2131239740;
        public static int list_news_download = 2131239741;
        public static int list_news_play = 2131239742;
        public static int list_play = 2131239743;
        public static int list_sleep_addtolist = 2131239744;
        public static int list_sleep_download = 2131239745;
        public static int list_sleep_play = 2131239746;
        public static int list_summaries_addtolist = 2131239747;
        public static int list_summaries_download = 2131239748;
        public static int list_summaries_play = 2131239749;
        public static int round_background_round_border_magazine = 2131239758;
        public static int round_background_round_border_news = 2131239759;
        public static int round_background_round_border_podcast = 2131239760;
        public static int round_background_round_border_sleep = 2131239761;
        public static int round_background_round_border_summaries = 2131239762;
        // G1
        public static int placeholder_error = 2131239168;
        // G2 views
        public static int button_blue_border_only_round = 2131238913;
        public static int round_button_blue_solid = 2131238914;
        public static int box_border_orange = 2131238912;
        public static int liked_icon = 2131237638;
        public static int like_icon = 2131237637;
        public static int round_button_orange_solid = 2131237632;
        public static int button_unlimited_blue_border_with_white_background = 2131235588;
        public static int button_blue_solid = 2131235587;
        public static int edittext_round_corners_on_top = 2131235586;
        public static int edit_box_inactive = 2131235585;
        public static int edittext_round_corners = 2131235584;
        public static int search_24px = 2131233543;
        public static int rotational_spinner_orange = 2131235072;
        public static int star_new_white_half = 2131232773;
        public static int star_new_white_full = 2131232772;
        public static int star_new_white_empty = 2131232771;
        public static int round_background_blue_solid = 2131232770;
        public static int button_unlimited_blue_border_with_transparent_background = 2131232769;
        public static int anonymous = 2131232768;
        public static int abc_holo_dialog_background = 2131230796;
        public static int avd_pause_to_play = 2131230865;
        public static int avd_play_to_pause = 2131230866;
        public static int back_10_black = 2131230868;
        public static int back_15_black = 2131230869;
        public static int back_30 = 2131230870;
        public static int back_30_black = 2131230871;
        public static int back_45_black = 2131230872;
        public static int back_60_black = 2131230873;
        public static int btn_glow_orange = 2131230900;
        public static int button_decrease = 2131230907;
        public static int button_increase = 2131230908;
        public static int close_icon = 2131230971;
        public static int create_new_list = 2131231014;
        public static int download_icon = 2131231024;
        public static int empty_drawable = 2131231028;
        public static int fa_file = 2131231033;
        public static int fa_microphone = 2131231034;
        public static int follow_icon = 2131231039;
        public static int following_icon = 2131231040;
        public static int forward_10_black = 2131231041;
        public static int forward_15_black = 2131231042;
        public static int forward_30 = 2131231043;
        public static int forward_30_black = 2131231044;
        public static int forward_45_black = 2131231045;
        public static int forward_60_black = 2131231046;
        public static int hmi_abc_logo_large_white = 2131231051;
        public static int ic_cast_outline_white = 2131231073;
        public static int ic_launcher_background = 2131231124;
        public static int ic_launcher_foreground = 2131231125;
        public static int ic_sign_up = 2131231289;
        public static int icon_bullet_deals = 2131231309;
        public static int icon_bullet_memberperks = 2131231310;
        public static int icon_bullet_premiumaudiobooks = 2131231311;
        public static int icon_bullet_vip = 2131231312;
        public static int icon_play = 2131231315;
        public static int icon_view_all_books = 2131231320;
        public static int indeterminate_drawable = 2131234304;
        public static int library_play_button_big = 2131231329;
        public static int like_deselected = 2131231331;
        public static int like_selected = 2131231332;
        public static int list_contextual_menu = 2131231333;
        public static int list_edit_delete = 2131231334;
        public static int list_share_blue = 2131231335;
        public static int more_options_button_large = 2131231372;
        public static int new_general_selector_grey = 2131231448;
        public static int notification_back_10 = 2131231450;
        public static int notification_back_15 = 2131231451;
        public static int notification_back_45 = 2131231452;
        public static int notification_back_60 = 2131231453;
        public static int notification_forward_10 = 2131231460;
        public static int notification_forward_15 = 2131231461;
        public static int notification_forward_45 = 2131231462;
        public static int notification_forward_60 = 2131231463;
        public static int notification_icon = 2131231464;
        public static int pause = 2131231473;
        public static int pause_vector = 2131231474;
        public static int placeholder_loading = 2131231475;
        public static int placeholder_loading_large = 2131231476;
        public static int play = 2131231477;
        public static int play_vector = 2131231478;
        public static int player_pause = 2131231479;
        public static int player_play = 2131231480;
        public static int player_selector = 2131231482;
        public static int review_profile = 2131231535;
        public static int right_chevron_blue = 2131231536;
        public static int search_add_v_2 = 2131231537;
        public static int search_added_v_2 = 2131231538;
        public static int star_new_orange_empty = 2131231541;
        public static int star_new_orange_full = 2131231542;
        public static int star_new_orange_half = 2131231543;
        public static int trophy_1_active = 2131231552;
        public static int trophy_2_active = 2131231553;
        public static int trophy_2_inactive = 2131231554;
        public static int trophy_3_active = 2131231555;
        public static int trophy_3_inactive = 2131231556;

        public static int icon_browse = 2131235328;
        public static int icon_browse_active = 2131235329;
        public static int icon_customerservice = 2131235330;
        public static int icon_customerservice_active = 2131235331;
        public static int icon_featured = 2131235332;
        public static int icon_featured_active = 2131235333;
        public static int icon_free_audiobooks_grey = 2131235334;
        public static int icon_free_audiobooks_white = 2131235335;
        public static int icon_login = 2131235336;
        public static int icon_login_active = 2131235337;
        public static int icon_logout = 2131235338;
        public static int icon_members_deals_menu_grey = 2131235339;
        public static int icon_members_deals_menu_white = 2131235340;
        public static int icon_my_profile_menu_grey = 2131235341;
        public static int icon_my_profile_menu_white = 2131235342;
        public static int icon_my_recommendations_grey = 2131235343;
        public static int icon_my_recommendations_white = 2131235344;
        public static int icon_mybooks = 2131235345;
        public static int icon_mybooks_active = 2131235346;
        public static int icon_options = 2131235347;
        public static int icon_options_active = 2131235348;
        public static int icon_signup = 2131235349;
        public static int icon_signup_active = 2131235350;
        public static int icon_unlimited_book_clubs = 2131235351;
        public static int icon_unlimited_book_clubs_active = 2131235352;
        public static int learn_more_icon_grey = 2131235353;
        public static int learn_more_icon_white = 2131235354;
        public static int my_notes_icon_grey = 2131235355;
        public static int my_notes_icon_white = 2131235356;
        public static int news_menu_icon_grey = 2131235357;
        public static int news_menu_icon_white = 2131235358;
        public static int podcast_menu_icon_grey = 2131235359;
        public static int podcast_menu_icon_white = 2131235360;
        public static int sleep_menu_icon_grey = 2131235361;
        public static int sleep_menu_icon_white = 2131235362;
        public static int vip_menu_icon_grey = 2131235363;
        public static int vip_menu_icon_white = 2131235364;
        // G1 top-level files
        public static int abc_actionbar_icon = 2131237120;
        public static int abc_icon = 2131237121;
        public static int blue_star_empty = 2131237122;
        public static int blue_star_full = 2131237123;
        public static int blue_star_half = 2131237124;
        public static int bn_actionbar_icon = 2131237125;
        public static int bn_bg = 2131237126;
        public static int bn_icon = 2131237127;
        public static int bn_logo = 2131237128;
        public static int bn_menu_background = 2131237129;
        public static int button_play_widget_dark = 2131237130;
        public static int button_play_widget_light_1 = 2131237131;
        public static int gradient_bg = 2131237132;
        public static int green_star_empty = 2131237133;
        public static int green_star_full = 2131237134;
        public static int green_star_half = 2131237135;
        public static int kobo_actionbar_icon = 2131237136;
        public static int kobo_bg = 2131237137;
        public static int kobo_icon = 2131237138;
        public static int kobo_logo_blue = 2131237139;
        public static int kobo_menu_background = 2131237140;
        public static int logo = 2131231338;
        public static int menu_background = 2131237141;
        public static int nook_actionbar_icon = 2131237142;
        public static int nook_bg = 2131237143;
        public static int nook_icon = 2131237144;
        public static int nook_logo = 2131237145;
        public static int nook_menu_background = 2131237146;
        public static int orange_empty_star = 2131237147;
        public static int orange_full_star = 2131237148;
        public static int pause_black = 2131237149;
        public static int purple_star_empty = 2131237150;
        public static int purple_star_full = 2131237151;
        public static int purple_star_half = 2131237152;
        public static int rotational_spinner_blue = 2131237153;
        public static int rotational_spinner_blue_small = 2131237154;
        public static int rotational_spinner_green = 2131237155;
        public static int rotational_spinner_green_small = 2131237156;
        public static int rotational_spinner_orange_small = 2131237157;
        public static int rotational_spinner_purple = 2131237158;
        public static int rotational_spinner_purple_small = 2131237159;
        public static int star_half_big = 2131237160;
        private drawable() {
        }
        // G2 views
        public static int context_sleep_download_all_active = 2131245056;
        public static int context_sleep_mark_as_played = 2131245057;
        public static int context_sleep_only_upcoming_active = 2131245058;
        public static int icon_wishlist = 2131245059;
        public static int icon_wishlist_checked = 2131245060;
        public static int tags_background = 2131245061;
        // G1 ArchivedMessagesListFragment, MessageDetailsFragment
        public static int icon_book_black = 2131247648;
        public static int icon_browse_black = 2131247649;
        public static int icon_messagetypeindicator_account = 2131247650;
        public static int icon_messagetypeindicator_emergency = 2131247651;
        public static int icon_messagetypeindicator_promo = 2131247652;
        public static int icon_weblink_black = 2131247653;
        // G1 MessagesAdapter, MessagesListFragment
        public static int icon_message_open = 2131247392;
        public static int icon_message_unopen = 2131247393;
        // G1 BookDetailsPanelGroup
        public static int dark_save_icon = 2131248896;
        public static int dark_saved_icon = 2131248897;
        public static int dark_cart_icon = 2131248898;
        public static int translucent_button = 2131248899;
    }

    public static final class font {
        public static int storytel_euclid_light = 2131296256;
        public static int storytel_euclid_medium = 2131296257;
        public static int storytel_euclid_regular = 2131296258;
        public static int storytel_euclid_semibold = 2131296259;

        private font() {
        }
    }

    public static final class id {
        // G1 ReviewFragment
        public static int review_book_panel = 2131379456;
        public static int review = 2131379457;
        public static int webview = 2131379458;
        // G2 adapters, services, bindings
        public static int icon_downloaded = 2131368718;
        public static int download_text = 2131373063;
        public static int info = 2131362222;
        public static int play_image = 2131373267;
        public static int download_image = 2131373223;
        public static int right_side = 2131362474;
        public static int learn_more_layout = 2131366783;
        public static int book_list_item_layout = 2131376667;
        public static int image_top = 2131366781;
        public static int image_bottom = 2131366780;
        public static int vip_credit_remaining_layout = 2131366786;
        public static int vip_credit_num = 2131366784;
        public static int vip_credit_remaining = 2131366785;
        // G2 base/views MyReviewPanel, ReviewsLayout
        public static int button_container = 2131373583;
        public static int heart_icon = 2131373584;
        public static int name = 2131373585;
        public static int num_likes = 2131373586;
        public static int profile_image = 2131366769;
        public static int customer_reviews_container_actual = 2131369991;
        public static int my_reviews_container = 2131373079;
        public static int no_reviews_text = 2131373587;
        public static int reviews_loading_image = 2131373588;
        public static int view_more_reviews = 2131373284;
        public static int view_more_reviews_button = 2131373285;
        // G2 base/adapters/RVBooksAdapter
        public static int expand_text_view = 2131366168;
        public static int follow_container = 2131366699;
        public static int follow_icon = 2131366676;
        public static int follow_layout = 2131366700;
        public static int follow_text = 2131366701;
        public static int title_text = 2131366236;
        public static int magazines_menu_item = 2131372576;
        public static int menu_image_magazines = 2131372577;
        public static int summaries_menu_item = 2131372578;
        public static int menu_image_summaries = 2131372579;
        public static int menu_image_bi = 2131372580;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int podcast_image = 2131372434;
        public static int podcast_title_expanded = 2131372435;
        public static int podcast_author_expanded = 2131372436;
        public static int website_expanded = 2131372437;
        public static int num_episodes_expanded = 2131372438;
        public static int subscribe_container = 2131372439;
        public static int subscribe_text = 2131372440;
        public static int episode_loading_layout = 2131370788;
        public static int episodes_list = 2131370789;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int start_button = 2131372221;
        public static int email_textview = 2131372222;
        public static int start_button_text = 2131372223;
        public static int main_webview = 2131372224;
        public static int view_3 = 2131372250;
        public static int view_4 = 2131372251;
        public static int view_5 = 2131372252;
        public static int view_6 = 2131372253;
        public static int view_7 = 2131372254;
        public static int view_8 = 2131372255;
        public static int view_9 = 2131372256;
        public static int view_10 = 2131372257;
        public static int view_11 = 2131372258;
        public static int view_12 = 2131372259;
        public static int view_13 = 2131372260;
        public static int view_14 = 2131372261;
        public static int view_15 = 2131372262;
        public static int view_16 = 2131372263;
        public static int view_17 = 2131372264;
        public static int view_18 = 2131372265;
        public static int view_19 = 2131372266;
        public static int view_20 = 2131372267;
        public static int submit_button = 2131366703;
        public static int descriptionVisibilityButtonContainer = 2131372280;
        public static int descriptionVisibilityButtonIcon = 2131372281;
        public static int episode_rotational_spinner = 2131372308;
        public static int episode_txt_error = 2131372309;
        public static int filters_text = 2131372360;
        public static int filters_down_arrow = 2131372361;
        public static int search_bar = 2131370824;
        public static int downloaded_icon = 2131372362;
        public static int downloaded_text = 2131372363;
        public static int in_progress_icon = 2131372364;
        public static int in_progress_text = 2131372365;
        public static int background_animation = 2131370760;
        public static int subscribed_empty_view = 2131370834;
        public static int subscribed_empty_state_text = 2131370833;
        public static int filters_container = 2131370791;
        public static int show_filters_button = 2131370827;
        public static int downloaded_button = 2131370781;
        public static int in_progress_button = 2131370795;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int now_playing_cover = 2131372056;
        public static int now_playing_title = 2131372057;
        public static int now_playing_author = 2131372058;
        public static int now_playing_layout_container = 2131372059;
        public static int corporate_menu_item = 2131372060;
        public static int signup_textview_bold = 2131372062;
        public static int signup_textview = 2131372063;
        public static int upgrade_to_premium_textview = 2131372064;
        public static int main_toolbar_shadow = 2131372067;
        public static int additional_audio_divider = 2131372072;
        public static int additional_collapsablelayout = 2131372073;
        public static int additional_audio_arrow = 2131372074;
        public static int account_divider = 2131372075;
        public static int account_collapsablelayout = 2131372076;
        public static int account_arrow = 2131372077;
        public static int communication_divider = 2131372078;
        public static int communication_collapsablelayout = 2131372079;
        public static int communication_arrow = 2131372080;
        public static int abc_divider = 2131372081;
        public static int abc_collapsablelayout = 2131372082;
        public static int abc_arrow = 2131372083;
        public static int new_tag_magazines = 2131372084;
        public static int new_tag_summaries = 2131372085;
        public static int img_loading_animation = 2131372099;
        public static int now_playing_button = 2131372106;
        public static int cast_sheet_button = 2131372107;
        public static int spotlight_view_container = 2131372113;
        public static int scrollview = 2131369990;
        public static int rotational_spinner = 2131364123;
        public static int spinner_container = 2131366691;
        public static int horizontal_lists_container = 2131373074;
        public static int scroll_view = 2131366674;
        public static int spinner_layout = 2131370829;
        public static int more_options_button = 2131366203;
        public static int ratingsContainer = 2131366688;
        public static int book_details_container = 2131372196;
        public static int blur = 2131366667;
        public static int txt_num_reviews = 2131366689;
        public static int bookDetailsView = 2131372197;
        public static int ratings_layout_include = 2131372198;
        public static int star_5 = 2131372199;
        public static int star_4 = 2131372200;
        public static int star_3 = 2131366763;
        public static int star_2 = 2131366762;
        public static int star_1 = 2131366761;
        public static int star_1_layout = 2131372201;
        public static int star_2_layout = 2131372202;
        public static int star_3_layout = 2131372203;
        public static int star_4_layout = 2131372204;
        public static int star_5_layout = 2131372205;
        public static int rate_this_title_text = 2131372206;
        public static int star_rating_title = 2131372207;
        public static int rating_big = 2131372208;
        public static int rating_title_text = 2131372209;
        public static int no_reviews = 2131372210;
        public static int reviews_layout = 2131372211;
        public static int book_panel = 2131372212;
        public static int no_reviews_layout = 2131372213;
        public static int main_layout_carousel = 2131372214;
        public static int rv = 2131372215;
        public static int description_textview_container = 2131372216;
        public static int all_container = 2131372217;
        public static int description_layout = 2131372218;
        public static int description_textview = 2131372219;
        public static int description_visiblity_button = 2131372220;
        public static int txt_error = 2131366238;
        public static int search_container = 2131366856;
        public static int search_title_text = 2131366859;
        public static int search_button = 2131366722;
        public static int search_edittext = 2131366857;
        public static int search_reset_button = 2131366858;
        public static int list = 2131366198;
        // G2 base/adapters RVHorizontalBooksAdapter
        public static int details = 2131366162;
        public static int not_yet_rated = 2131366205;
        public static int rating = 2131366212;
        public static int free_tag_layout = 2131366172;
        public static int main_layout = 2131366201;
        public static int percentage_layout = 2131366208;
        public static int see_all_layout = 2131366219;
        public static int badgeImageView = 2131366145;
        public static int unlimited_badge = 2131373056;
        // G1
        public static int description = 2131366660;
        public static int txt_reviewer = 2131370240;
        public static int rating_narrator = 2131370241;
        // G1 BookReviewsPanelGroup
        public static int review_layout_button = 2131378336;
        public static int img_book_1 = 2131370242;
        public static int img_book_2 = 2131370243;
        // G2
        public static int viewpager = 2131369989;
        // G2 views
        public static int bridged = 2131369984;
        public static int unbridged = 2131369985;
        public static int narrator = 2131369986;
        public static int rating_narrator_text = 2131369987;
        public static int star_rating_narrator = 2131369988;
        public static int title = 2131362594;
        public static int image = 2131364112;
        public static int date = 2131366161;
        public static int author = 2131361896;
        public static int message = 2131366698;
        public static int content = 2131366711;
        public static int txt_review = 2131368710;
        public static int thumbsup_text = 2131368709;
        public static int thumbsup_icon = 2131368708;
        public static int reviewer_name = 2131368707;
        public static int rating_book = 2131366213;
        public static int like_text = 2131368706;
        public static int continue_reading_button = 2131368705;
        public static int button_container_clickable = 2131368704;
        public static int icon = 2131362207;
        public static int fragment_container_20 = 2131366843;
        public static int fragment_container_19 = 2131366842;
        public static int fragment_container_18 = 2131366841;
        public static int fragment_container_17 = 2131366840;
        public static int fragment_container_16 = 2131366839;
        public static int fragment_container_15 = 2131366838;
        public static int fragment_container_14 = 2131366837;
        public static int fragment_container_13 = 2131366836;
        public static int fragment_container_12 = 2131366835;
        public static int fragment_container_11 = 2131366834;
        public static int fragment_container_10 = 2131366833;
        public static int fragment_container_9 = 2131366832;
        public static int fragment_container_8 = 2131366831;
        public static int fragment_container_7 = 2131366830;
        public static int fragment_container_6 = 2131366829;
        public static int fragment_container_5 = 2131366828;
        public static int fragment_container_4 = 2131366827;
        public static int fragment_container_3 = 2131366826;
        public static int fragment_container_2 = 2131366760;
        public static int fragment_container_1 = 2131366747;
        public static int cover = 2131362100;
        public static int underline = 2131366716;
        public static int remove_button = 2131366712;
        public static int text = 2131362573;
        public static int button = 2131366696;
        public static int filter_container = 2131366681;
        public static int filter_text = 2131366664;
        public static int button_dialog_apply = 2131364618;
        public static int button_dialog_close = 2131364619;
        public static int progress_bar_dialog = 2131364620;
        public static int recyclerview_book_lists = 2131364621;
        public static int text_recyclerview_empty_message = 2131364622;
        public static int img_rating_5 = 2131363869;
        public static int img_rating_4 = 2131363868;
        public static int img_rating_3 = 2131363867;
        public static int img_rating_2 = 2131363866;
        public static int img_rating_1 = 2131363847;
        public static int tick_text_layout = 2131363865;
        public static int tick4 = 2131363864;
        public static int tick3 = 2131363863;
        public static int tick2 = 2131363862;
        public static int tick1 = 2131363861;
        public static int speed_text = 2131363860;
        public static int seekbar_ctrl = 2131363859;
        public static int plus_img = 2131363858;
        public static int minus_img = 2131363857;
        public static int incr_narration_speed_btn = 2131363856;
        public static int decr_narration_speed_btn = 2131363855;
        public static int cancel_btn = 2131363854;
        public static int apply_btn = 2131363853;
        public static int text_following = 2131363852;
        public static int image_following = 2131363851;
        public static int button_decrease = 2131363850;
        public static int button_increase = 2131363849;
        public static int label_count = 2131363848;
        public static int container = 2131362088;
        public static int book_list_view_cardview = 2131363846;
        public static int layout_images = 2131363845;
        public static int image_cover = 2131363844;
        public static int image_profile = 2131363843;
        public static int label_follow = 2131363842;
        public static int name_text = 2131363841;
        public static int header_text = 2131363840;
        public static int button_1 = 2131361926;
        public static int button_2 = 2131361927;
        public static int button_3 = 2131361928;
        public static int button_4 = 2131361929;
        public static int button_close = 2131361930;
        public static int dialog_message = 2131362123;
        public static int dialog_title = 2131362124;
        public static int expand_collapse = 2131362162;
        public static int expandable_text = 2131362163;
        public static int image_achievement = 2131362215;
        public static int image_trophy_1 = 2131362216;
        public static int image_trophy_2 = 2131362217;
        public static int image_trophy_3 = 2131362218;
        public static int layout_button_1 = 2131362233;
        public static int layout_button_2 = 2131362234;
        public static int layout_button_3 = 2131362235;
        public static int layout_button_4 = 2131362236;
        public static int layout_container = 2131362237;
        public static int layout_trophies = 2131362239;
        public static int lottie_view_confetti = 2131362255;
        public static int text_description = 2131362581;
        public static int text_title = 2131362586;
        public static int view_1 = 2131362625;
        public static int view_2 = 2131362626;

        public static int browse_menu_item = 2131366400;
        public static int customer_service_menu_item = 2131366401;
        public static int featured_menu_item = 2131366402;
        public static int free_books_menu_item = 2131366403;
        public static int install_menu_item = 2131366404;
        public static int learn_more_menu_item = 2131366405;
        public static int members_deals_menu_item = 2131366406;
        public static int menu_image_browse = 2131366407;
        public static int menu_image_customer_service = 2131366408;
        public static int menu_image_featured = 2131366409;
        public static int menu_image_freebooks = 2131366410;
        public static int menu_image_install = 2131366411;
        public static int menu_image_learn_more = 2131366412;
        public static int menu_image_login = 2131366413;
        public static int menu_image_logout = 2131366414;
        public static int menu_image_members_deals = 2131366415;
        public static int menu_image_my_profile = 2131366416;
        public static int menu_image_my_recommendations = 2131366417;
        public static int menu_image_mybooks = 2131366418;
        public static int menu_image_mynotes = 2131366419;
        public static int menu_image_news = 2131366420;
        public static int menu_image_options = 2131366421;
        public static int menu_image_signup = 2131366422;
        public static int menu_image_unlimited = 2131366423;
        public static int menu_image_vip = 2131366424;
        public static int menu_login = 2131366425;
        public static int menu_logout = 2131366426;
        public static int menu_podcast = 2131366427;
        public static int menu_signup = 2131366428;
        public static int menu_sleep = 2131366429;
        public static int my_notes_menu_item = 2131366430;
        public static int my_profile_menu_item = 2131366431;
        public static int my_recommendations_menu_item = 2131366432;
        public static int news_menu_item = 2131366433;
        public static int podcast_menu_item = 2131366434;
        public static int settings_menu_item = 2131366435;
        public static int sleep_menu_item = 2131366436;
        public static int unlimited_book_clubs_menu_item = 2131366437;
        public static int vip_menu_item = 2131366438;
        public static int your_books_menu_item = 2131366439;
        // G1 top-level files
        public static int background = 2131364158;
        public static int imageView = 2131368193;
        public static int image_1 = 2131368194;
        public static int image_2 = 2131368195;
        public static int image_3 = 2131368196;
        public static int image_4 = 2131368197;
        public static int image_title = 2131368198;
        public static int textView = 2131368199;
        // G1 ArchivedMessagesListFragment, MessageDetailsFragment
        public static int action_icon = 2131378688;
        public static int archive_layout_button = 2131378689;
        public static int close_layout_button = 2131378690;
        public static int facebook_button = 2131378691;
        public static int google_plus_button = 2131378692;
        public static int loading_layout = 2131378693;
        public static int message_book_image = 2131378694;
        public static int message_control_dock = 2131378695;
        public static int message_title = 2131378696;
        public static int messages_menu_item = 2131378697;
        public static int network_icon = 2131378698;
        public static int star_icon = 2131378699;
        public static int take_action_text = 2131378700;
        public static int twitter_button = 2131378701;
        public static int visit_web_link = 2131378702;
        // G1 MessagesAdapter, MessagesListFragment
        public static int archived_messages = 2131378432;
        public static int archived_messages_dock = 2131378433;
        public static int mail_icon = 2131378434;
        public static int message_description = 2131378435;
        public static int message_side_info_bar = 2131378436;
        public static int time_received = 2131378437;
        public static int txt_no_messages = 2131378438;
        private id() {
        }
        // G2 views
        public static int authors_layout = 2131373089;
        public static int authors_text = 2131373167;
        public static int book_club_btn = 2131373168;
        public static int book_series_layout = 2131373171;
        public static int bridgement_layout = 2131373177;
        public static int buttons_layout = 2131370767;
        public static int buttons_layout_actual = 2131373181;
        public static int buttons_layout_replacement = 2131373182;
        public static int coming_soon_email_layout = 2131373184;
        public static int cover_layout = 2131376128;
        public static int customer_reviews_container = 2131373185;
        public static int download_button_layout = 2131370778;
        public static int download_divider1 = 2131373187;
        public static int download_divider2 = 2131373188;
        public static int duration = 2131366164;
        public static int email_edittext = 2131373224;
        public static int email_layout = 2131373247;
        public static int how_was_the_narrator_text = 2131373248;
        public static int language_text = 2131373252;
        public static int layout_ratings = 2131373255;
        public static int loading_activity_search_layout = 2131366199;
        public static int member_ratings_and_reviews_text = 2131373166;
        public static int narrator_label = 2131373258;
        public static int narrators_layout = 2131373259;
        public static int notify_container = 2131373261;
        public static int notify_layout = 2131373262;
        public static int notify_message = 2131373263;
        public static int play_button_layout = 2131370809;
        public static int play_text = 2131373114;
        public static int rating_narrator_medium = 2131373268;
        public static int released = 2131373271;
        public static int secondary_badge = 2131373273;
        public static int series_book_number = 2131373275;
        public static int series_name = 2131373276;
        public static int similar_books_layout = 2131373279;
        public static int small_ratings_container = 2131373280;
        public static int tags_label = 2131373281;
        public static int tags_layout = 2131373282;
        public static int title_label = 2131373189;
        public static int title_rating_small = 2131373190;
        public static int txt_see_more = 2131376694;
        public static int txt_title = 2131366239;
        public static int wishlist_button_layout = 2131373286;
        public static int wishlist_image = 2131373287;
        public static int write_a_review_button = 2131373289;
        // G1 BookDetailsPanelGroup
        public static int img_saved = 2131379968;
        public static int txt_saved_book = 2131379969;
        public static int total_duration = 2131379970;
        public static int writtenby = 2131379971;
        public static int abridged_version = 2131379972;
        public static int narrated_by = 2131379973;
        public static int txt_play_button = 2131379974;
        public static int download_layout_button = 2131379975;
        public static int saved_layout_button = 2131379976;
        public static int play_layout_button = 2131379977;
        // G1 BookDetailsPanel
        public static int alternate_abridgement = 2131379712;
    }

    public static final class integer {
        public static int card_flip_time_full = 2131427333;
        public static int card_flip_time_half = 2131427334;
        public static int default_books_per_horizontal_list = 2131427337;
        public static int default_books_per_page = 2131427338;
        public static int vector_play_to_pause_animation_duration = 2131427407;

        private integer() {
        }
    }

    public static final class layout {
        // G1 BookResultsFragment, ClassicBrowseBooksFragment
        public static int book_list = 2131575808;
        // G1 ReviewFragment, LearnMoreFragment
        public static int activity_review = 2131576064;
        public static int fragment_learn_more = 2131576065;
        public static int activity_browser = 2131576066;
        // G2 adapters, services, bindings
        public static int hmi_book_list_item = 2131565315;
        public static int vip_image_holder = 2131563332;
        // G2 base/views MyReviewPanel, ReviewsLayout
        public static int my_review_item_panel = 2131570176;
        public static int review_layout = 2131570177;
        // G2 base/adapters/RVBooksAdapter
        public static int browse_follow_item = 2131563313;
        public static int categories_text_layout = 2131563266;
        public static int rv_book_item = 2131563282;
        // G2 base/adapters/RVBooksCardViewAdapter
        public static int book_cardview = 2131569728;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int fragment_podcast_details = 2131568701;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int fragment_native_signup_complete_instant = 2131568661;
        public static int fragment_webview_signup = 2131568662;
        public static int fragment_bogo = 2131563314;
        public static int fragment_my_journey_sleep = 2131568695;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int menu_corporate_account = 2131568644;
        public static int menu_with_new_section = 2131568645;
        public static int menu = 2131568646;
        public static int fragment_new_featured_books = 2131568650;
        public static int fragment_book_details_new = 2131568658;
        public static int reviews_fragment = 2131568659;
        public static int series_carousel_fragment = 2131568660;
        public static int rv_book_list = 2131563341;
        // G1
        public static int hmi_genre_item = 2131563342;
        public static int view_review_panel = 2131566848;
        public static int panel_review_book = 2131566849;
        public static int styled_image_dialog = 2131566850;
        // G2
        public static int spotlight_viewer = 2131567360;
        // G2 views
        public static int panel_book_reviews = 2131566592;
        // G1 BookReviewsPanelGroup
        public static int panel_book_reviews_group = 2131574944;
        public static int rvseries_list_item_new = 2131563304;
        public static int review_item_panel = 2131565312;
        public static int context_book_cardview = 2131563339;
        public static int unlimited_banner_cardview = 2131563338;
        public static int filter_view = 2131563276;
        public static int layout_add_book_to_booklists_dialog = 2131561218;
        public static int view_star_ratings = 2131560455;
        public static int dialog_narration_speed = 2131560454;
        public static int view_counter = 2131560453;
        public static int view_book_list_cover = 2131560452;
        public static int label_following = 2131560451;
        public static int item_book_list_view_cover = 2131560450;
        public static int follow_user_item = 2131560449;
        public static int follow_section_title = 2131560448;
        public static int layout_achievement_popup_dialog = 2131558490;
        public static int styled_dialog = 2131558577;
        public static int view_achievement_message = 2131558579;
        // G1 top-level files
        public static int activity_settings = 2131564800;
        public static int activity_settings_white_label = 2131564801;
        public static int book_list_item = 2131564802;
        public static int book_list_item_white_label = 2131564803;
        public static int custom_button_layout = 2131564804;
        public static int fragment_book_list_view = 2131564805;
        public static int fragment_book_list_view_white_label = 2131564806;
        public static int fragment_panel_your_books = 2131564807;
        public static int fragment_panel_your_books_white = 2131564808;
        public static int fragment_your_books = 2131564809;
        public static int fragment_your_books_white_label = 2131564810;
        public static int genre_item = 2131564811;
        public static int genre_item_white_label = 2131564812;
        public static int genre_list_layout = 2131564813;
        public static int genre_list_layout_white_label = 2131564814;
        public static int horizontal_book_list_item = 2131564815;
        public static int horizontal_book_list_item_white = 2131564816;
        public static int splashscreen = 2131564817;
        public static int widget_player = 2131564818;
        public static int widget_player_bn = 2131564819;
        public static int widget_player_kobo = 2131564820;
        public static int widget_player_large = 2131564821;
        public static int widget_player_large_bn = 2131564822;
        public static int widget_player_large_kobo = 2131564823;
        public static int widget_player_large_nook = 2131564824;
        public static int widget_player_nook = 2131564825;

        private layout() {
        }
        // G2 views
        public static int book_details = 2131572736;
        // G1 ArchivedMessagesListFragment, MessageDetailsFragment
        public static int archived_message_list = 2131575344;
        public static int message_details = 2131575345;
        // G1 MessagesAdapter, MessagesListFragment
        public static int message_list = 2131575088;
        public static int message_list_item = 2131575089;
        // G1 BookDetailsPanelGroup
        public static int fragment_panel_book_details = 2131576576;
        // G1 BookDetailsPanel
        public static int panel_book_details = 2131576320;
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;
        public static int icon_adaptive = 2131755011;
        public static int icon_adaptive_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int hour_s = 2131820545;
        public static int minute_s = 2131820546;

        private plurals() {
        }
    }

    public static final class raw {
        public static int animation_confetti = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        // G1 ClassicBrowseBooksFragment, GenreFragment
        public static int title_browse_books = 2131969024;
        // G1 BrowserFragment, ReviewFragment
        public static int created_account_title = 2131969280;
        public static int created_account = 2131969281;
        public static int free_trial = 2131969282;
        public static int capital_Credit = 2131969283;
        public static int error_rating_not_submitted = 2131969284;
        public static int review_submitted_title = 2131969285;
        public static int review_submitted_dialog = 2131969286;
        public static int error_could_not_submit = 2131969287;
        public static int rating_submitted_title = 2131969288;
        public static int rating_submitted_dialog = 2131969289;
        public static int error_sorry_submitting_review_try = 2131969290;
        public static int error_submitting_review_try_again = 2131969291;
        // G1 InAppBrowserFragment
        public static int problem_communicating_with_server = 2131968192;
        public static int connection_timeout = 2131968193;
        public static int problem_creating_account_title = 2131968194;
        public static int problem_creating_account = 2131968195;
        // G1 GCMIntentService
        public static int notification_status_bar_title = 2131968224;
        // G2 activities/, dialog/
        public static int submit = 2131952664;
        public static int feedback_submitted_title = 2131964416;
        public static int feedback_submitted_dialog = 2131964417;
        public static int error_submitting_review = 2131964418;
        public static int error_submitting_review_try = 2131964419;
        // G2 adapters, services, bindings
        public static int error_cannot_stream_disabled_podcast = 2131966464;
        public static int delete = 2131951899;
        public static int sure_you_want_to_delete_bookmark_at = 2131952673;
        public static int error_downloading_your_book = 2131951961;
        public static int confirm_book_deletion_title = 2131951866;
        public static int confirm_book_deletion = 2131951865;
        public static int network_connection_lost = 2131952413;
        public static int data_streaming = 2131951894;
        public static int error_problem_playing_check_network = 2131951971;
        public static int player_cannot_play_another_app = 2131952464;
        public static int error_adding_book_try_again = 2131951950;
        public static int pause = 2131952454;
        public static int rewind = 2131952548;
        public static int fast_forward = 2131951996;
        public static int error_playing_book_contact = 2131951969;
        public static int pause_user = 2131966465;
        public static int pause_sleep = 2131966466;
        public static int pause_focus = 2131966467;
        public static int pause_noise = 2131966468;
        public static int pause_network = 2131966469;
        public static int pause_settings = 2131966470;
        public static int error_creating_file = 2131951957;
        public static int error_not_enough_space_to_download = 2131951968;
        public static int error_downloading_episode = 2131966471;
        public static int error_no_internet_download_book = 2131951965;
        public static int error_book_download = 2131951952;
        public static int error_downloading_customer_service_part_1 = 2131951959;
        public static int error_downloading_customer_service_part_2 = 2131951960;
        public static int download = 2131951930;
        public static int paused = 2131952455;
        public static int downloaded = 2131951931;
        public static int downloading = 2131951932;
        public static int queued = 2131952506;
        public static int my_info = 2131952395;
        public static int my_stats = 2131952401;
        public static int library = 2131952151;
        public static int wishlists = 2131952750;
        public static int use_credit = 2131952722;
        public static int pick = 2131966472;
        public static int more_book = 2131966473;
        public static int more_books = 2131954440;
        public static int select = 2131952569;
        public static int vip_credit = 2131966474;
        // G2 base/adapters/RVBooksAdapter
        public static int book = 2131951710;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int start_over = 2131952660;
        public static int start_over_continue_question = 2131952661;
        public static int all_categories = 2131951679;
        public static int rate_more_books = 2131952509;
        public static int rate_more_may_alter_recommendations_continue_question = 2131952510;
        public static int settings = 2131952588;
        public static int player_book_stopped_settings_changed = 2131961965;
        public static int player_episode_stopped_settings_changed = 2131961966;
        public static int unlimited_explain_text_unlocked = 2131961969;
        public static int unlimited_explain_text_expired = 2131961970;
        public static int seconds = 2131961971;
        public static int skip_forward_dialog_title = 2131952647;
        public static int skip_backward_dialog_title = 2131952646;
        public static int vip_rewards = 2131952738;
        public static int vip_book_to_continue = 2131961972;
        public static int vip_books_to_continue = 2131961973;
        public static int confirm_vip_selection = 2131951871;
        public static int review_mimimum_characters_text = 2131952544;
        public static int please_rate_book = 2131952468;
        public static int please_rate_narrator = 2131952469;
        public static int review_submitted = 2131952545;
        public static int submitting_review = 2131952665;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int network_connection_needed_for_the_feature = 2131952414;
        public static int install_and_start_browsing = 2131961913;
        public static int resume = 2131952541;
        public static int sleeping_title = 2131952653;
        public static int sleeping_dialog = 2131952652;
        public static int back_again_to_exit = 2131951704;
        public static int install_and_login_required_message = 2131961914;
        public static int install = 2131961915;
        public static int select_favourite_place = 2131961916;
        public static int updating_profile = 2131961917;
        public static int male = 2131952249;
        public static int female = 2131951999;
        public static int undisclosed = 2131961918;
        public static int when_is_your_birthday_question = 2131961919;
        public static int current_listens = 2131951890;
        public static int my_wishlist = 2131952403;
        public static int family_wishlists = 2131951995;
        public static int my_recommendations = 2131961921;
        public static int continue_text = 2131951884;
        public static int my_achievements = 2131952392;
        public static int public_bookmark_message = 2131952493;
        public static int posting_review_as = 2131952474;
        public static int anonymous = 2131951687;
        public static int save_changes_to_notes = 2131952552;
        public static int my_reviews_heading = 2131952400;
        public static int reviewss = 2131961922;
        public static int member_deals = 2131952282;
        public static int redeeming_promotion = 2131952523;
        public static int customer_service = 2131951891;
        public static int version = 2131952731;
        public static int offline = 2131952435;
        public static int online = 2131952441;
        public static int support_phone_number_uri = 2131952672;
        public static int error_no_outgoing_calls = 2131951966;
        public static int closed = 2131961923;
        public static int our_customer_service_hours_are_colon = 2131952446;
        public static int open = 2131961924;
        public static int forgot_password = 2131961925;
        public static int page = 2131961926;
        public static int of = 2131961927;
        public static int error_server_problem = 2131951976;
        public static int welcome_to_audiobooks_com = 2131952744;
        public static int limited_access = 2131961928;
        public static int jlr_car_interface_login_first = 2131961929;
        public static int liked_sample_title = 2131961930;
        public static int liked_sample_message = 2131961931;
        public static int no_search_found = 2131961932;
        public static int learn_more = 2131954438;
        public static int my_journey_no_episode_empty_state_1 = 2131961935;
        public static int my_journey_no_episode_empty_state_2 = 2131961936;
        public static int my_journey_no_episode_empty_state_3 = 2131961937;
        public static int paypal_connected = 2131961942;
        public static int please_enter_promo_code = 2131961943;
        public static int show_n_password = 2131961944;
        public static int hide_n_password = 2131961945;
        public static int show_promo_code = 2131961946;
        public static int hide_promo_code = 2131961947;
        public static int invalid_promo_code = 2131961948;
        public static int field_required = 2131961949;
        public static int field_invalid = 2131961950;
        public static int email_invalid = 2131951941;
        public static int min_6_characters_required = 2131952288;
        public static int empty = 2131961951;
        public static int signing_up = 2131961952;
        public static int thank_you = 2131961953;
        public static int account_created_with = 2131961954;
        public static int processing_payment = 2131961955;
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int no_book_in_progress = 2131961857;
        public static int enter_search_term_to_process = 2131961858;
        public static int jlr_cellular_streaming_disabled_enable_question = 2131961859;
        public static int main_menu = 2131961860;
        public static int now_playing = 2131961861;
        public static int please_wait_dotdotdot = 2131952470;
        public static int cant_redeem_credit_no_internet = 2131951757;
        public static int cant_redeem_credit_other_problem = 2131951758;
        public static int redeeming_credit = 2131961862;
        public static int error_loading_featured_books = 2131961863;
        public static int featured = 2131951998;
        public static int app_id = 2131961864;
        public static int relevance_sort = 2131961865;
        public static int confirm_logout_title = 2131951868;
        public static int confirm_logout = 2131951867;
        public static int error_loading_book_details = 2131951964;
        public static int login_required_to_review = 2131961866;
        public static int create_account = 2131961867;
        public static int enter_search_term = 2131961868;
        public static int loading_wihout_dotdotdot = 2131961869;
        public static int more_results = 2131961870;
        public static int genres = 2131952022;
        public static int new_message = 2131961871;
        public static int dismiss_all = 2131961872;
        public static int error_relogin_dialog = 2131961873;
        public static int search = 2131952554;
        public static int drawer_open = 2131961874;
        public static int drawer_close = 2131961875;
        public static int my_episodes = 2131961876;
        public static int discover = 2131961877;
        public static int maximum_two_books_title = 2131952274;
        public static int maximum_two_books_dialog = 2131952273;
        public static int view_bookmarks_and_notes = 2131952734;
        public static int add_and_continue_listening = 2131951667;
        public static int add_and_leave_a_note = 2131951668;
        public static int add_bookmark_at = 2131951670;
        public static int bookmarks_and_notes = 2131951729;
        public static int set_sleep_timer = 2131952582;
        public static int sleep_timer_delay_set_to = 2131952649;
        public static int playlist = 2131961878;
        public static int unlimited_book_club = 2131961879;
        public static int error_sd_card_required_title = 2131961880;
        public static int error_sd_card_required_message = 2131961881;
        public static int sort_by_colon_space = 2131961882;
        public static int books_in = 2131961883;
        public static int app_needs_internet_downoaded_books_can_play = 2131961884;
        public static int online_mode_active_message = 2131961885;
        public static int book_added_part_1 = 2131955456;
        public static int book_added_part_2 = 2131955457;
        public static int login_required_title = 2131952169;
        public static int login_required_to_play_message = 2131961886;
        public static int featured_titles = 2131961887;
        public static int free_signup_message_1 = 2131961892;
        public static int free_signup_message_2 = 2131961893;
        public static int free_signup_message_3 = 2131961894;
        public static int error_valid_email_password = 2131951980;
        public static int error_valid_email = 2131951979;
        public static int error_logging_in_try_2 = 2131961896;
        public static int error_logging_in_try = 2131961897;
        public static int logging_in = 2131961898;
        public static int error_downloading_your_episode = 2131961899;
        public static int downloading_not_permitted = 2131951933;
        public static int off = 2131952433;
        public static int my_books = 2131961900;
        public static int error_no_results_not_connected = 2131961901;
        public static int error_search_problem_this_time = 2131961902;
        public static int did_you_mean = 2131951924;
        public static int browse = 2131951738;
        public static int error_search_processing = 2131961903;
        public static int search_results = 2131961904;
        public static int search_results_tap = 2131961905;
        public static int my_profile = 2131952399;
        public static int play = 2131952461;
        public static int commence_playback_from = 2131951842;
        public static int add_review = 2131951671;
        public static int ratings = 2131961906;
        public static int rating = 2131961907;
        public static int error_loading_book_details_part_1 = 2131961908;
        public static int error_loading_book_details_part_2 = 2131961909;
        public static int your_title_rating = 2131961910;
        public static int about = 2131951649;
        public static int browse_books = 2131951740;
        public static int total_number_of_results = 2131961911;
        public static int loading_ellipses = 2131961912;
        public static int error_retreiving_books = 2131951972;
        // G2 fragments MyStatsTabFragment, MyProfileMyInfoFragmentTest
        public static int titles = 2131961856;
        // G2 podcast
        public static int latest_magazines = 2131960576;
        public static int latest_news = 2131960577;
        public static int my_podcasts = 2131960578;
        public static int new_episodes = 2131960579;
        // G2 views
        public static int got_it = 2131952029;
        public static int next = 2131952416;
        public static int books = 2131951730;
        public static int liked = 2131958528;
        public static int menu = 2131954448;
        public static int search_books = 2131954449;
        public static int search_icon = 2131954450;
        public static int show_all = 2131954451;
        public static int error_cannot_connect_server = 2131951953;
        public static int abridged = 2131951650;
        public static int and = 2131951684;
        public static int app_name = 2131951688;
        public static int apply = 2131951690;
        public static int author = 2131951697;
        public static int author_colon_space = 2131951698;
        public static int blank = 2131951708;
        public static int book_lists = 2131951718;
        public static int book_lists_with_title_lists = 2131951719;
        public static int booklist_view_all = 2131951728;
        public static int cancel = 2131951756;
        public static int content_action = 2131951876;
        public static int content_action_block = 2131951877;
        public static int content_action_confirmation = 2131951878;
        public static int content_action_report = 2131951879;
        public static int continue_reading = 2131951883;
        public static int dialog_narration_speed = 2131951911;
        public static int dialog_narration_speed_unit_1x = 2131951912;
        public static int dialog_narration_speed_unit_2x = 2131951913;
        public static int dialog_narration_speed_unit_3x = 2131951914;
        public static int dialog_narration_speed_unit_4x = 2131951915;
        public static int discover_book_lists = 2131951926;
        public static int error_please_try_again = 2131951970;
        public static int error_saving_book = 2131951974;
        public static int error_server_no_response = 2131951975;
        public static int follow = 2131952003;
        public static int following = 2131952008;
        public static int hour = 2131952033;
        public static int hour_capital_h = 2131952034;
        public static int hours = 2131952035;
        public static int hours_capital_h = 2131952036;
        public static int hundred_percent = 2131952039;
        public static int image_desc_increase_narration_speed = 2131952078;
        public static int image_desc_likes_tap_to_like = 2131952079;
        public static int image_desc_likes_tap_to_unlike = 2131952080;
        public static int image_desc_reduce_narration_speed = 2131952098;
        public static int less_than_1_minute = 2131952150;
        public static int like = 2131952154;
        public static int likes = 2131952157;
        public static int login = 2131952164;
        public static int minute = 2131952290;
        public static int minute_capital_m = 2131952291;
        public static int minutes = 2131952292;
        public static int minutes_capital_m = 2131952293;
        public static int my_favorite_list = 2131952394;
        public static int my_lists = 2131952397;
        public static int narrator_colon = 2131952405;
        public static int narrator_rating = 2131952406;
        public static int no = 2131952418;
        public static int not_reviewed_books_yet = 2131952428;
        public static int ok = 2131952436;
        public static int ok_capital_o = 2131952437;
        public static int rating_colon_placeholder = 2131952512;
        public static int read_all_my_reviews = 2131952514;
        public static int read_by_colon_space = 2131952518;
        public static int reviews_show_more = 2131952547;
        public static int save_book_dialog = 2131952551;
        public static int search_book_lists = 2131952556;
        public static int show_less = 2131952605;
        public static int sign_up = 2131952608;
        public static int star = 2131952655;
        public static int title_rating = 2131952690;
        public static int to_use_feature_signup_or_login = 2131952694;
        public static int podcast_signup_or_login = 2131967488;
        public static int toast_cannot_perform_action = 2131952695;
        public static int unabridged = 2131952712;
        public static int vector_icon_path_pause_bottom = 2131952727;
        public static int vector_icon_path_pause_top = 2131952728;
        public static int vector_icon_path_play_bottom = 2131952729;
        public static int vector_icon_path_play_top = 2131952730;
        public static int yes = 2131952760;
        public static int zero_percent = 2131952769;

        private string() {
        }
        // G2 views
        public static int authors = 2131951700;
        public static int best_sellers_new_releases_part_1 = 2131965952;
        public static int best_sellers_new_releases_part_2 = 2131965953;
        public static int error_invalid_email_format = 2131951963;
        public static int error_retrieving_book_list = 2131951973;
        public static int error_unsaving_book = 2131951978;
        public static int in = 2131965954;
        public static int language = 2131952148;
        public static int login_required_message = 2131952168;
        public static int no_books_in_list = 2131952419;
        public static int no_history = 2131952420;
        public static int no_saved_books = 2131952424;
        public static int read_by = 2131952516;
        public static int release_date = 2131952532;
        public static int released = 2131952533;
        public static int select_select_your_birthday = 2131965955;
        public static int select_type_a_name = 2131952572;
        public static int series = 2131952575;
        public static int sign_up_gain_full_access_features_part_1 = 2131965956;
        public static int sign_up_gain_full_access_features_part_2 = 2131965957;
        public static int sign_up_gain_full_access_features_part_3 = 2131965958;
        public static int similar_titles = 2131952644;
        public static int start_free_trial = 2131952658;
        public static int successfully_added_book_part_1 = 2131965959;
        public static int successfully_added_book_part_2 = 2131965960;
        public static int successfully_removed_book_part_1 = 2131965961;
        public static int successfully_removed_book_part_2 = 2131965962;
        public static int this_book_is_already_added_to_my_books = 2131965963;
        public static int unlimited_limit_message = 2131952713;
        public static int write_a_review = 2131952752;
        public static int written_by = 2131952753;
        public static int your_narrator_rating = 2131965964;
        // G1 ArchivedMessagesListFragment, MessageDetailsFragment
        public static int action_page_title_book_details = 2131968576;
        public static int action_page_title_book_list = 2131968577;
        public static int action_page_title_genrelist = 2131968578;
        public static int action_page_title_search = 2131968579;
        public static int action_page_title_weblink = 2131968580;
        public static int archived_messages_title = 2131968581;
        public static int error_loading_message_details = 2131968582;
        public static int error_messages_retrieving_try_later = 2131968583;
        public static int results_found = 2131968584;
        public static int show = 2131968585;
        // G1 MessagesAdapter, MessagesListFragment
        public static int menu_navigationdrawer_no_margin_messages = 2131968320;
        public static int messages_new = 2131968321;
        // G1 BookDetailsPanelGroup
        public static int fragment_panel_book_details_abridged = 2131969792;
        public static int fragment_panel_book_details_unabridged = 2131969793;
        public static int fragment_panel_book_details_play = 2131969794;
        public static int fragment_panel_book_details_save = 2131969795;
        public static int fragment_panel_book_details_saved = 2131969796;
        public static int error_could_not_add_book = 2131969797;
        public static int buy = 2131969798;
        public static int credit = 2131969799;
        public static int credits = 2131969800;
        public static int subscribe = 2131969801;
        public static int nook_buy_book_dialog = 2131969802;
        public static int nook_learn_more = 2131969803;
    }

    public static final class style {
        // G2 screens of activities/, fragments/, base/fragments, mediaplayer/activities
        public static int ActionBarTitleApperance = 2132027392;
        public static int ActionSubtitleApperance = 2132027393;
        public static int Theme_Dialog_Messages = 2132019200;
        public static int ABCTheme = 2132017152;
        public static int AchievementsDialogAnimation = 2132017153;
        public static int AchievementsMessagingDialogTheme = 2132017154;
        public static int Bold = 2132017442;
        public static int DialogAnimation = 2132017636;
        public static int H2 = 2132017640;
        public static int H3 = 2132017641;
        public static int H4 = 2132017642;
        public static int H5 = 2132017643;
        public static int H6 = 2132017644;
        public static int H7 = 2132017645;
        public static int H8 = 2132017646;
        public static int LabelMedium = 2132017647;
        public static int ListBold = 2132017648;
        public static int ListRegular = 2132017649;
        public static int Theme = 2132017913;
        public static int Theme_Dialog = 2132018159;
        public static int XSBold = 2132018561;
        public static int XSRegular = 2132018562;

        public static int AlertDialogCustom = 2132020992;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] StarRatingPanel = {R.attr.isClickable};
        public static int StarRatingPanel_isClickable = 0;
        public static int[] CustomSeekBar = {R.attr.tickMarkFixedMajorOff, R.attr.tickMarkFixedMajorOn, R.attr.tickMarkFixedMinorOff, R.attr.tickMarkFixedMinorOn};
        public static int CustomSeekBar_tickMarkFixedMajorOff = 0;
        public static int CustomSeekBar_tickMarkFixedMajorOn = 1;
        public static int CustomSeekBar_tickMarkFixedMinorOff = 2;
        public static int CustomSeekBar_tickMarkFixedMinorOn = 3;
        public static int[] FontTextView = {R.attr.font_style};
        public static int FontTextView_style = 0;
        public static int[] ExpandableTextView = {R.attr.animAlphaStart, R.attr.animDuration, R.attr.collapseDrawable, R.attr.expandDrawable, R.attr.maxCollapsedLines};
        public static int ExpandableTextView_animAlphaStart = 0;
        public static int ExpandableTextView_animDuration = 1;
        public static int ExpandableTextView_collapseDrawable = 2;
        public static int ExpandableTextView_expandDrawable = 3;
        public static int ExpandableTextView_maxCollapsedLines = 4;
        public static int[] ParallaxScroll = {R.attr.alpha_factor, R.attr.circular_parallax, R.attr.inner_parallax_factor, R.attr.parallax_factor, R.attr.parallax_views_num};
        public static int ParallaxScroll_alpha_factor = 0;
        public static int ParallaxScroll_circular_parallax = 1;
        public static int ParallaxScroll_inner_parallax_factor = 2;
        public static int ParallaxScroll_parallax_factor = 3;
        public static int ParallaxScroll_parallax_views_num = 4;
        public static int[] LottieAnimationViewWrapper = {R.attr.lottie_view_id, R.attr.src_for_imageview_four, R.attr.src_for_imageview_one, R.attr.src_for_imageview_three, R.attr.src_for_imageview_two, com.airbnb.lottie.R.attr.lottie_rawRes};
        public static int LottieAnimationViewWrapper_lottie_view_id = 0;
        public static int LottieAnimationViewWrapper_src_for_imageview_four = 1;
        public static int LottieAnimationViewWrapper_src_for_imageview_one = 2;
        public static int LottieAnimationViewWrapper_src_for_imageview_three = 3;
        public static int LottieAnimationViewWrapper_src_for_imageview_two = 4;
        public static int LottieAnimationViewWrapper_lottie_rawRes = 5;
        // G1 top-level files
        public static int[] CustomButton = {R.attr.cbImagePosition, R.attr.cbText, R.attr.cbImage, R.attr.cbImageSize, R.attr.cbTextSize};
        public static int CustomButton_cbImagePosition = 0;
        public static int CustomButton_cbText = 1;
        public static int CustomButton_cbImage = 2;
        public static int CustomButton_cbImageSize = 3;
        public static int CustomButton_cbTextSize = 4;

        private styleable() {
        }
    }
}
