package threat;

/** How bad a threat found for the security hub is, from the mildest. */
public enum ThreatLevel {
    SUSPICIOUS,
    DANGEROUS,
    RANSOMWARE
}
