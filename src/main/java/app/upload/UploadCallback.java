/*
 * Receives batch completion with object keys, batch failure, and byte progress.
 */
package app.upload;

import java.util.List;

public interface UploadCallback {
    void onUploadFinished(List<String> keys, boolean hasvideo);
    void onUploadFailed();
    void onUploadProgress(long currentSize, long totalSize);
}
