/*
 * Receives progress updates and a finishing call, each with one int.
 */
package taskqueue;

public interface ProgressListener {
    void onFinished(int i);

    void onProgress(int i);
}
