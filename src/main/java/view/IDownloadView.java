/*
 * Declares handlers for a transfer's start, its current and total counts as longs, errors, a
 * download's path, completion, and PostResult and UploadResult outcomes.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

public interface IDownloadView extends IView {
    void onStart();

    void onUpdate(long current, long total);

    void onError(String message);

    void onDownload(String path);

    void onComplete();

    void onDelete(PostResult result);

    void onUpload(UploadResult result);
}
