/*
 * Shows a paged list of freight dispatches for a driver, filtered by source city, destination city
 * and the transport, cargo and day options chosen in a filter screen. Every load goes through
 * DispatchPresenter.getDispatchs with a page size of 20 and the current filter values. Results
 * come back to the mDispatchView callbacks, which fill the mDispatchs list behind the adapter. The
 * page, loading and refreshing fields decide whether a reply replaces the list or extends it. The
 * dispatch presenter's view is attached in onCreate and the message presenter's in onCreateView,
 * both before onResume issues the first requests; the message presenter supplies the chat-record
 * count shown on the chatList button.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.adapter.DispatchListAdapter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.List;

import presenter.DispatchPresenter;
import presenter.MessagePresenter;

import view.IDispatchView;
import view.IMessageView;

public class DispatchFragment extends Fragment {

    @BindView(R.id.lvDispatchs) public LoadMoreListView lvDispatchs;
    @BindView(R.id.keyword) public EditText keyword;
    @BindView(R.id.query) public Button query;
    @BindView(R.id.queryLayout) public LinearLayout queryLayout;
    @BindView(R.id.source) public TextView mSource;
    @BindView(R.id.destination) public TextView mDestination;
    @BindView(R.id.cargoType) public TextView mCargoType;
    @BindView(R.id.chatList)
    public Button chatList;

    /**
     * Backing list held by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference, and item clicks index it by position.
     */
    public List<Dispatch> mDispatchs = new ArrayList<>();
    private Context mContext;

    /**
     * Source location, starting from the member's province, city and district; only the city text
     * reaches requests, through mSource.
     */
    protected String mProvince1;
    protected String mCity1;
    protected String mDistrict1;

    /**
     * Destination location, set only when the city screen returns a flag other than "1".
     */
    protected String mProvince2;
    protected String mCity2;
    protected String mDistrict2;

    /**
     * Page number sent with every request. Load-more increments it; refresh, resume, a new city,
     * filter or line start again at 1.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending; further load-more triggers are ignored until
     * onList or onError clears it.
     */
    private boolean loading = false;
    /**
     * True while a pull-to-refresh request is pending; onList uses it to choose the refresh
     * branch.
     */
    private boolean refreshing = false;

    /**
     * Filter values sent with each list request; all four are replaced when the filter screen
     * returns result code 6, and only dayNames is kept by refreshByLine.
     */
    private String transportType = "不限";
    private String cargoTypes = "";
    private String cargoLongs = "";
    private String dayNames = "";

    private DispatchListAdapter adapter = null;

    private DispatchPresenter mDispatchPresenter = null;
    /**
     * Sent only by refreshByLine; every other request passes false.
     */
    private boolean my = false;

    private MessagePresenter mMessagePresenter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        mDispatchPresenter = new DispatchPresenter(mContext);
        mMessagePresenter = new MessagePresenter(mContext);
        mDispatchPresenter.onCreate();
        // Attached before any view exists, so replies to requests made from onCreateView or
        // onResume reach mDispatchView.
        mDispatchPresenter.attachView(mDispatchView);

        mProvince1 = CrashApplication.memberProvince;
        mCity1 = CrashApplication.memberCity;
        mDistrict1 = CrashApplication.memberDistrict;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_dispatch, null);

        ButterKnife.bind(this, view);

        // The adapter wraps mDispatchs itself, so in-place changes followed by
        // notifyDataSetChanged are enough to update the rows.
        adapter = new DispatchListAdapter(mContext, mDispatchs);
        lvDispatchs.setAdapter(adapter);

        // The initial source text is the member's city, and this text is what requests send as the
        // source filter.
        mSource.setText(mCity1);

        lvDispatchs.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // Ignores triggers while a page is in flight, so page rises once per request.
                // Example: from page 1 the first trigger sends page 2, and later triggers do
                // nothing until onList or onError resets loading.
                if (!loading) {
                    loading = true;
                    page++;

                    Log.e("loadmore", "more" + page);
                    mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", null, null, dayNames);
                }
            }

            @Override
            public void onRefresh() {
                // Refresh re-requests page 1 with the same filters.
                if (!refreshing) {
                    refreshing = true;
                    page = 1;
                    mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", null, null, dayNames);
                }
            }
        });
        lvDispatchs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, DispatchInfoActivity.class);
                // Sends the id of the dispatch at the tapped position in mDispatchs.
                intent.putExtra("dispatchId", mDispatchs.get(position).getId());

                mContext.startActivity(intent);
            }
        });
        mSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This listener sits on mSource, so the id check yields "1"; the destination
                // listener yields "2". onActivityResult reads a flag from the returned data to
                // decide which end to update.
                String flag = v.getId() == R.id.destination ? "2" : "1";

                Intent intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("flag", flag);

                // Request code 3 is never checked; onActivityResult branches on the result code
                // instead.
                startActivityForResult(intent, 3);
            }
        });

        mDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String flag = v.getId() == R.id.destination ? "2" : "1";

                Intent intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("flag", flag);

                startActivityForResult(intent, 3);

            }
        });

        mCargoType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DispatchFilterActivity.class);
                // The reply is handled by result code 6 in onActivityResult.
                startActivityForResult(intent, 6);
            }
        });

        // Hides the keyword and query row; those fields are bound but not read here.
        queryLayout.setVisibility(View.GONE);

        chatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatListActivity.class);
                // Opens the chat list for the current member as driver, matching the "driver" type
                // passed to getMessageCount.
                intent.putExtra("driverId", CrashApplication.memberId);
                intent.putExtra("flag", "driver");

                mContext.startActivity(intent);
            }
        });
        // Attached here, before onResume calls getMessageCount.
        mMessagePresenter.onCreate();
        mMessagePresenter.attachView(mMessageView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the screen with the current filters, and fetches the
        // chat count again.
        page = 1;
        // Because page is 1 and no refresh is pending, onList clears the list and shows this reply
        // in its place.
        mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", null, null, dayNames);
        mMessagePresenter.getMessageCount("driver");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on the result code set by the returned screen, not on request codes 3 or 6.
        // Result 5 carries a picked city and result 6 the filter values; any other code changes
        // nothing.
        if (resultCode == 5) { //city

            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");

            // A missing province becomes a fixed default string, and a missing city falls back to
            // the province, so the text shown is never null; a reply with province "X" and no city
            // shows "X".
            if(province==null)
                province="全国";

            if(city==null)
                city=province;

            String flag = data.getStringExtra("flag");
            // Flag "1" updates the source end; any other value updates the destination end.
            if (flag.equals("1")) {
                mProvince1 = province;
                mCity1 = city;
                mDistrict1 = district;

                mSource.setText(mCity1);
            } else {
                mProvince2 = province;
                mCity2 = city;
                mDistrict2 = district;

                mDestination.setText(mCity2);
            }
            // Restarts at page 1 so the reply replaces the list with results for the new city.
            page = 1;
            mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", null, null, dayNames);
        }
        else if (resultCode == 6) { //dispatch filter
            // All four filter values are replaced from the returned extras, and the list restarts
            // at page 1.
            transportType = data.getStringExtra("transportType");
            cargoLongs = data.getStringExtra("cargoLongs");
            cargoTypes = data.getStringExtra("cargoTypes");
            dayNames = data.getStringExtra("dayNames");
            page = 1;
            mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", null, null, dayNames);

        }

    }

    /**
     * Loads by line id with the stored my flag. It blanks source, destination, transport type,
     * cargo type and length, keeps dayNames, and starts at page 1.
     */
    public void refreshByLine(Integer lineId) {
        MainDriverActivity activity = (MainDriverActivity) this.getActivity();
        page = 1;
        // Page 1 makes onList replace the list unless a refresh is pending.
        mDispatchPresenter.getDispatchs(lineId, "", page, 20, my, "", "", "", "", "", "current", null, null, dayNames);

    }

    /**
     * Receives dispatch replies; only onError and onList act, and the other callbacks do nothing
     * here.
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

            // Clears whichever pending state the failed request set, so the list stops its
            // indicator and accepts new triggers; page keeps the value a failed load-more gave it.
            if (loading) {
                loading = false;
                lvDispatchs.setLoadCompleted();
            }

            if (refreshing) {
                refreshing = false;
                lvDispatchs.setRefreshCompleted();
            }
        }

        @Override
        public void onList(List<Dispatch> dispatches) {
            // A refresh reply with no rows leaves the current rows in place; otherwise it replaces
            // them.
            if (refreshing) {

                if(dispatches.size()>0) {
                    mDispatchs.clear();
                    mDispatchs.addAll(0, dispatches);
                }

                refreshing=false;

                lvDispatchs.setRefreshCompleted();
            } else {
                // Page 1 replaces the whole list; a load-more page is added after the rows shown.
                if (page == 1) mDispatchs.clear();
                mDispatchs.addAll(dispatches);
                // loading is cleared here for any non-refresh reply, including ones from onResume
                // or a filter change.
                loading = false;
                lvDispatchs.setLoadCompleted();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onListNear(List<Dispatch> dispatches) {

        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> dispatchOrders) {

        }

        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }

        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {

        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onSendCheck(PostResult result) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }
    };

    /**
     * Only the message-count callback acts; the others do nothing here.
     */
    private IMessageView mMessageView = new IMessageView() {
        @Override
        public void onError(String error) {

        }

        @Override
        public void onSuccessList(List<MessageItem> messages) {

        }

        @Override
        public void onSuccessMessageCount(PostResult result) {
            // The count arrives in the result's errMsg field and is placed in the button label.
            chatList.setText("聊天记录("+result.getErrMsg()+")");
            Log.e("sendFram", result.getErrMsg());

        }

        @Override
        public void onSuccessGetLast(List<MessageItem> messages) {

        }



        @Override
        public void onAdd(PostResult result) {

        }

        @Override
        public void onSuccessDialogs(List<DialogItem> dialogs) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult result) {

        }
    };
}
