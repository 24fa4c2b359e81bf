/*
 * Feeds a fixed grid of 24 emoticon cells from a list of maps. Each map's "string" entry names an
 * image file under /assets/emo/, which is read from the classpath. Cells past the end of the list
 * stay empty, except position 20, which shows the delete selector. Cells are recycled through the
 * Holder tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileIcoAdapter extends android.widget.BaseAdapter {

	class Holder {
		ImageView icoImg;
	}

	private Context mContext;
	private List<HashMap<String, String>> dataList;

	public SmileIcoAdapter(Context context, List<HashMap<String, String>> data) {
		this.mContext = context;
		this.dataList = data;
	}

	@Override
	public int getCount() {
		// The count ignores dataList's size, so the grid always has 24 cells; getItem returns null
		// for positions beyond the data.
		return 24;
	}

	@Override
	public Object getItem(int position) {
		return position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smile_ico_view_item, null);
			mHolder = new Holder();
			mHolder.icoImg = (ImageView) convertView.findViewById(R.id.ico_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// getItem returns the HashMap at this position, or null past the end of the list.
		Map<String, String> mdata = (Map<String, String>) getItem(position);
		if (mdata != null) {
			String icokey = "/assets/emo/" + mdata.get("string");
			InputStream stream;
			try {
				stream = getClass().getResourceAsStream(icokey);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				mHolder.icoImg.setImageBitmap(bitmap);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (position == 20) {
				mHolder.icoImg.setImageResource(R.drawable.smile_delete_selector);
			} else {
				// Clearing the bitmap matters because a recycled cell may still show the emoticon
				// from its previous position.
				mHolder.icoImg.setImageBitmap(null);
			}
		}
		return convertView;
	}

}
