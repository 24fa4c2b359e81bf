/*
 * Binds nearby-member rows from FriendBean items: an avatar loaded from its URL when present, a
 * gender icon, the short name and the distance text. Every call builds a new Holder and row, so
 * the branch that reads a recycled tag is never reached.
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

public class ShakeAdapter extends BaseAdapter<FriendBean> {
	
	class Holder
	{
		ImageView img;
		ImageView img_sex;
		TextView txt_name;
		TextView txt_distance;
	}

	public ShakeAdapter(Context activity, List<FriendBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Always inflates a fresh row; recycled views are not reused
		if (true) {
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.shake_item_layout, null);
			holder.img=(ImageView)convertView.findViewById(R.id.img);
			holder.img_sex=(ImageView)convertView.findViewById(R.id.img_sex);
			holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_distance=(TextView)convertView.findViewById(R.id.txt_distance);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		final FriendBean bean=getItem(position);
		// An empty avatar leaves the image as the layout defines it, and no old avatar can carry
		// over because the row is never reused.
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(), holder.img);
		}
		// Only the value "1" selects the boy icon; any other value gets the girl icon.
		if (StringUtils.isEquals(bean.getMember_sex(), "1")) {
			holder.img_sex.setBackgroundResource(R.drawable.ico_boy);
		}else{
			holder.img_sex.setBackgroundResource(R.drawable.ico_girl);
		}
		holder.txt_name.setText(bean.getMember_shortname());
		holder.txt_distance.setText(bean.getDistance());
		
		
		return convertView;
	}
	

}
