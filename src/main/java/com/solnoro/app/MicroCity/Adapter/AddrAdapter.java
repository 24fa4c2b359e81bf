/*
 * Builds address rows from item_addr_layout. Each row shows the recipient's name, phone, and area
 * plus street address, with an icon chosen from the is_default flag. A new Holder caches the row's
 * four views.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AddrBean;

import java.util.List;

/**
 * 收货地址管理
 *
 */

public class AddrAdapter extends BaseAdapter<AddrBean> {

    public AddrAdapter(Context activity, List<AddrBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // rows are always inflated fresh, never recycled
        if (true) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_addr_layout, null);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            holder.txt_addr = (TextView) view.findViewById(R.id.txt_addr);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        AddrBean bean = getItem(position);
        holder.txt_name.setText(bean.getTrue_name());
        holder.txt_phone.setText(bean.getMob_phone());
        // Area and street are joined by a tab character into one line.
        holder.txt_addr.setText(bean.getArea_info() + "\t"
                + bean.getAddress());
        // Only the exact string "0" selects ico_right_choose; any other value, such as "1", shows
        // ico_tick. A null flag makes equals throw.
        if (bean.getIs_default().equals("0")) {
            holder.img.setImageResource(R.drawable.ico_right_choose);
        } else {
            holder.img.setImageResource(R.drawable.ico_tick);
        }
        return view;
    }

    class Holder {
        TextView txt_name;
        TextView txt_phone;
        TextView txt_addr;
        ImageView img;
    }

}
