package app.oidc;

/**
 * Thrown by {@link TokenClaims#parse(String)} when a token is not a JWT with a header and a
 * claims section.
 */
public class TutorialFragment extends Exception {
	private static final long serialVersionUID = 1L;

	public TutorialFragment(String message) {
		super(message);
	}
}
