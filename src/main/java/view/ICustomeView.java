/*
 * Declares handlers for an error, two separate CustomeItem list results, DialogItem lists, and the
 * PostResult outcomes of adding and of deleting a dialog. Its methods mirror IMessageView except
 * for the item type and the message-count handler.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.CustomeItem;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface ICustomeView extends IView {
    void onError(String message);

    void onSuccessList(List<CustomeItem> customeItems);

    void onSuccessGetLast(List<CustomeItem> customeItems);

    void onAdd(PostResult result);

    void onSuccessDialogs(List<DialogItem> customerDialogs);

    void onSuccessDeleteDialog(PostResult data);
}
