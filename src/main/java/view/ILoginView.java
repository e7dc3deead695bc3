/*
 * Declares two handlers, one for a LoginResult on success and one for an error message.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.LoginResult;

public interface ILoginView extends IView {
    void onSuccess(LoginResult loginResult);

    void onError(String message);
}
