/*
 * Declares two handlers, one for an error message string and one for a list of Article objects.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Article;

import java.util.List;

public interface IArticleView extends IView {
    void onError(String message);

    void onSuccess(List<Article> articles);
}
