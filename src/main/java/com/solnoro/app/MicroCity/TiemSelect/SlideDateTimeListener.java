/*
 * Callback for the date-time picker. Subclasses must implement onDateTimeSet, while the cancel
 * hook does nothing unless overridden.
 */
package com.solnoro.app.MicroCity.TiemSelect;

import java.util.Date;

/**
 * 日期时间选择的回调：确定时给出选中的时间，取消时回调 onDateTimeCancel。
 */
public abstract class SlideDateTimeListener {

	public abstract void onDateTimeSet(Date date);

	public void onDateTimeCancel() {
	}
}
