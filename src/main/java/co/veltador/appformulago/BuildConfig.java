package co.veltador.appformulago;

public final class BuildConfig {
  /** A run points the server URLs at this machine with -Dappformulago.server=URL (stubs/co/veltador/devserver). */
  private static String server(String url) { return System.getProperty("appformulago.server", url); }

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.formulago";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prod";

  public static final int VERSION_CODE = 21;

  public static final String VERSION_NAME = "1.0.15";

  public static final String BASE_BUNDLE_API_URL = server("https://codepush.backend.example");

  public static final String BASE_DESCRIPTOR_PUSH_URL = server("https://descriptorpush.backend.example");

  public static final String FORMULA_RUNTIME_VERSION = "1.0.41";

  public static final boolean IS_HERMES_ENABLED = true;

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;

  public static final String NEXT_PUBLIC_POSTGREST_BASE_URL = "https://postgrest-api.backend.example";

  public static final String POSTFIX_BASE_URL = "onbackend.example";

  public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID";

  public static final String WEB_HOOK_BASE_URL = server("https://webhook.backend.example");
}
