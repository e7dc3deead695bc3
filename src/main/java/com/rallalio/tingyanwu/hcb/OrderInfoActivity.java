/*
 * Shows one dispatch order, picked by the "id" intent extra, and adapts its labels and buttons to
 * the current member role in CrashApplication.memberFlag. onStart asks the presenter for the
 * order, and onGetOrder fills the views, keeps the order and its dispatchId, then requests the
 * dispatch, which onGet stores for the chat and map handlers. The click handlers either open other
 * screens with these ids or send confirm and favorite requests. The confirm, cancel, refresh and
 * favorite callbacks close the screen.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

import presenter.DispatchPresenter;

import view.IDispatchView;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Order id from the launching intent; it is used to fetch the order and passed on by the
     * confirm, cancel and complain actions.
     */
    private String id;

    @BindView(R.id.source)
    public TextView source;
    @BindView(R.id.destination)
    public TextView destination;

    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.driverName)
    public TextView driverName;
    @BindView(R.id.driverMobile)
    public TextView driverMobile;
    @BindView(R.id.ownerMobile)
    public TextView ownerMobile;
    @BindView(R.id.ownerName)
    public TextView ownerName;
    @BindView(R.id.deposit)
    public TextView deposit;
    @BindView(R.id.info)
    public TextView info;
    @BindView(R.id.mountDate)
    public TextView mountDate;
    @BindView(R.id.status2)
    public TextView status2;
    @BindView(R.id.unlockTips)
    public TextView unlockTips;

    @BindView(R.id.cancel)
    public Button cancel;

    @BindView(R.id.mobile)
    public Button mobile;
    @BindView(R.id.edit)
    public Button edit;
    @BindView(R.id.confirm)
    public Button confirm;
    @BindView(R.id.favorite)
    public Button favorite;

    //载货信息
    @BindView(R.id.infoLayout)
    public LinearLayout infoLayout;
    //保证金
    @BindView(R.id.depositLayout)
    public LinearLayout depositLayout;

    @BindView(R.id.ownerLayout)
    public LinearLayout ownerLayout;
    @BindView(R.id.driverLayout)
    public LinearLayout driverLayout;


    /**
     * Copied from the order in onGetOrder, so it stays null until the order has arrived; edit,
     * favorite, chat and map use it.
     */
    private String dispatchId;
    private Dispatch dispatch;
    private DispatchOrder order;

    private DispatchPresenter mDispatchPresenter = null;

    /**
     * Presenter callbacks for this screen; only the order, dispatch, result and error callbacks do
     * anything here.
     */
    private IDispatchView mOrderView = new IDispatchView() {
        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onConfirmOrder(PostResult result) {
            finish();
        }

        @Override
        public void onCancelOrder(PostResult result) {
            finish();
        }

        @Override
        public void onRefresh(PostResult result) {
            finish();
        }

        @Override
        public void onGet(Dispatch dispatch) {
            OrderInfoActivity.this.dispatch = dispatch;
        }

        @Override
        public void onSendCheck(PostResult result) {

        }

        @Override
        public void onListNear(List<Dispatch> list) {

        }

        @Override
        public void onList(List<Dispatch> list) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onGetOrder(DispatchOrder order) {
            // Reads order fields straight into the views; text views that the role layout hides in
            // onStart are still filled.
            source.setText(order.getSource());
            destination.setText(order.getDestination());

            name.setText(order.getName());
            ownerName.setText(order.getOwnerName());
            ownerMobile.setText(order.getOwnerMobile());

            driverName.setText(order.getDriverName());
            driverMobile.setText(order.getDriverMobile());


            // info and deposit are numbers shown through String.valueOf, so a value of 0 shows as
            // "0" while its layout stays hidden below.
            info.setText(String.valueOf(order.getInfo()));
            deposit.setText(String.valueOf(order.getDeposit()));

            mountDate.setText(order.getMountDate());
            status2.setText(order.getStatus2());

            unlockTips.setText(order.getUnlock_tips());

            dispatchId = order.getDispatchId();
            OrderInfoActivity.this.order = order;//保存order

            // A favorite value of "1" makes the button offer removal, and any other value offers
            // saving; getFavorite() must not be null here.
            if (order.getFavorite().equals("1")) {
                favorite.setText("删除常发货源");
            } else {
                favorite.setText("保存为常发货源");
            }
            if (order.getInfo() > 0) {
                infoLayout.setVisibility(View.VISIBLE);
            }
            if (order.getDeposit() > 0) {
                depositLayout.setVisibility(View.VISIBLE);

            }
            // Only an owner sees cancel, and only while the status id is "1"; any other status
            // also hides the unlock tips.
            if (order.getStatus2_id().equals("1") && CrashApplication.memberFlag.equals("owner")) {
                cancel.setVisibility(View.VISIBLE);
            }
            if (!order.getStatus2_id().equals("1")) {
                unlockTips.setVisibility(View.GONE);
            }


            // For a driver in status "1", the net result is that confirm shows only when info is
            // above 0; for example, info 0 leaves it GONE.
            if (order.getStatus2_id().equals("1") && CrashApplication.memberFlag.equals("driver")) {
                confirm.setVisibility(View.VISIBLE);
                if (order.getInfo() > 0) {
                    confirm.setVisibility(View.VISIBLE);
                } else {
                    confirm.setVisibility(View.GONE);
                }
            }

            // The owner rule is the same but depends on deposit: deposit 5 shows confirm, and
            // deposit 0 hides it.
            if (order.getStatus2_id().equals("1") && CrashApplication.memberFlag.equals("owner")) {
                confirm.setVisibility(View.VISIBLE);
                if (order.getDeposit() > 0) {
                    confirm.setVisibility(View.VISIBLE);
                } else {
                    confirm.setVisibility(View.GONE);
                }
            }

            // The dispatch can only be requested here, because its id comes from the order; until
            // it returns, chat and map do nothing.
            mDispatchPresenter.getDispatch(dispatchId);

        }

        @Override
        public void onDelete(PostResult result) {
        }

        @Override
        public void onFavorite(PostResult result) {
            // Shows the server message, then closes, so the favorite label is not refreshed in
            // place.
            Toast.makeText(mContext, result.getErrMsg(), Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onDepositGet(Deposit deposit) {
        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {

        }

        @Override
        public void onError(String err) {
            Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        setContentView(R.layout.activity_order_info);
        // The presenter is attached before onStart makes the first request, so the order result
        // has a view to reach.
        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mOrderView);

        // Binding happens after setContentView, because the view fields are looked up in the
        // layout set there.
        ButterKnife.bind(this);//view injection
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen fetches the order again. An owner hides
        // the owner block and gets the edit and favorite buttons, and anyone else hides the driver
        // block.
        mDispatchPresenter.getDispatchOrder(id);
        if (CrashApplication.memberFlag.equals("owner")) {
            ownerLayout.setVisibility(View.GONE);
            mobile.setText("联系司机");
            edit.setVisibility(View.VISIBLE);
            favorite.setVisibility(View.VISIBLE);
        } else {
            driverLayout.setVisibility(View.GONE);
            mobile.setText("联系货主");
        }


    }

    /**
     * Passes dispatchId, which is null if the order has not arrived yet, and closes this screen.
     */
    public void onEditClick(View view) {
        Intent intent = new Intent(mContext, DispatchEditActivity.class);
        intent.putExtra("id", dispatchId);
        mContext.startActivity(intent);
        finish();
    }

    /**
     * Takes the other party's number from the text shown on screen, so it is empty before the
     * order loads. ACTION_DIAL only opens the dialer with the number filled in.
     */
    public void onMobileClick(View view) {
        String number;
        if (CrashApplication.memberFlag.equals("owner")) {
            number = driverMobile.getText().toString();
        } else {
            number = ownerMobile.getText().toString();
        }
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(mIntent);
    }

    /**
     * Passes the order id, not the dispatch id.
     */
    public void onCancelClick(View view) {
        Intent intent = new Intent(mContext, OrderCancelActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Does nothing until dispatch has arrived through onGet, which follows the order; the
     * description is built from its commodity, route and loading date.
     */
    public void onChatClick(View view) {
        if (dispatch == null) {
            return;
        }
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("dispatchId", dispatchId);
        intent.putExtra("ownerId", order.getOwnerId());
        intent.putExtra("driverId", order.getDriverId());
        intent.putExtra("description", "货物：" + dispatch.getCommodity() + ",出发地：" +
                dispatch.getProvince1() + dispatch.getCity1() + ",目的地：" + dispatch.getProvince2() + dispatch.getCity2()
                + ",装车日期：" + dispatch.getMountDate_s());
        intent.putExtra("flag", CrashApplication.memberFlag);
        mContext.startActivity(intent);
    }

    /**
     * Sends both endpoints' coordinates from the dispatch, plus the "show" flag.
     */
    public void onShowMapClick(View view) {
        if (dispatch == null) {
            return;
        }
        Intent intent = new Intent(mContext, MapShowActivity.class);
        intent.putExtra("dispatchId", dispatchId);
        intent.putExtra("longitude1", dispatch.getLongitude1());
        intent.putExtra("latitude1", dispatch.getLatitude1());
        intent.putExtra("longitude2", dispatch.getLongitude2());
        intent.putExtra("latitude2", dispatch.getLatitude2());
        intent.putExtra("flag", "show");
        mContext.startActivity(intent);
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * The result arrives in onConfirmOrder, which closes the screen.
     */
    public void onConfirmClick(View view) {
        mDispatchPresenter.confirmOrder(id);
    }

    /**
     * Uses the dispatch id; the answer comes back through onFavorite.
     */
    public void onFavoriteClick(View view) {
        mDispatchPresenter.favorite(dispatchId);
    }

    public void onComplainClick(View view) {
        Intent intent = new Intent(mContext, ComplainEditActivity.class);
        intent.putExtra("dispatchOrderId", id);
        mContext.startActivity(intent);
    }

}
