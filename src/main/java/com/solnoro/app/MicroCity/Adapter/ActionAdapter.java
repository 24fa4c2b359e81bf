/*
 * Fills the rows of a list of same-city items. Each row shows the item's main image or a default
 * picture, its title, its content, its end time and the initiator's short name. getView inflates
 * qiang_item_layout only when the list has no row to recycle, caches the child views in a Holder
 * stored as the view's tag, and rebinds them for every position. Tapping a row opens
 * ActionDetailActivity with the item's id under the extra key "id".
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
import com.solnoro.app.MicroCity.Home.ui.ActionDetailActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SameCityEntity;

import java.util.List;

/**
 * 活动列表适配器
 *
 */

public class ActionAdapter extends BaseAdapter<SameCityEntity> {

    OnGrabGoodsListener mOnGrabGoodsListener;

    public interface OnGrabGoodsListener {
        void DoGrab(int position);
    }

    public ActionAdapter(Context activity, List<SameCityEntity> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means the list has no row to recycle, so the layout is inflated and
        // its views are looked up once. Otherwise the Holder saved in the tag is reused, which
        // avoids calling findViewById on every scroll.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.qiang_item_layout, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txt_shop_name = (TextView) convertView
                    .findViewById(R.id.txt_shop_name);
            holder.txt_goods_name = (TextView) convertView
                    .findViewById(R.id.txt_goods_name);
            holder.txt_start_time = (TextView) convertView
                    .findViewById(R.id.txt_start_time);
            holder.person=(TextView)convertView.findViewById(R.id.person);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final SameCityEntity bean = getItem(position);
        // An empty or null image URL clears any picture left from a recycled row and shows the
        // defult_120 background instead of loading an image.
        if (!StringUtils.isEmptyOrNull(bean.getMain_image()))
            mApplication.imageLoader
                    .displayImage(bean.getMain_image(), holder.img);
        else {
            holder.img.setImageDrawable(null);
            holder.img.setBackgroundResource(R.drawable.defult_120);
        }
        holder.txt_shop_name.setText(bean.getThe_title());
        holder.txt_goods_name.setText(bean.getThe_content());
        holder.txt_start_time.setText("截止日期："+bean.getEnd_time());
        holder.person.setText("发起人："+bean.getMember_shortname());

        // The click listener is replaced on each bind and captures the final bean. A recycled row
        // therefore opens the detail for the item now at this position, not the one it showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity,
                        ActionDetailActivity.class).putExtra("id", bean.getId()));
            }

        });

        return convertView;
    }

    public void setOnGrabGoodsListener(OnGrabGoodsListener onGrabGoodsListener) {
        this.mOnGrabGoodsListener = onGrabGoodsListener;
    }

    class Holder {
        ImageView img;
        TextView txt_shop_name;
        TextView txt_goods_name;
        TextView txt_start_time;
        TextView person;
    }

}
