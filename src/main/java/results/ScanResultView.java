package results;

/**
 * The screen that shows a finished device scan's result (ScanningResultActivity): the lists of
 * threats and privacy risks and the advice below them.
 */
public interface ScanResultView {
}
