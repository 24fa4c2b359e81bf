/*
 * Binds each grab-sale item to a recycled list row and decides per row whether its grab button is
 * live. getView caches the row's views in a Holder kept in the view tag, fills the text and image,
 * then checks the current hour of day and the item's remaining count to pick one of three states.
 * Only the live state passes clicks on to the listener set through setOnGrabGoodsListener, along
 * with the row position.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.QingGoodsBean;

import java.util.Calendar;
import java.util.List;

public class QingGouAdapter extends BaseAdapter<QingGoodsBean> {
/**
 * Stays null until setOnGrabGoodsListener is called; live-row clicks check it before use.
 */
OnGrabGoodsListener mOnGrabGoodsListener;
	public QingGouAdapter(Context activity, List<QingGoodsBean> list) {
		super(activity, list);
		
	}
	
    class Holder{
    	TextView txt_shop_name;
    	TextView txt_goods_name;
    	ImageView img;
    	TextView txt_new_price;
    	TextView txt_old_price;
    	TextView txt_num;
    	TextView txt_time;
    	    	
    	TextView btn_qiang;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A null convertView means a fresh row, so findViewById runs once and the Holder is saved
		// in the tag for reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qiang_item_layout, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			
			holder.txt_shop_name = (TextView)convertView.findViewById(R.id.txt_shop_name);
			holder.txt_goods_name = (TextView)convertView.findViewById(R.id.txt_goods_name);
			holder.txt_new_price = (TextView)convertView.findViewById(R.id.txt_new_price);
			holder.txt_old_price = (TextView)convertView.findViewById(R.id.txt_old_price);
			holder.txt_num = (TextView)convertView.findViewById(R.id.txt_num);
			holder.txt_time= (TextView)convertView.findViewById(R.id.txt_time_flag);
			
			holder.btn_qiang = (TextView)convertView.findViewById(R.id.btn_qiang);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		QingGoodsBean bean = getItem(position);
		if(!StringUtils.isEmptyOrNull(bean.getImg()))
			mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		else
		{
			// Clearing the drawable stops a recycled row from keeping the previous item's image.
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		
		holder.txt_shop_name.setText(bean.getTxt_shop_name());
		holder.txt_goods_name.setText(bean.getTxt_goods_name());
		holder.txt_new_price.setText("￥"+bean.getTxt_new_price());
		holder.txt_old_price.setText("原价"+bean.getTxt_old_price());
		holder.txt_num.setText(bean.getTxt_num());
		
		int hour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY); 
		Log.e("Hour",""+hour);
		// The start hour is checked before stock. With the hour at 9 and a start of "10", the row
		// is not started whatever the count. At hour 10 with a count of "0", it shows ended. A
		// non-numeric string throws NumberFormatException.
		if(hour<Integer.parseInt(bean.getTxt_time()))
		{//时间未到
			holder.txt_time.setText(bean.getTxt_time()+":00开抢");
			holder.btn_qiang.setBackgroundResource(R.drawable.bg_btn_grey);
			// Each branch sets a new click listener, so a recycled row never keeps the handler of
			// its old state.
			holder.btn_qiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showText("抢购暂未开始");
				}
			});
		}
		else if(Integer.parseInt(bean.getTxt_num())<=0)
		{
			holder.txt_time.setText("已结束");
			holder.btn_qiang.setBackgroundResource(R.drawable.bg_btn_grey);
			holder.btn_qiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showText("抢购已结束");
				}
			});
		}
		else
		{
			holder.txt_time.setText("进行中");
			holder.btn_qiang.setBackgroundResource(R.drawable.bg_btn_orange_big);
			holder.btn_qiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a registered listener, clicks on a live row do nothing.
					if(mOnGrabGoodsListener!=null)
						mOnGrabGoodsListener.DoGrab(position);
				}
			});
		}
		
		return convertView;
	}
	
	public void setOnGrabGoodsListener(OnGrabGoodsListener mlistener)
	{
		mOnGrabGoodsListener=mlistener;
	}
	
	public interface OnGrabGoodsListener{
		//点击抢购
		public void DoGrab(int position);
	}

}
