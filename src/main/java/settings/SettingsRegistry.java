package settings;

import lazy.LazyValue;

import app.coroutine.AppScope;
import app.core.ServiceProvider;

public abstract class SettingsRegistry {

  static {
    // Registration runs once, at class load; registered holds the result of only the last one.
    AppScope.lazy(ServiceProvider.UNI_RETROFIT_PROVIDER);
    AppScope.lazy(ServiceProvider.OMEGA_RETROFIT_PROVIDER);
    registered = AppScope.lazy(ServiceProvider.TMPN_RETROFIT_PROVIDER);
  }

  public static final LazyValue registered;

  /** The Retrofit of the TMPN server, made on first use. */
  public static final LazyValue retrofitTmpn = registered;
}
