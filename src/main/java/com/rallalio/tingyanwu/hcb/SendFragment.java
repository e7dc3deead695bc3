/*
 * Shows the owner's dispatches in three tabs (current, history, favorite), each with its own
 * LoadMoreListView, Dispatch list, DispatchListAdapter, DispatchPresenter and IDispatchView
 * callback, plus buttons to start a new dispatch and to open the chat list. onCreate builds the
 * presenters and attaches the callbacks. onCreateView binds the views and wires the adapters and
 * listeners. onResume reloads page 1 of the current tab, the message count and the send check.
 * Each tab has a page number and a loading and a refreshing flag: a listener sets a flag and calls
 * its presenter, and that tab's onList or onError clears it, so a second trigger of the same kind
 * is dropped while one is pending. onList replaces the list after a refresh and appends to it
 * after a load-more.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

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

public class SendFragment extends Fragment {

    /**
     * Each bound field is public because SendFragment_ViewBinding assigns it directly; all of them
     * stay null until onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.lvDispatchsCurrent)
    public LoadMoreListView lvDispatchsCurrent;

    @BindView(R.id.lvDispatchsHistory)
    public LoadMoreListView lvDispatchsHistory;

    @BindView(R.id.lvDispatchsFavorite)
    public LoadMoreListView lvDispatchsFavorite;

    @BindView(R.id.send)
    public Button send;

    @BindView(R.id.chatList)
    public Button chatList;

    @BindView(R.id.current)
    public Button current;

    @BindView(R.id.history)
    public Button history;

    @BindView(R.id.favorite)
    public Button favorite;

    @BindView(R.id.historyLayout)
    public LinearLayout historyLayout;

    @BindView(R.id.currentLayout)
    public LinearLayout currentLayout;

    @BindView(R.id.favoriteLayout)
    public LinearLayout favoriteLayout;


    /**
     * Activity captured in onCreate; every click handler below also uses it to start the next
     * screen.
     */
    private Context mContext;

    /**
     * These list instances are shared with the adapters built in onCreateView; the callbacks
     * change them in place (clear, addAll) and then notify the adapter, rather than assigning new
     * lists.
     */
    public List<Dispatch> mDispatchsCurrent = new ArrayList<>();
    public List<Dispatch> mDispatchsHistory = new ArrayList<>();
    public List<Dispatch> mDispatchsFavorite = new ArrayList<>();

    /**
     * Name of the selected tab, always one of "current", "history" or "favorite" after
     * onFlagClick; it is also passed to the presenter as the list type.
     */
    private String flag = "current";

    /**
     * Last page requested for the current tab: onloadMore increments it before asking, while
     * refreshes and tab switches reset it to 1. loadingCurrent gates load-more and
     * refreshingCurrent gates refresh, and mDispatchViewC.onList reads refreshingCurrent to choose
     * between replacing and appending.
     */
    private int pageCurrent = 1;
    private boolean loadingCurrent = false;
    private boolean refreshingCurrent = false;


    /**
     * Same page and flag scheme as the current tab, driven through mDispatchPresenterH and cleared
     * in mDispatchViewH.
     */
    private int pageHistory = 1;
    private boolean loadingHistory = false;
    private boolean refreshingHistory = false;


    /**
     * Same scheme again for the favorite tab, driven through mDispatchPresenterF and cleared in
     * mDispatchViewF.
     */
    private int pageFavorite = 1;
    private boolean loadingFavorite = false;
    private boolean refreshingFavorite = false;
    /**
     * Starts at pageCurrent's initial value of 1; onFlagClick copies the chosen tab's reset page
     * into it before each request.
     */
    int page = pageCurrent;


    private DispatchListAdapter adapterCurrent = null;
    private DispatchListAdapter adapterFavorite = null;

    /**
     * One presenter per tab, so each tab's results reach only its own callback object and its own
     * list.
     */
    private DispatchPresenter mDispatchPresenterC = null;
    private DispatchPresenter mDispatchPresenterH = null;
    private DispatchPresenter mDispatchPresenterF = null;
    /**
     * Passed as the fifth argument of getDispatchs by the load-more and refresh listeners; nothing
     * shown sets it to anything but true.
     */
    private boolean isMine = true;


    private DispatchListAdapter adapterHistory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available by onCreate. The presenters below and the adapters created
        // in onCreateView receive this value.
        mContext = getActivity();

        // Each presenter gets onCreate and attachView before any request, and onResume relies on
        // mDispatchPresenterC being ready. The callback fields are set by their initializers when
        // the fragment is constructed, so they are non-null here even though they are declared
        // further down.
        mDispatchPresenterC = new DispatchPresenter(mContext);
        mDispatchPresenterC.onCreate();
        mDispatchPresenterC.attachView(mDispatchViewC);

        mDispatchPresenterH = new DispatchPresenter(mContext);
        mDispatchPresenterH.onCreate();
        mDispatchPresenterH.attachView(mDispatchViewH);

        mDispatchPresenterF = new DispatchPresenter(mContext);
        mDispatchPresenterF.onCreate();
        mDispatchPresenterF.attachView(mDispatchViewF);

        // Its only active callback, mMessageView.onSuccessMessageCount, writes the unread count
        // into the chat button's label.
        mMessagePresenter = new MessagePresenter(mContext);
        mMessagePresenter.onCreate();
        mMessagePresenter.attachView(mMessageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the flag before the request makes mDispatchViewC.onList replace the list instead
        // of appending. Resetting pageCurrent means the next load-more asks for page 2.
        refreshingCurrent = true;
        pageCurrent = 1;
        // Asks for page 1 of the "current" list with 20 items per page, passing true as the fifth
        // argument.
        mDispatchPresenterC.getDispatchs(null, "", 1, 20, true, "", "", "", "", "", "current", null, null, null);
        mMessagePresenter.getMessageCount("owner");
        // The answer arrives in mDispatchViewC.onSendCheck, which enables or disables the send
        // button.
        mDispatchPresenterC.sendCheck(CrashApplication.memberId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied from container.
        View view = inflater.inflate(R.layout.activity_send, null);
        // Must run before anything below, because the adapter and listener setup dereferences the
        // bound fields.
        ButterKnife.bind(this, view);

        // Each adapter wraps the same list object that its tab's onList later fills.
        adapterCurrent = new DispatchListAdapter(mContext, mDispatchsCurrent);
        lvDispatchsCurrent.setAdapter(adapterCurrent);

        adapterHistory = new DispatchListAdapter(mContext, mDispatchsHistory);
        lvDispatchsHistory.setAdapter(adapterHistory);

        adapterFavorite = new DispatchListAdapter(mContext, mDispatchsFavorite);
        lvDispatchsFavorite.setAdapter(adapterFavorite);


        // Opens the dispatch editor; onSendCheck can disable this button before it is ever tapped.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DispatchEditActivity.class);
                mContext.startActivity(intent);
            }
        });

        // All three tab buttons share one listener, which tells them apart by view id.
        current.setOnClickListener(onFlagClick);
        history.setOnClickListener(onFlagClick);
        favorite.setOnClickListener(onFlagClick);


        // onloadMore increments before requesting: with pageCurrent at 1, the first scroll to the
        // end asks for page 2 and the next for page 3. The loading flag drops repeat triggers
        // until onList or onError clears it.
        lvDispatchsCurrent.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onloadMore() {
                if (!loadingCurrent) {
                    loadingCurrent = true;
                    pageCurrent++;
                    mDispatchPresenterC.getDispatchs(null, "", pageCurrent, 20, isMine, "", "", "", "", "", "current", null, null, null);
                }
            }

            // A pull to refresh restarts at page 1. refreshingCurrent makes onList clear the list
            // before adding the result.
            @Override
            public void onRefresh() {
                if (!refreshingCurrent) {
                    refreshingCurrent = true;
                    pageCurrent = 1;
                    mDispatchPresenterC.getDispatchs(null, "", 1, 20, isMine, "", "", "", "", "", "current", null, null, null);
                }

            }
        });


        // Same load-more and refresh logic as the current tab, for the "history" list type through
        // mDispatchPresenterH.
        lvDispatchsHistory.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onloadMore() {
                if (!loadingHistory) {
                    loadingHistory = true;
                    pageHistory++;
                    mDispatchPresenterH.getDispatchs(null, "", pageHistory, 20, isMine, "", "", "", "", "", "history", null, null, null);
                }
            }

            @Override
            public void onRefresh() {
                if (!refreshingHistory) {
                    refreshingHistory = true;
                    pageHistory = 1;
                    mDispatchPresenterH.getDispatchs(null, "", 1, 20, isMine, "", "", "", "", "", "history", null, null, null);
                }

            }
        });


        // Same load-more and refresh logic again, for the "favorite" list type through
        // mDispatchPresenterF.
        lvDispatchsFavorite.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onloadMore() {
                if (!loadingFavorite) {
                    loadingFavorite = true;
                    pageFavorite++;
                    mDispatchPresenterF.getDispatchs(null, "", pageFavorite, 20, isMine, "", "", "", "", "", "favorite", null, null, null);
                }
            }

            @Override
            public void onRefresh() {
                if (!refreshingFavorite) {
                    refreshingFavorite = true;
                    pageFavorite = 1;
                    mDispatchPresenterF.getDispatchs(null, "", 1, 20, isMine, "", "", "", "", "", "favorite", null, null, null);
                }

            }
        });


        // position indexes mDispatchsCurrent directly, and the clicked item's id is passed to the
        // dispatch detail screen under the key "dispatchId".
        lvDispatchsCurrent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(mContext, DispatchInfoActivity.class);
                intent.putExtra("dispatchId", mDispatchsCurrent.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        lvDispatchsHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // By default the order detail screen opens, keyed by the dispatch order id under
                // "id".
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                intent.putExtra("id", mDispatchsHistory.get(position).getDispatchOrderId());
                // dispatches without an order open the dispatch details instead
                if (mDispatchsHistory.get(position).getStatus2().equals("0")) {
                    intent = new Intent(mContext, DispatchInfoActivity.class);
                    intent.putExtra("dispatchId", mDispatchsHistory.get(position).getId());
                }
                mContext.startActivity(intent);
            }
        });

        lvDispatchsFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {


                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                intent.putExtra("id", mDispatchsFavorite.get(position).getDispatchOrderId());
                // Same rule as the history list: a status2 of "0" swaps in the dispatch detail
                // screen and its "dispatchId" extra.
                if (mDispatchsFavorite.get(position).getStatus2().equals("0")) {
                    intent = new Intent(mContext, DispatchInfoActivity.class);
                    intent.putExtra("dispatchId", mDispatchsFavorite.get(position).getId());
                }
                mContext.startActivity(intent);
            }
        });


        // Opens the chat list as the owner, passing CrashApplication.memberId as "ownerId".
        chatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChatListActivity.class);
                intent.putExtra("ownerId", CrashApplication.memberId);
                intent.putExtra("flag", "owner");
                mContext.startActivity(intent);
            }
        });

        // The send check also runs when the view is created, and onResume runs it again, so the
        // button state follows the latest reply.
        mDispatchPresenterC.sendCheck(CrashApplication.memberId);
        return view;
    }

    /**
     * Any view other than current or history counts as favorite. The chosen tab's button turns
     * orange and its layout becomes visible, while the other two turn black and are hidden. That
     * tab's page is then reset to 1 and its refreshing flag set, so page 1 replaces its list.
     */
    public View.OnClickListener onFlagClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.current) {
                flag = "current";
            } else if (view.getId() == R.id.history) {
                flag = "history";
            } else {
                flag = "favorite";
            }
            if (flag.equals("current")) {
                current.setTextColor(getResources().getColor(R.color.orange));
                history.setTextColor(getResources().getColor(R.color.black));
                favorite.setTextColor(getResources().getColor(R.color.black));

                currentLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.GONE);

                // page receives the reset value, so the request below always asks for page 1 with
                // true as the fifth argument and flag as the list type.
                pageCurrent = 1;
                page = pageCurrent;
                refreshingCurrent = true;

                mDispatchPresenterC.getDispatchs(null, "", page, 20, true, "", "", "", "", "", flag, null, null, null);
            } else if (flag.equals("history")) {
                current.setTextColor(getResources().getColor(R.color.black));
                history.setTextColor(getResources().getColor(R.color.orange));
                favorite.setTextColor(getResources().getColor(R.color.black));

                currentLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                favoriteLayout.setVisibility(View.GONE);

                pageHistory = 1;
                page = pageHistory;
                refreshingHistory = true;

                mDispatchPresenterH.getDispatchs(null, "", page, 20, true, "", "", "", "", "", flag, null, null, null);
            } else {
                current.setTextColor(getResources().getColor(R.color.black));
                history.setTextColor(getResources().getColor(R.color.black));
                favorite.setTextColor(getResources().getColor(R.color.orange));

                currentLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.VISIBLE);

                pageFavorite = 1;
                page = pageFavorite;
                refreshingFavorite = true;

                mDispatchPresenterF.getDispatchs(null, "", page, 20, true, "", "", "", "", "", flag, null, null, null);
            }


        }
    };

    /**
     * Callbacks for mDispatchPresenterC. Only onList, onError and onSendCheck do anything; every
     * other method is left empty.
     */
    private IDispatchView mDispatchViewC = new IDispatchView() {
        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {

        }

        @Override
        public void onList(List<Dispatch> list) {
            // refreshingCurrent picks the branch. For example, with 20 rows shown, a page-2 result
            // of 20 leaves 40 rows, while a refresh result of 20 leaves 20.
            if (refreshingCurrent) {
                mDispatchsCurrent.clear();
                mDispatchsCurrent.addAll(0, list);
                refreshingCurrent = false;
                lvDispatchsCurrent.setRefreshCompleted();
            } else {
                mDispatchsCurrent.addAll(list);
                loadingCurrent = false;
                lvDispatchsCurrent.setLoadCompleted();
            }
            // Called after either branch, so the list view redraws from the changed
            // mDispatchsCurrent.
            adapterCurrent.notifyDataSetChanged();
        }

        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {

        }

        @Override
        public void onError(String error) {
            // Clears whichever request is pending and stops its indicator, so the next scroll or
            // pull can fire again; the rows already shown stay as they are.
            if (loadingCurrent) {
                loadingCurrent = false;
                lvDispatchsCurrent.setLoadCompleted();
            }
            if (refreshingCurrent) {
                refreshingCurrent = false;
                lvDispatchsCurrent.setRefreshCompleted();
            }

        }

        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onSendCheck(PostResult result) {
            // A "failure" result disables the send button and shows the result's errMsg text on
            // it; any other result re-enables it and restores its fixed label.
            if (result.getResult().equals("failure")) {
                send.setEnabled(false);
                send.setText(result.getErrMsg());
            } else {
                send.setEnabled(true);
                send.setText("发货");
            }
        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onListNear(List<Dispatch> list) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }
    };


    /**
     * Favorite-tab counterpart of mDispatchViewC: it fills mDispatchsFavorite and clears the
     * favorite flags and lvDispatchsFavorite indicators.
     */
    private IDispatchView mDispatchViewF = new IDispatchView() {


        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {

        }

        @Override
        public void onList(List<Dispatch> list) {
            // A pending refresh replaces the favorites; otherwise the page is appended and the
            // load flag cleared.
            if (refreshingFavorite) {
                mDispatchsFavorite.clear();
                mDispatchsFavorite.addAll(0, list);
                refreshingFavorite = false;
                lvDispatchsFavorite.setRefreshCompleted();
            } else {
                mDispatchsFavorite.addAll(list);
                loadingFavorite = false;
                lvDispatchsFavorite.setLoadCompleted();
            }
            adapterFavorite.notifyDataSetChanged();
        }

        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {

        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onError(String error) {
            // Resets the favorite tab's pending flags so that later triggers are not dropped.
            if (loadingFavorite) {
                loadingFavorite = false;
                lvDispatchsFavorite.setLoadCompleted();
            }
            if (refreshingFavorite) {
                refreshingFavorite = false;
                lvDispatchsFavorite.setRefreshCompleted();
            }
        }

        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onSendCheck(PostResult result) {
            // Same send-button rule as mDispatchViewC.onSendCheck.
            if (result.getResult().equals("failure")) {
                send.setEnabled(false);
                send.setText(result.getErrMsg());
            } else {
                send.setEnabled(true);
                send.setText("发货");
            }
        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onListNear(List<Dispatch> list) {


        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

    };


    /**
     * History-tab counterpart of mDispatchViewC: it fills mDispatchsHistory and clears the history
     * flags and lvDispatchsHistory indicators.
     */
    private IDispatchView mDispatchViewH = new IDispatchView() {


        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onListOrder(List<DispatchOrder> list) {

        }

        @Override
        public void onList(List<Dispatch> list) {
            // A pending refresh replaces the history rows; otherwise the page is appended.
            if (refreshingHistory) {
                mDispatchsHistory.clear();
                mDispatchsHistory.addAll(0, list);
                refreshingHistory = false;
                lvDispatchsHistory.setRefreshCompleted();
            } else {
                mDispatchsHistory.addAll(list);
                loadingHistory = false;
                lvDispatchsHistory.setLoadCompleted();
            }
            adapterHistory.notifyDataSetChanged();
        }

        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {

        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onError(String error) {
            // Resets the history tab's pending flags so that later triggers are not dropped.
            if (loadingHistory) {
                loadingHistory = false;
                lvDispatchsHistory.setLoadCompleted();
            }
            if (refreshingHistory) {
                refreshingHistory = false;
                lvDispatchsHistory.setRefreshCompleted();
            }
        }

        @Override
        public void onPost(PostResult result) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onSendCheck(PostResult result) {
            // Same send-button rule as mDispatchViewC.onSendCheck.
            if (result.getResult().equals("failure")) {
                send.setEnabled(false);
                send.setText(result.getErrMsg());
            } else {
                send.setEnabled(true);
                send.setText("发货");
            }
        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onListNear(List<Dispatch> list) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

    };


    /**
     * Made in onCreate, once mContext holds the activity.
     */
    private MessagePresenter mMessagePresenter = null;
    /**
     * Only onSuccessMessageCount acts. It reads the count from the result's errMsg field and puts
     * it in parentheses after the chat label; for example, 3 shows as 聊天记录(3).
     */
    private IMessageView mMessageView = new IMessageView() {
        @Override
        public void onSuccessList(List<MessageItem> list) {

        }

        @Override
        public void onSuccessDialogs(List<DialogItem> list) {

        }

        @Override
        public void onSuccessGetLast(List<MessageItem> list) {

        }

        @Override
        public void onSuccessMessageCount(PostResult result) {
            chatList.setText("聊天记录(" + result.getErrMsg() + ")");
        }

        @Override
        public void onAdd(PostResult result) {

        }

        @Override
        public void onSuccessDeleteDialog(PostResult result) {

        }

        @Override
        public void onError(String error) {

        }
    };
}
