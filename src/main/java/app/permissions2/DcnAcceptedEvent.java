package app.permissions2;

/**
 * Posted on the event bus when the user accepts the fraud buster's data collection notice
 * (SymeNixDialogClickListener stores "fraud_buster_dcn_accepted" first).
 */
public final class DcnAcceptedEvent {
    public final long time = System.currentTimeMillis();
}
