/*
 * Android layout that shows a phone screen's list of schedules and keeps each row's on/off state
 * in step with device responses. The constructor inflates the layout and calls showDownloadView.
 * That method either shows schedules already parsed, parses a cached file whose update tag
 * matches, or deletes the file and requests a download while a progress panel is shown.
 * showSchedule builds a new expandable list over the shared scheduleList and then requests
 * statuses, which getSchedulerStatus and the two getOperScheduler overloads apply to rows by
 * matching scheduler numbers. Views, lists and adapter are static, so these static callbacks
 * always act on the widgets bound by the most recently constructed view.
 */
package com.welvibex.electric.smarthome.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.adapter.ScheduleInfoAdapter;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.cache.ScheduleInfoCache;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.ReqOperScheduler;
import com.galbeno.socket.bean.ResultOperScheduler;
import com.galbeno.socket.ssl.RpcCommand;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ExpandableListViewItemClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulePhoneMainView extends LinearLayout {
	private static final Logger logger = LoggerFactory
			.getLogger(SchedulePhoneMainView.class);
	/**
	 * Set from the last constructor's argument; it is cast to Activity for display metrics, so it
	 * must be an Activity or those calls throw.
	 */
	static Context context;
	private static LinearLayout llScheduleMain;
	private static LinearLayout llScheduleAll;
	private static LinearLayout llScheduleProgress;// progress and retry
	private static TextView tvloading;
	private static ImageView imgError;
	private static ProgressBar pbLoading;
	private static ButtonWithCoverLable imgRetry;
	public static ActionSlideExpandableListView listView;
	public static ScheduleInfoAdapter scheduleInfoAdapter;
	/**
	 * One list object shared with every adapter built here; showSchedule clears and refills it in
	 * place, and index i always pairs with sStatusList index i.
	 */
	static List<Scheduler> scheduleList = new ArrayList<Scheduler>();
	/**
	 * One status entry per schedule, created in showSchedule; entries move between "init",
	 * "result" and "error" together with a return code.
	 */
	private static List<ScheduleCallBackStatus> sStatusList = new ArrayList<ScheduleCallBackStatus>();
	/**
	 * True only while showSchedule runs; both getOperScheduler overloads return at once while it
	 * is set.
	 */
	private static boolean isShowingSchedule = false;

	/**
	 * Assigned in the constructor; showDownloadView, showSchedule and showErrorView change the
	 * panels only when it is non-null.
	 */
	private static SchedulePhoneMainView instance;

	public static SchedulePhoneMainView getInstance() {
		return instance;
	}

	public static void setInstance(SchedulePhoneMainView instance) {
		SchedulePhoneMainView.instance = instance;
	}

	/**
	 * Binds the child views into the static fields, then sizes the main area to the full screen
	 * width and the fixed MAIN_HEIGHT before starting the load. Any failure, including a context
	 * that is not an Activity, is logged with the date and OS version and the view stays partly
	 * bound.
	 */
	public SchedulePhoneMainView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		SchedulePhoneMainView.context = _context;
		LayoutInflater.from(context).inflate(R.layout.schedule_main_layout,
				this, true);
		try {
			llScheduleMain = (LinearLayout) findViewById(R.schedule.llScheduleMain);
			llScheduleAll = (LinearLayout) findViewById(R.schedule.llScheduleAll);
			llScheduleProgress = (LinearLayout) findViewById(R.schedule.llScheduleProgress);
			tvloading = (TextView) findViewById(R.schedule.tvloading);
			AndroidUtil.setArial(_context, tvloading);
			imgError = (ImageView) findViewById(R.schedule.imgError);
			pbLoading = (ProgressBar) findViewById(R.schedule.pbLoading);
			imgRetry = (ButtonWithCoverLable) findViewById(R.schedule.imgRetry);
			// Retry runs the whole load decision again, so a cached file or parsed root can be
			// reused instead of downloading.
			imgRetry.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {

				public void onMyClick(View arg0) {
					showDownloadView();

				}

			});
			// Must be set before showDownloadView below, because its panel logic is skipped while
			// instance is null.
			instance = this;
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			int widthScreen = display.getWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					widthScreen, SmartHomePhoneActivity.MAIN_HEIGHT);
			llScheduleMain.setLayoutParams(params);
			showDownloadView();

		} catch (Exception err) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, err);
			err.printStackTrace();
		}
	}

	/**
	 * Reattaches the adapter from the last showSchedule; does nothing if showSchedule has not run
	 * yet.
	 */
	public void initSchedulePhoneMainView() {
		if (scheduleInfoAdapter != null) {
			listView.setAdapter(scheduleInfoAdapter);
		}

	}

	/***
	 * re-add the listview
	 */
	public void reAddListView() {
		// Removing first leaves the list without a parent, since addView throws
		// IllegalStateException for a child that already has one.
		try {
			llScheduleMain.removeView(listView);
			llScheduleMain.addView(listView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * the first entry view to download schedule
	 */
	public static void showDownloadView() {
		// The loading text and retry button are touched before the instance check, so a call
		// before any constructor throws NullPointerException and is only logged.
		try {
			tvloading.setText(R.string.loading);
			imgRetry.setVisibility(View.GONE);
			if (instance != null) {
				llScheduleProgress.setVisibility(View.VISIBLE);
				llScheduleAll.setVisibility(View.GONE);
				// A non-null root means schedules are already parsed and can be shown without
				// reading or downloading.
				if (BaseApp.getSchedulerFileRoot() != null) {
					showSchedule();
				} else {
					// Matching tags mean the cached schedule file is current; a failed parse falls
					// through to a fresh download.
					if (BaseApp.instance
							.loginInfo()
							.getScheduleUpdateTag()
							.equals(BaseApp.getTempSchedulerUpdateTag())) {
						boolean isLoad = false;
						isLoad = BaseApp.instance.parseSchedulerFile();
						if (isLoad) {
							showSchedule();
							return;
						}
					}
					// Removes the stale cached file before the download; File.delete returns false
					// when it is absent and that result is ignored.
					File file = new File(SwitchUtil.getULTIPath(BaseApp.instance.extAddr()) + "_scheduler.xml");
					file.delete();
					RpcCommand.getInstance().downLoadFile("schedule",
							BaseApp.getTempSchedulerUpdateTag(), false);
					// The spinner is shown and the error icon hidden so a retry after
					// showErrorView looks like a fresh load.
					pbLoading.setVisibility(View.VISIBLE);
					imgError.setVisibility(View.GONE);
				}

			}

		} catch (Exception err) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, err);
			err.printStackTrace();
		}

	}

	/**
	 * Copies the parsed schedules, gives each one a fresh status entry, replaces the list view and
	 * adapter, and finally asks for the schedule statuses.
	 */
	public static void showSchedule() {

		try {
			isShowingSchedule = true;
			scheduleList.clear();
			scheduleList.addAll(BaseApp.getSchedulerFileRoot()
					.getListScheduler());
			sStatusList.clear();

			if (scheduleList != null) {
				for (int i = 0; i < scheduleList.size(); i++) {
					sStatusList.add(new ScheduleCallBackStatus());
				}
			}

			llScheduleProgress.setVisibility(View.GONE);
			llScheduleAll.setVisibility(View.VISIBLE);
			if (instance != null) {

				// Drops the previous list view; a new one is created below on every call and
				// replaces the static listView reference.
				llScheduleMain.removeAllViews();
				// adapter
				scheduleInfoAdapter = new ScheduleInfoAdapter(
						context,
						scheduleList,
						new int[] { R.id.expandable_toggle_button,
								R.schedule.tvScheduleName,
								R.id.expandable,
								R.schedule.pbLoading,
								R.schedule.tvWarning },
						R.layout.schedule_expandable_list_item);
				scheduleInfoAdapter.setScheduleStatus(sStatusList);
				listView = new ActionSlideExpandableListView(context);
				listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				listView.setAdapter(scheduleInfoAdapter);
				listView.setScrollingCacheEnabled(false);
				listView.setFadingEdgeLength(0);
				listView.setItemsCanFocus(true);

				// Clicking toggles the schedule's expand flag; on expanding, it waits 400 ms and
				// then scrolls so the detail area becomes visible.
				listView.enableExpandOnItemClick(new ExpandableListViewItemClick() {
					@Override
					public void setItemClick(View view, final int postion,
							int toggle) {

						Scheduler schedule = scheduleList.get(postion);
						if (schedule.isExpand()) {
							((Scheduler) schedule).setExpand(false);
						} else {
							((Scheduler) schedule).setExpand(true);
							final ScheduleInfoCache holder = (ScheduleInfoCache) view.getTag();
							if (holder != null) {

								DisplayMetrics dm = new DisplayMetrics();
								((Activity) context).getWindowManager()
										.getDefaultDisplay().getMetrics(dm);
								// Screen height, row height and the row's on-screen top are
								// captured now, before the delayed scroll runs.
								final int screenHeight = dm.heightPixels;
								final int itemHeight = view.getHeight();
								final int[] location = new int[2];
								view.getLocationOnScreen(location);
								// For the last row it selects the last position, then selects it
								// again in a posted runnable.
								if (postion == listView.getCount() - 1) {
									holder.getLlDetail().postDelayed(new Runnable() {
										@Override
										public void run() {
											listView.clearFocus();
											listView.setSelection(listView
													.getAdapter().getCount() - 1);
											listView.post(new Runnable() {

												@Override
												public void run() {
													listView.setSelection(listView.getAdapter()
															.getCount() - 1);
												}
											});
										}
									}, 400);
								} else if (listView
										.getLastVisiblePosition() == postion) {
									// When the row is the last visible one, it scrolls down by the
									// detail area's height over 500 ms.
									holder.getLlDetail().postDelayed(new Runnable() {
										@Override
										public void run() {
											int height = holder.getLlDetail().getHeight();
											listView.smoothScrollBy(height, 500);
										}
									}, 400);

								} else if (listView
										.getLastVisiblePosition() != postion) {
									// Other rows scroll only if the row's top plus its height, the
									// detail height and one more row height passes the screen
									// bottom. Example: top 1500, row 100, detail 300 gives 2000;
									// with a 1920 px screen it scrolls by 80.
									holder.getLlDetail().postDelayed(new Runnable() {
										@Override
										public void run() {
											int h = holder.getLlDetail().getHeight();
											int toBottomH = location[1]
													+ itemHeight + h
													+ itemHeight;
											if (toBottomH > screenHeight) {
												int scrollBarTop = toBottomH
														- screenHeight;
												listView.smoothScrollBy(
														scrollBarTop, 500);
											}
										}
									}, 400);
								}
							}
						}
					}
				});
				llScheduleMain.addView(listView);
			}

			// Cleared before the status request, so operation responses are handled again from
			// this point.
			isShowingSchedule = false;
			RpcCommand.getInstance().getSchedulerStatus(false);
		} catch (Exception err) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, err);
			err.printStackTrace();
		}
	}

	/**
	 * res is a string resource ID; the spinner is replaced by the error icon and the retry button
	 * so the user can start showDownloadView again.
	 */
	public static void showErrorView(int res) {
		try {
			if (instance != null) {
				pbLoading.setVisibility(View.GONE);
				imgError.setVisibility(View.VISIBLE);
				imgRetry.setVisibility(View.VISIBLE);
				tvloading.setText(res);
			}

		} catch (Exception err) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, err);
			err.printStackTrace();
		}
	}

	/**
	 * rep for scheduler status
	 * @param rep
	 */
	public static void getSchedulerStatus(RepGetStatusInfo rep) {// init
		try {

			if (rep != null) {
				initStatusList();
				if (rep.isTimeout()) {
					if (listView != null) {
						for (int i = 0; i < listView.getCount(); i++) {
							// getRowView gives the view for list position i, and its tag is
							// expected to be the row's ScheduleInfoCache holder.
							View itemview = AndroidUtil.getRowView(listView, i);
							ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
							holder.getTvWarning().setText(
									R.string.request_timeout);
							// A failed status query shows every schedule as off, option "0" with
							// the power_off image.
							holder.getScheduler().setOption("0");
							holder.getFrontImage().setImage(
									R.drawable.power_off);
							holder.getFrontImage().setVisibility(View.VISIBLE);
							holder.getPbLoading().setVisibility(View.GONE);
						}
						scheduleInfoAdapter.notifyDataSetChanged();
					}
				} else {
					if (rep.getResult().getRetCode() != 0) {
						if (listView != null) {
							for (int i = 0; i < listView.getCount(); i++) {
								View itemview = AndroidUtil.getRowView(listView, i);
								ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
								holder.getTvWarning().setText(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
								holder.getScheduler().setOption("0");
								holder.getFrontImage().setImage(R.drawable.power_off);
								holder.getFrontImage().setVisibility(View.VISIBLE);
								holder.getPbLoading().setVisibility(View.GONE);
							}
							scheduleInfoAdapter.notifyDataSetChanged();
						}
					} else {
						// 正确
						List<ResultOperScheduler> listSchedulerStatus = rep.getResult().getScheduler();
						Log.e("listSchedulerStatus", "listSchedulerStatus");
						// No schedules on the device: the list is removed and the progress panel
						// is reused to show the empty text with retry.
						if (listSchedulerStatus.size() == 0) {
							// 设怜为没有的时候也要有刷新按钮
							llScheduleMain.removeView(listView);
							llScheduleAll.setVisibility(View.GONE);
							imgError.setVisibility(View.VISIBLE);
							imgRetry.setVisibility(View.VISIBLE);
							llScheduleProgress.setVisibility(View.VISIBLE);
							pbLoading.setVisibility(View.GONE);
							tvloading.setText(R.string.scheduleEmpty);

						} else if (listView != null) {
							for (int i = 0; i < listSchedulerStatus.size(); i++) {
								View itemview = AndroidUtil.getRowView(listView, i);
								ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
								holder.getFrontImage().setVisibility(View.VISIBLE);
								holder.getPbLoading().setVisibility(View.GONE);
								ResultOperScheduler sch = listSchedulerStatus.get(i);
								// The warning is cleared for each row; if the IDs at the same
								// index differ, the option and image stay unchanged.
								holder.getTvWarning().setText("");
								if (String.valueOf(sch.getSchedulerId())
										.equals(holder.getScheduler().getNo())) {
									if (sch.isStatus()) {
										holder.getScheduler().setOption("1");
										holder.getFrontImage().setImage(
												R.drawable.power_on);
									} else {
										holder.getScheduler().setOption("0");
										holder.getFrontImage().setImage(
												R.drawable.power_off);
									}
								}

							}
							scheduleInfoAdapter.notifyDataSetChanged();
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Puts every entry back to "init" with code 0 before a new status result is applied.
	 */
	public static void initStatusList() {
		for (int i = 0; i < sStatusList.size(); i++) {
			sStatusList.get(i).setStatus("init");
			sStatusList.get(i).setRetCode(0);
		}
	}
	/**
	 * rep for control schedule
	 * @param rep
	 */
	public static void getOperScheduler(ParamOperScheduler rep) {
		if (isShowingSchedule) {
			return;
		}
		try {
			if (listView != null) {
				int wantedPosition = 0;
				for (int i = 0; i < scheduleList.size(); i++) {
					Scheduler scheduler = scheduleList.get(i);
					if (scheduler.getNo().equals(rep.getSchedulerId().toString())) {
						scheduler.setOption(rep.isStatus() ? "1" : "0");
						wantedPosition = i;
						// A code of 0 means success and gives status "result"; any other code
						// gives "error" plus its message on the row.
						int retCode = SwitchUtil.getRectCode(rep);
						sStatusList.get(wantedPosition).setRetCode(retCode);
						if(retCode == 0) {
							sStatusList.get(wantedPosition).setStatus("result");
						} else {
							sStatusList.get(wantedPosition).setStatus("error");
						}
						
						// Turns the list position into a child index. Example: schedule 7 with
						// first visible 5 and no headers gives child 2.
						int firstPosition = listView.getFirstVisiblePosition()
								- listView.getHeaderViewsCount();
						wantedPosition -= firstPosition;
						if (wantedPosition < 0
								|| wantedPosition >= listView.getChildCount()) {
							// Off-screen rows return here, after the data was updated, without
							// touching a view or calling notifyDataSetChanged.
							return;
						}
						View view = listView.getChildAt(wantedPosition);
						if (view == null) {
							// A null child is replaced by a detached view from the adapter; only
							// its holder is updated.
							view = scheduleInfoAdapter.getView(i, null, null);
						}
						ScheduleInfoCache holder = (ScheduleInfoCache) view.getTag();
						holder.getPbLoading().setVisibility(View.GONE);
						holder.getFrontImage().setVisibility(View.VISIBLE);
						if(retCode != 0) {
							holder.getTvWarning().setText(BaseApp.getRetCodeString(retCode));
						} else {
							holder.getTvWarning().setText("");
							if (rep.isStatus()) {
								holder.getScheduler().setOption("1");
								holder.getFrontImage().setImage(
										R.drawable.power_on);
							} else {
								holder.getScheduler().setOption("0");
								holder.getFrontImage().setImage(
										R.drawable.power_off);
							}
						}
						break;
					}
				}
				scheduleInfoAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles a failed operation request. For a timeout or a nonzero code it finds the row whose
	 * schedule number equals the request's scheduler ID, shows the matching warning and returns at
	 * once.
	 */
	public static void getOperScheduler(RepCommonResult rep) {
		if (isShowingSchedule) {
			return;
		}
		try {
			if (listView != null) {

				for (int i = 0; i < listView.getCount(); i++) {
					View itemview = AndroidUtil.getRowView(listView, i);
					ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
					if (rep != null && rep.isTimeout()) {
						ReqOperScheduler schedulerOPer = (ReqOperScheduler) rep
								.getRequest();
						String schId = String.valueOf(schedulerOPer.getParams()
								.getSchedulerId());
						if (holder.getScheduler().getNo().equals(schId)) {
							holder.getFrontImage().setVisibility(View.VISIBLE);
							holder.getPbLoading().setVisibility(View.GONE);
							holder.getTvWarning().setText(
									R.string.request_timeout);
							return;

						}

					} else {

						// A null rep or a zero code leaves every row unchanged, so the loop only
						// falls through to notifyDataSetChanged.
						if (rep != null && rep.getResult().getRetCode() != 0) {
							ReqOperScheduler schedulerOPer = (ReqOperScheduler) rep.getRequest();
							String schId = String.valueOf(schedulerOPer.getParams()
											.getSchedulerId());
							if (holder.getScheduler().getNo().equals(schId)) {
								holder.getFrontImage().setVisibility(View.VISIBLE);
								holder.getPbLoading().setVisibility(View.GONE);
								holder.getTvWarning().setText(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
								// Returning here skips notifyDataSetChanged, which runs only when
								// no row matched.
								return;
							}
						}
					}
				}
				scheduleInfoAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ActionSlideExpandableListView getListView() {
		return listView;
	}

	/**
	 * Replaces the shared static reference, so every static callback here uses the new list view
	 * from then on.
	 */
	public void setListView(ActionSlideExpandableListView listView) {
		SchedulePhoneMainView.listView = listView;
	}
}
