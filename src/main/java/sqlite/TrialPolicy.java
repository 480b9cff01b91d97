package sqlite;

/** Makes the open helper of one database (an open-helper factory). */
public interface TrialPolicy {
    OpenHelper create(FakeSignInAction configuration);
}
