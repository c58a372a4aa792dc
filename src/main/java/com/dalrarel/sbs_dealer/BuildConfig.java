package com.dalrarel.sbs_dealer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dalrarel.sbs_dealer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PRO";
  public static final int VERSION_CODE = 159;
  public static final String VERSION_NAME = "1.0.6";
  public static final String LANGUAGE_CATEGORY = "dealerapp";
  public static final String DEFAULT_LOGS_DIRECTORY = "/logs";
  public static final String DEFAULT_TECHNICAL_REPORTER = "support@company.example";
  public static final String USER_AGENT_STRUCTURE = "DEALER/%s (%s; build: %s; ANDROID %s)";
  public static final String API_URL_PLACEHOLDER = "brand_placeholder";
  public static final String API_URL_BRAND_DEFAULT = "brand.example";
  public static final String PLATFORM_NAME = "ANDROID";
  public static final String APP_ALIAS = "DEALER";
  public static final String API_WEB_VIEW_ASSETS_BASE_URL = "https://www.brand.example/api/v1/";
  public static final String API_BASE_URL = "https://brand_placeholder/api/v1/";
}
