/*
 * Pager adapter for banner ads. The superclass builds each page from the image URL that url()
 * returns, and instantiateItem adds a click handler that opens a screen chosen by the ad's
 * main_table_name. store, goods and huodong pass info_id on to the seller, goods and activity
 * screens, and url opens the web screen with the ad's web_url.
 */
package com.solnoro.app.MicroCity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Home.ui.ActionDetailActivity;
import com.solnoro.app.MicroCity.Home.ui.GoodsInfoActivity;
import com.solnoro.app.MicroCity.Home.ui.SellerInfoActivity;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.solnoro.app.MicroCity.ui.AdvertisementWeb;

import java.util.List;

/**
 * 活动页顶部广告轮播：每页一张广告图，点击按 main_table_name 打开店铺、商品、网页或活动详情
 */
public class AdvAdapter extends ImagePagerAdapter<AdBean> {

	public AdvAdapter(Context context, List<AdBean> list) {
		super(context, list);
	}

	@Override
	protected String url(AdBean item) {
		return item.getImage_url();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The bean is fetched before the superclass builds the view and is captured as final, so
		// each page's click opens its own ad.
		final AdBean bean = list.get(position);
		View view = (View) super.instantiateItem(container, position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(bean);
			}
		});
		return view;
	}

	/** "blank"、活动 id 为 0（即本列表页）或其它值不跳转 */
	private void open(AdBean bean) {
		String type = bean.getMain_table_name();
		Intent in = null;
		if (StringUtils.isEquals(type, "store")) {
			in = new Intent(context, SellerInfoActivity.class).putExtra("store_id", bean.getInfo_id());
		} else if (StringUtils.isEquals(type, "goods")) {
			in = new Intent(context, GoodsInfoActivity.class).putExtra("goods_id", bean.getInfo_id());
		} else if (StringUtils.isEquals(type, "url")) {
			in = new Intent(context, AdvertisementWeb.class).putExtra("url", bean.getWeb_url()).putExtra("title", "广告详情");
		} else if (StringUtils.isEquals(type, "huodong") && StringUtils.toInt(bean.getInfo_id(), 0) != 0) {
			in = new Intent(context, ActionDetailActivity.class).putExtra("id", bean.getInfo_id());
		}
		// in stays null for any type not matched, including null, and for an activity id that is 0
		// or not a number; in those cases nothing starts.
		if (in != null) {
			context.startActivity(in);
		}
	}
}
