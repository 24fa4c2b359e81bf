/*
 * The Builder collects a FragmentManager, a listener and an optional start date into a picker.
 * show() copies these into a new PickerDialog fragment and displays it. The dialog fills a date
 * picker and a 24-hour time picker from the start date. On OK it builds a Date from the chosen
 * fields and passes it to the listener before dismissing.
 */
package com.solnoro.app.MicroCity.TiemSelect;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solnoro.app.MicroCity.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框：上面选日期、下面选时间，“确定”回调 onDateTimeSet，“取消”或返回键回调 onDateTimeCancel。
 * 用 Builder 建好后 show()。
 */
public class SlideDateTimePicker {
	private final FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate;

	private SlideDateTimePicker(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void show() {
		PickerDialog dialog = new PickerDialog();
		dialog.listener = listener;
		// Without a start date, the dialog keeps its own default, which is the time the dialog
		// object was created.
		if (initialDate != null) {
			dialog.initialDate = initialDate;
		}
		dialog.show(fragmentManager, "SlideDateTimePicker");
	}

	public static class Builder {
		private final SlideDateTimePicker picker;

		public Builder(FragmentManager fm) {
			picker = new SlideDateTimePicker(fm);
		}

		public Builder setListener(SlideDateTimeListener listener) {
			picker.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			picker.initialDate = initialDate;
			return this;
		}

		public SlideDateTimePicker build() {
			return picker;
		}
	}

	public static class PickerDialog extends DialogFragment {
		// 页面重建后这两个为空：从现在开始选，结果没人接
		SlideDateTimeListener listener;
		Date initialDate = new Date();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			getDialog().setTitle("选择时间");
			View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
			// Uses the default time zone. MONTH is zero-based, which matches what
			// DatePicker.updateDate expects.
			Calendar c = Calendar.getInstance();
			c.setTime(initialDate);
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
			view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar picked = Calendar.getInstance();
					// clear() zeroes the seconds and milliseconds, so picking 14:05 gives exactly
					// 14:05:00.000.
					picked.clear();
					picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
							timePicker.getCurrentHour(), timePicker.getCurrentMinute());
					if (listener != null) {
						listener.onDateTimeSet(picked.getTime());
					}
					// The listener is called before the dialog is dismissed.
					dismiss();
				}
			});
			view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This calls cancel() instead of dismiss() so onCancel runs and the listener
					// hears the button the same way it hears the back key.
					getDialog().cancel();
				}
			});
			return view;
		}

		@Override
		public void onCancel(android.content.DialogInterface dialog) {
			super.onCancel(dialog);
			if (listener != null) {
				listener.onDateTimeCancel();
			}
		}
	}
}
