/*
 * Holds application settings as public fields that callers read and write directly, with no
 * behavior beyond the constructors. Both constructors store the Application under application and
 * mApplication. The two-argument form also derives developMode from the mode string and copies it
 * into mDebugMode, while the one-argument form leaves both false.
 */
package app.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class AppConfig {
  public final Application application;

  public boolean developMode = false;
  public String name;
  public String host;
  public final ArrayList items = new ArrayList<>();
  public boolean ready = false;
  public String tokenKey = "client_token";
  public TokenHolder token;
  public int count = 0;

  /**
   * The ad and attribution settings that MyApplication fills in. mDebugMode follows the mode given
   * to the constructor and mApplication the application.
   */
  public Boolean mDebugMode = false;
  public Application mApplication;
  public String mFaceBookClientKey;
  public TokenHolder mAdjustToken;
  public String mAdmobAppOpenId;
  public boolean mAppOpenAdsEnable = false;
  public int mAdsConstraints;
  public String mAdsPrefix;
  public final List<String> mTestDeviceIds = new ArrayList<>();

  public AppConfig(Application application) {
    this.application = application;
    this.mApplication = application;
  }

  public AppConfig(Application application, String mode) {
    // The comparison is exact and case-sensitive, so "Develop" gives false; a null mode throws
    // NullPointerException.
    this.developMode = mode.equals("develop");

    this.application = application;
    this.mDebugMode = developMode;
    this.mApplication = application;
  }
}
