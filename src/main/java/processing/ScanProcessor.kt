package processing

/** Handles one request of the scan pipeline and answers it. */
interface ScanProcessor {
    fun process(request: ScanRequest): ScanResponse
}
