/*
 * Shows product reviews, each comment_item_layout row having the reviewer's round avatar or a
 * default picture, short name, comment date, star rating and message. Views are cached in a Holder
 * held as the row's tag and rebound for each position.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.RoundImageView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.CommentBean;

import java.util.List;

/**
 * 商品评论适配器
 *
 */

public class CommentAdapter extends BaseAdapter<CommentBean> {

    public CommentAdapter(Context activity, List<CommentBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.comment_item_layout, null);
            holder.img = (RoundImageView) convertView.findViewById(R.id.img);
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.txt_time = (TextView) convertView
                    .findViewById(R.id.txt_time);
            holder.ratingbar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);
            holder.txt_content = (TextView) convertView
                    .findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentBean bean = getItem(position);
        // Without an avatar URL, a fixed round placeholder image is set, replacing any avatar left
        // over from a recycled row.
        if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
            mApplication.imageLoader.displayImage(bean.getMember_avatar(),
                    holder.img);
        } else {
            holder.img
                    .setImageResource(R.drawable.ico_photo_round);
        }
        // The score string is parsed as a float for the rating bar, so "4" sets a rating of 4.0. A
        // non-numeric value throws NumberFormatException.
        holder.ratingbar.setRating(Float.parseFloat(bean.getScore()));
        holder.txt_name.setText(bean.getMember_shortname());
        // Only the first 10 characters of the comment time are shown, which is the date part for a
        // value shaped like yyyy-MM-dd HH:mm:ss. Shorter strings make subSequence throw.
        holder.txt_time.setText(bean.getComment_time().subSequence(0, 10));
        holder.txt_content.setText(bean.getComment_message());
        return convertView;
    }

    class Holder {
        RoundImageView img;
        TextView txt_name;
        TextView txt_time;
        RatingBar ratingbar;
        TextView txt_content;
    }

}
