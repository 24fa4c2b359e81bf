/*
 * Lists the user's own published posts in item_mypublish rows. Each row is labelled with a
 * category derived from its table name, and a tap on the row routes to the matching detail screen.
 * The constructor's index decides whether delete buttons show. Delete and edit taps are forwarded
 * to listeners set by the host, and the host can call delectList with an id to drop that entry
 * from the list and refresh it.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.BmServices.HousekeepingInfoActivity;
import com.solnoro.app.MicroCity.BmServices.RecruitmentInfoActivity;
import com.solnoro.app.MicroCity.BmServices.RentalHousingInfoActivity;
import com.solnoro.app.MicroCity.BmServices.SecondHandInfoActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.MyPublishEntity;

import java.util.List;

public class MyPublishListAdapter extends BaseAdapter<MyPublishEntity> {
	/**
	 * Reference to the constructor's list; delectList searches it and removes entries from it.
	 */
	List<MyPublishEntity> list;
	/**
	 * When 0, the delete button is hidden on every row; any other value shows it.
	 */
	int index;
	private OnDoDelectListener delectListener;
	private onDoEditListener editListener;

	public MyPublishListAdapter(Context activity, List<MyPublishEntity> list,
			int index) {
		super(activity, list);
		this.list = list;
		this.index = index;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_mypublish, null);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.desc = (TextView) view.findViewById(R.id.desc);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.type = (TextView) view.findViewById(R.id.type);
			holder.delect = (TextView) view.findViewById(R.id.delect);
			holder.edit = (TextView) view.findViewById(R.id.edit);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (index == 0) {
			holder.delect.setVisibility(View.GONE);
		} else {
			holder.delect.setVisibility(View.VISIBLE);
		}
		final MyPublishEntity bean = getItem(position);
		holder.time.setText(bean.getSend_time());
		holder.desc.setText(bean.getArea());
		holder.title.setText(bean.getTitle());
		// The table name picks the category label: job, tenement, housekeeping and second_hand
		// each map to a fixed label. Any other name sets no label, so the view keeps whatever text
		// it already had.
		if (bean.getTable_name().equals("job")) {
			holder.type.setText("发布类别：求职招聘");
		} else if (bean.getTable_name().equals("tenement")) {
			holder.type.setText("发布类别：租房售房");
		} else if (bean.getTable_name().equals("housekeeping")) {
			holder.type.setText("发布类别：家政服务");
		} else if (bean.getTable_name().equals("second_hand")) {
			holder.type.setText("发布类别：二手物品");
		}
		// Listeners are attached on every bind because the row may be recycled. The anonymous
		// classes capture the current bean, so taps act on the item now shown.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each category opens its own detail activity and passes the post id under its own
				// extra key (job_id, t_id, hk_id, sh_id). An unknown table name makes the tap do
				// nothing.
				if (bean.getTable_name().equals("job")) {
					Intent in = new Intent(mContext,
							RecruitmentInfoActivity.class);
					in.putExtra("job_id", bean.getId());
					mContext.startActivity(in);
				} else if (bean.getTable_name().equals("tenement")) {
					Intent in = new Intent(mContext,
							RentalHousingInfoActivity.class);
					in.putExtra("t_id", bean.getId());
					mContext.startActivity(in);
				} else if (bean.getTable_name().equals("housekeeping")) {
					Intent in = new Intent(mContext,
							HousekeepingInfoActivity.class);
					in.putExtra("hk_id", bean.getId());
					mContext.startActivity(in);
				} else if (bean.getTable_name().equals("second_hand")) {
					Intent in = new Intent(mContext,
							SecondHandInfoActivity.class);
					in.putExtra("sh_id", bean.getId());
					mContext.startActivity(in);
				}
			}
		});
		//删除
		holder.delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both table name and id so the host can address the right category; with
				// no listener set, the tap is ignored.
				if (delectListener != null) {
					delectListener.doDelect(bean.getTable_name(), bean.getId());
				}
			}
		});
		//编辑
		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the whole bean to the edit listener; the tap is ignored when none is set.
				if (editListener != null) {
					editListener.doEdit(bean);
				}
			}
		});
		return view;
	}

	public void setDelectListener(OnDoDelectListener delectListener) {
		this.delectListener = delectListener;
	}

	/**
	 * Scans the list for an entry whose id equals the given one, removes it and refreshes the
	 * view. A null id throws, because equals is called on it.
	 */
	public void delectList(String id) {
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getId())) {
				list.remove(i);
				notifyDataSetChanged();
			}
		}
	}

	public void setEditListener(onDoEditListener editListener) {
		this.editListener = editListener;
	}

	class ViewHolder {
		TextView title;
		TextView desc;
		TextView time;
		TextView type;
		TextView delect;
		TextView edit;
	}

	public interface OnDoDelectListener {
		void doDelect(String table_name, String id);
	}

	public interface onDoEditListener {
		void doEdit(MyPublishEntity bean);
	}
}
