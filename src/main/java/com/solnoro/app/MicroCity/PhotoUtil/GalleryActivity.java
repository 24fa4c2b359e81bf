/*
 * Shows the shared selected images one per page, starting at the index passed as the "ID" extra.
 * The title shows position/total and is refreshed on each page change and after each delete.
 * Delete removes the current item from the shared list, pulls Bimp.max down to the new size, and
 * closes the page once nothing is left.
 */
package com.solnoro.app.MicroCity.PhotoUtil;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

/**
 * 预览已选图片（Bimp.tempSelectBitmap），从 "ID" 那张开始；“删除”把当前这张移出已选列表。
 */
public class GalleryActivity extends MicroCityActivity {
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery01);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(GalleryActivity.this);
				// getBitmap decodes lazily, so an item picked in the album holds only a path until
				// its page is first built.
				img.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// 删图后让每页重新生成
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// ViewPager clamps an out-of-range index to the valid pages.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showTitle();
		setRightListener(0, "删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(int) removes by index, meaning the page on screen right now.
				Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
				// 发布页的刷新线程要 max 追到 size，max 不能比 size 大
				if (Bimp.max > Bimp.tempSelectBitmap.size()) {
					Bimp.max = Bimp.tempSelectBitmap.size();
				}
				if (Bimp.tempSelectBitmap.isEmpty()) {
					// Finishing here prevents the pager from being left with no pages and a 1/0
					// title.
					finish();
					return;
				}
				adapter.notifyDataSetChanged();
				showTitle();
			}
		});
	}

	private void showTitle() {
		// Example: the third page out of five reads 3/5.
		setTitle((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}
}
