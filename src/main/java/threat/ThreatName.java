package threat;

import java.util.Locale;

/**
 * Reads the kind of threat from a detection (virus) name as the scan engine gives it, such as
 * "AndroidOS_Ransom.HRX", "AndroidOS_FakeBank.A" or "PUA.AndroidOS_Hiddad": ransomware, fake app,
 * potentially unwanted app (adware and riskware count as such).
 */
public final class ThreatName {

	public final String name;
	private final String lower;

	public ThreatName(String name) {
		this.name = name != null ? name : "";
		this.lower = this.name.toLowerCase(Locale.ROOT);
	}

	public boolean isRansomware() {
		return lower.contains("ransom") || lower.contains("locker");
	}

	public boolean isFake() {
		return lower.contains("fake") || lower.contains("fkapp");
	}

	public boolean isPua() {
		return lower.startsWith("pua") || lower.contains(".pua") || lower.contains("_pua")
				|| lower.contains("adware") || lower.contains("riskware");
	}

	@Override
	public String toString() {
		return name;
	}
}
