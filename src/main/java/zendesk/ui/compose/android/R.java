package zendesk.ui.compose.android;

public final class R {
  private R() {
  }

  public static final class color {
    public static int action_color = 0x7f06001b;

    public static int block_input_color = 0x7f060029;

    public static int colorOnActionBackground = 0x7f060058;

    public static int colorOnBackground = 0x7f060059;

    public static int default_color = 0x7f060090;

    public static int zma_color_action = 0x7f06038e;

    public static int zma_color_background = 0x7f060391;

    public static int zma_color_notify = 0x7f0603a1;

    public static int zma_color_on_action = 0x7f0603a4;

    public static int zma_color_on_background = 0x7f0603a6;

    public static int zma_color_on_primary = 0x7f0603ab;

    public static int zma_color_primary = 0x7f0603ac;

    public static int zuia_color_black = 0x7f0603b2;

    public static int zuia_color_black_65p = 0x7f0603b7;

    public static int zuia_color_gray = 0x7f0603bc;

    public static int zuia_color_on_danger_light = 0x7f0603c2;

    public static int zuia_color_outbound_sending = 0x7f0603c3;

    public static int zuia_color_outbound_sent = 0x7f0603c4;

    public static int zuia_color_red = 0x7f0603c5;

    public static int zuia_color_red_65p = 0x7f0603c6;

    public static int zuia_color_transparent = 0x7f0603c9;

    public static int zuia_color_white_medium = 0x7f0603cc;

    private color() {
    }
  }

  public static final class dimen {
    public static int zma_conversations_list_divider_height = 0x7f07040d;

    public static int zma_conversations_list_divider_padding = 0x7f07040e;

    public static int zuic_ai_disclaimer_border_alpha = 0x7f070474;

    public static int zuic_ai_disclaimer_border_vertical_height = 0x7f070475;

    public static int zuic_ai_disclaimer_label_alpha = 0x7f070476;

    public static int zuic_ai_disclaimer_message_horizontal_padding = 0x7f070477;

    public static int zuic_ai_disclaimer_message_vertical_padding = 0x7f070478;

    public static int zuic_avatar_medium = 0x7f070479;

    public static int zuic_avatar_rounded_corner_size = 0x7f07047a;

    public static int zuic_avatar_small = 0x7f07047b;

    public static int zuic_bubble_radius = 0x7f07047c;

    public static int zuic_bubble_radius_small = 0x7f07047d;

    public static int zuic_bubble_view_minimum_width = 0x7f07047e;

    public static int zuic_conversation_list_cell_avatar_image_size = 0x7f07047f;

    public static int zuic_conversation_list_cell_between_participant_message_padding = 0x7f070480;

    public static int zuic_conversation_list_cell_height = 0x7f070481;

    public static int zuic_conversation_list_cell_horizontal_padding = 0x7f070482;

    public static int zuic_conversation_list_cell_timestamp_alpha = 0x7f070483;

    public static int zuic_conversation_list_cell_unread_messages_corner_radius = 0x7f070484;

    public static int zuic_conversation_list_cell_unread_messages_horizontal_padding = 0x7f070485;

    public static int zuic_conversation_list_cell_vertical_padding = 0x7f070486;

    public static int zuic_horizontal_spacing_xxsmall = 0x7f070487;

    public static int zuic_load_more_height = 0x7f070488;

    public static int zuic_load_more_icon_size = 0x7f070489;

    public static int zuic_load_more_indicator_size = 0x7f07048a;

    public static int zuic_message_composer_attach_button_size = 0x7f07048b;

    public static int zuic_message_composer_border_width = 0x7f07048c;

    public static int zuic_message_composer_icon_size = 0x7f07048d;

    public static int zuic_message_composer_layout_height = 0x7f07048e;

    public static int zuic_message_composer_layout_padding_horizontal = 0x7f07048f;

    public static int zuic_message_composer_layout_padding_start_with_attachment = 0x7f070490;

    public static int zuic_message_composer_layout_padding_vertical = 0x7f070491;

    public static int zuic_message_composer_letter_spacing = 0x7f070492;

    public static int zuic_message_composer_radius = 0x7f070493;

    public static int zuic_message_composer_send_button_size = 0x7f070494;

    public static int zuic_message_composer_text_field_size = 0x7f070495;

    public static int zuic_message_composer_text_padding_end = 0x7f070496;

