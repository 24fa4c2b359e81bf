package com.solnoro.app.MicroCity.BmServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.app.MicroCity.AppTest;
import com.solnoro.app.MicroCity.MainActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Home.ui.ConvenienceServicesActivity;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.robolectric.RuntimeEnvironment;

/** Base of the convenience-service tests: the screen opened from the home tab, and what lists and popups show. */
public abstract class BmTest extends AppTest {

	/** Home tab → 便民服务 (the first cell of the home grid). */
	protected static ConvenienceServicesActivity convenience() {
		MainActivity main = main();
		GridView grid = (GridView) main.findViewById(R.id.home_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return next(main, ConvenienceServicesActivity.class);
	}

	/** Opens the screen `from` started last and lets its delayed first load (a pull-down after 500 ms) run. */
	protected static <T extends Activity> T open(Activity from, Class<T> expected) {
		T screen = next(from, expected);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		return screen;
	}

	/** The texts of one row as the adapter draws it. */
	protected static String row(ListAdapter adapter, int position, ViewGroup parent) {
		StringBuilder sb = new StringBuilder();
		texts(adapter.getView(position, null, parent), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** All rows of a list (a pull-to-refresh list counts its header first), joined. */
	protected static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		if (adapter != null)
			for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++)
				sb.append(row(adapter, i, list)).append('\n');
		return sb.toString();
	}

	protected static String shown(PullToRefreshListView list) {
		return shown(list.getRefreshableView());
	}

	/** Waits until the list shows the text, then taps that row. */
	protected static void tap(ListView list, String text) {
		waitFor(() -> shown(list).contains(text));
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			if (row(list.getAdapter(), i, list).contains(text)) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
	}

	/** The row that shows the text, as the adapter draws it (its buttons carry their listeners). */
	protected static View view(PullToRefreshListView pull, String text) {
		ListView list = pull.getRefreshableView();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			if (row(list.getAdapter(), i, list).contains(text))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("no row shows " + text);
	}

	protected static void tap(PullToRefreshListView list, String text) {
		tap(list.getRefreshableView(), text);
	}

	/** The popup shown last: its list, once filled. */
	protected static ListView popupList() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = (ListView) pop.getContentView().findViewById(R.id.listView);
		if (list == null)
			list = (ListView) pop.getContentView().findViewById(R.id.list);
		final ListView l = list;
		waitFor(() -> l.getAdapter() != null);
		return list;
	}

	/** Opens a picker (a tab or a form field) and chooses the option named. */
	protected static void choose(View opener, String option) {
		opener.performClick();
		settle();
		tap(popupList(), option);
	}

	/** A small picture file, as the gallery holds it. */
	protected static File picture() throws IOException {
		File f = File.createTempFile("photo", ".png");
		Files.write(f.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM44OAARwzEcQAQUhQBWMqgJAAAAABJRU5ErkJggg=="));
		return f;
	}

	/** Taps the photo view of a form and picks the file from the gallery through SetPhotoActivity. */
	protected static void pickPhoto(Activity form, int photoView, File file) {
		form.findViewById(photoView).performClick();
		Intent toPhoto = shadowOf(form).peekNextStartedActivity();
		SetPhotoActivity photo = next(form, SetPhotoActivity.class);
		photo.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(photo.isFinishing());
		shadowOf(form).receiveResult(toPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
	}

	/** The bytes the server serves at a picture URL it gave. */
	protected static byte[] served(String url) throws IOException {
		try (InputStream in = new URL(url.replace("{host}", server.url())).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Types into a field as a person does: the field takes the focus first. */
	protected static void type(Activity screen, int id, String text) {
		TextView field = (TextView) screen.findViewById(id);
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field);   // Robolectric keeps the activity's focus apart
		field.setText(text);
	}
}
