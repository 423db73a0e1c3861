package it.zenreno.togglestatuswidget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.zenreno.togglestatuswidget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlestore";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "2.4";
  public static final int MIN_SDK_VERSION = 19;
  public static final String BuildVariantStr = "Google Store";
  public static final int BuildVariantInt = 0;
  public static final long TIMESTAMP = 1714478855118L;
}
