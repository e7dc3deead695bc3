/*
 * Displays a list of Line records from LinePresenter in a load-more, pull-to-refresh list, opens
 * LineEditActivity from the send button, and hands a tapped line's id to the DispatchFragment on
 * the first page of MainDriverActivity. The presenter is built and given the mLineView callback in
 * onCreate, the list and listeners are set up in onCreateView, and onStart asks for lines again
 * each time the fragment starts. The loading and refreshing flags are shared between the list
 * listeners and the callbacks. They stop a second load-more or refresh from starting before the
 * first one answers, and they decide which progress indicator onList and onError close.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.adapter.LineListAdapter;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Line;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.List;

import presenter.LinePresenter;

import view.ILineView;

public class LineFragment extends Fragment {

    private Context mContext;
    /**
     * The adapter holds this same list object, so it is changed in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    public List<Line> mLines = new ArrayList<>();

    @BindView(R.id.lvLines)
    public LoadMoreListView lvLines;

    @BindView(R.id.send)
    public Button send;

    /**
     * Starts at 1 and only goes up, by one per load-more gesture; getLines is called with no
     * argument.
     */
    private int page = 1;

    /**
     * At most one of these is meant to be true per request; onList checks refreshing first and
     * treats every other answer as a load-more.
     */
    private boolean loading = false;
    private boolean refreshing = false;

    private LineListAdapter adapter = null;

    private LinePresenter mLinePresenter = null;

    private boolean my = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // attachView runs here, before onStart's first getLines, so the first answer already has
        // mLineView to report to.
        mLinePresenter = new LinePresenter(mContext);
        mLinePresenter.onCreate();
        mLinePresenter.attachView(mLineView);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_line, null, false);
        ButterKnife.bind(this, view);
        //初始化线路列表
        adapter = new LineListAdapter(mContext, mLines);
        // Built over mLines itself, so onList only has to refill that list and notify.
        lvLines.setAdapter(adapter);
        //发送
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LineEditActivity.class);
                intent.putExtra("title", "wuwu");
                mContext.startActivity(intent);
            }
        });

        lvLines.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // Ignores repeated load-more events until onList or onError clears the flag.
                if (!loading) {
                    loading = true;
                    page += 1;
                    mLinePresenter.getLines();
                }
            }

            @Override
            public void onRefresh() {
                // Same guard for pull-to-refresh; the request is identical, only the flag differs.
                if (!refreshing) {
                    refreshing = true;
                    mLinePresenter.getLines();
                }
            }
        });

        lvLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // This cast only holds when the host is MainDriverActivity, and index 0 of its
                // mFragments must be a DispatchFragment. For example, tapping row 2 switches to
                // page 0 and passes mLines.get(2).getId().
                MainDriverActivity activity = (MainDriverActivity) getActivity();
                activity.mViewPager.setCurrentItem(0);
                DispatchFragment dispatchFragment = (DispatchFragment) activity.mFragments.get(0);
                dispatchFragment.refreshByLine(mLines.get(i).getId());
            }
        });
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets neither flag, so the resulting onList takes the else branch and also calls
        // setLoadCompleted.
        mLinePresenter.getLines();
    }

    private ILineView mLineView = new ILineView() {
        @Override
        public void onList(List<Line> lines) {
            // The list is emptied on both branches, so each answer replaces the whole content. On
            // refresh, addAll at index 0 of an empty list gives the same order as a plain addAll.
            mLines.clear();
            if (refreshing) {
                mLines.addAll(0, lines);
                refreshing = false;
                lvLines.setRefreshCompleted();
            } else {
                mLines.addAll(lines);
                loading = false;
                lvLines.setLoadCompleted();
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGet(Line line) {
        }

        @Override
        public void onPost(PostResult result) {
        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onError(String msg) {
            // Clears whichever flag was set and closes its indicator, so the next gesture can send
            // a request again.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            if (loading) {
                loading = false;
                lvLines.setLoadCompleted();
            }
            if (refreshing) {
                refreshing = false;
                lvLines.setRefreshCompleted();
            }
        }
    };

}
