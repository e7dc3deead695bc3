/*
 * Adapts a list of Dispatch records to rows from R.layout.dispatch_list, recycling rows through a
 * ViewHolder stored in the view tag. For each row, getView builds a cargo summary, a route, a
 * loading time and a relative creation time. It shows the status text only when status2 is not
 * "0", greys the route of read dispatches, and loads the owner's picture with Glide.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.RelativeDateFormat;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;

import java.util.List;

public class DispatchListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<Dispatch> mData;
    private Context mContext;


    public DispatchListAdapter(Context context, List<Dispatch> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
    }

    public int selectIndex = 0;



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Dispatch dispatch = mData.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dispatch_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Volume and weight are each appended only when not empty, with a leading comma and their
        // unit suffix. For example, commodity "Coal" with volume "" and weight "30" shows
        // "Coal,30吨".
        holder.commodity.setText(dispatch.getCommodity()+(dispatch.getVolume().equals("")?"":","+dispatch.getVolume()+"立方")+(dispatch.getWeight().equals("")?"":","+dispatch.getWeight()+"吨"));
        // The route is origin city plus district, then "->", then destination city plus district,
        // with no spaces added.
        holder.province.setText(dispatch.getCity1()+dispatch.getDistrict1()+"->"+dispatch.getCity2()+dispatch.getDistrict2());
        holder.mountDate.setText(dispatch.getMountDate_s()+dispatch.getMountTime()+"装车");
        // The creation time is passed through RelativeDateFormat.format rather than shown as
        // stored.
        holder.created.setText(RelativeDateFormat.format(dispatch.getCreated_s()));

        // Status "0" shows as empty text. The else branch must still clear the view, because a
        // recycled row may carry the previous dispatch's status. The grey and black branches below
        // are both needed for the same reason.
        if (!dispatch.getStatus2().equals("0")){
            holder.status2.setText(dispatch.getStatus2_s());
        }else {
            holder.status2.setText("");
        }
        //已读的订单标题灰色显示
        if (dispatch.getRead().equals("1"))
        holder.province.setTextColor(Color.GRAY);
        else
        holder.province.setTextColor(Color.BLACK);
        // The owner picture address is downloadPrefix joined directly to the owner's headimgurl.
        Glide.with(mContext).load(CrashApplication.downloadPrefix+dispatch.getOwner_headimgurl()).into(holder.ownerHeader);
        return convertView;
    }

    final class ViewHolder {
        @BindView (R.id.commodity)
        public TextView commodity;

        @BindView (R.id.province)
        public TextView province;

        @BindView (R.id.mountDate)
        public TextView mountDate;

        @BindView (R.id.ownerHeader)
        public PhotoView ownerHeader;

        @BindView (R.id.status2)
        public TextView status2;

        @BindView (R.id.created)
        public TextView created;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
