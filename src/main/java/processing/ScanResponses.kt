package processing

/** Shared answers. */
object ScanResponses {
    /** The answer with no findings. */
    @JvmField
    val empty = ScanResponse(emptyList())
}
