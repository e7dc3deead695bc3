/*
 * Supplies a list view with one row per Person, reusing row views through a ViewHolder kept in
 * each row's tag. getView inflates R.layout.driver_list only when no recycled view is passed in,
 * and binds its child views once through ButterKnife. On every call it then writes the person's
 * text fields and loads the head image with Glide.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.util.Person;

import java.util.List;

public class ContactAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<Person> mData;
    private Context mContext;


    /**
     * The list is kept by reference, not copied, so items the caller adds or removes change
     * getCount and getItem directly.
     */
    public ContactAdapter(Context context, List<Person> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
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
        // The id is just the position, so it does not stay with a person when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Person person = mData.get(position);
        // A null convertView means no row is available for reuse. The new holder is stored as the
        // tag so later calls for a recycled row can skip the id lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.driver_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All seven text views and the image are written on every call, recycled rows included, so
        // no value from the previously shown person can remain.
        holder.created.setText(person.getCreeated());
        holder.duration.setText(person.getDuration());
        holder.type.setText(person.getType());
        holder.name.setText(person.getName());
        holder.sn.setText(person.getSn());
        holder.cargoLong.setText(person.getCargoLong());
        holder.cargoType.setText(person.getCargoType());
        // The image address is downloadPrefix joined directly to the person's headimgurl, with no
        // separator added between them.
        Glide.with(mContext).load(CrashApplication.downloadPrefix+person.getHeadimgurl()).into(holder.ownerHeader);
        return convertView;
    }

    /**
     * Holds the row's child views. ButterKnife.bind fills them in the constructor, and they stay
     * with the row view for as long as it is recycled.
     */
    final class ViewHolder {
        @BindView (R.id.name)
        public TextView name;

        @BindView (R.id.type)
        public TextView type;

        @BindView (R.id.duration)
        public TextView duration;

        @BindView (R.id.ownerHeader)
        public ImageView ownerHeader;

        @BindView (R.id.created)
        public TextView created;

        @BindView (R.id.cargoLong)
        public TextView cargoLong;

        @BindView (R.id.cargoType)
        public TextView cargoType;

        @BindView (R.id.sn)
        public TextView sn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
