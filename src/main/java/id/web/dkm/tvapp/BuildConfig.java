package id.web.dkm.tvapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "id.web.dkm.dmitv";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "dmi";

  public static final int VERSION_CODE = 13;

  public static final String VERSION_NAME = "1.0.12";

  public static final String API_BASE_URL = "https://mosque-tv.example";

  public static final boolean ENABLE_MOSQUE_PICKER = true;

  public static final String TV_LAUNCHER_APK_URL =
      "https://mosque-tv.example/download/tv-launcher/apk";

  public static final String TV_START_URL = "https://mosque-tv.example/tv";
}
