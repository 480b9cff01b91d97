package processing

/** One request to a ScanProcessor: what to look at (a package name or a file path). */
class ScanRequest(@JvmField val target: String?)
