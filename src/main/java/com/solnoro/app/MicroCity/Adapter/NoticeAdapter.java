/*
 * Lists notices with title and publish time; tapping a row opens NoticeDetailActivity with that
 * row's article_id as an extra.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.GetMoney.ui.NoticeDetailActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Notice;

import java.util.List;

/**
 * 公告列表的一行：标题和发布时间，点击打开公告详情（按 article_id）
 */
public class NoticeAdapter extends BaseAdapter<Notice> {

	public NoticeAdapter(Context activity, List<Notice> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only new rows are inflated; recycled rows reuse the Holder in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Notice bean = getItem(position);
		holder.txt_title.setText(bean.getArticle_title());
		holder.txt_time.setText(bean.getArticle_time());
		// The click listener is set on every bind and replaces the one from the row's previous
		// item, so a recycled row opens the notice it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail page receives only the id, under "article_id", and not the title or
				// body.
				mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class)
						.putExtra("article_id", bean.getArticle_id()));
			}
		});
		return convertView;
	}

	class Holder {
		TextView txt_title, txt_time;
	}
}
