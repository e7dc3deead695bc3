/*
 * Declares two handlers, one for a PostResult on success and one for an error message.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.PostResult;

public interface IMobileLogView extends IView {
    void onError(String message);

    void onSuccess(PostResult postResult);
}
