/*
 * Lists the replies under a community post, one row per Comment with avatar, short name, time and
 * text, reusing recycled rows through a Holder in the view tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Comment;

import java.util.List;

/**
 * 微社区帖子详情的回复：头像、昵称、时间、内容
 */
public class NoteCommentAdapter extends BaseAdapter<Comment> {

	public NoteCommentAdapter(Context activity, List<Comment> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only for a new row.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_note_comment_layout, null);
			holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Comment bean = getItem(position);
		// An empty avatar shows the round default, so a recycled row does not keep the previous
		// commenter's picture.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(), holder.img_user);
		} else {
			holder.img_user.setImageResource(R.drawable.ico_photo_round);
		}
		holder.txt_name.setText(bean.getMember_shortname());
		// The insert time is shown as StringUtils.friendly_time formats it, not as stored.
		holder.txt_time.setText(StringUtils.friendly_time(bean.getInsert_time()));
		holder.txt_content.setText(bean.getComment());
		return convertView;
	}

	class Holder {
		ImageView img_user;
		TextView txt_name, txt_time, txt_content;
	}
}
