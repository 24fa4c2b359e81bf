/*
 * Binds prize-task rows from a PrizeBean list, recycling row views through a Holder stored as the
 * view's tag. Each row's flag selects the task button text, the time label and color, the receive
 * button's background and what both buttons do. Only flag 1 forwards a start-task click and only
 * flag 3 forwards a receive click, each with the row position, to the listener registered through
 * the setters. Every other button click passes a message to showText. Context, item lookup,
 * showText and mApplication come from the generic base adapter.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.PrizeBean;

import java.util.List;

public class PrizeAdapter extends BaseAdapter<PrizeBean> {

	/**
	 * Package-private; set through SetOnReceivePrizeListener and checked for null at click time,
	 * so clicks do nothing until a listener is set.
	 */
	OnReceivePrizeListener mOnReceivePrizeListener;
	OnStartTaskListener mOnStartTaskListener;
	public PrizeAdapter(Context mContext, List<PrizeBean> list) {
		super(mContext, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are reused, so every flag branch below sets each changing property again. A flag
		// outside 1 to 3 matches no case, and the row keeps the button text, colors and listeners
		// from its previous binding.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_save_rp_layout, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_shop_name = (TextView) convertView.findViewById(R.id.txt_shopname);
			holder.txt_goods_name = (TextView) convertView.findViewById(R.id.txt_goodsname);
			holder.txt_task_rp = (TextView)convertView.findViewById(R.id.txt_num);
			holder.txt_task_time01 = (TextView)convertView.findViewById(R.id.txt_task_time01);
			holder.txt_task_time02 = (TextView)convertView.findViewById(R.id.txt_task_time02);
			holder.txt_need_rp = (TextView)convertView.findViewById(R.id.txt_need_Rp);
			holder.txt_now_rp = (TextView)convertView.findViewById(R.id.txt_now_Rp);
			holder.btn_task = (TextView)convertView.findViewById(R.id.btn_task);
			holder.btn_receive = (TextView)convertView.findViewById(R.id.btn_receive);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		// Only the first row gets the bg_orange01 background; the else branch makes sure a
		// recycled view that was once the first row loses it.
		if (position==0) {
			holder.layout.setBackgroundResource(R.drawable.bg_orange01);
		}else {
			holder.layout.setBackgroundResource(R.drawable.bg_orange);
		}
		PrizeBean bean = getItem(position);
		//1-开始任务2-任务进行中3-任务完成
		switch (Integer.parseInt(bean.getFlag())) {
		case 1:
			holder.btn_task.setText("开始任务");
			holder.btn_task.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mOnStartTaskListener!=null) {
						mOnStartTaskListener.DoStartTask(position);
					}
				}
			});
			holder.txt_task_time01.setText("任务时间：");
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_grey));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_grey));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_grey));
			holder.btn_receive.setBackgroundResource(R.drawable.bg_btn_grey);
			holder.btn_receive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showText("请先接取任务");
				}
			});
			break;
		case 2:
			holder.btn_task.setText("进行中");
			holder.btn_task.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showText("已经接取任务");
				}
			});
			holder.txt_task_time01.setText("剩余时间：");
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.btn_receive.setBackgroundResource(R.drawable.bg_btn_grey);
			holder.btn_receive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showText("请先完成任务");
				}
			});
			break;
		case 3:
			holder.btn_task.setText("任务完成");
			holder.btn_task.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showText("任务已经完成，请领取奖品");
				}
			});
			holder.txt_task_time01.setText("剩余时间：");
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.txt_task_time02.setTextColor(holder.txt_task_time02.getResources().getColor(R.color.color_rb_check));
			holder.btn_receive.setBackgroundResource(R.drawable.bg_btn_orange_big);
			holder.btn_receive.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mOnReceivePrizeListener!=null) {
						mOnReceivePrizeListener.DoReceivePrize(position);
					}
				}
			});
			break;
		}
		// Without an image URL, the drawable is cleared before the default background is set, so a
		// recycled view shows no image left over from another prize.
		if (!StringUtils.isEmptyOrNull(bean.getImg())) {
			mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		}else {
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.defult_120);
		}
		holder.txt_shop_name.setText(bean.getTxt_shop_name());
		holder.txt_goods_name.setText(bean.getTxt_goods_name());
		holder.txt_task_rp.setText(bean.getTxt_task_rp());
		// The need-time value gets an hours suffix in the second time field, whose label and color
		// the flag switch chose above.
		holder.txt_task_time02.setText(bean.getTxt_need_time()+"小时");
		holder.txt_need_rp.setText(bean.getTxt_task_rp());
		holder.txt_now_rp.setText(bean.getTxt_now_rp());
		return convertView;
	}
	
	public interface OnStartTaskListener
	{
		void DoStartTask(int position);
	}
	
	public interface OnReceivePrizeListener
	{
		void DoReceivePrize(int position);
	}
	
	public void SetOnStartTaskListener(OnStartTaskListener mlistener)
	{
		this.mOnStartTaskListener = mlistener;
	}
	
	public void SetOnReceivePrizeListener(OnReceivePrizeListener mlistener)
	{
		this.mOnReceivePrizeListener = mlistener;
	}
	/**
	 * Holds a row's views so findViewById runs only when a row is first inflated; later bindings
	 * read the views back from the tag.
	 */
	class Holder 
	{
		LinearLayout layout;
		ImageView img;
		TextView txt_shop_name;
		TextView txt_goods_name;
		TextView txt_task_rp;
		TextView txt_task_time01;
		TextView txt_task_time02;
		TextView txt_need_rp;
		TextView txt_now_rp;
		TextView btn_task;
		TextView btn_receive;
	}
}
