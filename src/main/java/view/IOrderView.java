/*
 * Declares two handlers, one for a single Order on success and one for an error message.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.Order;

public interface IOrderView extends IView {
    void onError(String message);

    void onSuccess(Order order);
}
