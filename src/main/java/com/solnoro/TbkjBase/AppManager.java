package com.solnoro.TbkjBase;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理: every screen adds itself in onCreate and takes itself off in onDestroy.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	/** 添加Activity到堆栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 从堆栈移除并结束指定的Activity (a screen rebuilt for a configuration change is kept) */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing() && !activity.isChangingConfigurations())
				activity.finish();
		}
	}
}
