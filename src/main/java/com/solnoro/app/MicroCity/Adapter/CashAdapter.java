/*
 * Lists withdrawal requests, each row showing the amount, the request date, the status text and a
 * show button. A row is styled grey when its status equals the under-review text, and in the
 * normal text colour otherwise. Pressing the button reports the row position to the OnShowListener
 * registered through SetOnShowListener, and nothing happens while none is set.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CashListBean;

import java.util.List;

/**
 * 申请提现的 记录
 * 
 * 
 */

public class CashAdapter extends BaseAdapter<CashListBean> {

	public CashAdapter(Context activity, List<CashListBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// rows are always inflated fresh, never recycled
		if (true) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_cash_layout, null);
			holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.txt_state = (TextView) view.findViewById(R.id.txt_state);
			holder.btn_show = (TextView) view.findViewById(R.id.btn_show);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		CashListBean bean = getItem(position);
		holder.txt_price.setText(bean.getMoney());
		// Dashes become dots and only the first 10 characters are kept, so yyyy-MM-dd HH:mm:ss
		// becomes yyyy.MM.dd. A value under 10 characters makes substring throw.
		holder.txt_time.setText("申请时间："
				+ bean.getInsert_time().replace("-", ".").substring(0, 10));
		holder.txt_state.setText(bean.getThe_status());
		// Both branches set every colour and background, so a row's look depends only on its own
		// status. The status "正在审核" gives grey text and the btn_share background; anything else
		// gives txt_color text and btn_preview_default.
		if (StringUtils.isEquals(bean.getThe_status(), "正在审核")) {
			holder.txt_state.setTextColor(holder.txt_state.getResources()
					.getColor(R.color.grey));
			holder.btn_show.setTextColor(holder.btn_show.getResources()
					.getColor(R.color.grey));
			holder.btn_show.setBackgroundResource(R.drawable.btn_share);
		} else {
			holder.txt_state.setTextColor(holder.txt_state.getResources()
					.getColor(R.color.txt_color));
			holder.btn_show.setTextColor(holder.btn_show.getResources()
					.getColor(R.color.txt_color));
			holder.btn_show.setBackgroundResource(R.drawable.btn_preview_default);
		}
		// The listener captures the final position and reads mOnShowListener when clicked, so a
		// listener set later still receives the shown row's index.
		holder.btn_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnShowListener != null) {
					mOnShowListener.DoShow(position);
				}
			}
		});
		return view;
	}

	class Holder {
		TextView txt_price;
		TextView txt_time;
		TextView txt_state;
		TextView btn_show;
	}

	public OnShowListener mOnShowListener;

	public interface OnShowListener {
		public void DoShow(int position);
	}

	public void SetOnShowListener(OnShowListener listener) {
		mOnShowListener = listener;
	}

}
