/*
 * Declares handlers for an error, two separate MessageItem list results, DialogItem lists, and the
 * PostResult outcomes of adding, deleting a dialog and counting messages.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface IMessageView extends IView {
    void onError(String message);

    void onSuccessList(List<MessageItem> messageItems);

    void onSuccessGetLast(List<MessageItem> messageItems);

    void onAdd(PostResult result);

    void onSuccessDialogs(List<DialogItem> messageDialogs);

    void onSuccessDeleteDialog(PostResult data);

    /**
     * The message count arrives wrapped in a PostResult, not as a plain number.
     */
    void onSuccessMessageCount(PostResult data);
}
