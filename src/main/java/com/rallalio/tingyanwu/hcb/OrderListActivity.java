/*
 * Shows the current member's dispatch orders as a paged list with pull-to-refresh and load-more.
 * Both gestures, and every onResume, call the presenter's getOrders with the member id, role flag
 * and a page number. onListOrder then uses the refreshing and loading flags to decide whether to
 * replace or append the rows. The adapter shares mDispatchs, so rows change only through in-place
 * edits followed by notifyDataSetChanged. Tapping a row opens OrderInfoActivity for that order.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.adapter.OrderListAdapter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.List;

import presenter.DispatchPresenter;

import view.IDispatchView;

public class OrderListActivity extends BaseActivity {
    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    public List<DispatchOrder> mDispatchs = new ArrayList<DispatchOrder>();
    @BindView(R.id.lvOrders)
    public LoadMoreListView lvOrders;//list view
    private OrderListAdapter adapter = null;

    private DispatchPresenter mDispatchPresenter = new DispatchPresenter(this);

    /**
     * At most one request of each kind runs at a time; onListOrder checks refreshing first.
     */
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * The last page requested; load-more raises it before asking.
     */
    private int page = 1;

    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }


        @Override
        public void onGet(Dispatch dispatch) {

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

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {
            // An empty refresh result keeps the old rows. For example, a refresh that returns 0
            // orders leaves the list as it was, and only the indicator stops.
            if (refreshing) {
                if (list.size() > 0) {
                    mDispatchs.clear();
                    // Clearing and then inserting at 0 swaps the whole contents, so page 1
                    // replaces any pages loaded before.
                    mDispatchs.addAll(0, list);
                }
                refreshing = false;
                lvOrders.setRefreshCompleted();
            } else {
                // Load-more results go at the end, and an empty page still ends the loading state.
                mDispatchs.addAll(list);
                loading = false;
                lvOrders.setLoadCompleted();
            }
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onError(String err) {
            Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
            // Clears whichever request was pending, so the list stops its indicator and accepts
            // the next request; a failed load-more gives its page back, so the next one asks again.
            if (loading) {
                loading = false;
                page--;
                lvOrders.setLoadCompleted();
            }
            if (refreshing) {
                refreshing = false;
                lvOrders.setRefreshCompleted();
            }

        }
    };

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);

        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);

        ButterKnife.bind(this);//view injection
        // The adapter gets the role flag, so it can show rows differently for owners and drivers.
        adapter = new OrderListAdapter(mContext, mDispatchs, CrashApplication.memberFlag);
        lvOrders.setAdapter(adapter);

        lvOrders.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onloadMore() {
                // Ignores repeat triggers while a page is loading. For example, page 1 becomes 2
                // before the request, and onError takes it back to 1 if that request fails.
                if (!loading) {
                    loading = true;
                    page++;
                    Log.e("loadmore", "more" + page);
                    mDispatchPresenter.getOrders(CrashApplication.memberId, CrashApplication.memberFlag, page);
                }
            }

            public void onRefresh() {
                if (!refreshing) {
                    refreshing = true;
                    // a refresh replaces the list, so it starts again from the first page
                    page = 1;
                    mDispatchPresenter.getOrders(CrashApplication.memberId, CrashApplication.memberFlag, page);
                }
            }
        });

        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(OrderListActivity.this, OrderInfoActivity.class);
                // The row position indexes mDispatchs directly, and the order id goes under "id",
                // the key OrderInfoActivity reads.
                intent.putExtra("id", mDispatchs.get(position).getId());
                startActivity(intent);
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, for example after an order screen
        // closes, so the list is fetched again from page 1 and replaced. A load-more still
        // pending is cancelled first, so its page can't take the reload's place.
        if (loading) {
            mDispatchPresenter.onStop();
            loading = false;
            lvOrders.setLoadCompleted();
        }
        // Setting refreshing makes the answer replace the list rather than append to it.
        refreshing = true;
        page = 1;
        mDispatchPresenter.getOrders(CrashApplication.memberId, CrashApplication.memberFlag, page);
    }
}
