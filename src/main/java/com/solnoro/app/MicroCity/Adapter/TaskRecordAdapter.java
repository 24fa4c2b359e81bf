/*
 * Binds task-record rows with the member's short name and the date the task was received,
 * inflating a new row on every call.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.TaskRecordBean;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter<TaskRecordBean> {

	class Holder
	{
		TextView txt_name;
		TextView txt_time;
	}
	
	public TaskRecordAdapter(Context activity, List<TaskRecordBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Always inflates a fresh row; recycled views are not reused
		if (true) {
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_task_record_layout, null);
			holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_time=(TextView)convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		TaskRecordBean bean=getItem(position);
		holder.txt_name.setText(bean.getMember_shortname());
		// Dashes become dots and the first 10 characters are kept, so a receive_time of
		// "yyyy-MM-dd HH:mm:ss" shows as "yyyy.MM.dd". A shorter string throws.
		holder.txt_time.setText(bean.getReceive_time().replace("-", ".").subSequence(0, 10));
		return convertView;
	}

}
