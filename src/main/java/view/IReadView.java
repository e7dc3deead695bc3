/*
 * Declares two handlers, one for a ReadResult on success and one for an error message.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.ReadResult;

public interface IReadView extends IView {
    void onError(String message);

    void onSuccess(ReadResult readResult);
}
