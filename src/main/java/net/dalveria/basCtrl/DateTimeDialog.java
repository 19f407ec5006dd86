/*
 * Shows a bottom dialog where the user picks a date and, when showTime is set, an hour and minute,
 * then confirms or cancels. A single Date field holds the state. The picker callbacks write into
 * it and rebuild the title from the formatted value plus the DateUtil week name, and confirm hands
 * that same Date object to the listener. A non-null Date passed in is therefore changed in place
 * as the pickers move. initPickers must run before the title is first built, because it creates
 * the format.
 */
package net.dalveria.basCtrl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.dalveria.hly.R;

public class DateTimeDialog extends Dialog {
	boolean showTime;
	Date date;
	TimePicker timePicker;
	DatePicker datePicker;
	private DateSelectListener listener;
	TextView titleView;
	SimpleDateFormat format;
	ViewGroup container;
	boolean enabled;

	public DateTimeDialog(Context context, Date d, boolean showTime,
			DateSelectListener listener) {
		super(context, R.style.MyDialogStyleBottom2);
		this.showTime = showTime;
		this.listener = listener;
		// A null date falls back to the current time.
		this.date = d == null ? new Date() : d;
		System.out.println(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setWindowAnimations(R.style.AnimBottom);
		setContentView(R.layout.date_dialog);

		titleView = (TextView) findViewById(R.id.tvTitle);

		initPickers();

		// The vCancel view is also the parent that receives the focus-taking EditText on confirm.
		container = (ViewGroup) findViewById(R.id.vCancel);

		findViewById(R.id.vCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel();
					}
				});

		findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel();
					}
				});

		findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 消除datapicker的edittext的焦点
						EditText edit = new EditText(getContext());
						container.addView(edit);
						edit.requestFocus();

						// The listener receives the dialog's own Date instance, not a copy.
						listener.onClick(date);
						cancel();
					}
				});

		DateUtil util = new DateUtil(date);

		String str = format.format(date) + " " + util.getWeekName();

		titleView.setText(str);

	}

	private void initPickers() {

		if (showTime) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			timePicker = (TimePicker) findViewById(R.id.tp);

			timePicker.setVisibility(View.VISIBLE);
			timePicker.setIs24HourView(true);

			timePicker.setCurrentHour(date.getHours());
			timePicker.setCurrentMinute(date.getMinutes());
			timePicker
					.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

						@Override
						public void onTimeChanged(TimePicker view, int htHour,
								int htMin) {
							updateTime(htHour, htMin);

						}
					});
		} else {
			format = new SimpleDateFormat("yyyy-MM-dd");

		}

		datePicker = (DatePicker) findViewById(R.id.dp);

		long min = DateUtil.createDate(1900, 1, 1, 0, 0, 0).getTime();
		long max = DateUtil.createDate(5000, 1, 1, 0, 0, 0).getTime();
		datePicker.setMaxDate(max);
		datePicker.setMinDate(min);
		datePicker.setVisibility(View.VISIBLE);
		DateUtil du = new DateUtil(date);
		// Years at or below 1900 are replaced by 1990-01-01 before the picker is initialised, so
		// the stored date changes too.
		if (du.getYear() <= 1900) {
			date = DateUtil.createDate(1990, 1, 1, 0, 0, 0);
			du = new DateUtil(date);
		}
		int year = du.getYear();

		// DateUtil months are used 1-based here, while DatePicker months are 0-based, so month 3
		// becomes picker month 2.
		datePicker.init(year, du.getMonth() - 1, du.getDay(),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						updateDate(year, monthOfYear, dayOfMonth);

					}
				});

	}

	private void updateDate(int year, int month, int day) {

		// 先设为1号，避免切换年月时日期溢出到下个月
		date.setDate(1);
		// Date counts years from 1900, so a picker year of 2024 is stored as 124.
		date.setYear(year - 1900);
		date.setMonth(month);
		date.setDate(day);

		String str = format.format(date) + " "
				+ new DateUtil(year, month + 1, day, 0, 0, 0).getWeekName();

		titleView.setText(str);

	}

	private void updateTime(int htHour, int htMin) {
		// Only the hour and minute change; the day set by the date picker is kept.
		date.setHours(htHour);
		date.setMinutes(htMin);
		String str = format.format(date) + " " + new DateUtil(date).getWeekName();
		titleView.setText(str);

	}

	public interface DateSelectListener {
		void onClick(Date date);
	}

}
