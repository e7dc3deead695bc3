/*
 * Cancels one dispatch order, with an optional refund of the driver's info fee. onCreate reads the
 * order id from the intent, attaches the presenter, binds the views and requests that order.
 * onGetOrder shows the fee and stores it in mInfo, which caps the refund. Checking t2 reveals the
 * amount field; onCancelClick checks the amount and calls cancelOrder with the id and the refund.
 * onCancelOrder and onConfirmOrder both close the screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

import presenter.DispatchPresenter;

import view.IDispatchView;

public class OrderCancelActivity extends BaseActivity {

    @BindView(R.id.info)
    public TextView info;

    @BindView(R.id.info2TypeGroup)
    public RadioGroup info2TypeGroup;

    @BindView(R.id.amount)
    public EditText amount;

    @BindView(R.id.t1)
    public RadioButton t1;

    @BindView(R.id.t2)
    public RadioButton t2;

    private DispatchPresenter mDispatchPresenter = null;

    private String id;
    /**
     * Stays 0 until onGetOrder arrives, so until then any positive refund is refused as larger
     * than the fee.
     */
    private Float mInfo = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // The same id is used both for loading the order and for cancelling it.
        id = i.getStringExtra("id");

        this.setContentView(R.layout.activity_order_cancel);

        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        // Attached before getDispatchOrder at the end of onCreate, so the onGetOrder reply has a
        // listener to reach.
        mDispatchPresenter.attachView(mOrderView);

        // Binding needs the views that setContentView creates, and it must come before the
        // listener below uses info2TypeGroup.
        ButterKnife.bind(this);

        //切换退还信息费按钮
        info2TypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // t2 shows the amount field; t1, or any other checked id, hides it, and hidden
                // text is read only while t2 is checked.
                if (checkedId == R.id.t2) {
                    //amount必须输入
                    amount.setVisibility(View.VISIBLE);
                } else {
                    amount.setVisibility(View.GONE);
                }
            }
        });

        mDispatchPresenter.getDispatchOrder(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onCancelClick(View v) {

        // With t1 checked this stays 0, so the order is cancelled with a refund of 0.
        Float refundAmount = 0f;
        if (t2.isChecked()) {

            if (amount.getText() == null || amount.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, "必须输入退还信息费金额！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Float.parseFloat ignores surrounding whitespace, e.g. " 20 " parses as 20.0.
                // Text that is not a number, such as ".", is refused like a blank amount.
                try {
                    refundAmount = Float.parseFloat(amount.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "必须输入退还信息费金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, with a fee of 50, a refund of 60 is refused, while a refund of
                // exactly 50 passes because only an amount greater than the fee is blocked.
                if (refundAmount > mInfo) {
                    Toast.makeText(mContext, "退还信息费金额不能超过司机支付信息费的金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (t2.isChecked()) {
            if (amount.getText() == null || amount.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, "必须输入退还信息费金额！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                refundAmount = Float.parseFloat(amount.getText().toString());
                if (refundAmount > mInfo) {
                    Toast.makeText(mContext, "退还信息费金额不能超过司机支付信息费的金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // The presenter reports the result through onCancelOrder, which finishes this activity, or
        // through onError, which shows a toast.
        mDispatchPresenter.cancelOrder(id,refundAmount);
    }

    public void onBackClick(View v) {
        this.finish();
    }

    private IDispatchView mOrderView = new IDispatchView() {
        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onList(List<Dispatch> dispatchs) {

        }

        @Override
        public void onPost(PostResult postResult) {

        }

        @Override
        public void onRefresh(PostResult postResult) {

        }

        @Override
        public void onDelete(PostResult postResult) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> dispatchOrders) {

        }

        @Override
        public void onListNear(List<Dispatch> dispatchs) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult postResult) {

        }

        @Override
        public void onSendCheck(PostResult postResult) {

        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onFavorite(PostResult postResult) {

        }

        @Override
        public void onGetOrder(DispatchOrder order) {

            // A fee of 30.0 shows as "30.0元".
            info.setText(order.getInfo() + "元");

            //信息费用
            mInfo = order.getInfo();
        }

        @Override
        public void onConfirmOrder(PostResult postResult) {
            OrderCancelActivity.this.finish();
        }

        @Override
        public void onCancelOrder(PostResult postResult) {
            OrderCancelActivity.this.finish();
        }
    };
}
