/*
 * Declares fifteen handlers for an error, Dispatch lists, DispatchOrder lists, single Dispatch and
 * DispatchOrder objects, and a Deposit. It also covers eight PostResult outcomes: deleting,
 * favoriting, posting, refreshing, sending a check, confirming, making and cancelling orders.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

public interface IDispatchView extends IView {

    void onError(String message);

    void onList(List<Dispatch> dispatchList);

    void onListOrder(List<DispatchOrder> orders);

    void onDelete(PostResult result);

    void onFavorite(PostResult result);

    void onGet(Dispatch dispatch);

    void onPost(PostResult result);

    void onRefresh(PostResult result);

    void onSendCheck(PostResult result);

    void onGetOrder(DispatchOrder order);

    void onConfirmOrder(PostResult postResult);

    /**
     * Takes the same List<Dispatch> type as onList, so the only way to tell the two results apart
     * is which method is called.
     */
    void onListNear(List<Dispatch> dispatchList);

    void onDepositGet(Deposit deposit);

    void onMakeDispatchOrder(PostResult postResult);

    void onCancelOrder(PostResult postResult);

}
