/*
 * Fills one seller row per item from a SellerBean: the store logo or a default image, name,
 * address, phone or placeholder text, and a star rating taken from the credit value. AddImgView
 * then appends badge icons for bonus and voucher offers. getView inflates a new row on every call
 * and never reads convertView, so the badges always go into an empty layout and cannot pile up on
 * a recycled row.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SellerBean;

import java.util.ArrayList;
import java.util.List;

public class SellerListAdapter extends BaseAdapter<SellerBean> {
	
	class Holder
	{
		ImageView img;
		LinearLayout layout_img;
		TextView txt_title;
		TextView txt_addr;
		TextView txt_phone;
		RatingBar ratingbar;
	}
	
	public SellerListAdapter(Context activity, List<SellerBean> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		convertView=LayoutInflater.from(mContext).inflate(R.layout.seller_item_layout, null);
		holder.layout_img=(LinearLayout)convertView.findViewById(R.id.layout_img);
		holder.img=(ImageView)convertView.findViewById(R.id.img);
		holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);
		holder.ratingbar=(RatingBar)convertView.findViewById(R.id.ratingbar);
		holder.txt_addr=(TextView)convertView.findViewById(R.id.txt_addr);
		holder.txt_phone=(TextView)convertView.findViewById(R.id.txt_phone);
		convertView.setTag(holder);
		final SellerBean bean=getItem(position);
		if (!StringUtils.isEmptyOrNull(bean.getStore_label())) {
			mApplication.imageLoader.displayImage(bean.getStore_label(), holder.img);
		}else{
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		AddImgView(holder.layout_img,bean);
		holder.txt_title.setText(bean.getStore_name());
		holder.txt_addr.setText(bean.getStore_address());
		if (!StringUtils.isEmptyOrNull(bean.getStore_tel())) {
			holder.txt_phone.setText(bean.getStore_tel());
		}else{
			holder.txt_phone.setText("暂无联系方式");
		}
		// getStore_credit must hold a numeric string such as "4.5", which the rating bar shows
		// directly; Float.parseFloat throws on null or non-numeric text.
		holder.ratingbar.setRating(Float.parseFloat(bean.getStore_credit()));
		return convertView;
	}
	
	/**
	 * Adds up to two icons, always in this order: a red-packet icon when getHas_bonus is "1", then
	 * a ticket icon when getHas_voucher is "1". Both getters must return non-null, because equals
	 * is called on them. For example, bonus "1" with voucher "0" adds only the red-packet icon.
	 */
	public void AddImgView(LinearLayout layout,SellerBean bean)
	{
		List<ImageView> list_img=new ArrayList<ImageView>();
		if (bean.getHas_bonus().equals("1")) {
			ImageView img=new ImageView(mContext);
			img.setImageResource(R.drawable.ico_hongbao);
			// Right padding of 5 keeps this icon from touching a ticket icon that may follow it.
			img.setPadding(0, 0, 5, 0);
			list_img.add(img);
		}
		if (bean.getHas_voucher().equals("1")) {
			ImageView img=new ImageView(mContext);
			img.setImageResource(R.drawable.ico_ticket);
			list_img.add(img);
		}
		if (list_img.size()!=0) {
			for (int i = 0; i < list_img.size(); i++) {
				layout.addView(list_img.get(i));
			}
		}
	}

}
