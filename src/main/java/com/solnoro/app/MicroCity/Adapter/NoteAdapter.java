/*
 * Binds community posts to recycled item_note_layout rows. Each row shows the author's avatar and
 * short name, the post text, the first attached image's cover, like and comment counts, a dislike
 * count and a friendly posting time. Tapping a row opens the post's detail screen by its
 * information id. Tapping the avatar reports the row position to the add-friend listener
 * registered with SetOnAddFirendListener.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Home.ui.MicroCommunityinfoActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.app.MicroCity.entity.SpaceBean;

import java.util.List;

public class NoteAdapter extends BaseAdapter<SpaceBean> {
	private static final int ZAN = 0;

	public OnAddFriendListener mOnAddFirendListener;

	public NoteAdapter(Context activity, List<SpaceBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The layout is inflated once and its child views are cached in the Holder tag; recycled
		// rows reuse it.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_note_layout, null);
			holder.user_img = (ImageView) convertView
					.findViewById(R.id.img_user);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.note_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.like_num = (TextView) convertView
					.findViewById(R.id.txt_up_num);
			holder.dislike_num = (TextView) convertView
					.findViewById(R.id.txt_down_num);
			holder.comment_num = (TextView) convertView
					.findViewById(R.id.txt_comment_num);
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.layout_up = (RelativeLayout) convertView
					.findViewById(R.id.layout_up);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final SpaceBean bean = getItem(position);
		// When there is no avatar URL, a default image is used, so recycled rows do not keep a
		// previous author's avatar.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(),
					holder.user_img);
		} else {
			holder.user_img.setImageResource(R.drawable.defult_100);
		}
		 
		holder.user_name.setText(bean.getMember_shortname());
		// Empty or null content is set to an empty string on purpose, clearing text left over from
		// a recycled row.
		if (!StringUtils.isEmptyOrNull(bean.getInformation_content())) {
			holder.note_content.setText(bean.getInformation_content());
		} else {
			holder.note_content.setText("");
		}
		// The image is sized to the full screen width and a third of the screen height; e.g. a
		// 1080×1920 screen gives a 1080×640 image area.
		int scrWidth = StringUtils.getScreenWidth(mContext); // 屏幕宽度（像素）
		int scrHeight = StringUtils.getScreenHeight(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scrWidth,
				scrHeight / 3);
		holder.img.setLayoutParams(lp);
		// Only the first image in the list is shown, and only when its cover URL is non-empty.
		// Otherwise the view is hidden, so no stale picture shows.
		if (bean.getImageList().size() > 0) {
			if (!StringUtils.isEmptyOrNull(((ImageEntity) bean.getImageList().get(0)).getAp_cover())) {
				holder.img.setVisibility(View.VISIBLE);
				mApplication.imageLoader.displayImage(((ImageEntity) bean.getImageList()
						.get(0)).getAp_cover(), holder.img);
			} else {
				holder.img.setVisibility(View.GONE);
			}
		} else {
			holder.img.setVisibility(View.GONE);
		}

		// Like and comment counts are the sizes of the praise and comment lists, e.g. three praise
		// entries show "3". The dislike count is shown as the string the bean supplies.
		holder.like_num
				.setText(new StringBuilder(String.valueOf( bean.getPraiseList().size())).toString());
		 
		holder.comment_num.setText(
				  new StringBuilder(String.valueOf(bean.getCommentList().size())).toString());
		holder.dislike_num.setText(bean.getBooCount()); 
		 
		String time = bean.getInsert_time();
		holder.time.setText(StringUtils.friendly_time(time));

		// Click handlers are reattached on each bind so they capture this row's bean and position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext,
						MicroCommunityinfoActivity.class);
				in.putExtra("information_id", bean.getInformation_id());
				mContext.startActivity(in);
			}
		});

		holder.user_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the position is passed, so the listener must look the item up itself. With
				// no listener set, the tap is ignored.
				if (mOnAddFirendListener != null) {
					mOnAddFirendListener.DoAddFriend(position);
				}
			}
		});

		return convertView;
	}

	public void SetOnAddFirendListener(OnAddFriendListener mListener) {
		mOnAddFirendListener = mListener;
	}

	public interface OnAddFriendListener {
		void DoAddFriend(int position);
	}

	class Holder {

		ImageView user_img;
		TextView user_name;
		TextView note_content;
		ImageView img;
		// 点赞
		TextView like_num;
		TextView dislike_num;
		TextView comment_num;
		TextView time;
		RelativeLayout layout_up;
	}

}
