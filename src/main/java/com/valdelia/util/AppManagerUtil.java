/*
 * Keeps one process-wide list of open activities so they can be finished singly, by class, or all
 * at once on exit. An entry leaves the list when finishActivity is called for it or its class, on
 * AppExit, or lazily in addActivity once it is finishing. Only getAppManager is synchronized; the
 * list methods are not.
 */
package com.valdelia.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理Activity栈：BaseActivity创建时加入，关闭时移除，退出时全部关闭
 */
public class AppManagerUtil {

	private static AppManagerUtil instance;
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManagerUtil() {
	}

	public static synchronized AppManagerUtil getAppManager() {
		if (instance == null) {
			instance = new AppManagerUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// 直接finish()关闭的不经过finishActivity，在这里移除
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 关闭并移除指定的Activity；已在关闭中的只移除
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭栈中该类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Removing through the iterator lets matching entries be dropped during the scan without a
		// ConcurrentModificationException.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * 退出应用：关闭所有Activity
	 */
	public void AppExit() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared after the loop, because removing entries while the for-each runs
		// would throw.
		activityStack.clear();
	}
}
