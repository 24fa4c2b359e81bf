/*
 * Full-screen pager over the image strings passed in "imagelist", opened at the index passed in
 * "lastPositon". The title shows "current/total" and changes on each page selection. On a change,
 * the previous page's DragImageView, found by its tag, gets its screen size set again. Any touch
 * that ends less than 10 px horizontally from where it began closes the screen.
 */
package com.solnoro.app.MicroCity.chat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.microcity.ImageUtil.DragImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatImageViewPageActivity extends MicroCityActivity {
	private ViewPager viewPage;
	private RelativeLayout layout;
	private int index;
	private float start_mapX;
	private float end_mapX;
	private float start_mapY;
	private float end_mapY;
	/**
	 * Starts at 0 whatever the opening index is, and is updated in onPageSelected.
	 */
	private int lastPositon;
	private ImageView img_layout;
	List<String> imageList = new ArrayList<String>();
	private ChatImageBigAdapter adapter;
	public final static String TAG_IMAGE = "image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_imagebigviewpage);
        // Both extras are required: the opening index and the list of image strings handed to the
        // adapter.
        index =  getIntent().getExtras().getInt("lastPositon");
        imageList =  getIntent().getStringArrayListExtra("imagelist");

        // The title always starts as "1/total" and changes only when onPageSelected runs.
        setTitle("1/"+imageList.size());
        setTitleBarHide();
        initView();
	}
	
	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.layout);
		img_layout = (ImageView) findViewById(R.id.img_layout);
		viewPage = (ViewPager) findViewById(R.id.imageBig_viewpage);
		
		adapter = new ChatImageBigAdapter(imageList, this);
		viewPage.setAdapter(adapter);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
                // Selecting the page already recorded does nothing, so the title and sizes are
                // updated only on a real change.
                if (index != lastPositon) {
                // Looks up the view whose tag equals the previous page's string; when none is
                // found, or it has no drawable, nothing is reset.
                DragImageView img = (DragImageView) viewPage.findViewWithTag(imageList.get(lastPositon));
                if (img != null && img.getDrawable() != null) {
                    // Uses the same height as the adapter, screen height minus status bar height.
                    img.setScreen_H(displayHeight - state_height);
                    img.setScreen_W(displayWidth);
                }
                lastPositon = index;
                setTitle((lastPositon+1)+"/"+imageList.size());
                }
             }
		});

		viewPage.setCurrentItem(index);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i("---------", "点");
			start_mapX = event.getX();
		}

		// Only the X coordinate is compared, so a vertical drag that ends near the starting X also
		// counts as a tap. For example, down at x=100 and up at x=105 gives 5 < 10 and closes the
		// screen.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			end_mapX = event.getX();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.i("---------", "抬起");
			// A touch that ends less than 10 px from where it began is a tap, and finishes the
			// screen; a swipe or drag does not.
			if ((Math.abs(end_mapX - start_mapX) < 10)) {
				finish();
			}
		}
		// Every event still passes on to the normal dispatch, so the pager keeps receiving swipes.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called when the current Activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
