package com.solnoro.app.MicroCity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;

import com.solnoro.app.MicroCity.entity.CityEntity;
import com.solnoro.stubserver.StubServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	/** Lets the replies that are on their way land. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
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

	/** The city a run has chosen, as CityMainActivity saves it. */
	protected static void chooseCity() {
		CityEntity city = new CityEntity();
		city.setArea_id("289");
		city.setArea_name("广州市");
		MicroBaseApplication.mApplication.SaveCityEntity(city);
	}
}
