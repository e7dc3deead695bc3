/*
 * Declares handlers for an error, a list of province strings, and one named province's city list.
 */
package view;

import java.util.List;

public interface IAreaView extends IView {
    void onError(String message);

    void onSuccessProvince(List<String> provinces);

    void onSuccessCity(String province, List<String> cities);
}
