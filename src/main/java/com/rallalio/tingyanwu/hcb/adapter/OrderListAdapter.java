/*
 * Shows DispatchOrder records in rows from R.layout.order_list, recycling each row through a
 * ViewHolder kept in its tag. Every call writes nine text fields from the order at the given
 * position. It then uses the flag fixed at construction to hide one section: flag "owner" hides
 * the owner block, and any other value hides the driver block. The same flag applies to every row
 * of one adapter.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<DispatchOrder> mData;
    private Context mContext;
    /**
     * flag is final and compared with equals, so it must be non-null, and only the exact text
     * "owner" selects the owner case.
     */
    private final String flag;

    public OrderListAdapter(Context context, List<DispatchOrder> data, String flag) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        this.flag = flag;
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
        final DispatchOrder dispatch = mData.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each line reads mData.get(position) again instead of using the local dispatch. Both give
        // the same object, so either form returns the same values.
        holder.source.setText(mData.get(position).getSource());
        holder.destination.setText(mData.get(position).getDestination());
        holder.name.setText(mData.get(position).getName());
        holder.mountDate.setText(mData.get(position).getMountDate());
        holder.driverMobile.setText(mData.get(position).getDriverMobile());
        holder.driverName.setText(mData.get(position).getDriverName());
        holder.ownerMobile.setText(mData.get(position).getOwnerMobile());
        holder.ownerName.setText(mData.get(position).getOwnerName());
        holder.status2.setText(mData.get(position).getStatus2());

        // For example, flag "driver" takes the else branch and hides driverLayout, leaving
        // ownerLayout with the owner's name and mobile visible.
        if (flag.equals("owner")){
           holder.ownerLayout.setVisibility(View.GONE);
        }
        else{
            holder.driverLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views; ButterKnife.bind in the constructor fills all eleven fields from the
     * row passed in.
     */
    final class ViewHolder {
        @BindView (R.id.name)
        public TextView name;

        @BindView (R.id.ownerMobile)
        public TextView ownerMobile;

        @BindView (R.id.ownerName)
        public TextView ownerName;

        @BindView (R.id.driverMobile)
        public TextView driverMobile;

        @BindView (R.id.driverName)
        public TextView driverName;

        @BindView (R.id.source)
        public TextView source;

        @BindView (R.id.destination)
        public TextView destination;

        @BindView (R.id.mountDate)
        public TextView mountDate;

        @BindView (R.id.status2)
        public TextView status2;

        @BindView(R.id.ownerLayout)
        public LinearLayout ownerLayout;

        @BindView(R.id.driverLayout)
        public LinearLayout driverLayout;



        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
