package processing

/** A ScanProcessor's answer: the findings it produced, none for an empty answer. */
class ScanResponse(@JvmField val findings: List<String>) {
    val isEmpty: Boolean
        get() = findings.isEmpty()
}
