/*
 * Shows a list of Article entries as article_list rows with title, creation text, channel name and
 * brief. Rows are recycled through a ViewHolder kept in the view's tag. The list passed to the
 * constructor is held itself, not copied.
 */
package com.rallalio.tingyanwu.hcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallalio.tingyanwu.hcb.R;
import com.rallalio.tingyanwu.hcb.vo.Article;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public int selectIndex = 0;
	private List<Article> mData ;

	public ArticleListAdapter(Context context, List<Article> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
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
		// The position serves as the row id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All four texts are set on every call, recycled rows included, so a reused row never
		// keeps the previous article's values.
		Article article = mData.get(position);
		ViewHolder  mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.article_list, null);
			mHolder = new ViewHolder(convertView);
			// After ButterKnife has bound the holder, each field is assigned again from
			// findViewById with the same id it was bound to.
			mHolder.title = (TextView)convertView.findViewById(R.id.title);
			mHolder.created = (TextView)convertView.findViewById(R.id.created);
			mHolder.channel = (TextView)convertView.findViewById(R.id.channel);
			mHolder.brief = (TextView)convertView.findViewById(R.id.brief);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		mHolder.title.setText(article.getTitle());
		mHolder.created.setText(article.getCreated_s());
		mHolder.channel.setText(article.getChannel_name());
		mHolder.brief.setText(article.getBrief());

		return convertView;
	}
	final class ViewHolder {

		@BindView(R.id.title) public TextView title;
		@BindView(R.id.created) public TextView created;
		@BindView(R.id.channel) public TextView	channel;
		@BindView(R.id.brief)	public TextView brief;

		public ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}

	}

}
