/*
 * Feeds a grid of labelled icons from two parallel arrays. arrayText gives the labels and the item
 * count, and arrayImage gives drawable resource ids at the same positions.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.app.MicroCity.R;

public class HomeGridViewAdapter extends android.widget.BaseAdapter {
	public Context mcontext;
	public String[] arrayText;
	/**
	 * Must hold at least as many entries as arrayText, because getView indexes it with positions
	 * counted from arrayText.
	 */
	private int[] arrayImage;

	public HomeGridViewAdapter(Context context, String[] array1, int[] array2) {
		super();
		this.mcontext = context;
		this.arrayText = array1;
		this.arrayImage = array2;
	}

	@Override
	public int getCount() {
		return arrayText.length;
	}

	@Override
	public String getItem(int position) {
		return arrayText[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        // Cell views are recycled, and the two child views are cached in a Holder stored in the
        // view tag.
        if (convertView == null) {
        	holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.home_gridview_item_layout, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.img.setImageDrawable(mcontext.getResources().getDrawable(arrayImage[position]));//先设置图片，再设置文字
        holder.txt.setText(arrayText[position]);
        
        return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt;
	}

}
