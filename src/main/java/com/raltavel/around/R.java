package com.raltavel.around;

public final class R {
    public static final class attr {
        public static final int cameraBearing=0x7f010013;
        public static final int cameraTargetLat=0x7f010014;
        public static final int cameraTargetLng=0x7f010015;
        public static final int cameraTilt=0x7f010016;
        public static final int cameraZoom=0x7f010017;
        public static final int cb_typeface=0x7f010021;
        public static final int confirm_logout=0x7f01000c;
        public static final int depressedBackground=0x7f010020;
        public static final int depressedImageState=0x7f010022;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int mapType=0x7f010012;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
        public static final int typeface=0x7f010023;
        public static final int uiCompass=0x7f010018;
        public static final int uiRotateGestures=0x7f010019;
        public static final int uiScrollGestures=0x7f01001a;
        public static final int uiTiltGestures=0x7f01001b;
        public static final int uiZoomControls=0x7f01001c;
        public static final int uiZoomGestures=0x7f01001d;
        public static final int useViewLifecycle=0x7f01001e;
        public static final int zOrderOnTop=0x7f01001f;
    }
    public static final class color {
        public static final int aqua=0x7f06001a;
        public static final int around_green=0x7f060022;
        public static final int black=0x7f060020;
        public static final int black_overlay=0x7f060021;
        public static final int blue=0x7f06001e;
        public static final int com_facebook_blue=0x7f060002;
        public static final int com_facebook_loginview_text_color=0x7f060006;
        public static final int com_facebook_picker_search_bar_background=0x7f060000;
        public static final int com_facebook_picker_search_bar_text=0x7f060001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f060003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060005;
        public static final int common_action_bar_splitter=0x7f060010;
        public static final int common_signin_btn_dark_text_default=0x7f060007;
        public static final int common_signin_btn_dark_text_disabled=0x7f060009;
        public static final int common_signin_btn_dark_text_focused=0x7f06000a;
        public static final int common_signin_btn_dark_text_pressed=0x7f060008;
        public static final int common_signin_btn_default_background=0x7f06000f;
        public static final int common_signin_btn_light_text_default=0x7f06000b;
        public static final int common_signin_btn_light_text_disabled=0x7f06000d;
        public static final int common_signin_btn_light_text_focused=0x7f06000e;
        public static final int common_signin_btn_light_text_pressed=0x7f06000c;
        public static final int common_signin_btn_text_dark=0x7f060023;
        public static final int common_signin_btn_text_light=0x7f060024;
        public static final int fuchsia=0x7f060013;
        public static final int gray=0x7f060016;
        public static final int green=0x7f06001d;
        public static final int lime=0x7f06001b;
        public static final int maroon=0x7f060019;
        public static final int navy=0x7f06001f;
        public static final int olive=0x7f060017;
        public static final int purple=0x7f060018;
        public static final int red=0x7f060014;
        public static final int silver=0x7f060015;
        public static final int teal=0x7f06001c;
        public static final int white=0x7f060011;
        public static final int yellow=0x7f060012;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05000e;
        public static final int activity_vertical_margin=0x7f05000f;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_facebook_loginview_padding_bottom=0x7f050007;
        public static final int com_facebook_loginview_padding_left=0x7f050004;
        public static final int com_facebook_loginview_padding_right=0x7f050005;
        public static final int com_facebook_loginview_padding_top=0x7f050006;
        public static final int com_facebook_loginview_text_size=0x7f050009;
        public static final int com_facebook_picker_divider_width=0x7f050001;
        public static final int com_facebook_picker_place_image_size=0x7f050000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f05000c;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f05000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f05000a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f05000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f050003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f050002;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bg_comment_header=0x7f020001;
        public static final int bg_header_around=0x7f020002;
        public static final int bg_header_blank=0x7f020003;
        public static final int bg_input_large=0x7f020004;
        public static final int bg_input_login=0x7f020005;
        public static final int bg_number_post=0x7f020006;
        public static final int bg_posts=0x7f020007;
        public static final int bg_tut=0x7f020008;
        public static final int bg_tut_footer=0x7f020009;
        public static final int bg_userticket=0x7f02000a;
        public static final int bg_venue_info=0x7f02000b;
        public static final int button_add_post=0x7f02000c;
        public static final int button_coment_small=0x7f02000d;
        public static final int button_comment=0x7f02000e;
        public static final int button_comment_large=0x7f02000f;
        public static final int button_dead_emoji_off=0x7f020010;
        public static final int button_dead_emoji_on=0x7f020011;
        public static final int button_delete_post=0x7f020012;
        public static final int button_delete_post_small=0x7f020013;
        public static final int button_drinks_emoji_off=0x7f020014;
        public static final int button_drinks_emoji_on=0x7f020015;
        public static final int button_edit=0x7f020016;
        public static final int button_edit_map=0x7f020017;
        public static final int button_edit_pin=0x7f020018;
        public static final int button_facebooksignin=0x7f020019;
        public static final int button_faq=0x7f02001a;
        public static final int button_fb_login=0x7f02001b;
        public static final int button_fb_logout=0x7f02001c;
        public static final int button_food_emoji_off=0x7f02001d;
        public static final int button_food_emoji_on=0x7f02001e;
        public static final int button_header_around_off=0x7f02001f;
        public static final int button_header_around_on=0x7f020020;
        public static final int button_header_bar_off=0x7f020021;
        public static final int button_header_bar_on=0x7f020022;
        public static final int button_header_businesses_off=0x7f020023;
        public static final int button_header_businesses_on=0x7f020024;
        public static final int button_header_cancel=0x7f020025;
        public static final int button_header_coffee_off=0x7f020026;
        public static final int button_header_coffee_on=0x7f020027;
        public static final int button_header_food_off=0x7f020028;
        public static final int button_header_food_on=0x7f020029;
        public static final int button_header_retail_off=0x7f02002a;
        public static final int button_header_retail_on=0x7f02002b;
        public static final int button_header_save=0x7f02002c;
        public static final int button_header_users_off=0x7f02002d;
        public static final int button_header_users_on=0x7f02002e;
        public static final int button_invite=0x7f02002f;
        public static final int button_invite_friends=0x7f020030;
        public static final int button_later=0x7f020031;
        public static final int button_location_bg=0x7f020032;
        public static final int button_login=0x7f020033;
        public static final int button_logout=0x7f020034;
        public static final int button_map_pin=0x7f020035;
        public static final int button_map_pin1=0x7f020036;
        public static final int button_map_pin10=0x7f020037;
        public static final int button_map_pin11=0x7f020038;
        public static final int button_map_pin12=0x7f020039;
        public static final int button_map_pin13=0x7f02003a;
        public static final int button_map_pin14=0x7f02003b;
        public static final int button_map_pin15=0x7f02003c;
        public static final int button_map_pin16=0x7f02003d;
        public static final int button_map_pin17=0x7f02003e;
        public static final int button_map_pin18=0x7f02003f;
        public static final int button_map_pin19=0x7f020040;
        public static final int button_map_pin2=0x7f020041;
        public static final int button_map_pin20=0x7f020042;
        public static final int button_map_pin3=0x7f020043;
        public static final int button_map_pin4=0x7f020044;
        public static final int button_map_pin5=0x7f020045;
        public static final int button_map_pin6=0x7f020046;
        public static final int button_map_pin7=0x7f020047;
        public static final int button_map_pin8=0x7f020048;
        public static final int button_map_pin9=0x7f020049;
        public static final int button_map_pin_dot=0x7f02004a;
        public static final int button_music_emoji_off=0x7f02004b;
        public static final int button_music_emoji_on=0x7f02004c;
        public static final int button_opentable=0x7f02004d;
        public static final int button_options=0x7f02004e;
        public static final int button_photo=0x7f02004f;
        public static final int button_poppin_emoji_off=0x7f020050;
        public static final int button_poppin_emoji_on=0x7f020051;
        public static final int button_post_bg=0x7f020052;
        public static final int button_register=0x7f020053;
        public static final int button_reorient=0x7f020054;
        public static final int button_save=0x7f020055;
        public static final int button_share_post=0x7f020056;
        public static final int button_share_small=0x7f020057;
        public static final int button_signup=0x7f020058;
        public static final int button_skipsignin=0x7f020059;
        public static final int button_suggest=0x7f02005a;
        public static final int button_twitter=0x7f02005b;
        public static final int button_venue=0x7f02005c;
        public static final int button_venue_bar_off=0x7f02005d;
        public static final int button_venue_bar_on=0x7f02005e;
        public static final int button_venue_coffee_off=0x7f02005f;
        public static final int button_venue_coffee_on=0x7f020060;
        public static final int button_venue_food_off=0x7f020061;
        public static final int button_venue_food_on=0x7f020062;
        public static final int button_venue_retail_off=0x7f020063;
        public static final int button_venue_retail_on=0x7f020064;
        public static final int button_visitwebsite=0x7f020065;
        public static final int button_website=0x7f020066;
        public static final int button_yelp=0x7f020067;
        public static final int com_facebook_button_blue=0x7f020068;
        public static final int com_facebook_button_blue_focused=0x7f020069;
        public static final int com_facebook_button_blue_normal=0x7f02006a;
        public static final int com_facebook_button_blue_pressed=0x7f02006b;
        public static final int com_facebook_button_check=0x7f02006c;
        public static final int com_facebook_button_check_off=0x7f02006d;
        public static final int com_facebook_button_check_on=0x7f02006e;
        public static final int com_facebook_button_grey_focused=0x7f02006f;
        public static final int com_facebook_button_grey_normal=0x7f020070;
        public static final int com_facebook_button_grey_pressed=0x7f020071;
        public static final int com_facebook_close=0x7f020072;
        public static final int com_facebook_inverse_icon=0x7f020073;
        public static final int com_facebook_list_divider=0x7f020074;
        public static final int com_facebook_list_section_header_background=0x7f020075;
        public static final int com_facebook_loginbutton_silver=0x7f020076;
        public static final int com_facebook_logo=0x7f020077;
        public static final int com_facebook_picker_default_separator_color=0x7f0200da;
        public static final int com_facebook_picker_item_background=0x7f020078;
        public static final int com_facebook_picker_list_focused=0x7f020079;
        public static final int com_facebook_picker_list_longpressed=0x7f02007a;
        public static final int com_facebook_picker_list_pressed=0x7f02007b;
        public static final int com_facebook_picker_list_selector=0x7f02007c;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02007d;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02007e;
        public static final int com_facebook_picker_magnifier=0x7f02007f;
        public static final int com_facebook_picker_top_button=0x7f020080;
        public static final int com_facebook_place_default_icon=0x7f020081;
        public static final int com_facebook_profile_default_icon=0x7f020082;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020083;
        public static final int com_facebook_profile_picture_blank_square=0x7f020084;
        public static final int com_facebook_tooltip_black_background=0x7f020085;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020086;
        public static final int com_facebook_tooltip_black_topnub=0x7f020087;
        public static final int com_facebook_tooltip_black_xout=0x7f020088;
        public static final int com_facebook_tooltip_blue_background=0x7f020089;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f02008a;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02008b;
        public static final int com_facebook_tooltip_blue_xout=0x7f02008c;
        public static final int com_facebook_top_background=0x7f02008d;
        public static final int com_facebook_top_button=0x7f02008e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02008f;
        public static final int common_signin_btn_icon_dark=0x7f020090;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020091;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020092;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020093;
        public static final int common_signin_btn_icon_disabled_light=0x7f020094;
        public static final int common_signin_btn_icon_focus_dark=0x7f020095;
        public static final int common_signin_btn_icon_focus_light=0x7f020096;
        public static final int common_signin_btn_icon_light=0x7f020097;
        public static final int common_signin_btn_icon_normal_dark=0x7f020098;
        public static final int common_signin_btn_icon_normal_light=0x7f020099;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02009a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02009b;
        public static final int common_signin_btn_text_dark=0x7f02009c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02009d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02009e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02009f;
        public static final int common_signin_btn_text_disabled_light=0x7f0200a0;
        public static final int common_signin_btn_text_focus_dark=0x7f0200a1;
        public static final int common_signin_btn_text_focus_light=0x7f0200a2;
        public static final int common_signin_btn_text_light=0x7f0200a3;
        public static final int common_signin_btn_text_normal_dark=0x7f0200a4;
        public static final int common_signin_btn_text_normal_light=0x7f0200a5;
        public static final int common_signin_btn_text_pressed_dark=0x7f0200a6;
        public static final int common_signin_btn_text_pressed_light=0x7f0200a7;
        public static final int divider_feed=0x7f0200a8;
        public static final int divider_input=0x7f0200a9;
        public static final int divider_venue_top_list=0x7f0200aa;
        public static final int dropdown_lock=0x7f0200ab;
        public static final int gray_border=0x7f0200ac;
        public static final int ic_launcher=0x7f0200ad;
        public static final int ic_plusone_medium_off_client=0x7f0200ae;
        public static final int ic_plusone_small_off_client=0x7f0200af;
        public static final int ic_plusone_standard_off_client=0x7f0200b0;
        public static final int ic_plusone_tall_off_client=0x7f0200b1;
        public static final int icon=0x7f0200b2;
        public static final int icon_arrow_left=0x7f0200b3;
        public static final int icon_arrow_right=0x7f0200b4;
        public static final int icon_camera=0x7f0200b5;
        public static final int icon_comment=0x7f0200b6;
        public static final int icon_dead=0x7f0200b7;
        public static final int icon_drinks=0x7f0200b8;
        public static final int icon_food=0x7f0200b9;
        public static final int icon_location_pin=0x7f0200ba;
        public static final int icon_map_pin=0x7f0200bb;
        public static final int icon_music=0x7f0200bc;
        public static final int icon_notification=0x7f0200bd;
        public static final int icon_pencil=0x7f0200be;
        public static final int icon_poppin=0x7f0200bf;
        public static final int icon_share=0x7f0200c0;
        public static final int mappin_drinks=0x7f0200c1;
        public static final int mappin_food=0x7f0200c2;
        public static final int mappin_lame=0x7f0200c3;
        public static final int mappin_music=0x7f0200c4;
        public static final int mappin_poppin=0x7f0200c5;
        public static final int my_comment_pin=0x7f0200c6;
        public static final int rounded_bg=0x7f0200c7;
        public static final int slide_01=0x7f0200c8;
        public static final int slide_02=0x7f0200c9;
        public static final int slide_03=0x7f0200ca;
        public static final int slide_04=0x7f0200cb;
        public static final int slide_05=0x7f0200cc;
        public static final int slide_06=0x7f0200cd;
        public static final int slider_comments_top=0x7f0200ce;
        public static final int slider_feed_bottom=0x7f0200cf;
        public static final int slider_feed_top=0x7f0200d0;
        public static final int splash_image=0x7f0200d1;
        public static final int transparent_placeholder=0x7f0200d2;
        public static final int tut1=0x7f0200d3;
        public static final int tut2=0x7f0200d4;
        public static final int tut3=0x7f0200d5;
        public static final int tut4=0x7f0200d6;
        public static final int tut5=0x7f0200d7;
        public static final int twitter=0x7f0200d8;
        public static final int user_comment_pin=0x7f0200d9;
    }
    public static final class id {
        public static final int actiivty_input_addressLine1EditText=0x7f040025;
        public static final int actiivty_input_addressLine2EditText=0x7f040026;
        public static final int actiivty_input_descriptionEditText=0x7f040027;
        public static final int actiivty_input_dividerImageView=0x7f040020;
        public static final int actiivty_input_hours1EditText=0x7f040029;
        public static final int actiivty_input_hours2EditText=0x7f04002a;
        public static final int actiivty_input_hours3EditText=0x7f04002b;
        public static final int actiivty_input_hours4EditText=0x7f04002c;
        public static final int actiivty_input_phoneNumberEditText=0x7f040028;
        public static final int actiivty_input_twitterEditText=0x7f04002f;
        public static final int actiivty_input_venueNameEditText=0x7f040023;
        public static final int actiivty_input_websiteEditText=0x7f04002d;
        public static final int actiivty_input_yelpEditText=0x7f04002e;
        public static final int action_settings=0x7f0400c3;
        public static final int activity_edit_map_google_map=0x7f040008;
        public static final int activity_edit_map_header=0x7f040007;
        public static final int activity_input_aroundHeaderImageView=0x7f04001e;
        public static final int activity_input_barFilterTextView=0x7f040032;
        public static final int activity_input_bgHeaderImageView=0x7f04001d;
        public static final int activity_input_coffeeFilterTextView=0x7f040034;
        public static final int activity_input_editMapBtn=0x7f040024;
        public static final int activity_input_editTextLayout=0x7f040022;
        public static final int activity_input_merchantLayout=0x7f040021;
        public static final int activity_input_openTableEditText=0x7f040030;
        public static final int activity_input_pickTitleTextView=0x7f040031;
        public static final int activity_input_restaurantFilterTextView=0x7f040033;
        public static final int activity_input_retailFilterTextView=0x7f040035;
        public static final int activity_input_saveBtn=0x7f040036;
        public static final int activity_input_titleTextView=0x7f04001f;
        public static final int activity_login_center_button=0x7f04000c;
        public static final int activity_login_facebook_btn_fragment=0x7f04000b;
        public static final int activity_login_skip_button=0x7f04000d;
        public static final int activity_login_tutorialPager=0x7f04000a;
        public static final int activity_map_all_filterBtn=0x7f040014;
        public static final int activity_map_animatedLayout=0x7f04001a;
        public static final int activity_map_commentBtn=0x7f040016;
        public static final int activity_map_dropdownLock=0x7f040012;
        public static final int activity_map_feedListView=0x7f040019;
        public static final int activity_map_filter_bar_layout=0x7f040011;
        public static final int activity_map_google_map=0x7f04000f;
        public static final int activity_map_locationChatListView=0x7f04001c;
        public static final int activity_map_optionsBtn=0x7f040018;
        public static final int activity_map_people_filterBtn=0x7f040015;
        public static final int activity_map_place_filterBtn=0x7f040013;
        public static final int activity_map_reorientBtn=0x7f040017;
        public static final int activity_map_sliderImageView=0x7f04001b;
        public static final int activity_map_slidingLayout=0x7f040010;
        public static final int activity_settings_aroundHeaderImageView=0x7f040038;
        public static final int activity_settings_bgHeaderImageView=0x7f040037;
        public static final int activity_settings_divider=0x7f040042;
        public static final int activity_settings_editTextLayout=0x7f040045;
        public static final int activity_settings_emailEditText=0x7f040046;
        public static final int activity_settings_facebookLogoutBtn=0x7f04003f;
        public static final int activity_settings_faqBtn=0x7f04003d;
        public static final int activity_settings_forgotPasswordBtn=0x7f040048;
        public static final int activity_settings_inviteFriendsBtn=0x7f040040;
        public static final int activity_settings_loggedInLayout=0x7f04004a;
        public static final int activity_settings_loggedOutLayout=0x7f040049;
        public static final int activity_settings_loginTitleTextView=0x7f040043;
        public static final int activity_settings_merchantLoggedInLayout=0x7f040044;
        public static final int activity_settings_notificationsSwitch=0x7f040041;
        public static final int activity_settings_optionsLayout=0x7f04003b;
        public static final int activity_settings_optionsTitleTextView=0x7f04003a;
        public static final int activity_settings_passwordEditText=0x7f040047;
        public static final int activity_settings_relativeLayout=0x7f040039;
        public static final int activity_settings_suggestFeatureBtn=0x7f04003c;
        public static final int activity_settings_websiteBtn=0x7f04003e;
        public static final int activity_signup_address1EditText=0x7f040050;
        public static final int activity_signup_address2EditText=0x7f040051;
        public static final int activity_signup_aroundHeaderImageView=0x7f04004c;
        public static final int activity_signup_bgHeaderImageView=0x7f04004b;
        public static final int activity_signup_confirmPasswordEditText=0x7f040053;
        public static final int activity_signup_emailEditText=0x7f04004f;
        public static final int activity_signup_inputFieldLayout=0x7f04004e;
        public static final int activity_signup_passwordEditText=0x7f040052;
        public static final int activity_signup_titleTextView=0x7f04004d;
        public static final int activity_signup_tosTextView=0x7f040054;
        public static final int activity_venue_addNewPostBtn=0x7f04006a;
        public static final int activity_venue_addNewPostLayout=0x7f040069;
        public static final int activity_venue_addressTextView=0x7f040061;
        public static final int activity_venue_aroundHeaderImageView=0x7f040057;
        public static final int activity_venue_bgHeaderImageView=0x7f040056;
        public static final int activity_venue_cameraBtn=0x7f04005b;
        public static final int activity_venue_descriptionTextView=0x7f040062;
        public static final int activity_venue_distanceTextView=0x7f040066;
        public static final int activity_venue_editBtn=0x7f040058;
        public static final int activity_venue_hoursTextView=0x7f040067;
        public static final int activity_venue_iconImageView=0x7f04005a;
        public static final int activity_venue_labelLayout=0x7f040063;
        public static final int activity_venue_leftMenuLayout=0x7f040059;
        public static final int activity_venue_listView=0x7f04006b;
        public static final int activity_venue_locationPinImageView=0x7f040060;
        public static final int activity_venue_lowerScreenLayout=0x7f040068;
        public static final int activity_venue_openTableBtn=0x7f04005d;
        public static final int activity_venue_phoneNumberTextView=0x7f040065;
        public static final int activity_venue_titleBarLayout=0x7f040055;
        public static final int activity_venue_titleTextView=0x7f04005f;
        public static final int activity_venue_twitterBtn=0x7f04005e;
        public static final int activity_venue_websiteTextView=0x7f040064;
        public static final int activity_venue_yelpBtn=0x7f04005c;
        public static final int activity_web_view_aroundHeaderImageView=0x7f04006d;
        public static final int activity_web_view_bgHeaderImageView=0x7f04006c;
        public static final int activity_web_view_webView=0x7f04006e;
        public static final int cameraImageView=0x7f0400ae;
        public static final int cell_feed_centerRightImageView=0x7f040074;
        public static final int cell_feed_containterLayout=0x7f04006f;
        public static final int cell_feed_dateTextView=0x7f040076;
        public static final int cell_feed_dividerImageView=0x7f040079;
        public static final int cell_feed_iconImageView=0x7f040070;
        public static final int cell_feed_mapNumTextView=0x7f040072;
        public static final int cell_feed_messageTextView=0x7f040077;
        public static final int cell_feed_nameDistTextView=0x7f040075;
        public static final int cell_feed_postNumBgImageView=0x7f040071;
        public static final int cell_feed_topRightButton=0x7f040073;
        public static final int cell_location_chat_messageTextView=0x7f04007a;
        public static final int cell_venue_containterLayout=0x7f04007c;
        public static final int cell_venue_dateTextView=0x7f040083;
        public static final int cell_venue_dividerImageView=0x7f04007b;
        public static final int cell_venue_iconImageView=0x7f04007d;
        public static final int cell_venue_mapNumTextView=0x7f04007f;
        public static final int cell_venue_messageEditText=0x7f040084;
        public static final int cell_venue_messageTextView=0x7f040085;
        public static final int cell_venue_nameDistTextView=0x7f040082;
        public static final int cell_venue_postNumBgImageView=0x7f04007e;
        public static final int cell_venue_topRightBtn=0x7f040080;
        public static final int cell_venue_twitterImageView=0x7f040081;
        public static final int com_facebook_body_frame=0x7f040098;
        public static final int com_facebook_button_xout=0x7f04009a;
        public static final int com_facebook_login_activity_progress_bar=0x7f040088;
        public static final int com_facebook_picker_activity_circle=0x7f040087;
        public static final int com_facebook_picker_checkbox=0x7f04008a;
        public static final int com_facebook_picker_checkbox_stub=0x7f04008e;
        public static final int com_facebook_picker_divider=0x7f040092;
        public static final int com_facebook_picker_done_button=0x7f040091;
        public static final int com_facebook_picker_image=0x7f04008b;
        public static final int com_facebook_picker_list_section_header=0x7f04008f;
        public static final int com_facebook_picker_list_view=0x7f040086;
        public static final int com_facebook_picker_profile_pic_stub=0x7f04008c;
        public static final int com_facebook_picker_row_activity_circle=0x7f040089;
        public static final int com_facebook_picker_search_text=0x7f040097;
        public static final int com_facebook_picker_title=0x7f04008d;
        public static final int com_facebook_picker_title_bar=0x7f040094;
        public static final int com_facebook_picker_title_bar_stub=0x7f040093;
        public static final int com_facebook_picker_top_bar=0x7f040090;
        public static final int com_facebook_search_bar_view=0x7f040096;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f04009c;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f04009b;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f040099;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f04009f;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f04009d;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f04009e;
        public static final int dialog_edit_editText=0x7f0400a2;
        public static final int dialog_edit_msgTextView=0x7f0400a1;
        public static final int dialog_edit_negativeBtn=0x7f0400a3;
        public static final int dialog_edit_positiveBtn=0x7f0400a4;
        public static final int dialog_edit_titleTextView=0x7f0400a0;
        public static final int dialog_location_chat_buttonLayout=0x7f0400a6;
        public static final int dialog_location_chat_cancelBtn=0x7f0400b4;
        public static final int dialog_location_chat_facebook_switch=0x7f0400b2;
        public static final int dialog_location_chat_locationTextView=0x7f0400b0;
        public static final int dialog_location_chat_locationTextViewLayout=0x7f0400ad;
        public static final int dialog_location_chat_messageEditText=0x7f0400ac;
        public static final int dialog_location_chat_postBtn=0x7f0400b5;
        public static final int dialog_location_chat_title=0x7f0400a5;
        public static final int facebookLoginBtn=0x7f0400b6;
        public static final int facebook_switch_pannel=0x7f0400b1;
        public static final int feed_chat_imageView=0x7f040078;
        public static final int fragment_parent_dateTextView=0x7f0400c1;
        public static final int fragment_parent_foursquareLocTextView=0x7f0400bb;
        public static final int fragment_parent_green_background=0x7f0400b9;
        public static final int fragment_parent_iconImageView=0x7f0400bc;
        public static final int fragment_parent_largeCommentBtn=0x7f0400bd;
        public static final int fragment_parent_messageTextView=0x7f0400c2;
        public static final int fragment_parent_moodIconImageView=0x7f0400c0;
        public static final int fragment_parent_nameDistTextView=0x7f0400ba;
        public static final int fragment_parent_smallCommentBtn=0x7f0400bf;
        public static final int fragment_parent_smallDeleteBtn=0x7f0400be;
        public static final int fragment_tutorial_slide_imageView=0x7f0400b7;
        public static final int hybrid=0x7f040006;
        public static final int icon_map_pin_locationTextView=0x7f0400af;
        public static final int large=0x7f040002;
        public static final int linearLayout1=0x7f0400b3;
        public static final int location_chat_imageView=0x7f0400b8;
        public static final int messageFiveImageButton=0x7f0400ab;
        public static final int messageFourImageButton=0x7f0400aa;
        public static final int messageOneImageButton=0x7f0400a7;
        public static final int messageThreeImageButton=0x7f0400a9;
        public static final int messageTwoImageButton=0x7f0400a8;
        public static final int none=0x7f040003;
        public static final int normal=0x7f040001;
        public static final int picker_fragment=0x7f040009;
        public static final int picker_subtitle=0x7f040095;
        public static final int rootLayout=0x7f04000e;
        public static final int satellite=0x7f040004;
        public static final int small=0x7f040000;
        public static final int terrain=0x7f040005;
    }
    public static final class layout {
        public static final int activity_edit_map=0x7f030000;
        public static final int activity_facebook_friends=0x7f030001;
        public static final int activity_image_picker=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_map=0x7f030004;
        public static final int activity_merchant_venue_input=0x7f030005;
        public static final int activity_settings=0x7f030006;
        public static final int activity_signup=0x7f030007;
        public static final int activity_venue=0x7f030008;
        public static final int activity_web_view=0x7f030009;
        public static final int cell_feed=0x7f03000a;
        public static final int cell_location_chat=0x7f03000b;
        public static final int cell_venue=0x7f03000c;
        public static final int com_facebook_friendpickerfragment=0x7f03000d;
        public static final int com_facebook_login_activity_layout=0x7f03000e;
        public static final int com_facebook_picker_activity_circle_row=0x7f03000f;
        public static final int com_facebook_picker_checkbox=0x7f030010;
        public static final int com_facebook_picker_image=0x7f030011;
        public static final int com_facebook_picker_list_row=0x7f030012;
        public static final int com_facebook_picker_list_section_header=0x7f030013;
        public static final int com_facebook_picker_search_box=0x7f030014;
        public static final int com_facebook_picker_title_bar=0x7f030015;
        public static final int com_facebook_picker_title_bar_stub=0x7f030016;
        public static final int com_facebook_placepickerfragment=0x7f030017;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030018;
        public static final int com_facebook_search_bar_layout=0x7f030019;
        public static final int com_facebook_tooltip_bubble=0x7f03001a;
        public static final int com_facebook_usersettingsfragment=0x7f03001b;
        public static final int dialog_edit_text=0x7f03001c;
        public static final int dialog_location_chat=0x7f03001d;
        public static final int fragment_facebook_login=0x7f03001e;
        public static final int fragment_tutorial_slide=0x7f03001f;
        public static final int view_parent_location_chat=0x7f030020;
    }
    public static final class menu {
        public static final int edit_map=0x7f090000;
        public static final int facebook_friends=0x7f090001;
        public static final int image_picker=0x7f090002;
        public static final int login=0x7f090003;
        public static final int map=0x7f090004;
        public static final int merchant_venue_input=0x7f090005;
        public static final int settings=0x7f090006;
        public static final int signup=0x7f090007;
        public static final int venue=0x7f090008;
        public static final int web_view=0x7f090009;
    }
    public static final class string {
        public static final int action_settings=0x7f070035;
        public static final int activity_input_address1_placeholder=0x7f070053;
        public static final int activity_input_address2_placeholder=0x7f070054;
        public static final int activity_input_bar=0x7f07005f;
        public static final int activity_input_coffee_shop=0x7f070061;
        public static final int activity_input_description_placeholder=0x7f070055;
        public static final int activity_input_enter_info=0x7f070051;
        public static final int activity_input_hours1_placeholder=0x7f070057;
        public static final int activity_input_hours2_placeholder=0x7f070058;
        public static final int activity_input_hours3_placeholder=0x7f070059;
        public static final int activity_input_hours4_placeholder=0x7f07005a;
        public static final int activity_input_name_placeholder=0x7f070052;
        public static final int activity_input_openTablePlaceholder=0x7f07006c;
        public static final int activity_input_phone_placeholder=0x7f070056;
        public static final int activity_input_pick_title=0x7f07005e;
        public static final int activity_input_required_field=0x7f070067;
        public static final int activity_input_restaurant=0x7f070060;
        public static final int activity_input_retail=0x7f070062;
        public static final int activity_input_twitter_placeholder=0x7f07005d;
        public static final int activity_input_website_placeholder=0x7f07005b;
        public static final int activity_input_yelp_placeholder=0x7f07005c;
        public static final int activity_login_facebook_tos=0x7f07006b;
        public static final int activity_login_skip_btn=0x7f070066;
        public static final int activity_settings_email_placeholder=0x7f070042;
        public static final int activity_settings_forgot_password=0x7f070041;
        public static final int activity_settings_login_title=0x7f07003c;
        public static final int activity_settings_options_title=0x7f07003b;
        public static final int activity_settings_password_placeholder=0x7f070043;
        public static final int activity_settings_push_notifications=0x7f070040;
        public static final int activity_signup_address_1_placeholder=0x7f070047;
        public static final int activity_signup_address_2_placeholder=0x7f070048;
        public static final int activity_signup_confirm_password_placeholder=0x7f07004a;
        public static final int activity_signup_email_placeholder=0x7f070046;
        public static final int activity_signup_password_placeholder=0x7f070049;
        public static final int activity_signup_title=0x7f070045;
        public static final int activity_signup_tos=0x7f07004b;
        public static final int activity_venue_distanceText=0x7f07004d;
        public static final int activity_venue_hoursText=0x7f07004e;
        public static final int activity_venue_phoneText=0x7f07004c;
        public static final int activity_venue_websiteText=0x7f07004f;
        public static final int app_id=0x7f070037;
        public static final int app_name=0x7f070033;
        public static final int auth_client_needs_enabling_title=0x7f07002e;
        public static final int auth_client_needs_installation_title=0x7f07002f;
        public static final int auth_client_needs_update_title=0x7f070030;
        public static final int auth_client_play_services_err_notification_msg=0x7f070031;
        public static final int auth_client_requested_by_msg=0x7f070032;
        public static final int auth_client_using_bad_version_title=0x7f07002d;
        public static final int button_desc=0x7f07006f;
        public static final int cell_venue_date_placeholder=0x7f070065;
        public static final int cell_venue_loading_placeholder=0x7f070064;
        public static final int cell_venue_num_placeholder=0x7f070063;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_picker_done_button_text=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000d;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_permissions=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_tooltip_default=0x7f070019;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000a;
        public static final int common_google_play_services_enable_button=0x7f070020;
        public static final int common_google_play_services_enable_text=0x7f07001f;
        public static final int common_google_play_services_enable_title=0x7f07001e;
        public static final int common_google_play_services_install_button=0x7f07001d;
        public static final int common_google_play_services_install_text_phone=0x7f07001b;
        public static final int common_google_play_services_install_text_tablet=0x7f07001c;
        public static final int common_google_play_services_install_title=0x7f07001a;
        public static final int common_google_play_services_invalid_account_text=0x7f070026;
        public static final int common_google_play_services_invalid_account_title=0x7f070025;
        public static final int common_google_play_services_network_error_text=0x7f070024;
        public static final int common_google_play_services_network_error_title=0x7f070023;
        public static final int common_google_play_services_unknown_issue=0x7f070027;
        public static final int common_google_play_services_unsupported_text=0x7f070029;
        public static final int common_google_play_services_unsupported_title=0x7f070028;
        public static final int common_google_play_services_update_button=0x7f07002a;
        public static final int common_google_play_services_update_text=0x7f070022;
        public static final int common_google_play_services_update_title=0x7f070021;
        public static final int common_signin_button_text=0x7f07002b;
        public static final int common_signin_button_text_long=0x7f07002c;
        public static final int default_text=0x7f07003d;
        public static final int dialog_location_chat_cancel=0x7f070070;
        public static final int dialog_location_chat_post=0x7f070071;
        public static final int dialog_location_chat_title=0x7f07006e;
        public static final int error_dialog_button_text=0x7f07006a;
        public static final int error_dialog_title=0x7f070069;
        public static final int hello_world=0x7f070036;
        public static final int image_desc=0x7f070038;
        public static final int switch_post_to_facebook=0x7f070072;
        public static final int title_activity_edit_map=0x7f07006d;
        public static final int title_activity_facebook_friends=0x7f070068;
        public static final int title_activity_image_picker=0x7f070034;
        public static final int title_activity_map=0x7f070039;
        public static final int title_activity_merchant_venue_input=0x7f070050;
        public static final int title_activity_settings=0x7f07003a;
        public static final int title_activity_signup=0x7f070044;
        public static final int title_activity_venue=0x7f07003f;
        public static final int title_activity_web_view=0x7f07003e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080004;
        public static final int Theme_Transparent=0x7f080005;
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;
        public static final int tooltip_bubble_text=0x7f080002;
    }
    public static final class styleable {
        /** Attributes that can be used with a CustomButton.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CustomButton_cb_typeface cb_typeface}</code></td><td></td></tr>
          <tr><td><code>{@link #CustomButton_depressedBackground depressedBackground}</code></td><td></td></tr>
           </table>
           @see #CustomButton_cb_typeface
           @see #CustomButton_depressedBackground
         */
        public static final int[] CustomButton={
            0x7f010020, 0x7f010021
        };
        /**
          @attr name cb_typeface
        */
        public static final int CustomButton_cb_typeface=1;
        /**
          @attr name depressedBackground
        */
        public static final int CustomButton_depressedBackground=0;
        /** Attributes that can be used with a CustomImageButton.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CustomImageButton_depressedImageState depressedImageState}</code></td><td></td></tr>
           </table>
           @see #CustomImageButton_depressedImageState
         */
        public static final int[] CustomImageButton={
            0x7f010022
        };
        /**
          @attr name depressedImageState
        */
        public static final int CustomImageButton_depressedImageState=0;
        /** Attributes that can be used with a CustomTextView.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CustomTextView_typeface typeface}</code></td><td></td></tr>
           </table>
           @see #CustomTextView_typeface
         */
        public static final int[] CustomTextView={
            0x7f010023
        };
        /**
          @attr name typeface
        */
        public static final int CustomTextView_typeface=0;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #MapAttrs_mapType mapType}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraBearing cameraBearing}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTargetLat cameraTargetLat}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTargetLng cameraTargetLng}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTilt cameraTilt}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraZoom cameraZoom}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiCompass uiCompass}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiRotateGestures uiRotateGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiScrollGestures uiScrollGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiTiltGestures uiTiltGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiZoomControls uiZoomControls}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiZoomGestures uiZoomGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_useViewLifecycle useViewLifecycle}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_zOrderOnTop zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs={
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        /**
          @attr name mapType
        */
        public static final int MapAttrs_mapType=0;
        /**
          @attr name cameraBearing
        */
        public static final int MapAttrs_cameraBearing=1;
        /**
          @attr name cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
          @attr name cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
          @attr name cameraTilt
        */
        public static final int MapAttrs_cameraTilt=4;
        /**
          @attr name cameraZoom
        */
        public static final int MapAttrs_cameraZoom=5;
        /**
          @attr name uiCompass
        */
        public static final int MapAttrs_uiCompass=6;
        /**
          @attr name uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
          @attr name uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
          @attr name uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
          @attr name uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls=10;
        /**
          @attr name uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
          @attr name useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
          @attr name zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop=13;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010007
        };
        /**
          @attr name multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        /** Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_facebook_login_view_confirm_logout confirm_logout}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_login_view_fetch_user_info fetch_user_info}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_login_view_login_text login_text}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_login_view_logout_text logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          @attr name confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout=0;
        /**
          @attr name fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info=1;
        /**
          @attr name login_text
        */
        public static final int com_facebook_login_view_login_text=2;
        /**
          @attr name logout_text
        */
        public static final int com_facebook_login_view_logout_text=3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures show_pictures}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields extra_fields}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar show_title_bar}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_title_text title_text}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text done_button_text}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background title_bar_background}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background done_button_background}</code></td><td></td></tr>
           </table>
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          @attr name show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures=0;
        /**
          @attr name extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields=1;
        /**
          @attr name show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        /**
          @attr name title_text
        */
        public static final int com_facebook_picker_fragment_title_text=3;
        /**
          @attr name done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text=4;
        /**
          @attr name title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        /**
          @attr name done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background=6;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters radius_in_meters}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit results_limit}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text search_text}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          @attr name radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        /**
          @attr name results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        /**
          @attr name search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text=2;
        /**
          @attr name show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size preset_size}</code></td><td></td></tr>
          <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped is_cropped}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view={
            0x7f010010, 0x7f010011
        };
        /**
          @attr name preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size=0;
        /**
          @attr name is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped=1;
    }
}
