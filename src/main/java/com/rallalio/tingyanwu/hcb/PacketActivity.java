/*
 * Shows a wallet screen with the deposit and locked amounts and a paged list of accounts in a
 * load-more list view. Each time the screen resumes it asks the pay presenter about
 * CrashApplication.orderId, and that reply drives the refresh. When the query answers, the finance
 * presenter reloads page 1 of the accounts and the balances. On an error, the refresh is closed.
 * The refreshing and loading flags and the page counter are shared by the list listener and both
 * callback objects, and they decide whether a reply replaces or extends mAccounts.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.adapter.AccountListAdapter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Account;
import com.rallalio.tingyanwu.hcb.vo.FinianceInfo;
import com.rallalio.tingyanwu.hcb.vo.PayInfo;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;

import java.util.ArrayList;
import java.util.List;

import presenter.FiniancePresenter;
import presenter.PayPresenter;

import view.AFinianceView;
import view.IPayView;

public class PacketActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter, so it is changed in place and the adapter is
     * notified afterwards; assigning a new list here would leave the list view showing the old
     * one.
     */
    public List<Account> mAccounts = new ArrayList<>();

    private AccountListAdapter adapter = null;
    private PayPresenter mPayPresenter = null;
    /**
     * Built in a field initializer, with the screen itself as its context.
     */
    private FiniancePresenter mFiniancePresenter = new FiniancePresenter(this);

    @BindView(R.id.lvAccounts) public LoadMoreListView lvAccounts;
    /**
     * Set by onResume and by pull-to-refresh; onAccountList checks it before loading, so a pending
     * refresh decides where a reply goes.
     */
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Last page requested; reset to 1 on refresh or resume.
     */
    private int page = 1;

    @BindView(R.id.total) public TextView mTotal;
    @BindView(R.id.lock) public TextView mLock;

    /**
     * Seeded from the intent extras, overwritten by the finance reply, and forwarded to the charge
     * and withdraw screens.
     */
    private Float total = 0.0f;
    private Float lock = 0.0f;
    /**
     * getStringExtra yields null when the extra is absent, which the withdraw button treats like
     * an empty string.
     */
    private String openid = "";

    @BindView(R.id.charge) public Button mCharge;
    @BindView(R.id.withdraw) public Button mWithdraw;

    public void onBackClick(View view) {
        this.finish();
    }

    private IPayView mPayView = new IPayView() {
        @Override
        public void onPayQuery(String response) {
            mFiniancePresenter.getAccounts(page);
            mFiniancePresenter.getFiniance();

        }

        @Override
        public void onAlipayInfo(PreOrder preOrder) {
        }

        @Override
        public void onWxpayInfo(PreOrder p) {
        }

        @Override
        public void onSuccess(PayInfo payInfo) {

        }

        @Override
        public void onError(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // No reload follows a failed query, so the refresh that onResume prepared ends here.
            refreshing = false;
            lvAccounts.setRefreshCompleted();
        }
    };

    private AFinianceView mFinianceView = new AFinianceView() {

        @Override
        public void onError(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // A failed load-more undoes its page advance: if page 3 was asked for and failed, page
            // goes back to 2 so the next scroll asks for 3 again.
            if (loading) {
                loading = false;
                page -= 1;
                lvAccounts.setLoadCompleted();
            }
            if (refreshing) {
                refreshing = false;
                lvAccounts.setRefreshCompleted();
            }
        }

        @Override
        public void onAccountList(List<Account> accounts) {
            if (refreshing) {
                // An empty refresh reply keeps the old rows instead of clearing the list.
                if (accounts.size() > 0) {
                    mAccounts.clear();
                    mAccounts.addAll(0, accounts);
                }
                refreshing = false;
                lvAccounts.setRefreshCompleted();
            } else {
                mAccounts.addAll(accounts);
                loading = false;
                lvAccounts.setLoadCompleted();
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFinianceInfo(FinianceInfo info) {
            // These values replace the ones taken from the intent, so the buttons pass on the
            // fresh amounts.
            total = info.getDeposit();
            lock = info.getLock();
            mTotal.setText(String.valueOf(total));
            mLock.setText(String.valueOf(lock));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet);

        mFiniancePresenter.onCreate();
        mFiniancePresenter.attachView(mFinianceView);

        ButterKnife.bind(this);

        mPayPresenter = new PayPresenter(mContext);
        mPayPresenter.onCreate();
        mPayPresenter.attachView(mPayView);

        // Missing extras default to 0.
        total = getIntent().getFloatExtra("total", 0f);
        lock = getIntent().getFloatExtra("lock", 0f);
        openid = getIntent().getStringExtra("openid");
        mTotal.setText(String.valueOf(total));
        mLock.setText(String.valueOf(lock));

        mCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChargeActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("lock", lock);
                mContext.startActivity(intent);
            }
        });

        mWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal needs a non-empty openid; otherwise a toast asks the user to bind it
                // first and no screen opens.
                if (openid == null || openid.equals("")) {
                    Toast.makeText(mContext, "请先到我的页面中绑定微信，再提现！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, WithdrawActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("lock", lock);
                mContext.startActivity(intent);
            }
        });
        adapter = new AccountListAdapter(mContext, mAccounts);
        lvAccounts.setAdapter(adapter);
        lvAccounts.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The guard stops a second load-more from skipping a page while one is pending.
                // While a refresh is pending, whose reply would take this one's place, the list
                // is told the load is over, so a later scroll asks again. Page is advanced before
                // the request and rolled back on error.
                if (!loading && !refreshing) {
                    loading = true;
                    page += 1;
                    Log.e("loadmore", "more" + page);
                    // 加载更多数据...
                    mFiniancePresenter.getAccounts(page);
                } else {
                    lvAccounts.setLoadCompleted();
                }
            }

            @Override
            public void onRefresh() {
                // A second pull while one is pending is ignored; page goes back to 1 so the reply
                // lands in the replacing branch of onAccountList.
                if (!refreshing) {
                    refreshing = true;
                    page = 1;
                    // 刷新数据...
                    mFiniancePresenter.getAccounts(page);
                }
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
        // Runs on every return to the screen, such as coming back from the charge or withdraw
        // screen. Setting refreshing before the pay query makes the account reply started from
        // onPayQuery replace the list rather than append to it.
        page = 1;
        refreshing = true;
        mPayPresenter.payQuery(CrashApplication.orderId);
    }
}
