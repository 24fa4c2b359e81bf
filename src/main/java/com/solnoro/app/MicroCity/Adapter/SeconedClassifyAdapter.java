/*
 * Lists AllClassifyBean subcategories as bm_item_layout rows showing sc_name. Tapping a row opens
 * SellerListActivity with the title given at construction and that row's sc_id. Rows are reused
 * through a Holder kept in the tag.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Home.ui.SellerListActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AllClassifyBean;

import java.util.List;

public class SeconedClassifyAdapter extends BaseAdapter<AllClassifyBean>{
	/**
	 * The parent title is passed unchanged to every seller list opened from this adapter.
	 */
	String title;
	/**
	 * getView indexes this reference directly rather than calling getItem, so it reads whatever
	 * list object was passed to the constructor.
	 */
	List<AllClassifyBean> list;
	public SeconedClassifyAdapter(Context activity, List<AllClassifyBean> list,String title) {
		super(activity, list);
		this.list=list;
		this.title=title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bm_item_layout, null);
			holder.txt=(TextView)convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		// Declared final so the click listener captures this row's subcategory, and a reused row
		// opens the item it now shows.
		final AllClassifyBean bean=list.get(position);
		holder.txt.setText(bean.getSc_name());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,SellerListActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("sc_id", bean.getSc_id());
				// Logs the title and item name at error level on every tap.
				Log.e("输出：", "title："+title+";itemName:"+bean.getSc_name());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	class Holder{
		TextView txt;
	}
}
