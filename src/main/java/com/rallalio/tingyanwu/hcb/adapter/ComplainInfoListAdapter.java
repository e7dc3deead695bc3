/*
 * Lists complaint evidence entries, each row showing description, comment, a photo passed to
 * Helper.loadImage, and a memo line naming who uploaded it and when. Rows are recycled with a
 * ViewHolder kept in the view's tag. The constructor keeps the caller's list and context.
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

import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.util.Helper;
import com.rallalio.tingyanwu.hcb.vo.ComplainInfo;

import java.util.List;

public class ComplainInfoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public Context mContext;
	public int selectIndex = 0;
	private List<ComplainInfo> mData ;
	//初始化
	public ComplainInfoListAdapter(Context context, List<ComplainInfo> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		mContext=context;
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
		ComplainInfo complainInfo=mData.get(position);
		ViewHolder  mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.complain_info_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);

		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		mHolder.description.setText(complainInfo.getDescription());
		mHolder.comment.setText(complainInfo.getComment());
		// Runs on every getView, recycled rows included, with this entry's photo value and this
		// row's ImageView, using the context stored in the constructor.
		Helper.loadImage(mContext, complainInfo.getPhoto(),mHolder.photo);

		String memo="本证据由";
		// Only a flag equal to "owner" gives 货主; any other value gives 司机, and a null flag would
		// throw. Example: flag "owner" with created text T gives 本证据由货主T上传.
		if (complainInfo.getFlag().equals("owner")){
			memo+="货主";
		}else{
			memo+="司机";
		}
		memo+=complainInfo.getCreated_s()+"上传";
		mHolder.memo.setText(memo);

		return convertView;
	}
	//内部类
	final class ViewHolder {
		@BindView(R.id.description)public TextView description;
		@BindView(R.id.comment)	public TextView comment;
		@BindView(R.id.memo)	public TextView memo;
		@BindView(R.id.photo)	public ImageView photo;

		public ViewHolder(View rootView) {
			ButterKnife.bind(this,rootView);
		}

	}

}
