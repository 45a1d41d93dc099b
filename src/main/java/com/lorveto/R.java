package com.lorveto;

public final class R {
    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2130968576;
        public static final int BackPressed = 2130968577;
        public static final int Banner = 2130968578;
        public static final int CMSfromServer = 2130968579;
        public static final int Exit = 2130968580;
        public static final int Native = 2130968581;
        public static final int PrivacyPolicy = 2130968582;
        public static final int SetRingtone = 2130968583;
        public static final int Start = 2130968584;
        public static final int Stop = 2130968585;
        public static final int accept = 2130968586;
        public static final int alt_rest_custom_font = 2130968587;
        public static final int alt_title_custom_font = 2130968588;
        public static final int app_name = 2130968589;
        public static final int auth_google_play_services_client_facebook_display_name = 2130968590;
        public static final int auth_google_play_services_client_google_display_name = 2130968591;
        public static final int cancel = 2130968592;
        public static final int cms_stickee = 2130968593;
        public static final int create_calendar_message = 2130968594;
        public static final int create_calendar_title = 2130968595;
        public static final int decline = 2130968596;
        public static final int error_setting_ringtone = 2130968597;
        public static final int error_setting_ringtone_to_contact = 2130968598;
        public static final int fbStartInterEmbed = 2130968599;
        public static final int fillWithAllNativeAds = 2130968600;
        public static final int goToSettings = 2130968601;
        public static final int gp_error = 2130968602;
        public static final int log_action_id_and_ad_type_distinction = 2130968603;
        public static final int log_init = 2130968604;
        public static final int log_loading = 2130968605;
        public static final int log_no_action_id = 2130968606;
        public static final int log_no_actions = 2130968607;
        public static final int log_no_providers = 2130968608;
        public static final int log_start_loading_ads = 2130968609;
        public static final int log_wams_not_initialized = 2130968610;
        public static final int log_wams_not_ready = 2130968611;
        public static final int log_wams_ready = 2130968612;
        public static final int moreAppsChannel = 2130968613;
        public static final int more_apps = 2130968614;
        public static final int no = 2130968615;
        public static final int notif_icon_text = 2130968616;
        public static final int notif_text = 2130968617;
        public static final int notif_title = 2130968618;
        public static final int permission_denied = 2130968619;
        public static final int permission_storage_ringtone = 2130968620;
        public static final int permission_storage_ringtone_settings = 2130968621;
        public static final int permission_write_contacts = 2130968622;
        public static final int permission_write_contacts_settings = 2130968623;
        public static final int permission_writesettings_ringtone_settings = 2130968624;
        public static final int progress_loading = 2130968625;
        public static final int rating_error = 2130968626;
        public static final int rest_custom_font = 2130968627;
        public static final int ringtone_locked = 2130968628;
        public static final int save_image_error = 2130968629;
        public static final int sdcard_error = 2130968630;
        public static final int set_as_alarm = 2130968631;
        public static final int set_as_contact = 2130968632;
        public static final int set_as_notification = 2130968633;
        public static final int set_as_ringtone = 2130968634;
        public static final int share_app = 2130968635;
        public static final int share_error = 2130968636;
        public static final int share_txt = 2130968637;
        public static final int store_picture_message = 2130968638;
        public static final int store_picture_title = 2130968639;
        public static final int successfully_assign_to_1 = 2130968640;
        public static final int successfully_assign_to_2 = 2130968641;
        public static final int successfully_set_alarm = 2130968642;
        public static final int successfully_set_notification = 2130968643;
        public static final int successfully_set_ringtone = 2130968644;
        public static final int title_activity_settings = 2130968645;
        public static final int title_custom_font = 2130968646;
        public static final int txt_size = 2130968647;
        public static final int txt_tutorial = 2130968648;
        public static final int unityads_buffering_text = 2130968649;
        public static final int unityads_default_video_length_text = 2130968650;
        public static final int unityads_lib_name = 2130968651;
        public static final int unityads_mute_character = 2130968652;
        public static final int unityads_skip_video_prefix = 2130968653;
        public static final int unityads_skip_video_suffix = 2130968654;
        public static final int unityads_skip_video_text = 2130968655;
        public static final int unityads_tap_to_continue = 2130968656;
        public static final int unityads_video_end_prefix = 2130968657;
        public static final int unityads_video_end_suffix = 2130968658;
        public static final int useCustomFonts = 2130968659;
        public static final int yes = 2130968660;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int CustomProgressBar = 2131361793;
        public static final int Theme_IAPTheme = 2131361794;
        public static final int Theme_Transparent = 2131361795;
        public static final int Transparent = 2131361796;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] RecyclerView = {16842948, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
        public static final int nativeAdsRowsSkipper = 2131296257;
        public static final int numOfLockedRingtones = 2131296258;
    }

    public static final class id {
        public static final int adjust_height = 2131230721;
        public static final int adjust_width = 2131230722;
        public static final int btnClose = 2131230726;
        public static final int btnPlay = 2131230774;
        public static final int btnSettings = 2131230773;
        public static final int image = 2131230725;
        public static final int imageHolder = 2131230724;
        public static final int imgAppIcon = 2131230731;
        public static final int imgMoreApps = 2131230759;
        public static final int imgRingtone = 2131230769;
        public static final int imgSetAsAlarm = 2131230753;
        public static final int imgSetAsContact = 2131230747;
        public static final int imgSetAsNotification = 2131230750;
        public static final int imgSetAsRingtone = 2131230744;
        public static final int imgShareApp = 2131230756;
        public static final int item_touch_helper_previous_elevation = 2131230720;
        public static final int llContent = 2131230742;
        public static final int llListItemHolder = 2131230763;
        public static final int loadingContainerR = 2131230739;
        public static final int none = 2131230723;
        public static final int privacy = 2131230735;
        public static final int progressBarLoading = 2131230740;
        public static final int ringtoneProgress = 2131230772;
        public static final int rintoneList = 2131230737;
        public static final int rlAdViewHolder = 2131230728;
        public static final int rlContent = 2131230736;
        public static final int rlHeader = 2131230729;
        public static final int rlLinkItemRoot = 2131230761;
        public static final int rlMain = 2131230727;
        public static final int rlMoreApps = 2131230758;
        public static final int rlMustViewHolder = 2131230762;
        public static final int rlNativeAdImgHolder = 2131230764;
        public static final int rlRingtoneItemRoot = 2131230768;
        public static final int rlSetAsAlarm = 2131230752;
        public static final int rlSetAsContact = 2131230746;
        public static final int rlSetAsNotification = 2131230749;
        public static final int rlSetAsRingtone = 2131230743;
        public static final int rlShareApp = 2131230755;
        public static final int rlTitle = 2131230730;
        public static final int rlVolume = 2131230733;
        public static final int scrollView = 2131230741;
        public static final int seekBar = 2131230734;
        public static final int stickyR = 2131230738;
        public static final int txtActionButtonTitle = 2131230766;
        public static final int txtAppTitle = 2131230765;
        public static final int txtMoreApps = 2131230760;
        public static final int txtNativeAdText = 2131230767;
        public static final int txtRingtoneSize = 2131230771;
        public static final int txtRingtoneTitle = 2131230770;
        public static final int txtSetAsAlarm = 2131230754;
        public static final int txtSetAsContact = 2131230748;
        public static final int txtSetAsNotification = 2131230751;
        public static final int txtSetAsRingtone = 2131230745;
        public static final int txtShareApp = 2131230757;
        public static final int txtTitle = 2131230732;
        public static final int unityAdsAudioToggleView = 2131230785;
        public static final int unityAdsMuteButtonSpeakerWaves = 2131230775;
        public static final int unityAdsMuteButtonSpeakerX = 2131230776;
        public static final int unityAdsPauseButton = 2131230777;
        public static final int unityAdsVideoBufferingText = 2131230780;
        public static final int unityAdsVideoCountDown = 2131230781;
        public static final int unityAdsVideoSkipText = 2131230779;
        public static final int unityAdsVideoTimeLeftPrefix = 2131230782;
        public static final int unityAdsVideoTimeLeftSuffix = 2131230784;
        public static final int unityAdsVideoTimeLeftText = 2131230783;
        public static final int unityAdsVideoView = 2131230778;
    }

    public static final class drawable {
        public static final int alarm = 2130837504;
        public static final int bg_list_link = 2130837505;
        public static final int bg_list_link_click = 2130837506;
        public static final int bg_list_ringtones = 2130837507;
        public static final int bg_list_ringtones_click = 2130837508;
        public static final int btn_play_selector = 2130837509;
        public static final int btn_settings_selector = 2130837510;
        public static final int btn_stop_selector = 2130837511;
        public static final int close_button_wams = 2130837512;
        public static final int contact = 2130837513;
        public static final int header_bg = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int loading_style_horizontal = 2130837516;
        public static final int more_apps = 2130837517;
        public static final int notification = 2130837518;
        public static final int play = 2130837519;
        public static final int play_click = 2130837520;
        public static final int progressbar = 2130837521;
        public static final int ringtone = 2130837522;
        public static final int set_as_item = 2130837523;
        public static final int settings = 2130837524;
        public static final int settings_click = 2130837525;
        public static final int share = 2130837526;
        public static final int share_more_apps_item = 2130837527;
        public static final int slider = 2130837528;
        public static final int stop = 2130837529;
        public static final int stop_click = 2130837530;
        public static final int unityads_background_button_pause = 2130837531;
        public static final int unityads_icon_play = 2130837532;
        public static final int unityads_icon_speaker_base = 2130837533;
        public static final int unityads_icon_speaker_triangle = 2130837534;
        public static final int unityads_icon_speaker_waves = 2130837535;
        public static final int volume_high = 2130837536;
        public static final int volume_low = 2130837537;
    }

    public static final class layout {
        public static final int activity_campaign = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_settings = 2130903042;
        public static final int link_list_item = 2130903043;
        public static final int ringtone_list_item = 2130903044;
        public static final int unityads_button_audio_toggle = 2130903045;
        public static final int unityads_button_pause = 2130903046;
        public static final int unityads_view_video_paused = 2130903047;
        public static final int unityads_view_video_play = 2130903048;
    }

    public static final class array {
        public static final int strange_languages = 2131099648;
    }

    public static final class dimen {
        public static final int action_buttom_font_size = 2131034113;
        public static final int action_buttom_font_size_large = 2131034114;
        public static final int action_buttom_font_size_x_large = 2131034115;
        public static final int activity_campaign_close_btn_size = 2131034116;
        public static final int activity_campaign_close_padding = 2131034117;
        public static final int activity_campaign_padding = 2131034118;
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034119;
        public static final int appTitleFontSize = 2131034120;
        public static final int appTitleFontSize_large = 2131034121;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034122;
        public static final int list_divider_height = 2131034123;
        public static final int list_item__buttons_size_large = 2131034124;
        public static final int list_item__buttons_size_x_large = 2131034125;
        public static final int list_item_info_size = 2131034126;
        public static final int list_item_info_size_large = 2131034127;
        public static final int list_item_info_size_x_large = 2131034128;
        public static final int list_item_mdpi_size = 2131034129;
        public static final int list_item_size_large = 2131034130;
        public static final int list_item_size_x_large = 2131034131;
        public static final int list_item_title_size = 2131034132;
        public static final int list_item_title_size_large = 2131034133;
        public static final int list_item_title_size_x_large = 2131034134;
        public static final int settings_icon_left_padding = 2131034135;
    }

    public static final class color {
        public static final int app_title_font_color = 2131165184;
        public static final int link_ad_text_font_color = 2131165185;
        public static final int link_background_action_button = 2131165186;
        public static final int link_title_font_action_button = 2131165187;
        public static final int link_title_font_color = 2131165188;
        public static final int list_divider_color = 2131165189;
        public static final int main_activity_background_color = 2131165190;
        public static final int ringtone_size_font_color = 2131165191;
        public static final int ringtone_title_font_color = 2131165192;
        public static final int seek_bar_empty_end = 2131165193;
        public static final int seek_bar_empty_start = 2131165194;
        public static final int seek_bar_full_end = 2131165195;
        public static final int seek_bar_full_start = 2131165196;
        public static final int settings_activity_background_color = 2131165197;
        public static final int settings_buttons_font_color = 2131165198;
        public static final int settings_share_more_apps_font_color = 2131165199;
        public static final int volume_bar_background_color = 2131165200;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int imageAspectRatio = 2130771972;
        public static final int circleCrop = 2130771973;
        public static final int layoutManager = 2130771974;
        public static final int spanCount = 2130771975;
        public static final int reverseLayout = 2130771976;
        public static final int stackFromEnd = 2130771977;
    }
}
