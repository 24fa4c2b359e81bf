/*
 * Registers Pictures as the media provider, so the album lists two picture files. The test picks
 * both and removes one in the gallery preview. Bimp.tempSelectBitmap carries the selection from
 * the album and gallery back to the form, and it must be empty once the post is accepted. A first
 * publish with a blank title is refused, and the stored post must still hold one image. The list
 * is then narrowed filter by filter, and the detail shows the post with its single picture.
 */
package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;
import com.solnoro.app.MicroCity.PhotoUtil.AlbumActivity;
import com.solnoro.app.MicroCity.PhotoUtil.Bimp;
import com.solnoro.app.MicroCity.PhotoUtil.GalleryActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 租房售房: publish with album photos (one dropped in the preview), find it by area, price, house type and source, see its pictures. */
public class RentalHousingTest extends BmTest {

	/** The phone's picture library, as the media provider answers it. */
	public static class Pictures extends ContentProvider {
		/**
		 * Set by the test before the provider is registered. Every query returns one row per path,
		 * in this order.
		 */
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever uri, projection, selection or order is asked for, the cursor has only the
			// DATA column.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths)
				c.addRow(new Object[] { p });
			return c;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the other operations change
		 * nothing.
		 */
		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void publishWithAlbumPhotosFindAndSeePictures() throws Exception {
		Pictures.paths = new String[] { picture().getPath(), picture().getPath() };
		// Registered under MediaStore.AUTHORITY, so the album's image queries reach Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		logIn("13800000001", "123456");
		ConvenienceServicesActivity home = convenience();
		home.findViewById(R.id.btn_send_zfsf).performClick();
		PublishRentalHousingActivity form = next(home, PublishRentalHousingActivity.class);
		GridView photos = (GridView) form.findViewById(R.id.noScrollgridview);
		photos.performItemClick(null, 0, 0);   // the "add" cell
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		AlbumActivity album = next(form, AlbumActivity.class);
		GridView all = (GridView) album.findViewById(R.id.myGrid);
		// One cell per path from Pictures.
		assertEquals(2, all.getAdapter().getCount());
		all.performItemClick(null, 0, 0);
		all.performItemClick(null, 1, 1);
		album.findViewById(R.id.Right_Layout).performClick();   // 完成
		assertTrue(album.isFinishing());
		// The selection is a static list shared by the form, the album and the gallery.
		assertEquals(2, Bimp.tempSelectBitmap.size());
		photos.performItemClick(null, 1, 1);   // preview the second, and drop it
		GalleryActivity gallery = next(form, GalleryActivity.class);
		// The gallery opens at the index of the tapped photo.
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.gallery01)).getCurrentItem());
		gallery.findViewById(R.id.Right_Layout).performClick();   // 删除
		assertEquals(1, Bimp.tempSelectBitmap.size());

		type(form, R.id.edit_xq, "珠江新城公寓");
		choose(form.findViewById(R.id.layout_qy), "天河区");
		choose(form.findViewById(R.id.layout_houseType), "一室一厅");
		choose(form.findViewById(R.id.layout_type), "出租");
		choose(form.findViewById(R.id.layout_from), "个人");
		type(form, R.id.edit_zj, "1500");
		type(form, R.id.edit_bt, "珠江新城一房");
		type(form, R.id.edit_phone, "13800000001");
		type(form, R.id.edit_person, "张先生");
		type(form, R.id.desc, "南北通透");
		// a blank title: the server refuses it, the form stays; the next publish sends the photo once
		type(form, R.id.edit_bt, " ");
		form.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "请填写完整信息".equals(ShadowToast.getTextOfLatestToast()));
		type(form, R.id.edit_bt, "珠江新城一房");
		ShadowToast.reset();
		form.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		// The accepted publish emptied the shared selection, so it does not carry over into the
		// next form.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		Map<String, Object> flat = server.table("tenements").stream().filter(t -> "珠江新城一房".equals(t.get("title"))).findFirst().get();
		// The refused attempt left no extra image, and the dropped photo was never sent.
		assertEquals(1, ((List<?>) flat.get("images")).size());

		GridView classes = (GridView) home.findViewById(R.id.gridView03);
		classes.performItemClick(null, 0, 0);   // 出租
		RentalHousingListActivity list = open(home, RentalHousingListActivity.class);
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.list);
		waitFor(() -> shown(rows).contains("天河两房出租") && shown(rows).contains("珠江新城一房"));
		choose(list.findViewById(R.id.rb01), "天河区");
		choose(list.findViewById(R.id.rb02), "1000-2000元");
		// With both area and price chosen, the seeded rental is gone while the 1500 post stays.
		waitFor(() -> !shown(rows).contains("天河两房出租"));
		choose(list.findViewById(R.id.rb03), "两室一厅");
		waitFor(() -> !shown(rows).contains("珠江新城一房"));
		choose(list.findViewById(R.id.rb03), "一室一厅");
		choose(list.findViewById(R.id.rb04), "个人");
		// Exactly one row: title, description, price with 元, the stored send time, then a trailing
		// bar and newline.
		waitFor(() -> shown(rows).equals("珠江新城一房|南北通透|1500元|" + flat.get("send_time") + "|\n"));
		choose(list.findViewById(R.id.rb04), "中介");
		// No post of source 中介 matches the other filters.
		waitFor(() -> shown(rows).isEmpty());
		choose(list.findViewById(R.id.rb04), "个人");

		tap(rows, "珠江新城一房");
		RentalHousingInfoActivity detail = next(list, RentalHousingInfoActivity.class);
		assertEquals("一室一厅", ((TextView) detail.findViewById(R.id.txt_hx)).getText().toString());
		assertEquals("张先生", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("天河区", ((TextView) detail.findViewById(R.id.txt_addr)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.index_num)).getText().toString());
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.info_viewpage)).getAdapter().getCount());
		// The server returns some content for the stored image.
		assertFalse(served(((List<?>) flat.get("images")).get(0).toString()).length == 0);
	}
}
