/*
 * Shows a member's space as a list whose first row is a profile header and whose other rows are
 * posts. getCount adds one row for the header, and getItem and getView shift the post index down
 * by one. Building the header row starts an Asyn task that requests the member's profile by
 * member_id, and onResult fills the header views kept in adapter fields. Tapping a post opens
 * SpaceInfoActivity for that post.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Home.ui.SpaceInfoActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSpaceAdapter extends android.widget.BaseAdapter{

	 private List<SpaceBean> list;
	 private Context mContext;

	String path;
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private String member_id;

	/**
	 * These fields point at the header row built most recently, and Asyn writes into them when its
	 * result arrives, so a header inflated again later becomes the new target.
	 */
	ImageView headView_bigImg;
	ImageView headView_icoPhoto;
	TextView headView_name;

	public FriendSpaceAdapter(Context context, List<SpaceBean> list,
			String member_id) {
		super();
		this.mContext = context;
		this.list = list;
		this.member_id = member_id;
	}

	@Override
	public int getCount() {

		// One extra row for the header, so an empty list still shows the header alone.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no bean; position n maps to list index n - 1.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SpaceBean bean;
		View view;
		if (position == 0) {
			view = LayoutInflater.from(mContext).inflate(R.layout.headview,
					null);
			headView_bigImg = (ImageView) view
					.findViewById(R.id.headView_bigImg);
			headView_icoPhoto = (ImageView) view
					.findViewById(R.id.headView_icoPhoto);
			headView_name = (TextView) view.findViewById(R.id.headView_name);
			headView_icoPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// A new profile request starts every time the header row is built, so the header is
			// filled again after each rebuild.
			Asyn asyn = new Asyn();
			asyn.execute();

		} else {
			Holder holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.space_item,
					null);
			holder.day = (TextView) view.findViewById(R.id.day);
			holder.month = (TextView) view.findViewById(R.id.month);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.layout = (LinearLayout) view.findViewById(R.id.layout_main);

			bean = list.get(position - 1);
			String time = bean.getInsert_time();
			// The month comes from characters 5 and 6 of insert_time and the day from characters 8
			// and 9, so the string must be at least 10 characters long or substring throws.
			String month = time.substring(5, 7);
			String day = time.substring(8, 10);

			
			holder.day.setText(day);
			holder.month.setText(month + "月");
			holder.content.setText(bean.getInformation_content());

			// Only the cover of the first image is shown; with a null or empty image list the
			// image view is hidden.
			if (bean.getImageList() != null && bean.getImageList().size() != 0) {
				
				MicroBaseApplication.mApplication.imageLoader.displayImage(((ImageEntity) bean
						.getImageList().get(0)).getAp_cover(), holder.image);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			// bean is a final local captured for this row, so each row's click opens the post that
			// row displays.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent in = new Intent(mContext, SpaceInfoActivity.class);
					in.putExtra("information_id", bean.getInformation_id());
					in.putExtra("type", "friend");
					Log.e("information_id", bean.getInformation_id());
					mContext.startActivity(in);
				}
			});
		}
		return view;
	}

	class Holder {
		private TextView day;
		private TextView month;
		private TextView content;
		private ImageView image;
		LinearLayout layout;
		
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {

			Map<String, String> map0 = new HashMap<String, String>();
			map0.put("member_id", member_id);
			return MicroBaseApplication.mApplication.task
					.CommonPost1(URLs.Option.GetUserInfo, map0,
							UserLoginInfo.class.getSimpleName());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			Result<UserLoginInfo> re0 = (Result<UserLoginInfo>) result;
			// Only a result of type 1 updates the header, using the first entry of its list; any
			// other type leaves the header as inflated.
			if (re0.getType() == 1) {
				UserLoginInfo bean = re0.list.get(0);
				// The theme image is loaded only when its URL is non-empty, while the avatar and
				// short name are always applied.
				if (!StringUtils.isEmptyOrNull(bean.getTheme_image())) {
					MicroBaseApplication.mApplication.imageLoader.displayImage(
							bean.getTheme_image(), headView_bigImg);
				}
				MicroBaseApplication.mApplication.imageLoader.displayImage(
						bean.getMember_avatar(), headView_icoPhoto);
				headView_name.setText(bean.getMember_shortname());
			}
		}

	}

}
