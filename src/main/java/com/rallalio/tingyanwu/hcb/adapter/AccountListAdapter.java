/*
 * Shows a list of Account entries as account_list rows, reusing each row through a ViewHolder
 * stored in the view's tag. Each row shows amount, memo, creation text and remaining value, with
 * the label and amount colour chosen from the entry. The adapter keeps the caller's List object
 * itself rather than a copy.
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

import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.vo.Account;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	public int selectIndex = 0;
	private List<Account> mData ;

	public AccountListAdapter(Context context, List<Account> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  mHolder;
		// A recycled row already carries its ViewHolder in the tag, so each row binds once; every
		// field is still set below because a reused row holds the previous entry's values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.account_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		mHolder.amount.setText(String.valueOf(mData.get(position).getAmount()));
		mHolder.memo.setText(mData.get(position).getMemo());
		mHolder.created.setText(mData.get(position).getCreated_s());
		mHolder.remain.setText(String.valueOf(mData.get(position).getRemain()));
		// A memo containing 保证金 labels the value 锁定金额, any other memo labels it 余额; a null memo
		// would throw here.
		if (mData.get(position).getMemo().indexOf("保证金")>-1){
			mHolder.remainLabel.setText("锁定金额");
		}else{
			mHolder.remainLabel.setText("余额");
		}
		// Only strictly positive amounts get a leading "+" and red text; zero and negatives stay
		// as printed and turn blue. Both branches set a colour because recycled rows keep the last
		// one.
		if (mData.get(position).getAmount()>0){
			mHolder.amount.setText("+"+mHolder.amount.getText().toString());
			mHolder.amount.setTextColor(Color.RED);
		}else{
			mHolder.amount.setTextColor(Color.BLUE);
		}

		return convertView;
	}
	final class ViewHolder {

		@BindView(R.id.amount) public TextView amount;
		@BindView(R.id.created) public TextView created;
		@BindView(R.id.memo) public TextView	memo;
		@BindView(R.id.remain)	public TextView remain;
		@BindView(R.id.remainLabel) public TextView	remainLabel;

		public ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}

	}

}
