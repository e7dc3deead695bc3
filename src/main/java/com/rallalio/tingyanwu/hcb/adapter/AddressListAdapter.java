package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallalio.tingyanwu.hcb.R;

import java.util.List;

/**
 * One text row per address suggestion. The list is kept by reference, so changes show after
 * notifyDataSetChanged().
 */
public class AddressListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mData;

    public AddressListAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.address_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.address)).setText(mData.get(position));
        return convertView;
    }
}
