package fraudrepo;

import android.content.Context;

import app.fraud.WtpRepository;
import wtp.WtpCoreHolder;

/** The web threat protection's repository (the shared instance once made, else the core one). */
public final class WtpRepositoryProvider {
    private WtpRepositoryProvider() {
    }

    public static WtpRepository get(Context context) {
        WtpRepository repository = WtpRepository.instance;
        return repository != null ? repository : WtpCoreHolder.core;
    }
}
