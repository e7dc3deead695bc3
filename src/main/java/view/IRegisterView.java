/*
 * Declares six handlers that each take one String, so only the method name tells the outcomes
 * apart.
 */
package view;

public interface IRegisterView extends IView {
    void onError(String message);

    void onSuccess(String message);

    void onSmsSuccess(String message);

    void onSuccessChange(String data);

    void onSmsCheckSuccess(String message);

    void onSmsPasswordSuccess(String message);
}
