/*
 * Lists users that can be added as friends, showing avatar, short name and signature, with an add
 * button on each row. getView reuses cached Holder views for recycled rows and rebinds them.
 * Pressing the add button reports only the row's position to the listener registered through
 * SetOnAddFriendClickListener, so the caller looks the user up in its own list.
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

public class AddFriendAdapter extends BaseAdapter<FriendBean> {

	/**
	 * The listener is read at click time, so one set after rows are already shown still takes
	 * effect; while it is null, clicks do nothing.
	 */
	public OnAddFriendClickListener mOnAddFriendClickListener;

	public interface OnAddFriendClickListener {
		public void DoAddFriend(int position);
	}

	public AddFriendAdapter(Context activity, List<FriendBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_firend_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_sign = (TextView) view.findViewById(R.id.txt_sign);
			holder.btn_add = (TextView) view.findViewById(R.id.add_btn);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		FriendBean bean = getItem(position);
		// With an empty or null avatar the image view is cleared.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(),
					holder.img);
		} else {
			holder.img.setImageDrawable(null);
		}
		holder.txt_name.setText(bean.getMember_shortname());
		// A missing or empty signature is replaced with a fixed placeholder sentence, so a
		// recycled row never keeps the previous user's text.
		if (!StringUtils.isEmptyOrNull(bean.getMember_sign()))
			holder.txt_sign.setText(bean.getMember_sign());
		else
			holder.txt_sign.setText("该用户很懒，什么都没留下");

		holder.btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mOnAddFriendClickListener != null)
					mOnAddFriendClickListener.DoAddFriend(position);
			}
		});
		return view;
	}

	public void SetOnAddFriendClickListener(OnAddFriendClickListener listener) {
		mOnAddFriendClickListener = listener;
	}

	class Holder {
		ImageView img;
		TextView txt_name;
		TextView txt_sign;
		TextView btn_add;
	}
}