    public static int zuic_message_composer_text_padding_start = 0x7f070497;

    public static int zuic_message_composer_text_padding_vertical = 0x7f070498;

    public static int zuic_message_composer_view_size = 0x7f070499;

    public static int zuic_message_composer_view_size_padding_vertical = 0x7f07049a;

    public static int zuic_message_receipt_icon_start_padding = 0x7f07049b;

    public static int zuic_message_toolbar_height = 0x7f07049c;

    public static int zuic_quick_reply_options_border_focused = 0x7f07049d;

    public static int zuic_quick_reply_options_border_unfocused = 0x7f07049e;

    public static int zuic_quick_reply_options_minimum_height = 0x7f07049f;

    public static int zuic_quick_reply_options_minimum_width = 0x7f0704a0;

    public static int zuic_quick_reply_options_radius = 0x7f0704a1;

    public static int zuic_spacing_extra_large = 0x7f0704a2;

    public static int zuic_spacing_large = 0x7f0704a3;

    public static int zuic_spacing_medium = 0x7f0704a4;

    public static int zuic_spacing_small = 0x7f0704a5;

    public static int zuic_spacing_x_small = 0x7f0704a6;

    public static int zuic_spacing_xx_small = 0x7f0704a7;

    public static int zuic_spacing_xxx_small = 0x7f0704a8;

    public static int zuic_tapped_quick_reply_alpha = 0x7f0704a9;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int zuic_ic_ai_sparkles = 0x7f080389;

    public static int zuic_ic_attach = 0x7f08038a;

    public static int zuic_ic_send = 0x7f08038b;

    public static int zuic_message_status_inbound = 0x7f08038c;

    public static int zuic_message_status_outbound_failed = 0x7f08038d;

    public static int zuic_message_status_outbound_sending = 0x7f08038e;

    public static int zuic_message_status_outbound_sent = 0x7f08038f;

    public static int zuic_tap_to_refresh = 0x7f080390;

    public static int zuic_tap_to_refresh_icon = 0x7f080391;

    public static int zuic_view_default_avatar = 0x7f080392;

    private drawable() {
    }
  }

  public static final class integer {
    public static int zuia_navigation_toolbar_maximum_line = 0x7f0b0058;

    public static int zuic_conversation_list_cell_date_max_lines = 0x7f0b005b;

    public static int zuic_conversation_list_cell_last_message_max_lines = 0x7f0b005c;

    public static int zuic_conversation_list_cell_participants_max_lines = 0x7f0b005d;

    public static int zuic_conversation_list_cell_unread_messages_max_count = 0x7f0b005e;

    public static int zuic_conversation_list_cell_unread_messages_min_count = 0x7f0b005f;

    public static int zuic_message_composer_max_line_count_landscape = 0x7f0b0060;

    public static int zuic_message_composer_max_line_count_portrait = 0x7f0b0061;

    public static int zuic_retry_error_text_maximum_line = 0x7f0b0062;

    private integer() {
    }
  }

  public static final class string {
    public static int zuia_accessibility_loading_label = 0x7f130497;

    public static int zuia_accessibility_message_dismiss = 0x7f130498;

    public static int zuia_back_button_accessibility_label = 0x7f13049b;

    public static int zuia_connection_banner_label_connected = 0x7f13049d;

    public static int zuia_connection_banner_label_disconnected = 0x7f13049e;

    public static int zuia_connection_banner_label_reconnecting = 0x7f13049f;

    public static int zuia_connection_banner_label_state_reconnected = 0x7f1304a0;

    public static int zuia_connection_refresh_button_accessibility_label = 0x7f1304a1;

    public static int zuia_conversation_header_logo = 0x7f1304a2;

    public static int zuia_conversation_list_item_content_accessibility_label = 0x7f1304a3;

    public static int zuia_conversation_list_item_message_author_name_as_end_user_accessibility_label = 0x7f1304a4;

    public static int zuia_conversation_list_item_one_unread_message_accessibility_label = 0x7f1304a5;

    public static int zuia_conversation_list_item_unread_indicator_maximum = 0x7f1304a6;

    public static int zuia_conversation_list_item_unread_messages_accessibility_label = 0x7f1304a7;

    public static int zuia_dialog_camera = 0x7f1304b0;

    public static int zuia_dialog_gallery = 0x7f1304b1;

