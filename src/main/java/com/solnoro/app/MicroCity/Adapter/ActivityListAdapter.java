/*
 * Binds activity entries to item_activitylist rows, showing image, name, explanation, start time
 * and store address. Each bind also wires two click targets. The share text hands the entry to
 * ShareUtil.doShareFopActivity, and the whole row opens WebViewActivity on the entry's share link,
 * titled with its name. Views are cached in a ViewHolder stored as the row's tag and reused when
 * the list passes back a recycled view.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.entity.ActivityBean;
import com.solnoro.app.MicroCity.ui.WebViewActivity;

import java.util.List;

/**
 *活动列表适配器
 *
 */
public class ActivityListAdapter extends BaseAdapter<ActivityBean>{


    public ActivityListAdapter(Context activity, List<ActivityBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activitylist,null);
            holder.activity_img = (ImageView) view.findViewById(R.id.activity_img);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.share = (TextView) view.findViewById(R.id.share);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.location = (TextView) view.findViewById(R.id.location);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        final ActivityBean bean = getItem(position);
        // The image is loaded through the application-wide imageLoader, reached statically via
        // MicroBaseApplication.mApplication; this adapter has no separate branch for an empty URL.
        MicroBaseApplication.mApplication.imageLoader.displayImage(bean.getXianshi_image(),holder.activity_img);
        holder.name.setText(bean.getXianshi_name());
        holder.content.setText(bean.getXianshi_explain());
        holder.time.setText(bean.getStart_time());
        holder.location.setText(bean.getStore_address());
        // Both listeners are set again on every bind and capture the final bean, so a recycled row
        // shares or opens the entry at its current position.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.doShareFopActivity(mContext,bean);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the entry's name under "title" and its share_link under
                // "url". The receiving activity has to read these same key names.
                Intent in=new Intent(mContext, WebViewActivity.class);
                in.putExtra("title", bean.getXianshi_name());
                in.putExtra("url", bean.getShare_link());
                mContext.startActivity(in);
            }
        });
        return view;
    }

    class ViewHolder{
        ImageView activity_img;
        TextView name,share,content,time,location;

    }

}
