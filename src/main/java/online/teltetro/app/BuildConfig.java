package online.teltetro.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "online.teltetro.app";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "2.4";
    // A run points the app at another backend with -Dfel90.base_url=...; the default is the live one.
    public static final String BASE_URL = System.getProperty("fel90.base_url", "https://sports-app.example/");
}
