/*
 * Shows the details of one Scheduler: its start and end dates, its repeat type, the flagged month
 * days or weekdays, and a list of the devices and scenes its tasks act on. The three-argument
 * constructor fills the date and repeat labels. It then calls initSchedule to reveal the monthly
 * or weekly section and initDeviceAndScenes to sort the tasks and attach a ListView backed by
 * ScheduleDeviceScenesForPadAdapter. For a monthly schedule, tapping the monthly button hands the
 * stored day flags to ScheduleMonthDialogView and keeps the shown dialog in a static field.
 */
package com.welvibex.electric.smarthome.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.adapter.ScheduleDeviceScenesForPadAdapter;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.electric.smarthome.zitconfig.Task;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulePadDetailView extends LinearLayout {

	private static final Logger logger = LoggerFactory
			.getLogger(SchedulePadDetailView.class);
	/**
	 * Static, so it holds the last monthly dialog shown by any instance. The dismiss listeners
	 * read it when they are clicked, not when they are created.
	 */
	public static AlertDialog jumpMonthly;
	/**
	 * Set only by the three-argument constructor; used to build the ListView, the adapter and the
	 * dialog.
	 */
	private Context context;
	private Scheduler schedule;
	/**
	 * The weekday buttons are looked up only for a weekly schedule in initSchedule; for other
	 * types they stay null.
	 */
	public ImageButton imgBtnSun;
	public ImageButton imgBtnMon;
	public ImageButton imgBtnTue;
	public ImageButton imgBtnWed;
	public ImageButton imgBtnThu;
	public ImageButton imgBtnFri;
	public ImageButton imgBtnSat;
	private LinearLayout llWeeklyDetail;
	/**
	 * Filled by initDeviceAndScenes and never cleared, so calling that method a second time
	 * appends the same entries again.
	 */
	private List<Device> scheduleDeviceList = new ArrayList<Device>();
	private List<AppScene> scheduleSceneList = new ArrayList<AppScene>();
	// 计划列表
	private List<Task> listTask = new ArrayList<Task>();
	/**
	 * Holds the kept tasks in the schedule's order, with device and scene tasks mixed, whereas the
	 * two lists above keep them apart; the adapter receives all three lists.
	 */
	private List<Task> listTempTask = new ArrayList<Task>();

	private TextView tvStartDate;
	private TextView tvStartTime;
	private TextView tvEndDate;
	private TextView tvEndTime;
	private TextView tvRepeat;

	private LinearLayout llMonthlyDetail;
	private TextView tvMonthlyInfo;
	private Button btnMonthly;
	/**
	 * Assigned only for a monthly schedule in the constructor, and passed later to the month
	 * dialog.
	 */
	private char[] dayChar;

	private LinearLayout llAllDevAndScene;

	/**
	 * Only sets up the LinearLayout: it inflates nothing and leaves context and schedule unset, so
	 * the setup methods below rely on the other constructor.
	 */
	public SchedulePadDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SchedulePadDetailView(Context context, Scheduler schedule,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.schedule = schedule;
		LayoutInflater.from(context).inflate(R.layout.schedule_detail_layout,
				this, true);
		try {
			tvStartDate = (TextView) findViewById(R.scheduleDetail.tvStartDate);
			tvEndDate = (TextView) findViewById(R.scheduleDetail.tvEndDate);
			tvRepeat = (TextView) findViewById(R.scheduleDetail.tvRepeat);
			tvMonthlyInfo = (TextView) findViewById(R.scheduleDetail.tvMonthlyInfo);
			btnMonthly = (Button) findViewById(R.scheduleDetail.btnMonthly);
			AndroidUtil.setArial(context, tvStartDate);
			AndroidUtil.setArial(context, tvEndDate);
			AndroidUtil.setArial(context, tvRepeat);
			AndroidUtil.setArialUniCode(context, tvMonthlyInfo);

			TextView tvStart = (TextView) findViewById(R.scheduleDetail.tvStart);
			TextView tvEnd = (TextView) findViewById(R.scheduleDetail.tvEnd);
			TextView tvRepeatTitle = (TextView) findViewById(R.scheduleDetail.tvRepeatTitle);
			TextView tvDS = (TextView) findViewById(R.scheduleDetail.tvDS);

			AndroidUtil.setArialBold(context, tvDS);
			AndroidUtil.setArialBold(context, tvStart);
			AndroidUtil.setArialBold(context, tvEnd);
			AndroidUtil.setArialBold(context, tvRepeatTitle);

			llWeeklyDetail = (LinearLayout) findViewById(R.scheduleDetail.llWeeklyDetail);
			llMonthlyDetail = (LinearLayout) findViewById(R.scheduleDetail.llMonthlyDetail);
			llAllDevAndScene = (LinearLayout) findViewById(R.scheduleDetail.llAllDevAndScene);

			// Dates are shown with each '-' replaced by '/'. A null date throws here, which the
			// catch block handles, and the rest of setup, including initSchedule, is skipped.
			String date = schedule.getBeginDate();
			tvStartDate.setText(date.replace("-", "/"));
			date = schedule.getEndDate();
			tvEndDate.setText(date.replace("-", "/"));
			// Types are compared as strings: "1" monthly, "2" weekly, "3" daily. Any other value
			// leaves the repeat label as the layout sets it.
			String scheduleType = schedule.getType();
			if ("1".equals(scheduleType)) {
				tvRepeat.setText(R.string.schedule_monthly);
				dayChar = schedule.getDayChar();
				int i;
				String dayString = "";
				int count = 0;
				if (null != dayChar && dayChar.length > 0) {
					// Reads from the right end so the days come out in ascending order; count only
					// records that the first day has been written, which decides the leading
					// comma. Example: an array ending in "1101" gives days 1, 3 and 4, written as
					// "1,3,4".
					for (i = dayChar.length - 1; i >= 0; i--) {
						if (dayChar[i] == '1') {
							if (count == 0) {
								dayString += (dayChar.length - i);
								count++;
							} else {
								dayString += ("," + (dayChar.length - i));
							}
						}
					}
				}
				String monthday = context.getResources().getString(
						R.string.every_month_day);
				// With no flagged days, dayString stays empty and the label shows only the prefix
				// followed by a space.
				tvMonthlyInfo.setText(monthday + " " + dayString);
			} else if ("2".equals(scheduleType)) {
				tvRepeat.setText(R.string.schedule_weekly);
			} else if ("3".equals(scheduleType)) {
				tvRepeat.setText(R.string.schedule_daily);
			}
			// Both setup calls come after the labels are found and the schedule is stored, since
			// they use those fields.
			initSchedule();
			initDeviceAndScenes();
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the type again and reveals the matching section. For a monthly schedule it only wires
	 * the button, because the constructor has already written the day list.
	 */
	public void initSchedule() {
		String scheduleType = schedule.getType();

		try {
			if ("1".equals(scheduleType)) {
				llMonthlyDetail.setVisibility(View.VISIBLE);
				btnMonthly.setOnClickListener(lis);

			} else if ("2".equals(scheduleType)) {
				llWeeklyDetail.setVisibility(View.VISIBLE);

				imgBtnSun = (ImageButton) findViewById(R.scheduleDetail.imgBtnSun);
				imgBtnMon = (ImageButton) findViewById(R.scheduleDetail.imgBtnMon);
				imgBtnTue = (ImageButton) findViewById(R.scheduleDetail.imgBtnTue);
				imgBtnWed = (ImageButton) findViewById(R.scheduleDetail.imgBtnWed);
				imgBtnThu = (ImageButton) findViewById(R.scheduleDetail.imgBtnThu);
				imgBtnFri = (ImageButton) findViewById(R.scheduleDetail.imgBtnFri);
				imgBtnSat = (ImageButton) findViewById(R.scheduleDetail.imgBtnSat);

				char[] weekChar = schedule.getWeekChar();
				int i;
				if (null != weekChar && weekChar.length > 0) {
					// Weekday flags are read from the right: the last character is Sunday, the one
					// before it Monday, and so on up to Saturday at seven from the end. Earlier
					// characters are ignored, and unflagged days keep the layout's images.
					for (i = weekChar.length - 1; i >= 0; i--) {
						if (weekChar[i] == '1') {
							if ((weekChar.length - i) == 1) {
								imgBtnSun
										.setImageResource(R.drawable.sch_sunday_sel);
							} else if ((weekChar.length - i) == 7) {
								imgBtnSat
										.setImageResource(R.drawable.sch_saturday_sel);
							} else if ((weekChar.length - i) == 6) {
								imgBtnFri
										.setImageResource(R.drawable.sch_friday_sel);
							} else if ((weekChar.length - i) == 5) {
								imgBtnThu
										.setImageResource(R.drawable.sch_thursday_sel);
							} else if ((weekChar.length - i) == 4) {
								imgBtnWed
										.setImageResource(R.drawable.sch_wednesday_sel);
							} else if ((weekChar.length - i) == 3) {
								imgBtnTue
										.setImageResource(R.drawable.sch_tuesday_sel);
							} else if ((weekChar.length - i) == 2) {
								imgBtnMon
										.setImageResource(R.drawable.sch_monday_sel);
							}
						}
					}
				}

			} else if ("3".equals(scheduleType)) {
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only tasks whose target type is "1" with a device or "3" with a scene; other types,
	 * and tasks missing their device or scene, are dropped. It then adds a new ListView to
	 * llAllDevAndScene, so it should run once per view.
	 */
	public void initDeviceAndScenes() {
		try {
			// A null task list throws in the loop and is handled by the catch block, so no
			// ListView is added.
			listTask = schedule.getListTask();
			for (Task task : listTask) {
				if ("1".equals(task.getTargetType())) {
					Device device = task.getDevice();
					if (null != device) {
						scheduleDeviceList.add(device);
						listTempTask.add(task);
					}
				} else if ("3".equals(task.getTargetType())) {
					AppScene appScene = task.getScene();
					if (null != appScene) {
						scheduleSceneList.add(appScene);
						listTempTask.add(task);
					}
				}
			}

			ListView listView = new ListView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			listView.setLayoutParams(lp);
			listView.setAdapter(buildDummyData());
			listView.setScrollingCacheEnabled(false);
			listView.setFadingEdgeLength(0);
			// Lets focusable views inside rows take focus, while the transparent selector hides
			// the row highlight.
			listView.setItemsCanFocus(true);
			listView.setSelector(android.R.color.transparent);
			llAllDevAndScene.addView(listView);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	/**
	 * Despite the name, builds the adapter from the lists that initDeviceAndScenes fills, so it
	 * must run after that loop. The id array and the row layout are passed for the adapter to use
	 * in each row.
	 */
	public ListAdapter buildDummyData() {
		return new ScheduleDeviceScenesForPadAdapter(context,
				scheduleDeviceList, scheduleSceneList, listTempTask, new int[] {
						R.room.tvTitle, R.id.expandable_toggle_button, R.id.text,
						R.id.textLocation, R.id.expandable },
				R.layout.schedule_detail_expandable_list_item);
	}

	OnClickListener lis = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares ids, so the listener acts only for the monthly button; initSchedule
			// attaches it only after the constructor has found btnMonthly.
			int id = v.getId();
			int btnMonthly1 = btnMonthly.getId();
			try {
				if (id == btnMonthly1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					// The context is cast to Activity, so this view must be created with an
					// Activity; any other context throws, and the exception is logged below.
					ScheduleMonthDialogView monthDialog = new ScheduleMonthDialogView(
							(Activity) context, dayChar, null);
					// The dialog is shown with the builder's empty content and then given the
					// month grid, so setContentView comes after show.
					jumpMonthly = builder.show();
					jumpMonthly.setCanceledOnTouchOutside(true);
					jumpMonthly.setContentView(monthDialog);

					// The grid's first child is its inflated layout root. Each direct child of
					// that root that is not a LinearLayout gets a listener that closes the dialog,
					// so nested LinearLayouts and their contents are not wired.
					LinearLayout monthLayout = (LinearLayout) monthDialog
							.getChildAt(0);
					for (int i = 0; i < monthLayout.getChildCount(); i++) {
						if (!(monthLayout.getChildAt(i) instanceof LinearLayout)) {
							monthLayout.getChildAt(i).setOnClickListener(
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// Dismisses whichever dialog the static field holds at
											// the moment of the tap.
											jumpMonthly.dismiss();
										}
									});
						}
					}
				}
			} catch (Exception e) {
				logger.error(
						new Date().toString() + " " + Build.VERSION.RELEASE
								+ " " + Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	};

	public TextView getTvStartDate() {
		return tvStartDate;
	}

	public void setTvStartDate(TextView tvStartDate) {
		this.tvStartDate = tvStartDate;
	}

	/**
	 * Returns null unless setTvStartTime was called, since no constructor assigns it; the end-time
	 * getter behaves the same way.
	 */
	public TextView getTvStartTime() {
		return tvStartTime;
	}

	public void setTvStartTime(TextView tvStartTime) {
		this.tvStartTime = tvStartTime;
	}

	public TextView getTvEndDate() {
		return tvEndDate;
	}

	public void setTvEndDate(TextView tvEndDate) {
		this.tvEndDate = tvEndDate;
	}

	public TextView getTvEndTime() {
		return tvEndTime;
	}

	public void setTvEndTime(TextView tvEndTime) {
		this.tvEndTime = tvEndTime;
	}

	public TextView getTvRepeat() {
		return tvRepeat;
	}

	public void setTvRepeat(TextView tvRepeat) {
		this.tvRepeat = tvRepeat;
	}
}
