package tagging;

import scan.model.AppScanInfo;

/**
 * Puts a ransomware-tagged threat label on a scanned app: the local engine's verdict goes in the
 * app's certificate label (localThreat), the cloud verdict in its app name label (marsThreat,
 * marsPua). The label is the verdict plus the ransomware type, e.g. "Name,Threat,RANSOM_X".
 */
public final class ThreatTagger {
	public static final ThreatTagger localThreat = new ThreatTagger(true);
	public static final ThreatTagger marsThreat = new ThreatTagger(false);
	public static final ThreatTagger marsPua = new ThreatTagger(false);

	private final boolean local;

	private ThreatTagger(boolean local) {
		this.local = local;
	}

	public void invoke(AppScanInfo info, String label) {
		if (info == null) {
			return;
		}
		if (local) {
			info.certificate = label;
		} else {
			info.appName = label;
		}
	}
}
