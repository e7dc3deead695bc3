/*
 * Declares handlers for an error, a plain success message string, and a ParameterResult.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.ParameterResult;

public interface IParameterView extends IView {
    void onError(String message);

    void onSuccess(String message);

    void onSuccessParameters(ParameterResult parameterResult);
}
