/*
 * Binds order rows for a swipeable order list, where order_type picks which label and action
 * button each row gets. Each row shows the first goods entry, the order total and quantity. The
 * action button forwards its row position to the registered pay, refund or comment listener. The
 * delete button opens a confirmation dialog that starts an Asyn task to post the cancel request.
 * On a qualifying result, that task removes the order by id, refreshes the list, closes swiped
 * rows and sends a broadcast so other order tabs can update.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.SwipeListView;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.OrderBean;
import com.solnoro.app.MicroCity.entity.RecentItem;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private List<OrderBean> list;
	/**
	 * Request code passed as the first argument to Asyn.execute and matched in both doInBackground
	 * and onResult; it is the only code those switches handle.
	 */
	private static final int CancelOrder = 0;
	/**
	 * May be null; after a delete is applied, onResult calls closeOpenedItems on it only when it
	 * is set.
	 */
	private SwipeListView mListView;
	/**
	 * Tab label compared with exact string literals in getView and onResult. The all-orders value
	 * makes each row follow its own numeric state, while any other value gives every row one fixed
	 * label and action.
	 */
	private String order_type;
	
	
	/**
	 * Public and also set through the setters; each click handler checks for null at click time,
	 * so a listener registered after binding still receives clicks.
	 */
	public OnPayOrderListener mOnPayOrderListener;
	public OnRefundMoneyListenr mOnRefundMoneyListenr;
	public OnCommentListenr mOnCommentListenr;
	public OrderAdapter(Context mContext, List<OrderBean> list,SwipeListView mListView,String order_type) {
		this.mContext = mContext;
		this.list = list;
		this.mListView = mListView;
		this.order_type = order_type;
	}
	/**
	 * 删除item
	 * @param position
	 */
	public void remove(int position) {
		// A position at or beyond the list size is ignored instead of throwing, and nothing is
		// redrawn.
		if (position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除item
	 * @param recentItem
	 */
	public void remove(RecentItem recentItem) {
		if (list.contains(recentItem)) {
			list.remove(recentItem);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderBean bean = getItem(position);
		Holder holder = new Holder();
		// A new row is inflated on every call and convertView is discarded, so a button hidden
		// with GONE or a listener set for one order never carries over to another row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout, null);
		holder.recent_del_btn = (Button) convertView.findViewById(R.id.recent_del_btn);
		holder.img = (ImageView) convertView.findViewById(R.id.img);
		holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
		holder.txt_all_price = (TextView) convertView.findViewById(R.id.txt_all_price);
		holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
		holder.txt_order_type = (TextView) convertView.findViewById(R.id.txt_order_type);
		holder.btn_click = (TextView) convertView.findViewById(R.id.btn_click);
		// Only the first entry of the order's goods list is shown; get(0) runs unconditionally, so
		// each order is expected to hold at least one goods entry.
		if (!StringUtils.isEmptyOrNull(bean.getGoods_list().get(0).getGoods_image_url())) {
			MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getGoods_list().get(0).getGoods_image_url(), holder.img);
		}
		holder.txt_title.setText(bean.getGoods_list().get(0).getGoods_name());
		holder.txt_all_price.setText("总价：￥"+bean.getOrder_amount());
		holder.txt_num.setText("数量："+bean.getGoods_list().get(0).getGoods_num());
		// Here order_state must parse as an integer. For example "10" shows the unpaid label with
		// a pay button wired to DoPay(position), while states 0, 30, 50 and 70 hide the button. A
		// state matching no case leaves the layout's default text and button.
		if (order_type.equals("全部")) {
			int order_state = Integer.parseInt(bean.getOrder_state());
			switch (order_state) {
			//0--已取消 10--未付款 20--未消费 30--已发货 40--已收货 50--退款 60--未评价 70--已评价
			case 0:
				holder.txt_order_type.setText("订单已取消");
				holder.btn_click.setVisibility(View.GONE);
				break;
			case 10:
				holder.txt_order_type.setText("未付款");
				holder.btn_click.setText("付款");
				holder.btn_click.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mOnPayOrderListener!=null) {
							mOnPayOrderListener.DoPay(position);
						}
					}
				});
				break;
			case 20:
				holder.txt_order_type.setText("未消费");
				holder.btn_click.setText("退款");
				holder.btn_click.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mOnRefundMoneyListenr!=null) {
							mOnRefundMoneyListenr.DoRefound(position);
						}
					}
				});
				break;
			case 30:
				holder.txt_order_type.setText("已发货");
				holder.btn_click.setVisibility(View.GONE);
				break;
			// States 40 and 60 are bound identically, with the same label and a comment button.
			case 40:
				holder.txt_order_type.setText("未评价");
				holder.btn_click.setText("评价");
				holder.btn_click.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mOnCommentListenr!=null) {
							mOnCommentListenr.DoComment(position);
						}
					}
				});
				break;
			case 50:
				holder.txt_order_type.setText("退款申请中");
				holder.btn_click.setVisibility(View.GONE);
				break;
			case 60:
				holder.txt_order_type.setText("未评价");
				holder.btn_click.setText("评价");
				holder.btn_click.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mOnCommentListenr!=null) {
							mOnCommentListenr.DoComment(position);
						}
					}
				});
				break;
			case 70:
				holder.txt_order_type.setText("已评价");
				holder.btn_click.setVisibility(View.GONE);
				break;
			}
		}else if (order_type.equals("未付款")) {
			holder.txt_order_type.setText("未付款");
			holder.btn_click.setText("付款");
			holder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mOnPayOrderListener!=null) {
						mOnPayOrderListener.DoPay(position);
					}
				}
			});
		}else if (order_type.equals("未消费")) {
			holder.txt_order_type.setText("未消费");
			holder.btn_click.setText("退款");
			holder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mOnRefundMoneyListenr!=null) {
						mOnRefundMoneyListenr.DoRefound(position);
					}
				}
			});
		}else if (order_type.equals("未评价")) {
			holder.txt_order_type.setText("未评价");
			holder.btn_click.setText("评价");
			holder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mOnCommentListenr!=null) {
						mOnCommentListenr.DoComment(position);
					}
				}
			});
		}else if (order_type.equals("退款")) {
			holder.txt_order_type.setText("退款申请中");
			holder.btn_click.setVisibility(View.GONE);
		}
		// The position captured at bind time travels with the delete request. The row is later
		// removed by its order id.
		holder.recent_del_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//提示是否确认删除订单
				ShowChangeDialog(bean.getOrder_id(),position,bean.getOrder_state());
			}
		});
		//item点击事件
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "item:" + position, Toast.LENGTH_SHORT).show();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Pay callback; it receives the adapter position captured when the row was bound, not an order
	 * id, so the receiver must look the order up in its own list.
	 */
	public interface OnPayOrderListener
	{
		void DoPay(int position);
	}
	
	public void SetOnPayOrderListener(OnPayOrderListener mOnPayOrderListener)
	{
		this.mOnPayOrderListener = mOnPayOrderListener;
	}
	
	public interface OnRefundMoneyListenr
	{
		void DoRefound(int position);
	}
	
	public void SetOnRefundMoneyListenr(OnRefundMoneyListenr mOnRefundMoneyListenr)
	{
		this.mOnRefundMoneyListenr = mOnRefundMoneyListenr;
	}
	
	public interface OnCommentListenr
	{
		void DoComment(int position);
	}
	
	public void SetOnCommentListenr(OnCommentListenr mOnCommentListenr)
	{
		this.mOnCommentListenr = mOnCommentListenr;
	}
	
	class Holder
	{
		Button recent_del_btn;
		ImageView img;
		TextView txt_title;
		TextView txt_all_price;
		TextView txt_num;
		TextView txt_order_type,btn_click;
	}
	
	/**
	 * Builds a fresh bottom-styled dialog on each delete click. Confirming starts a new Asyn with
	 * the id, position and state as strings, then dismisses the dialog. Cancelling, or touching
	 * outside, only closes it.
	 */
	private void ShowChangeDialog(final String order_id,final int position,final String order_state)
	{
		final Dialog mDialog = new Dialog(mContext,R.style.MyDialogStyleBottom);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.dialog_change_order);
		TextView txt_str = (TextView)mDialog.findViewById(R.id.txt_str);
		TextView btn_yes = (TextView)mDialog.findViewById(R.id.btn_yes);
		TextView btn_no = (TextView)mDialog.findViewById(R.id.btn_no);
		txt_str.setText("是否确认删除此订单？");
		btn_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//订单删除网络请求
				new Asyn().execute(CancelOrder,order_id,String.valueOf(position),String.valueOf(order_state));
				mDialog.dismiss();
			}
		});
		btn_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mDialog!=null&&mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}
	
	/**
	 * The task keeps order_id and order_state in fields between doInBackground and onResult. Each
	 * request therefore needs its own Asyn instance, as the dialog creates.
	 */
	class Asyn extends AsyncTask<String, Object> {
		String order_state,order_id;
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Map<String, String> map;
			Object o = null;
			// Only CancelOrder is handled; any other request code returns null to onResult.
			switch (what) {
			case CancelOrder:
				order_id = param[0];
				order_state = param[2];
				map = new HashMap<String, String>();
				// Only the order id goes into the request body; the state is kept solely for
				// choosing the broadcast afterwards.
				map.put("order_id", param[0]);
				o = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.CancelOrder, map, BaseBean.class.getSimpleName());
				break;
			}

			return o;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case CancelOrder:
				Result<BaseBean> response = (Result<BaseBean>) result;
				// The list changes only when getType() returns 1, but the toast with the response
				// message is shown in either case.
				if (response.getType() == 1) {
					// Stops at the first matching id; if no row matches, the list is unchanged yet
					// notifyDataSetChanged still runs.
					for (int i = 0; i < list.size(); i++) {
						if (order_id.equals(list.get(i).getOrder_id())) {
							list.remove(i);
							break;
						}
					}
					notifyDataSetChanged();
					if (mListView !=null) {
						mListView.closeOpenedItems(); 
					}
					// For example, deleting a state "20" order from the all tab sends one
					// broadcast for the state-20 tab. States 40 and 60 share one action, and
					// states 0, 30 and 70 send none. Deleting from any filtered tab instead
					// notifies the all tab.
					if (order_type.equals("全部")) {
						switch (Integer.parseInt(order_state)) {
						case 10:
							Intent intent1  = new Intent("删除更新未付款栏目");
							mContext.sendBroadcast(intent1);
							break;
						case 20:
							Intent intent2  = new Intent("删除更新未消费栏目");
							mContext.sendBroadcast(intent2);
							break;
						case 40:
							Intent intent3  = new Intent("删除更新未评价栏目");
							mContext.sendBroadcast(intent3);
							break;
						case 50:
							Intent intent4  = new Intent("删除更新退款栏目");
							mContext.sendBroadcast(intent4);
							break;
						case 60:
							Intent intent5  = new Intent("删除更新未评价栏目");
							mContext.sendBroadcast(intent5);
							break;
						}
					}else {
						Intent intent  = new Intent("删除更新全部");
						mContext.sendBroadcast(intent);
					}
				}
				Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
