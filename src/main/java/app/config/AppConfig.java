package app.config;

import android.app.Application;

import java.util.ArrayList;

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

  public AppConfig(Application application) {
    this.application = application;
  }

  /**
   * A null mode throws NullPointerException; only the exact, case-sensitive "develop" turns
   * develop mode on.
   */
  public AppConfig(Application application, String mode) {
    this.developMode = mode.equals("develop");

    this.application = application;
  }
}
