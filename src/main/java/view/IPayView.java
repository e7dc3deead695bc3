/*
 * Declares handlers for an error, a PayInfo, a payment status string, and PreOrder data.
 */
package view;

import com.rallalio.tingyanwu.hcb.vo.PayInfo;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;

public interface IPayView extends IView {

    void onError(String message);
    void onSuccess(PayInfo payInfo);

    void onPayQuery(String status);

    /**
     * onAlipayInfo and onWxpayInfo both take a PreOrder, so only the method called tells them
     * apart.
     */
    void onAlipayInfo(PreOrder preOrder);

    void onWxpayInfo(PreOrder preOrder);
}
