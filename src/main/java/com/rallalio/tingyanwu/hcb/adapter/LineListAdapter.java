/*
 * Lists Line records using R.layout.line_list, with three origin texts and three destination texts
 * per row. Each text is built by Helper.getLine from a province, city and district triple. Each
 * row's edit button carries the line's id in its tag and opens LineEditActivity with that id as
 * the "lineId" extra. Rows are recycled through a ViewHolder stored in the row tag.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.LineEditActivity;
import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.Line;

import java.util.List;

public class LineListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<Line> mData;
    private Context mContext;


    public LineListAdapter(Context context, List<Line> data) {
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
        final Line line = mData.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.line_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fields with first digit 1 feed the s views and fields with first digit 2 feed the d
        // views, and the second digit picks the slot. For example, province13, city13 and
        // district13 fill s3, while province21, city21 and district21 fill d1.
        holder.s1.setText(Helper.getLine(line.getProvince11(),line.getCity11(),line.getDistrict11()));
        holder.s2.setText(Helper.getLine(line.getProvince12(),line.getCity12(),line.getDistrict12()));
        holder.s3.setText(Helper.getLine(line.getProvince13(),line.getCity13(),line.getDistrict13()));
        holder.d1.setText(Helper.getLine(line.getProvince21(),line.getCity21(),line.getDistrict21()));
        holder.d2.setText(Helper.getLine(line.getProvince22(),line.getCity22(),line.getDistrict22()));
        holder.d3.setText(Helper.getLine(line.getProvince23(),line.getCity23(),line.getDistrict23()));
        // The id goes in the button's tag because the listener reads it from the clicked view. A
        // recycled button therefore opens the line it currently shows, not the one it was first
        // built for.
        holder.btnEdit.setTag(line.getId());
        // A new listener replaces the old one on every call. It keeps no row data of its own, only
        // the adapter's mContext.
        holder.btnEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                //选中线路进行编辑
                Intent i = new Intent(mContext, LineEditActivity.class);
                // The tag is turned into a String, so the activity gets the id as text under
                // "lineId" whatever type getId returns.
                i.putExtra("lineId", view.getTag().toString());
                mContext.startActivity(i);

            }
        });

        return convertView;
    }

    final class ViewHolder {
        @BindView (R.id.s1)
        public TextView s1;
        @BindView (R.id.s2)
        public TextView s2;
        @BindView (R.id.s3)
        public TextView s3;
        @BindView (R.id.d1)
        public TextView d1;
        @BindView (R.id.d2)
        public TextView d2;
        @BindView (R.id.d3)
        public TextView d3;
        @BindView (R.id.btnEdit)
        public Button btnEdit;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
