package com.solnoro.app.MicroCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Login.LoginActivity;

import com.solnoro.app.MicroCity.entity.CityEntity;
import com.solnoro.stubserver.StubServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: one stub server for the run, the app pointed at it before URLs loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("microcity.host", server.url());
		}
	}

	/** A device lists the app's own task first; MicroCityActivity reads it on creating a screen. */
	@Before
	public void ownTask() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Welcome.class);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
	}

	/** A reply still on its way would land in the next test's app: each test's replies land in its own. */
	@After
	public void repliesLand() {
		settle();
	}

	/** Lets the replies that are on their way land. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Lets the screens' delayed first loads (posted 500 ms after they open) start. */
	protected static void firstLoads() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The text of the view id inside v. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds: background work posts its result there. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out");
	}

	/** Opens a web address as a browser does; the page's text. */
	protected static String fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(url, e);
		}
	}

	/** The city a run has chosen, as CityMainActivity saves it. */
	protected static void chooseCity() {
		CityEntity city = new CityEntity();
		city.setArea_id("289");
		city.setArea_name("广州市");
		MicroBaseApplication.mApplication.SaveCityEntity(city);
	}

	/** The tab screen as a later launch opens it, a city chosen; the home tab showing. */
	protected static MainActivity main() {
		chooseCity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Opens the tab (R.id.rb01 … rb05) as a person taps it, and lets its replies land. */
	protected static void tab(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		settle();
	}

	/** Builds the screen that `from` started last, as Android would, after checking it is the expected one. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return screen;
	}

	/** Logs in through LoginActivity as a person does (a city chosen first); the screen, after the server's toast. */
	protected static LoginActivity logIn(String phone, String password) {
		chooseCity();
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_userName)).setText(phone);
		((EditText) login.findViewById(R.id.edit_userPwd)).setText(password);
		login.findViewById(R.id.login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return login;
	}
}
