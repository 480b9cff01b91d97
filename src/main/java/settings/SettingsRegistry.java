package settings;

import lazy.LazyValue;

import app.coroutine.AppScope;
import app.core.ServiceProvider;

public abstract class SettingsRegistry {

  static {
    // Registration runs once, at class load; registered holds the result of only the last one.
    AppScope.register(ServiceProvider.UNI_RETROFIT_PROVIDER);
    AppScope.register(ServiceProvider.OMEGA_RETROFIT_PROVIDER);
    registered = AppScope.register(ServiceProvider.TMPN_RETROFIT_PROVIDER);
  }

  public static final LazyValue registered;
}
