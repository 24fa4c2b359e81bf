/*
 * Binds QiangGouBean items to item_qianggou rows, showing the store, goods name, image, price and
 * start time, and a state label chosen from the is_start flag. Each inflated row keeps its child
 * views in a ViewHolder stored as its tag, so a reused row skips the lookups. Tapping a row opens
 * GoodsInfoActivity with that item's goods_id.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.QiangGouBean;

import java.util.List;

public class QiangGouAdapter extends BaseAdapter<QiangGouBean>{

	public QiangGouAdapter(Context activity, List<QiangGouBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its views
		// cached. Otherwise the holder saved in the tag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_qianggou, null);
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.shopName=(TextView)convertView.findViewById(R.id.shopName);
			holder.goodsName=(TextView)convertView.findViewById(R.id.goodsName);
			holder.price=(TextView)convertView.findViewById(R.id.price);
			holder.oldprice=(TextView)convertView.findViewById(R.id.oldprice);
			holder.num=(TextView)convertView.findViewById(R.id.num);
			holder.state=(TextView)convertView.findViewById(R.id.state);
			holder.get=(TextView)convertView.findViewById(R.id.get);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QiangGouBean bean=getItem(position);
		holder.shopName.setText(bean.getStore_name());
		holder.goodsName.setText(bean.getGoods_name());
		MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getGoods_image(), holder.image);
		holder.price.setText(bean.getGoods_price());
		// The num view shows the start time, not a count.
		holder.num.setText(bean.getStart_time());
		// Only the exact string "1" counts as started. Any other value, including an empty one,
		// takes the second branch, and a null flag throws on equals.
		if(bean.getIs_start().equals("1")){
			holder.state.setText("抢购中");
			holder.get.setBackgroundResource(R.drawable.btn_unlogin);
		}else{
			holder.state.setText("未开始");
			holder.get.setBackgroundResource(R.drawable.btn_selector_cancel_default);
		}
		
		// The listener is replaced on every bind, so a reused row opens the item it shows now, not
		// the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(mContext,GoodsInfoActivity.class);
				in.putExtra("goods_id", bean.getGoods_id());
				mContext.startActivity(in);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView shopName, price, oldprice, goodsName, num, get,state;
	}

}
