/*
 * Declares two handlers, one for an error message string and one for a list of Category objects.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Category;

import java.util.List;

public interface ICategoryView extends IView {
    void onError(String message);

    void onSuccess(List<Category> categories);
}
