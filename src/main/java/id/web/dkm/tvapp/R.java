package id.web.dkm.tvapp;

public final class R {
  private R() {}

  public static final class color {
    public static int dkm_blue = 2131034201;

    public static int dkm_blue_dark = 2131034202;

    public static int dkm_gold = 2131034203;

    public static int dkm_gold_light = 2131034204;

    public static int launcher_bg = 2131034211;

    public static int white = 2131034890;

    private color() {}
  }

  public static final class drawable {
    public static int baiturroyyan_banner = 2131165305;

    public static int baiturroyyan_launcher_source = 2131165306;

    public static int baiturroyyan_logo_source = 2131165307;

    public static int dmi_launcher_foreground = 2131165321;

    public static int dmi_launcher_source = 2131165322;

    public static int ic_launcher = 2131165333;

    public static int ic_launcher_foreground = 2131165334;

    public static int ic_mosque_placeholder = 2131165338;

    public static int tv_banner = 2131165420;

    private drawable() {}
  }

  public static final class id {
    public static int autoStartCheckbox = 2131230807;

    public static int bootWaitClock = 2131230814;

    public static int bootWaitMessage = 2131230815;

    public static int bootWaitPanel = 2131230816;

    public static int changeMosqueButton = 2131230835;

    public static int downloadLauncherButton = 2131230882;

    public static int downloadStatus = 2131230883;

    public static int errorMessage = 2131230906;

    public static int errorPanel = 2131230907;

    public static int loadingBar = 2131230971;

    public static int mosqueAddress = 2131231007;

    public static int mosqueLogo = 2131231008;

    public static int mosqueName = 2131231009;

    public static int mosqueRecyclerView = 2131231010;

    public static int retryButton = 2131231096;

    public static int saveButton = 2131231104;

    public static int searchInput = 2131231115;

    public static int testButton = 2131231181;

    public static int urlInput = 2131231221;

    public static int webView = 2131231232;

    public static int webViewHost = 2131231233;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131427356;

    public static int activity_mosque_picker = 2131427357;

    public static int activity_settings = 2131427358;

    public static int item_mosque = 2131427377;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int action_change_mosque = 2131689499;

    public static int action_download_launcher_apk = 2131689500;

    public static int action_retry = 2131689501;

    public static int action_save = 2131689502;

    public static int action_save_and_open = 2131689503;

    public static int app_name = 2131689505;

    public static int boot_wait_loading = 2131689507;

    public static int boot_wait_offline = 2131689508;

    public static int boot_wait_offline_hint = 2131689509;

    public static int error_load_page = 2131689529;

    public static int error_startup = 2131689530;

    public static int error_title = 2131689531;

    public static int error_webview_crash = 2131689532;

    public static int launcher_apk_allow_install = 2131689539;

    public static int launcher_apk_download_started = 2131689540;

    public static int launcher_apk_downloading = 2131689541;

    public static int launcher_apk_install_failed = 2131689542;

    public static int launcher_apk_installer_opened = 2131689543;

    public static int launcher_apk_opening_installer = 2131689544;

    public static int launcher_apk_url_empty = 2131689545;

    public static int picker_empty = 2131689651;

    public static int picker_load_error = 2131689652;

    public static int picker_mosque_logo = 2131689653;

    public static int picker_not_found = 2131689654;

    public static int picker_search_hint = 2131689655;

    public static int picker_subtitle = 2131689656;

    public static int picker_title = 2131689657;

    public static int settings_auto_start = 2131689662;

    public static int settings_hint = 2131689663;

    public static int settings_launcher_apk_hint = 2131689664;

    public static int settings_saved = 2131689665;

    public static int settings_title = 2131689666;

    public static int settings_url_hint = 2131689667;

    public static int settings_url_required = 2131689668;

    private string() {}
  }

  public static final class style {
    public static int Theme_DkmTv = 2131755559;

    public static int Theme_DkmTv_Fullscreen = 2131755560;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 2131886080;

    private xml() {}
  }
}
