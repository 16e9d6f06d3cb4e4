package gal.xunta.microtoponimia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "gal.xunta.galicianomeada";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PRO";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from product flavor: PRO
  public static final String API_TOPONIMO = "api/mobil/";
  public static final String API_USUARIO = "api/mobil/usuario";
  public static final String HOST = "toponimos.example/sixtop/";
  public static final String PROTOCOL = "https://";
}
