package com.rallalio.tingyanwu.hcb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a downward drag that starts at the top) and load-more (the last
 * row comes into view while scrolling). No header rows are added, so item positions stay as given.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onloadMore();

        void onRefresh();
    }

    private OnLoadMoreListener mListener;
    private TextView mFooter;
    private boolean mLoading = false;
    private boolean mRefreshing = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownY = -1;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer sits in a container so that hiding the text leaves no empty row.
        FrameLayout footer = new FrameLayout(context);
        mFooter = new TextView(context);
        mFooter.setText("加载中…");
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 20, 0, 20);
        mFooter.setVisibility(View.GONE);
        footer.addView(mFooter);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadCompleted() {
        mLoading = false;
        mFooter.setVisibility(View.GONE);
    }

    public void setRefreshCompleted() {
        mRefreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last item, so the last data row is visible from total - 1 on.
        if (mScrollState != SCROLL_STATE_IDLE && !mLoading && mListener != null
                && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mListener.onloadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                float pull = 60 * getResources().getDisplayMetrics().density;
                if (mDownY >= 0 && ev.getY() - mDownY > pull && isAtTop() && !mRefreshing && mListener != null) {
                    mRefreshing = true;
                    mListener.onRefresh();
                }
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }
}