    public static int zuia_dialog_take_a_photo = 0x7f1304b2;

    public static int zuia_dialog_upload_a_file = 0x7f1304b3;

    public static int zuia_form_dropdown_menu_accessibility_label = 0x7f1304b5;

    public static int zuia_form_field_counter_label = 0x7f1304b6;

    public static int zuia_form_field_invalid_email_error = 0x7f1304b7;

    public static int zuia_form_field_max_character_error = 0x7f1304b8;

    public static int zuia_form_field_min_character_error = 0x7f1304b9;

    public static int zuia_form_field_required_accessibility_label = 0x7f1304ba;

    public static int zuia_form_field_required_label = 0x7f1304bb;

    public static int zuia_form_next_button = 0x7f1304bc;

    public static int zuia_form_send_button = 0x7f1304bd;

    public static int zuia_form_submission_error = 0x7f1304be;

    public static int zuia_generated_by_ai = 0x7f1304bf;

    public static int zuia_guide_article_view_article_failed_to_load_label = 0x7f1304c0;

    public static int zuia_guide_article_view_attachment_carousel_accessibility_action = 0x7f1304c1;

    public static int zuia_guide_article_view_attachment_carousel_accessibility_label = 0x7f1304c2;

    public static int zuia_guide_article_view_attachment_carousel_accessibility_value = 0x7f1304c3;

    public static int zuia_guide_article_view_back_button_content_description = 0x7f1304c4;

    public static int zuia_guide_article_view_close_button_content_description = 0x7f1304c5;

    public static int zuia_guide_article_view_share_button_content_description = 0x7f1304c6;

    public static int zuia_guide_article_view_tap_to_retry_label = 0x7f1304c7;

    public static int zuia_guide_feedback_banner_option_no = 0x7f1304c8;

    public static int zuia_guide_feedback_banner_option_yes = 0x7f1304c9;

    public static int zuia_guide_feedback_banner_question = 0x7f1304ca;

    public static int zuia_hint_type_message = 0x7f1304cb;

    public static int zuia_image_thumbnail_accessibility_action_label = 0x7f1304cc;

    public static int zuia_image_thumbnail_accessibility_label = 0x7f1304cd;

    public static int zuia_label_add_attachments = 0x7f1304ce;

    public static int zuia_label_send_message = 0x7f1304cf;

    public static int zuia_load_more_messages_failed_to_load = 0x7f1304d0;

    public static int zuia_load_more_view_retry_button_accessibility_label = 0x7f1304d1;

    public static int zuia_new_content_change_accessibility_label = 0x7f1304d2;

    public static int zuia_new_messages_banner_close_button_accessibility_label = 0x7f1304d4;

    public static int zuia_new_messages_banner_new_messages_accessibility_label = 0x7f1304d5;

    public static int zuia_no_matches_found_label = 0x7f1304d8;

    public static int zuia_option_not_supported = 0x7f1304d9;

    public static int zuia_postback_error_banner_accessibility_label = 0x7f1304da;

    public static int zuia_quick_reply_button_accessibility_label = 0x7f1304dc;

    public static int zuia_send_button_accessibility_label = 0x7f1304de;

    public static int zuia_static_wait_time_banner_join_about_days = 0x7f1304e0;

    public static int zuia_static_wait_time_banner_join_about_hours = 0x7f1304e1;

    public static int zuia_static_wait_time_banner_join_about_minute = 0x7f1304e2;

    public static int zuia_static_wait_time_banner_join_about_minutes = 0x7f1304e3;

    public static int zuia_static_wait_time_banner_join_days = 0x7f1304e4;

    public static int zuia_static_wait_time_banner_join_hours = 0x7f1304e5;

    public static int zuia_static_wait_time_banner_join_minutes = 0x7f1304e6;

    public static int zuia_static_wait_time_banner_join_within_days = 0x7f1304e7;

    public static int zuia_static_wait_time_banner_join_within_hours = 0x7f1304e8;

    public static int zuia_static_wait_time_banner_join_within_minute = 0x7f1304e9;

    public static int zuia_static_wait_time_banner_join_within_minutes = 0x7f1304ea;

    public static int zuia_static_wait_time_banner_will_be_shortly = 0x7f1304eb;

    public static int zuia_static_wait_time_banner_you_are_up_next = 0x7f1304ec;

    private string() {
    }
  }
}
