/*
 * Shows a grid of square image thumbnails, each a quarter of the screen width. Each ImageEntity's
 * ap_cover URL is loaded remotely; when that URL is null, its getImage resource is shown as the
 * background instead. Tapping a thumbnail opens ImageViewPageActivity with every cover URL and the
 * tapped index. Cells are recycled through the ViewHolder tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.microcity.ImageUtil.ImageViewPageActivity;

import java.util.ArrayList;
import java.util.List;

public class SpaceImageGridViewAdapter extends android.widget.BaseAdapter {
	private Context context;

	List<ImageEntity> listImage;

	public SpaceImageGridViewAdapter(Context context,
			List<ImageEntity> listImage) {
		super();
		this.context = context;
		this.listImage = listImage;
	}

	@Override
	public int getCount() {
		return listImage.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listImage.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.space_gridview, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imgSpace);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置图片的宽度和高度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// On a 1080-pixel-wide display, each cell is 270 by 270 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 4, width / 4);
		holder.img.setLayoutParams(lp);
		final ImageEntity bean = listImage.get(position);
		if (bean.getAp_cover() != null) {
			MicroBaseApplication.mApplication.imageLoader.displayImage(
					bean.getAp_cover(), holder.img);
		} else {
			// Clears any image left by a recycled view before the local resource is applied.
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(bean.getImage());
		}
		// Adds one entry per item, null covers included, so list indices stay aligned with grid
		// positions and "lastPositon" points at the tapped image.
		List<String> apUrl=new ArrayList<String>();
		for (int i = 0; i < listImage.size(); i++) {
			String url = listImage.get(i).getAp_cover();
			apUrl.add(url);
		}
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(context,ImageViewPageActivity.class);
				// The cast holds because apUrl is created as an ArrayList.
				in.putStringArrayListExtra("imagelist", (ArrayList<String>)apUrl);
				in.putExtra("lastPositon", position);
				context.startActivity(in);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView img;
	}
}
