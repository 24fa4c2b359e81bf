/*
 * Shows the URLs from "imagelist" full-screen in a ViewPager, starting at "lastPositon". The title
 * reads position over total, and is set once at start and again on each page change.
 */
package com.solnoro.microcity.ImageUtil;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solnoro.app.MicroCity.Adapter.ImageBigAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;

import java.util.ArrayList;

/**
 * 全屏看大图：左右翻 "imagelist" 里的网络图片，从 "lastPositon" 那张开始，标题显示“第几张/共几张”。
 */
public class ImageViewPageActivity extends MicroCityActivity {
	private ArrayList<String> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photobig);
		// The extra keys must match the caller's spelling exactly, including "lastPositon".
		imageList = getIntent().getStringArrayListExtra("imagelist");
		int index = getIntent().getIntExtra("lastPositon", 0);
		ViewPager viewPage = (ViewPager) findViewById(R.id.viewPager);
		viewPage.setAdapter(new ImageBigAdapter(imageList, this));
		viewPage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The position starts at 0, so page 0 of 5 shows "1/5".
				setTitle((position + 1) + "/" + imageList.size());
			}
		});
		// Moving to the start page may not fire onPageSelected, for example when it is already
		// page 0, so the title is also set directly below.
		viewPage.setCurrentItem(index);
		// Example: index 2 with five images shows "3/5".
		setTitle((index + 1) + "/" + imageList.size());
	}
}
