/*
 * Declares handlers for an error, a Line list, one Line, and the PostResult outcomes of deleting
 * and posting.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Line;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface ILineView extends IView {
    void onError(String message);

    void onList(List<Line> lines);

    void onGet(Line line);

    void onDelete(PostResult data);

    void onPost(PostResult data);
}
