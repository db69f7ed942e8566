package com.talteza.home.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：从输入框原有的日期（yyyy/MM/dd，没有或格式不对时用今天）开始，点“设置”后把选中的
 * 日期按 yyyy/MM/dd 写回输入框。
 */
public class DateTimePickDialogUtil implements OnDateChangedListener {

	private static final String FORMAT = "yyyy/MM/dd";

	private Activity activity;
	private String initDateTime;
	private String dateTime;
	private AlertDialog ad;

	/**
	 * @param activity 所在界面
	 * @param initDateTime 初始日期，如 "2015/07/01"
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期选择框
	 * @param inputDate 选中的日期写回这个输入框
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		DatePicker datePicker = new DatePicker(activity);
		Calendar calendar = getCalendarByInitDate(initDateTime);
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		dateTime = format(calendar);

		ad = new AlertDialog.Builder(activity).setTitle(dateTime)
				.setView(datePicker)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = format(calendar);
		ad.setTitle(dateTime);
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
	}

	private static Calendar getCalendarByInitDate(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.trim().length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
			sdf.setLenient(false);
			try {
				calendar.setTime(sdf.parse(initDateTime.trim()));
			} catch (ParseException e) {
				// 格式不对时用今天
			}
		}
		return calendar;
	}
}
