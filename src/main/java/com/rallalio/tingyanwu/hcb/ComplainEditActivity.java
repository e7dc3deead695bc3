/*
 * Shows the complaint for one dispatch order and lets the user create it, submit it and add
 * follow-up entries to it. onCreate reads the dispatchOrderId extra and makes two requests with
 * it: DispatchPresenter for the order, whose source, destination and goods fill the header, and
 * ComplainPresenter for the complaint. When a complaint exists, onComplainGet stores it in the
 * complain field, switches the form to read-only and requests its info entries for the list. The
 * save button either posts a new complaint or submits the stored one, and each success reloads the
 * complaint through the same getComplain path.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.adapter.ComplainInfoListAdapter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.LoadMoreListView;
import com.rallalio.tingyanwu.hcb.vo.Complain;
import com.rallalio.tingyanwu.hcb.vo.ComplainInfo;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import presenter.ComplainPresenter;
import presenter.DispatchPresenter;

import view.AComplainView;
import view.AView;
import view.IDispatchView;

public class ComplainEditActivity extends BaseActivity {
    @BindView(R.id.commodity)
    public TextView commodity;
    @BindView(R.id.source)
    public TextView source;
    @BindView(R.id.destination)
    public TextView destination;
    @BindView(R.id.content)
    public EditText content;
    @BindView(R.id.contentText)
    public TextView contentText;
    @BindView(R.id.status)
    public TextView status;
    @BindView(R.id.statusLayout)
    public LinearLayout statusLayout;
    @BindView(R.id.save)
    public Button save;
    @BindView(R.id.addInfo)
    public Button addInfo;
    @BindView(R.id.lvComplainInfos)
    public LoadMoreListView lvComplainInfos;

    private String id;
    /**
     * Null until onComplainGet stores a real complaint; onSaveClick checks it to choose between
     * creating a complaint and submitting the existing one.
     */
    private Complain complain = null;
    private ComplainPresenter mComplainPresenter = null;
    private DispatchPresenter mDispatchPresenter = null;

    /**
     * The list handed to the adapter in onCreate; onComplainInfoList refills this same list in
     * place rather than replacing it.
     */
    private List<ComplainInfo> mComplainInfos = new ArrayList<>();
    private ComplainInfoListAdapter adapter;
    /**
     * Taken from the launching intent in onCreate and reused for new complaint posts and for every
     * later getComplain reload.
     */
    private String dispatchOrderId;

    /**
     * With no stored complaint, the typed text is posted as a new complaint tied to this order and
     * the member flag; otherwise only the id and status "1" are sent, moving the complaint on from
     * status "0", the only status in which this button stays visible.
     */
    public void onSaveClick(View view){
        HashMap<String,String> map = new HashMap<>();
        if (complain == null) {
            map.put("content", content.getText().toString());
            map.put("dispatchOrderId", dispatchOrderId);
            map.put("flag", CrashApplication.memberFlag);
            mComplainPresenter.postComplain(map);
        } else {
            map.put("id", complain.getId());
            map.put("status", "1");
            mComplainPresenter.submitComplain(map);
        }
    }

    /**
     * Passes the stored complaint's id to the entry editor, so it expects onComplainGet to have
     * set complain first.
     */
    public void onAddInfoClick(View view){
        Intent intent = new Intent(mContext, ComplainInfoEditActivity.class);
        intent.putExtra("complainId", complain.getId());
        startActivity(intent);
    }

    private
    AView mComplainView = new AComplainView() {
        @Override
        public void onComplainPost(PostResult postResult) {
            Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
            mComplainPresenter.getComplain(dispatchOrderId);
        }

        @Override
        public void onComplainSubmit(PostResult postResult) {
            Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
            mComplainPresenter.getComplain(dispatchOrderId);
        }

        @Override
        public void onComplainGet(Complain complain) {
            // An id of "0" means no complaint exists for this order: the editable form stays as it
            // is and complain stays null, so the next save posts a new complaint.
            if (!complain.getId().equals("0")) {
                ComplainEditActivity.this.complain = complain;
                contentText.setText(complain.getContent());
                status.setText(complain.getStatus_s());
                // Status "0" turns the button into a submit action; any other status hides it, so
                // a complaint already moved past "0" cannot be saved again from this screen.
                if (complain.getStatus().equals("0")) {
                    save.setText("提交");
                } else {
                    save.setVisibility(View.GONE);
                }
                content.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                // Entries are requested only once a complaint is known, because they are looked up
                // by its id.
                mComplainPresenter.getComplainInfos(complain.getId(), CrashApplication.memberFlag);
            }

        }

        @Override
        public void onComplainInfoList(List<ComplainInfo> complainInfos) {
            // Clearing before adding replaces the rows instead of appending, so the reload after
            // each save does not duplicate entries.
            mComplainInfos.clear();
            mComplainInfos.addAll(complainInfos);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String message) {
        }

    };

    /**
     * Only onGetOrder does any work here; it fills the header labels from the loaded order, and
     * every other callback is empty.
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onSendCheck(PostResult postResult) { }
        @Override
        public void onGetOrder(DispatchOrder dispatchOrder) {
            source.setText(dispatchOrder.getSource());
            destination.setText(dispatchOrder.getDestination());
            commodity.setText(dispatchOrder.getName());

        }
        @Override
        public void onMakeDispatchOrder(PostResult postResult) {        }
        @Override
        public void onConfirmOrder(PostResult postResult) {        }
        @Override
        public void onPost(PostResult postResult) {        }
        @Override
        public void onFavorite(PostResult postResult) {        }
        @Override
        public void onList(List<Dispatch> dispatches) {        }
        @Override
        public void onRefresh(PostResult postResult) {        }
        @Override
        public void onListOrder(List<DispatchOrder> dispatchOrders) {        }
        @Override
        public void onGet(Dispatch dispatch) {        }
        @Override
        public void onCancelOrder(PostResult postResult) {        }
        @Override
        public void onError(String msg) {        }
        @Override
        public void onListNear(List<Dispatch> dispatches) {        }
        @Override
        public void onDelete(PostResult postResult) {        }
        @Override
        public void onDepositGet(Deposit deposit) {        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_edit);

        mComplainPresenter = new ComplainPresenter(this);
        mComplainPresenter.onCreate();
        // The view is attached before any request is made, so results have a receiver.
        mComplainPresenter.attachView(mComplainView);

        // Binding must come before the adapter is set, because lvComplainInfos is null until
        // ButterKnife.bind assigns it.
        ButterKnife.bind(this);
        adapter = new ComplainInfoListAdapter(mContext, mComplainInfos);
        lvComplainInfos.setAdapter(adapter);

        mDispatchPresenter = new DispatchPresenter(this);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);

        dispatchOrderId = getIntent().getStringExtra("dispatchOrderId");
        // Both loads use the same id and fill separate views, so neither depends on the other's
        // result.
        mDispatchPresenter.getDispatchOrder(dispatchOrderId);
        mComplainPresenter.getComplain(dispatchOrderId);
    }
}
