/*
 * Shows incoming friend requests in a message list. Each agree_add_friend row has the sender's
 * avatar, short name, signature and an add control. Rows are recycled through a Holder kept in the
 * view tag. Pressing the add control passes the row position to the OnAddFriendListener set with
 * setOnAddFriendListener, and nothing happens while no listener is set.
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
import com.solnoro.app.MicroCity.entity.FriendBean;

import java.util.List;

/**
 * 消息中的加好友通知
 * 
 * 
 */

public class AgreeAddFriendAdapter extends BaseAdapter<FriendBean> {

	public interface OnAddFriendListener {
		public void DoAddFriend(int position);
	}

	public OnAddFriendListener mOnAddFriendListener;

	public AgreeAddFriendAdapter(Context activity, List<FriendBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.agree_add_friend, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_sign = (TextView) view.findViewById(R.id.txt_sign);
			holder.btn_add = (TextView) view.findViewById(R.id.add_friend);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		FriendBean bean = getItem(position);
		// With no avatar URL, the image is cleared and the default head portrait is drawn as the
		// background. With a URL, the loader fills the image.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(),
					holder.img);
		} else {
			holder.img.setImageDrawable(null);
			holder.img
					.setBackgroundResource(R.drawable.ico_photo_head_portrait_display); // 设置用户头像
		}
		holder.txt_name.setText(bean.getMember_shortname());

		if (!StringUtils.isEmptyOrNull(bean.getMember_sign())) // 个性签名
			holder.txt_sign.setText(bean.getMember_sign());
		else
			holder.txt_sign.setText("该用户很懒，什么都没留下");
		// A fresh listener on each bind captures the final position, so the callback gets the
		// index of the row currently shown.
		holder.btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnAddFriendListener != null) {
					mOnAddFriendListener.DoAddFriend(position);
				}
			}
		});
		return view;
	}

	public void setOnAddFriendListener(OnAddFriendListener listener) {
		mOnAddFriendListener = listener;
	}

	class Holder {
		ImageView img;
		TextView txt_name;
		TextView txt_sign;
		TextView btn_add;
	}

}
