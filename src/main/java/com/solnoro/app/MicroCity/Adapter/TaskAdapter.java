/*
 * Binds task rows from TaskBean items: a cover image, a type icon, the title, price, remaining
 * count, publish date and a status badge. The whole row opens TaskDetailActivity for that task's
 * id. Each row is freshly inflated, so state such as the badge's visibility always starts from the
 * layout.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.GetMoney.ui.TaskDetailActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.TaskBean;

import java.util.List;

public class TaskAdapter extends BaseAdapter<TaskBean> {


	class Holder
	{
		ImageView img;
		ImageView img_type;
		TextView txt_title;
		TextView txt_price;
		TextView txt_num;
		TextView txt_time;
		ImageView img_state;
	}
	
	public TaskAdapter(Context activity, List<TaskBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Always inflates a fresh row; recycled views are not reused
		if (true) {
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_task_layout, null);
			holder.img=(ImageView)convertView.findViewById(R.id.img);
			holder.img_type=(ImageView)convertView.findViewById(R.id.img_type);
			holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);
			holder.txt_price=(TextView)convertView.findViewById(R.id.txt_price);
			holder.txt_num=(TextView)convertView.findViewById(R.id.txt_num);
			holder.txt_time=(TextView)convertView.findViewById(R.id.txt_time);
			holder.img_state=(ImageView)convertView.findViewById(R.id.img_state);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		final TaskBean bean=getItem(position);
		mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		// Only a task type exactly equal to 转发任务 gets the forwarding icon; every other type gets
		// the participate icon.
		if (StringUtils.isEquals(bean.getTask_type(), "转发任务")) {
			holder.img_type.setBackgroundResource(R.drawable.ico_forwarding01);
		}else{
			holder.img_type.setBackgroundResource(R.drawable.ico_participate);
		}
		holder.txt_title.setText(bean.getThe_title());
		holder.txt_price.setText(bean.getPrice());
		holder.txt_num.setText(bean.getRemaining_num());
		// Dashes become dots and the first 10 characters are kept, so "yyyy-MM-dd HH:mm" shows as
		// "yyyy.MM.dd". create_time must have at least 10 characters.
		holder.txt_time.setText("发布时间："+bean.getCreate_time().replace("-", ".").subSequence(0, 10));
		// Status "1" shows the receive badge, "2" hides the badge, "3" shows the end badge, and
		// any other value leaves the badge as inflated.
		if (StringUtils.isEquals(bean.getStatus(), "1")) {
			holder.img_state.setBackgroundResource(R.drawable.ico_receive);
		}else if (StringUtils.isEquals(bean.getStatus(), "2")) {
			holder.img_state.setVisibility(View.GONE);
		} else if (StringUtils.isEquals(bean.getStatus(), "3")) {
			holder.img_state.setBackgroundResource(R.drawable.ico_end);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The intent is started from mActivity, the activity held by the base adapter, not
				// from mContext.
				mActivity.startActivity(new Intent(mActivity, TaskDetailActivity.class).putExtra("id", bean.getId()));
			}
		});
		return convertView;
	}

}
