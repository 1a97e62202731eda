package com.example.google_play_services_lib;

public final class R {
    public static final class attr {
        public static int adSize=0x7f010000;
        public static int adSizes=0x7f010001;
        public static int adUnitId=0x7f010002;
        public static int cameraBearing=0x7f010004;
        public static int cameraTargetLat=0x7f010005;
        public static int cameraTargetLng=0x7f010006;
        public static int cameraTilt=0x7f010007;
        public static int cameraZoom=0x7f010008;
        public static int uiCompass=0x7f010009;
        public static int uiRotateGestures=0x7f01000a;
        public static int uiScrollGestures=0x7f01000b;
        public static int uiTiltGestures=0x7f01000c;
        public static int uiZoomControls=0x7f01000d;
        public static int uiZoomGestures=0x7f01000e;
        public static int useViewLifecycle=0x7f01000f;
        public static int zOrderOnTop=0x7f010010;
        public static int appTheme=0x7f010011;
        public static int environment=0x7f010012;
        public static int fragmentMode=0x7f010014;
        public static int fragmentStyle=0x7f010013;
        public static int buyButtonText=0x7f010017;
        public static int buyButtonAppearance=0x7f010018;
        public static int buyButtonHeight=0x7f010015;
        public static int buyButtonWidth=0x7f010016;
        public static int maskedWalletDetailsBackground=0x7f01001b;
        public static int maskedWalletDetailsButtonBackground=0x7f01001d;
        public static int maskedWalletDetailsButtonTextAppearance=0x7f01001c;
        public static int maskedWalletDetailsHeaderTextAppearance=0x7f01001a;
        public static int maskedWalletDetailsLogoImageType=0x7f01001f;
        public static int maskedWalletDetailsLogoTextColor=0x7f01001e;
        public static int maskedWalletDetailsTextAppearance=0x7f010019;
        public static int mapType=0x7f010003;
    }
    public static final class drawable {
        public static int common_full_open_on_phone=0x7f020000;
        public static int common_ic_googleplayservices=0x7f020001;
        public static int common_signin_btn_icon_dark=0x7f020002;
        public static int common_signin_btn_icon_disabled_dark=0x7f020003;
        public static int common_signin_btn_icon_disabled_focus_dark=0x7f020004;
        public static int common_signin_btn_icon_disabled_focus_light=0x7f020005;
        public static int common_signin_btn_icon_disabled_light=0x7f020006;
        public static int common_signin_btn_icon_focus_dark=0x7f020007;
        public static int common_signin_btn_icon_focus_light=0x7f020008;
        public static int common_signin_btn_icon_light=0x7f020009;
        public static int common_signin_btn_icon_normal_dark=0x7f02000a;
        public static int common_signin_btn_icon_normal_light=0x7f02000b;
        public static int common_signin_btn_icon_pressed_dark=0x7f02000c;
        public static int common_signin_btn_icon_pressed_light=0x7f02000d;
        public static int common_signin_btn_text_dark=0x7f02000e;
        public static int common_signin_btn_text_disabled_dark=0x7f02000f;
        public static int common_signin_btn_text_disabled_focus_dark=0x7f020010;
        public static int common_signin_btn_text_disabled_focus_light=0x7f020011;
        public static int common_signin_btn_text_disabled_light=0x7f020012;
        public static int common_signin_btn_text_focus_dark=0x7f020013;
        public static int common_signin_btn_text_focus_light=0x7f020014;
        public static int common_signin_btn_text_light=0x7f020015;
        public static int common_signin_btn_text_normal_dark=0x7f020016;
        public static int common_signin_btn_text_normal_light=0x7f020017;
        public static int common_signin_btn_text_pressed_dark=0x7f020018;
        public static int common_signin_btn_text_pressed_light=0x7f020019;
        public static int ic_launcher=0x7f02001a;
        public static int ic_launcher_full=0x7f02001b;
        public static int ic_plusone_medium_off_client=0x7f02001c;
        public static int ic_plusone_small_off_client=0x7f02001d;
        public static int ic_plusone_standard_off_client=0x7f02001e;
        public static int ic_plusone_tall_off_client=0x7f02001f;
        public static int tellalin_logo=0x7f020020;
        public static int powered_by_google_dark=0x7f020021;
        public static int powered_by_google_light=0x7f020022;
        public static int sample_banner=0x7f020023;
    }
    public static final class id {
        public static int book_now=0x7f0a000e;
        public static int buyButton=0x7f0a000a;
        public static int buy_now=0x7f0a000f;
        public static int buy_with_google=0x7f0a0010;
        public static int classic=0x7f0a0011;
        public static int grayscale=0x7f0a0012;
        public static int holo_dark=0x7f0a0005;
        public static int holo_light=0x7f0a0006;
        public static int match_parent=0x7f0a000c;
        public static int monochrome=0x7f0a0013;
        public static int none=0x7f0a0001;
        public static int normal=0x7f0a0002;
        public static int production=0x7f0a0007;
        public static int sandbox=0x7f0a0008;
        public static int selectionDetails=0x7f0a000b;
        public static int wrap_content=0x7f0a000d;
        public static int hybrid=0x7f0a0000;
        public static int satellite=0x7f0a0003;
        public static int terrain=0x7f0a0004;
        public static int action_settings=0x7f0a0020;
        public static int button=0x7f0a0018;
        public static int button_incomplete=0x7f0a001b;
        public static int button_max=0x7f0a001a;
        public static int button_offerwall=0x7f0a0015;
        public static int button_video=0x7f0a0016;
        public static int button_video_non_incent=0x7f0a001e;
        public static int button_video_without_intent=0x7f0a001f;
        public static int chk_close_on_success=0x7f0a001c;
        public static int edt_max_points=0x7f0a0019;
        public static int points=0x7f0a0017;
        public static int strict_sandbox=0x7f0a0009;
        public static int tvVersion=0x7f0a0014;
        public static int tv_getting=0x7f0a001d;
    }
    public static final class layout {
        public static int main=0x7f030001;
        public static int offerwall=0x7f030002;
        public static int video=0x7f030004;
        public static int apppage=0x7f030000;
        public static int splash=0x7f030003;
        public static int videonext=0x7f030005;
    }
    public static final class color {
        public static int common_action_bar_splitter=0x7f060009;
        public static int common_signin_btn_dark_text_default=0x7f060000;
        public static int common_signin_btn_dark_text_disabled=0x7f060002;
        public static int common_signin_btn_dark_text_focused=0x7f060003;
        public static int common_signin_btn_dark_text_pressed=0x7f060001;
        public static int common_signin_btn_default_background=0x7f060008;
        public static int common_signin_btn_light_text_default=0x7f060004;
        public static int common_signin_btn_light_text_disabled=0x7f060006;
        public static int common_signin_btn_light_text_focused=0x7f060007;
        public static int common_signin_btn_light_text_pressed=0x7f060005;
        public static int common_signin_btn_text_dark=0x7f060017;
        public static int common_signin_btn_text_light=0x7f060018;
        public static int wallet_bright_foreground_disabled_holo_light=0x7f06000f;
        public static int wallet_bright_foreground_holo_dark=0x7f06000a;
        public static int wallet_bright_foreground_holo_light=0x7f060010;
        public static int wallet_dim_foreground_disabled_holo_dark=0x7f06000c;
        public static int wallet_dim_foreground_holo_dark=0x7f06000b;
        public static int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f06000e;
        public static int wallet_dim_foreground_inverse_holo_dark=0x7f06000d;
        public static int wallet_highlighted_text_holo_dark=0x7f060014;
        public static int wallet_highlighted_text_holo_light=0x7f060013;
        public static int wallet_hint_foreground_holo_dark=0x7f060012;
        public static int wallet_hint_foreground_holo_light=0x7f060011;
        public static int wallet_holo_blue_light=0x7f060015;
        public static int wallet_link_text_light=0x7f060016;
        public static int wallet_primary_text_holo_light=0x7f060019;
        public static int wallet_secondary_text_holo_dark=0x7f06001a;
    }
    public static final class menu {
        public static int main=0x7f090000;
    }
    public static final class integer {
        public static int google_play_services_version=0x7f070000;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f080000;
        public static int activity_vertical_margin=0x7f080001;
    }
    public static final class string {
        public static int common_android_wear_notification_needs_update_text=0x7f050009;
        public static int common_android_wear_update_text=0x7f050016;
        public static int common_android_wear_update_title=0x7f050014;
        public static int common_google_play_services_enable_button=0x7f050012;
        public static int common_google_play_services_enable_text=0x7f050011;
        public static int common_google_play_services_enable_title=0x7f050010;
        public static int common_google_play_services_error_notification_requested_by_msg=0x7f05000b;
        public static int common_google_play_services_install_button=0x7f05000f;
        public static int common_google_play_services_install_text_phone=0x7f05000d;
        public static int common_google_play_services_install_text_tablet=0x7f05000e;
        public static int common_google_play_services_install_title=0x7f05000c;
        public static int common_google_play_services_invalid_account_text=0x7f05001a;
        public static int common_google_play_services_invalid_account_title=0x7f050019;
        public static int common_google_play_services_needs_enabling_title=0x7f05000a;
        public static int common_google_play_services_network_error_text=0x7f050018;
        public static int common_google_play_services_network_error_title=0x7f050017;
        public static int common_google_play_services_notification_needs_installation_title=0x7f050007;
        public static int common_google_play_services_notification_needs_update_title=0x7f050008;
        public static int common_google_play_services_notification_ticker=0x7f050006;
        public static int common_google_play_services_unknown_issue=0x7f05001b;
        public static int common_google_play_services_unsupported_text=0x7f05001d;
        public static int common_google_play_services_unsupported_title=0x7f05001c;
        public static int common_google_play_services_update_button=0x7f05001e;
        public static int common_google_play_services_update_text=0x7f050015;
        public static int common_google_play_services_update_title=0x7f050013;
        public static int common_open_on_phone=0x7f050021;
        public static int common_signin_button_text=0x7f05001f;
        public static int common_signin_button_text_long=0x7f050020;
        public static int create_calendar_message=0x7f050005;
        public static int create_calendar_title=0x7f050004;
        public static int hello_world=0x7f050025;
        public static int store_picture_message=0x7f050001;
        public static int store_picture_title=0x7f050000;
        public static int wallet_buy_button_place_holder=0x7f050023;
        public static int accept=0x7f050002;
        public static int app_name=0x7f050022;
        public static int decline=0x7f050003;
        public static int action_settings=0x7f050024;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f040005;
        public static int AppTheme=0x7f040006;
        public static int Theme_IAPTheme=0x7f040000;
        public static int WalletFragmentDefaultButtonTextAppearance=0x7f040003;
        public static int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f040002;
        public static int WalletFragmentDefaultDetailsTextAppearance=0x7f040001;
        public static int WalletFragmentDefaultStyle=0x7f040004;
    }
    public static final class styleable {
        // Each *_name field is the index of that attribute within its array.
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static int AdsAttrs_adSize = 0;
        public static int AdsAttrs_adSizes = 1;
        public static int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static int MapAttrs_cameraBearing = 1;
        public static int MapAttrs_cameraTargetLat = 2;
        public static int MapAttrs_cameraTargetLng = 3;
        public static int MapAttrs_cameraTilt = 4;
        public static int MapAttrs_cameraZoom = 5;
        public static int MapAttrs_mapType = 0;
        public static int MapAttrs_uiCompass = 6;
        public static int MapAttrs_uiRotateGestures = 7;
        public static int MapAttrs_uiScrollGestures = 8;
        public static int MapAttrs_uiTiltGestures = 9;
        public static int MapAttrs_uiZoomControls = 10;
        public static int MapAttrs_uiZoomGestures = 11;
        public static int MapAttrs_useViewLifecycle = 12;
        public static int MapAttrs_zOrderOnTop = 13;
        public static final int[] WalletFragmentOptions = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        public static int WalletFragmentOptions_appTheme = 0;
        public static int WalletFragmentOptions_environment = 1;
        public static int WalletFragmentOptions_fragmentMode = 3;
        public static int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] WalletFragmentStyle = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        public static int WalletFragmentStyle_buyButtonAppearance = 3;
        public static int WalletFragmentStyle_buyButtonHeight = 0;
        public static int WalletFragmentStyle_buyButtonText = 2;
        public static int WalletFragmentStyle_buyButtonWidth = 1;
        public static int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    };
}
