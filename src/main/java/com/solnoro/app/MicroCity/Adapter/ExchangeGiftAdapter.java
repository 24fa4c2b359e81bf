/*
 * Lists gifts that can be exchanged for points and reports exchange taps to a caller. getView
 * binds an ExchangeGiftBean to a newly inflated row and attaches a click handler to its exchange
 * button. That handler forwards the row position and gift id to whichever OnExchangeGiftListener
 * was registered through SetOnExchangeGiftListener, so the exchange itself happens outside this
 * adapter.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ExchangeGiftBean;

import java.util.List;

public class ExchangeGiftAdapter extends BaseAdapter<ExchangeGiftBean> {

	/**
	 * Callback for an exchange tap; it receives the row position and the pgoods_id of that row's
	 * gift.
	 */
	public interface OnExchangeGiftListener {
		public void DoExchange(int position, String pgoods_id);
	}

	public OnExchangeGiftListener mOnExchangeGiftListener;

	public void SetOnExchangeGiftListener(
			OnExchangeGiftListener onExchangeGiftListener) {
		this.mOnExchangeGiftListener = onExchangeGiftListener;
	}

	public ExchangeGiftAdapter(Context activity, List<ExchangeGiftBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// Every row is inflated afresh; the recycled view is not reused
		if (true) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.exchange_gift_item_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.gift_name = (TextView) view.findViewById(R.id.gift_name);
			holder.shop_name = (TextView) view.findViewById(R.id.shop_name);
			holder.integral_num = (TextView) view
					.findViewById(R.id.integral_num);
			holder.gift_price = (TextView) view.findViewById(R.id.gift_price);
			holder.shop_addr = (TextView) view.findViewById(R.id.shop_addr);
			holder.btn_exchange = (TextView) view
					.findViewById(R.id.btn_exchange);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		final ExchangeGiftBean bean = getItem(position);
		// Each row is new, so skipping the load on an empty image URL leaves the image view as the
		// layout defines it.
		if (!StringUtils.isEmptyOrNull(bean.getPgoods_image())) {
			mApplication.imageLoader
					.displayImage(bean.getPgoods_image(), holder.img);
		}
		holder.gift_name.setText(bean.getPgoods_name());
		holder.shop_name.setText(bean.getStore_name());
		holder.integral_num.setText(bean.getPgoods_points() + "微币");
		holder.gift_price.setText("\uffe5" + bean.getPgoods_price());
		// setFlags replaces the paint's flags, so strike-through and anti-aliasing are the only
		// ones kept and the original price shows struck out.
		holder.gift_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.shop_addr.setText(bean.getStore_address());
		holder.btn_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered, the tap does nothing.
				if (mOnExchangeGiftListener != null) {
					mOnExchangeGiftListener.DoExchange(position,
							bean.getPgoods_id());
				}
			}
		});
		return view;
	}

	class Holder {
		ImageView img;
		TextView gift_name, shop_name, integral_num, gift_price, shop_addr,
				btn_exchange;
	}

}
