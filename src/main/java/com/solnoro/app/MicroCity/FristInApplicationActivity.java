/*
 * Builds five full-screen guide images up front and pages through them in a ViewPager. Tapping the
 * last image opens MainActivity and finishes this screen, so Back does not return to the guide.
 * The adapter hands out the same prebuilt views instead of creating one per position.
 */
package com.solnoro.app.MicroCity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 第一次打开应用的引导页：左右滑动几张引导图，点最后一张进入主界面。
 * 城市在首页没有选择城市时由 HomeFragment 打开 CityMainActivity 选择。
 */
public class FristInApplicationActivity extends Activity {

	private static final int[] GUIDES = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
			R.drawable.f4, R.drawable.f5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fristinapp_layout);
		final ImageView[] pages = new ImageView[GUIDES.length];
		for (int i = 0; i < GUIDES.length; i++) {
			pages[i] = new ImageView(this);
			pages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			pages[i].setImageResource(GUIDES[i]);
		}
		// Only the last page gets a click listener; the earlier pages can only be swiped past.
		pages[GUIDES.length - 1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FristInApplicationActivity.this, MainActivity.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.frist_page);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The adapter's key object is the page view itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view has to be removed when it leaves the pager's range, because
				// instantiateItem adds the same ImageView again and it cannot be added while it
				// still has a parent.
				container.removeView((View) object);
			}
		});
	}
}
