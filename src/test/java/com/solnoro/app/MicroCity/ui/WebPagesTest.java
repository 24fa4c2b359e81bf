/*
 * Tests two ways home opens a web page. With CaptureActivity.scanText set, the camera activity's
 * result is handed back to main, which is expected to open WebViewActivity on the scanned address.
 * The test then brings each ad page of the home pager into view until it finds an ad whose AdBean
 * kind is "url", taps it, and expects AdvertisementWeb to load that ad's page.
 */
package com.solnoro.app.MicroCity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AdBean;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Scanning a code opens its address; a home ad that names a web page opens that page. */
public class WebPagesTest extends AppTest {

	@Test
	public void scannedAddressAndAdPageOpen() {
		MainActivity main = main();
		String scanned = server.url() + "/img/page.html?from=scan";
		CaptureActivity.scanText = scanned;
		try {
			main.findViewById(R.id.layout_sweep).performClick();
			Intent asked = shadowOf(main).getNextStartedActivity();
			assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
			Activity camera = Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
			// Passes the camera screen's result code and intent back to main, as the system would
			// when it finishes.
			shadowOf(main).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		} finally {
			// The static is cleared in finally so a failure here cannot leak the scanned text into
			// later tests.
			CaptureActivity.scanText = null;
		}
		WebViewActivity page = next(main, WebViewActivity.class);
		assertEquals(scanned, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		// the home ad whose kind is "url" opens its web_url: swipe to it and tap it
		ViewPager ads = main.findViewById(R.id.home_focus_vp);
		View ad = null;
		for (int i = 0; i < ads.getAdapter().getCount() && ad == null; i++) {
			// Without animation the page is attached at once, and only the pages the pager keeps
			// are children, so each page is brought in before its children are searched.
			ads.setCurrentItem(i, false);
			for (int c = 0; c < ads.getChildCount(); c++) {
				if ("url".equals(((AdBean) ads.getChildAt(c).getTag()).getMain_table_name()))
					ad = ads.getChildAt(c);
			}
		}
		ad.performClick();
		AdvertisementWeb web = next(main, AdvertisementWeb.class);
		// The server answers any /img/ path ending in .html with a small page, so this address
		// loads.
		assertEquals(server.url() + "/img/page.html", shadowOf((WebView) web.findViewById(R.id.AdvertisementWeb)).getLastLoadedUrl());
	}
}
