package app.listeners;

/**
 * What the opt-out-trial menu reports its plan choice to (the promotion screen, through
 * OotPromoActivityRef).
 */
public interface OotPromoCallback {
}
