/*
 * Fills the grid of people who liked a moments post, one avatar per Praise, reusing recycled
 * cells.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Praise;

import java.util.List;

/**
 * 朋友圈点赞人的头像格子
 */
public class PraiseAdapter extends BaseAdapter<Praise> {

	public PraiseAdapter(Context activity, List<Praise> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.praise, null);
			img = (ImageView) convertView.findViewById(R.id.img);
			// With only one child view, the ImageView itself is stored as the tag instead of a
			// Holder.
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		Praise bean = getItem(position);
		// An empty avatar shows the round default, so a reused cell does not show someone else's
		// face.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(), img);
		} else {
			img.setImageResource(R.drawable.ico_photo_round);
		}
		return convertView;
	}
}
