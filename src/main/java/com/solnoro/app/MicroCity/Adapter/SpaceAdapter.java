/*
 * Drives a personal timeline list. Position 0 is a header with the theme background, avatar, name
 * and a camera button that opens SpaceCommentActivity. Every later position shows one SpaceBean,
 * shifted by one so that position 1 is list element 0. Binding the header stores its views in the
 * fields bigBackGround, smallIcon and headView_name, which setTheme_Image and Asyn later write
 * into. Each call inflates a new row.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Home.ui.SpaceCommentActivity;
import com.solnoro.app.MicroCity.Home.ui.SpaceInfoActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.microcity.ImageUtil.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceAdapter extends android.widget.BaseAdapter {

	class Holder {
		private TextView day; // 日期
		private TextView month; // 月份
		private TextView content; // 文字内容
		private ImageView image; // 配图
		private LinearLayout layout;// 总布局
	}
	
	/**
	 * These are set only when position 0 is bound and stay null until then, so setTheme_Image and
	 * Asyn.onResult rely on the header having been shown first.
	 */
	ImageView bigBackGround;
	ImageView smallIcon;
	TextView headView_name;

	private Context mContext;
	private List<SpaceBean> list;
	/**
	 * The theme image last passed to setTheme_Image, shown instead of the stored theme photo.
	 */
	private String themeImage;
	/**
	 * Local image file for the header background. When it is non-empty, BitmapUtils.getSmallBitmap
	 * decodes it and it takes precedence over any remote theme image.
	 */
	private String path;

	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public SpaceAdapter(Context context, List<SpaceBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == 0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.head_item, null);
			bigBackGround = (ImageView) convertView
					.findViewById(R.id.headView_bigImg);
			smallIcon = (ImageView) convertView
					.findViewById(R.id.headView_icoPhoto);
			ImageView takecamera = (ImageView) convertView
					.findViewById(R.id.takecamera);
			headView_name = (TextView) convertView
					.findViewById(R.id.headView_name);
			takecamera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in=new Intent(mContext, SpaceCommentActivity.class);
					mContext.startActivity(in);
				}
			});
			// The avatar is made neither clickable nor focusable, so it does not take touches or
			// focus within the header row.
			smallIcon.setClickable(false);
			smallIcon.setFocusable(false);
			smallIcon.setFocusableInTouchMode(false);
			headView_name.setText(PreferenceHelper.GetUserShortName(mContext));
			// With no local path, the image last given to setTheme_Image is preferred; the saved
			// theme photo is used only when none has been set.
			if(StringUtils.isNullOrEmpty(path)){
				MicroBaseApplication.mApplication.imageLoader.displayImage(
						themeImage != null ? themeImage : PreferenceHelper.getUSERThemePhoto(mContext), bigBackGround);
			}
			MicroBaseApplication.mApplication.imageLoader.displayImage(
					PreferenceHelper.getUserPhoto(mContext), smallIcon);
			// The local path is applied in place of the remote theme photo.
			if(!StringUtils.isNullOrEmpty(path)){
				Bitmap map=BitmapUtils.getSmallBitmap(path);
				bigBackGround.setImageBitmap(map);
			}
		} else {
			final Holder holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.space_item, null);
			holder.day = (TextView) convertView.findViewById(R.id.day); // 日期
			holder.month = (TextView) convertView.findViewById(R.id.month); // 月份
			holder.content = (TextView) convertView.findViewById(R.id.content); // 文字内容
			holder.image = (ImageView) convertView.findViewById(R.id.image); // 配图
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout_main);
			// The index is shifted by one because position 0 is the header. With three beans,
			// getCount is 4 and position 3 maps to list element 2.
			final SpaceBean bean = list.get(position - 1);
			// getInsert_time must start with a yyyy-MM-dd date: characters 5–6 become the month
			// and 8–9 the day. A shorter string throws StringIndexOutOfBoundsException.
			String time = bean.getInsert_time();
			String month = time.substring(5, 7);
			String day = time.substring(8, 10);
			holder.day.setText(day);
			holder.month.setText(month + "月");
			holder.content.setText(bean.getInformation_content());
			// A missing or empty image list hides the picture; otherwise only the first entry's
			// cover is shown.
			if (bean.getImageList() != null) {
				if(bean.getImageList().size()==0){
					holder.image.setVisibility(View.GONE);
					
				}else{
					MicroBaseApplication.mApplication.imageLoader.displayImage(
							((ImageEntity) bean.getImageList().get(0)).getAp_cover(),
							holder.image);
				}
			}else{
				holder.image.setVisibility(View.GONE);
			}
			
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(mContext, SpaceInfoActivity.class);
					in.putExtra("information_id", bean.getInformation_id());
					in.putExtra("type", "me");
					Log.e("information_id", bean.getInformation_id());
					mContext.startActivity(in);
				}
			});
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// This mirrors the offset in getView: position 0 has no bean, so it returns null.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows the image in the header at once and remembers it in themeImage, then
	 * notifyDataSetChanged rebinds the header with it. A header must already have been bound so
	 * that bigBackGround is set.
	 */
	public void setTheme_Image(String path) {
		themeImage = path;
		MicroBaseApplication.mApplication.imageLoader.displayImage(
				path, bigBackGround);
		notifyDataSetChanged();
	}

	/**
	 * Posts GetUserInfo with no parameters. When the result type is 1, it fills the header from
	 * the first returned UserLoginInfo: the theme image or the bg_space default, the avatar if
	 * present, and the short name, falling back to the full member name.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map0 = new HashMap<String, String>();
			return MicroBaseApplication.mApplication.task.CommonPost(
					URLs.Option.GetUserInfo, map0, UserLoginInfo.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<UserLoginInfo> re = (Result<UserLoginInfo>) result;
			if (re.getType() == 1) {
				UserLoginInfo bean = re.list.get(0);
				Log.e("bean.getTheme_image()", String.valueOf(bean.getTheme_image()));
				
				if (StringUtils.isEmptyOrNull(bean.getTheme_image())) {
					bigBackGround.setImageResource(R.drawable.bg_space);
				}else{
					MicroBaseApplication.mApplication.imageLoader.displayImage(
							bean.getTheme_image(), bigBackGround);
				}
				
				if ( !StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
					MicroBaseApplication.mApplication.imageLoader.displayImage(
							bean.getMember_avatar(), smallIcon);
				}
				if(StringUtils.isNullOrEmpty(bean.getMember_shortname())){
					headView_name.setText(bean.getMember_name());
				}else{
					headView_name.setText(bean.getMember_shortname());
				}
				
				
			}
		}
	}

}
