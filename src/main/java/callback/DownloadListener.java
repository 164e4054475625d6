/*
 * Three callbacks: percentage progress, a failure as an ErrorInfo, and completion carrying a
 * DownloadInfo.
 */
package callback;

import download.DownloadInfo;
import error.ErrorInfo;

/**
 * Receives the progress and the outcome of an APK download.
 */
public interface DownloadListener {
    /** Progress in percent (0-100); reported only when the length is known. */
    void onProgress(float progress);

    void onError(ErrorInfo error);

    void onComplete(DownloadInfo downloadInfo);
}
