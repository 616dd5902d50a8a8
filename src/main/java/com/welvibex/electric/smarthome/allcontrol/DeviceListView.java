/*
 * Builds the device lists for the smart home screens and keeps one status entry per row, at the
 * same index as each device, in statusList. One builder makes a plain ListView whose row clicks
 * open "AC" or "TV" panels. The other makes a slide-expandable list: a row click expands or
 * collapses the row, scrolls it into view and requests its current on/off or level values through
 * RpcCommand, and a long press starts a drag to the home screen. updateListViewStatus writes each
 * reply into the matching status entry and refreshes that row if it is on screen. A builder must
 * run first, because the update, collapse and notify methods use the listView and adapter it
 * creates.
 */
package com.welvibex.electric.smarthome.allcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MasterHomeFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.adapter.DeviceItemAdapter;
import com.welvibex.electric.smarthome.adaptr.AdaptrView;
import com.welvibex.electric.smarthome.aircontrol.AcControllPanelView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.cache.DeviceInfoCache;
import com.welvibex.electric.smarthome.curtain.CurtainView;
import com.welvibex.electric.smarthome.curtain.CurtainViewOfHome;
import com.welvibex.electric.smarthome.doublepole.DoublePoleView;
import com.welvibex.electric.smarthome.light.TableLightView;
import com.welvibex.electric.smarthome.scene.SceneDetailView;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.bean.RepOnLevel;
import com.galbeno.socket.ssl.RpcCommand;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ExpandableListViewItemClick;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceListView {

	/**
	 * Shared by every catch block, which logs the date, Android release and SDK level together
	 * with the exception.
	 */
	private final static Logger logger = LoggerFactory.getLogger(DeviceListView.class);

	/**
	 * Callback type taken by setOnAllExpandListener, which calls it at once rather than storing
	 * it.
	 */
	public interface AllExpandListener {
		public void onAllExpandListener();
	}

	/**
	 * Invokes the listener immediately on the calling thread and keeps no reference to it, so no
	 * later event reaches it; a null argument throws NullPointerException.
	 */
	public void setOnAllExpandListener(AllExpandListener allExpandListener) {
		allExpandListener.onAllExpandListener();
	}

	/**
	 * The click and long-press handlers cast this to Activity or SmartHomePhoneActivity, so those
	 * paths need it to be such an activity.
	 */
	Context context;
	public DeviceListView(Context context) {
		this.context = context;
	}

	/**
	 * Replaced by every builder call; all other methods act on the most recently built list.
	 */
	ListView listView;
	/**
	 * Rows of the current list; index i here belongs with index i in statusList.
	 */
	List<Device> deviceList = new ArrayList<Device>();
	/**
	 * Rebuilt by the builders and setListViewDevice so that its size equals deviceList's, then
	 * handed to the adapter.
	 */
	List<DeviceItemStatusDto> statusList = new ArrayList<DeviceItemStatusDto>();
	
	DeviceItemAdapter adapter;
	
	/**
	 * Plain list whose rows start collapsed.
	 */
	public ListView getListView(List<Device> deviceList, final ViewGroup viewgroup) {
		return getListView(deviceList, false, viewgroup);
	}

	public List<DeviceItemStatusDto> getStatusList() {
		return this.statusList;
	}


	/**
	 * Only the reference changes here; the adapter keeps the list it was last given until
	 * setStatusList is called on it.
	 */
	public void setStatusList(List<DeviceItemStatusDto> statusList) {
		this.statusList =  statusList;
	}


	/**
	 * Builds a plain ListView with the horizontal item layout and draw style 0. A row click acts
	 * only for "AC" and "TV" devices; other rows ignore it. An exception during setup is logged,
	 * and the partly configured list is still returned.
	 */
	public ListView getListView(final List<Device> deviceList, boolean isExpand, final ViewGroup viewgroup) {
		listView = new ListView(context);
		try {
			listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			this.deviceList = deviceList;
			adapter = new DeviceItemAdapter(context, deviceList, new int[] { R.id.expandable_toggle_button, R.device.tvDevName, R.device.tvDevLocation, R.id.expandable, R.id.llLevel, R.id.llSwitch },
					R.layout.device_expandable_list_item_h, 0);
			listView.setAdapter(adapter);
			adapter.setExpand(isExpand);
			// For an empty device list, statusList is neither cleared nor handed to the adapter,
			// so entries from an earlier build remain.
			if (deviceList.size() > 0) {
				// Each row gets a fresh entry whose expand flag follows isExpand; three devices
				// with isExpand true give three expanded entries.
				statusList.clear();
				for (int i = 0; i < deviceList.size(); i++) {
					DeviceItemStatusDto dto = new DeviceItemStatusDto();
					dto.setExpand(isExpand);
					statusList.add(dto);
				}
				adapter.setStatusList(statusList);
			}

			listView.setScrollingCacheEnabled(false);
			listView.setFadingEdgeLength(0);
			// Focusable items let controls inside a row take touches, and the transparent selector
			// stops tapped rows from being highlighted.
			listView.setItemsCanFocus(true);
			listView.setSelector(android.R.color.transparent);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// No header views are added, so position indexes the device list directly.
					final Device device = (Device) deviceList.get(position);
					if ("AC".equals(device.getType())) {
						// A tablet shows the panel through SwitchUtil. A phone wraps the panel
						// view in a CommonFragment and swaps it into the phone activity, titled
						// with the device name.
						if (Utils.isPad(context)) {
							SwitchUtil.showAcTvPanel(context, null, device, null);
						} else {
							SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, new AcControllPanelView((Activity) context, null, device, viewgroup)), device.getName());
						}
					} else if ("TV".equals(device.getType())) {
						if (Utils.isPad(context)) {
							SwitchUtil.showAcTvPanel(context, null, device, null);
						} else {
							SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, new TvControllPanelView((Activity) context, null, device, viewgroup)), device.getName());
						}
					}

				}
			});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		return listView;
	}
	/**
	 * No parent group, so the draw style stays 0 and no scene or all-controls buttons are updated.
	 */
	public ListView getListView(boolean canMoveToHome,List<Device> deviceList){
		return getListView(canMoveToHome, deviceList, null);
	}
	/**
	 * Builds the slide-expandable list. canMoveToHome turns on touch tracking and the long-press
	 * drag to home. The type of viewgroup chooses the draw style and decides which parent buttons
	 * or adapter links are updated.
	 */
	public ListView getListView(final boolean canMoveToHome, final List<Device> deviceList, final ViewGroup viewgroup) {
		listView = new ActionSlideExpandableListView(context);
		try {
			listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			this.deviceList = deviceList;
			int drawStyle = 0;
			// Rows are drawn in style 1 only inside an AllControlsView, and in style 0 elsewhere.
			if(viewgroup instanceof AllControlsView){
				drawStyle = 1;
			}
			adapter = new DeviceItemAdapter(context, deviceList, new int[] { R.id.expandable_toggle_button, R.device.tvDevName, R.device.tvDevLocation, R.id.expandable, R.id.llLevel, R.id.llSwitch },
					R.layout.device_expandable_list_item, drawStyle);
			listView.setAdapter(adapter);
			// Gives AllControlsView a reference to the same adapter instance that backs this list.
			if(viewgroup instanceof AllControlsView){
				((AllControlsView)viewgroup).setDeviceItemAdapter(adapter);
			}
			if (deviceList.size() > 0) {
				statusList.clear();
				for (int i = 0; i < deviceList.size(); i++) {
					// Fresh entries start collapsed with status "init".
					DeviceItemStatusDto dto = new DeviceItemStatusDto();
					statusList.add(dto);
				}
				adapter.setStatusList(statusList);
			}

			listView.setScrollingCacheEnabled(false);
			listView.setFadingEdgeLength(0);
			listView.setItemsCanFocus(true);
			// While dragging is allowed, records the raw screen point of every touch; the
			// long-press handler uses the last point as the drag start. Returning false leaves the
			// touch for the list's normal handling.
			listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					try {
						if (canMoveToHome) {
							rawx = event.getRawX();
							rawy = event.getRawY();
						}
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
						e.printStackTrace();
					}
					return false;
				}
			});

			((ActionSlideExpandableListView) listView).enableExpandOnItemClick(new ExpandableListViewItemClick() {

				// Runs on each row click with the row view, its position and the animation
				// duration. An expanded row is marked collapsed, and its detail and error areas
				// are hidden when the timer fires. A collapsed row is scrolled into view, marked
				// expanded unless it is "AC" or "TV", and its current state is requested.
				@Override
				public void setItemClick(final View view, final int position, int duration) {
					try {

						DeviceItemStatusDto dto = statusList.get(position);
						// Set to "loading" on both branches; updateListViewStatus later replaces
						// it with "result" or "error".
						dto.setStatus("loading");

						// The row tag is the adapter's DeviceInfoCache holder; its layout holds
						// the detail, error and progress areas.
						DeviceInfoCache holder = (DeviceInfoCache) view.getTag();
						final DeviceLinearLayout dlayout = holder.getBlayout();
						if (dto.isExpand()) {
							// Collapse: hide the detail and error areas once the animation timer fires
							AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
								@Override
								public void setOnTimerListener(boolean msg) {
									// Acts only when the timer reports true. Each area is hidden
									// only if it is still visible, so a repeated call changes
									// nothing.
									if (msg) {
										if (dlayout.llDetail.getVisibility() == View.VISIBLE) {
											dlayout.llDetail.setVisibility(View.GONE);
											AnimUtil.hiddenView(context, dlayout.llDetail);
										}
										if (dlayout.llDeviceError.getVisibility() == View.VISIBLE) {
											dlayout.llDeviceError.setVisibility(View.GONE);
											AnimUtil.hiddenView(context, dlayout.llDeviceError);
										}
										// The flag at 228 is cleared as soon as the timer is set,
										// so when the timer fires this row already counts as
										// collapsed. Once no row is expanded, the scene swaps its
										// Collapse button for Expand.
										if (viewgroup instanceof SceneDetailView) {
											SceneDetailView sceneDetail = (SceneDetailView) viewgroup;
											boolean allCollapse = true;
											for (int i = 0; i < statusList.size(); i++) {
												DeviceItemStatusDto statusDto = statusList.get(i);
												if (statusDto.isExpand()) {
													allCollapse = false;
												}
											}
											if (allCollapse) {
												sceneDetail.getBtnCollapse().setVisibility(View.GONE);
												sceneDetail.getBtnExpand().setVisibility(View.VISIBLE);
											}
										}
									}
								}
							}, duration);
							dto.setExpand(false);

						} else {

							// Screen height in pixels, used to test whether the expanded row would
							// run past the bottom of the screen.
							DisplayMetrics dm = new DisplayMetrics();
							((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
							int screenHeight = dm.heightPixels;

							// Height of the row while still collapsed, read before the detail area
							// opens.
							final int itemHeight = view.getHeight();

							// Position of the item on screen; it may be only partly visible
							final int[] location = new int[2];
							view.getLocationOnScreen(location);
							Device device = holder.getDevice();

							// Each scroll runs 400 ms later so the detail area has time to lay out
							// and take its real height.
							if (dlayout != null) {
								// For the last row, selection happens twice, once now and once on
								// the next frame, so the list reaches the end after the new height
								// is known.
								if (position == listView.getCount() - 1) {
									dlayout.postDelayed(new Runnable() {
										@Override
										public void run() {
											listView.clearFocus();
											listView.setSelection(listView.getAdapter().getCount() - 1);
											listView.post(new Runnable() {
												@Override
												public void run() {
													// Select the last row so it will scroll into view...
													listView.setSelection(listView.getAdapter().getCount() - 1);
												}
											});
										}
									}, 400);

								} else if (listView.getLastVisiblePosition() == position) {
									// For the last visible row, when it is not the last in the
									// list, the list scrolls by one row height over one second.
									dlayout.postDelayed(new Runnable() {
										@Override
										public void run() {
											listView.smoothScrollBy(view.getHeight(), 1000);
										}
									}, 400);
								} else if (listView.getLastVisiblePosition() != position) {
									// The bottom edge is taken as row top, plus row height, plus
									// detail height, plus one more row height. Top 1500, row 120
									// and detail 300 give 2040, so a 1920-pixel screen scrolls 120
									// pixels; a total of 1920 or less scrolls nothing.
									dlayout.postDelayed(new Runnable() {
										@Override
										public void run() {
											int detailHeight = holder.getLlDevDetail().getHeight();

											int expandScreenHeight = location[1] + itemHeight + detailHeight + itemHeight;
											if (expandScreenHeight > screenHeight) {
												listView.smoothScrollBy(expandScreenHeight - screenHeight, 1000);
											}
										}
									}, 400);

								}
							}

							// "AC" and "TV" rows stay marked collapsed, because clicking them
							// opens a panel instead of inline detail.
							if (!"AC".equals(device.getType()) && !"TV".equals(device.getType())) {
								dto.setExpand(true);
							}

							// In a scene, the Expand button is swapped for Collapse once every row
							// other than "AC" and "TV" is expanded; the loop stops at the first
							// such row still collapsed.
							if (viewgroup instanceof SceneDetailView) {
								SceneDetailView sceneDetail = (SceneDetailView) viewgroup;
								boolean allExpand = true;
								for (int i = 0; i < statusList.size(); i++) {
									DeviceItemStatusDto statusDto = statusList.get(i);
									// Reads deviceList with statusList's index, so both lists must
									// have the same length.
									Device dev = deviceList.get(i);
									if (!statusDto.isExpand()) {

										if (!"AC".equals(dev.getType()) && !"TV".equals(dev.getType())) {
											allExpand = false;
											break;
										}
									}
								}
								if (allExpand) {
									sceneDetail.getBtnExpand().setVisibility(View.GONE);
									sceneDetail.getBtnCollapse().setVisibility(View.VISIBLE);
								}
							}

							if (holder != null) {
								if (!"AC".equals(device.getType()) && !"TV".equals(device.getType())) {
									// Tags the row with clickFlag 1 and shows only the progress
									// indicator until a reply fills in the detail or error area.
									view.setTag(R.id.clickFlag, 1);
									dlayout.pgwatting.setVisibility(View.VISIBLE);
									dlayout.llDetail.setVisibility(View.GONE);
									dlayout.llDeviceError.setVisibility(View.GONE);
								}
								// Which values are requested depends on the row layout. AdaptrView
								// asks for on/off and level. TableLightView asks for both when the
								// type ends with "GDIMMER", otherwise on/off alone. DoublePoleView
								// asks for on/off and CurtainView for level. Each layout first
								// receives the row view as its parent.
								if (holder.getBlayout() instanceof AdaptrView) {
									((AdaptrView) holder.getBlayout()).setParentView(view);
									RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
									RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);

								} else if (holder.getBlayout() instanceof TableLightView) {

									((TableLightView) holder.getBlayout()).setParentView(view);

									if (device.getType().endsWith("GDIMMER")) {
										RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
										RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
									} else {
										RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
									}

								} else if (holder.getBlayout() instanceof DoublePoleView) {
									DoublePoleView dpview = (DoublePoleView) holder.getBlayout();
									dpview.setParentView(view);
									RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
								} else if (holder.getBlayout() instanceof CurtainView) {

									CurtainView curtain = (CurtainView) holder.getBlayout();
									curtain.setParentView(view);
									RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);

								} else if ("AC".equals(device.getType())) {
									// Reached only for "AC" and "TV" rows whose layout matched
									// none of the types above; they open their panel as the plain
									// list does.
									if (Utils.isPad(context)) {
										SwitchUtil.showAcTvPanel(context, null, holder.getDevice(), null);
									} else {
										SmartHomePhoneActivity.instance.switchContent(
												new CommonFragment(context, new AcControllPanelView((Activity) context, null, device, viewgroup)), device.getName());
									}
								} else if ("TV".equals(holder.getDevice().getType())) {
									if (Utils.isPad(context)) {
										SwitchUtil.showAcTvPanel(context, null, holder.getDevice(), null);
									} else {
										SmartHomePhoneActivity.instance.switchContent(
												new CommonFragment(context, new TvControllPanelView((Activity) context, null, device, viewgroup)), device.getName());
									}
								}
							}

						}
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
						e.printStackTrace();
					}

				}

			});
			// Acts only when canMoveToHome is set. It switches to the home fragment and puts the
			// device and the last touch point into BaseFrameLayoutMobile's static fields with
			// createflag set. It then disables sliding and moves the menu highlight to home.
			// Returning canMoveToHome consumes the press only in that case.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						if (canMoveToHome) {
							// Reads the device from the adapter's device list, not from
							// deviceList.
							Device device = adapter.getDeviceList().get(position);
							
							((SmartHomePhoneActivity)context).switchContent(new MasterHomeFragment(context, false), R.string.menu_home);
						    
						    // Menu number 0 is set together with the switch to the home fragment.
						    BaseApp.instance.setMenuNum(0);
						    
							BaseFrameLayoutMobile.obj = device;
							// Taken from the touch listener's last raw point, truncated to whole
							// pixels.
							BaseFrameLayoutMobile.x = (int) rawx;
							BaseFrameLayoutMobile.y = (int) rawy;
							BaseFrameLayoutMobile.createflag = true;
							BaseFrameLayoutMobile.sm.setSlidingEnabled(false);

							// The cover view of the previously selected menu entry is cleared, the
							// home entry's cover is coloured, and home is then stored as the
							// selected entry.
							FrameLayout llView = ((SmartHomePhoneActivity)context).getFragmentMenu().getHomeMenu();
							((SmartHomePhoneActivity)context).getFragmentMenu().getLlSelected().findViewById(R.id.coverview).setBackgroundResource(com.jalrator.fw.R.color.clear);
							llView.findViewById(R.id.coverview).setBackgroundResource(com.actionbarsherlock.R.color.light_green);
							((SmartHomePhoneActivity)context).getFragmentMenu().setLlSelected(llView);
						}
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
						e.printStackTrace();
					}
					return canMoveToHome;
				}

			});
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		return listView;
	}

	/**
	 * Written only by the touch listener while canMoveToHome is true; both hold 0 until the first
	 * touch.
	 */
	float rawx;
	float rawy;

	/**
	 * Needs a builder to have run first, because adapter is null before that.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refills the rows from all project devices by type suffix and reattaches the adapter.
	 * "GDIMMER" also takes types ending with "GSWITCH"; any other value keeps types that end with
	 * it. Every status entry is reset, so all rows start collapsed. A builder must have run first.
	 */
	public void setListViewDevice(String devType) {
		deviceList.clear();
		statusList.clear();
		List<Device> devList = ProjectHandler.getProject().getListDevice();
		for (Device device : devList) {
			String type = device.getType();
			if (devType.equals("GDIMMER")) {
				if (type.endsWith("GDIMMER") || type.endsWith("GSWITCH")) {
					deviceList.add(device);
				}
			} else {
				if (type.endsWith(devType)) {
					deviceList.add(device);
				}
			}
		}
		// One default entry per matched device keeps both lists the same length.
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceItemStatusDto dto = new DeviceItemStatusDto();
			statusList.add(dto);
		}
		adapter.setStatusList(statusList);
		listView.setAdapter(adapter);

	}

	/**
	 * Per-row state read by the adapter. This class uses the status values "init", "loading",
	 * "result" and "error". Each instance is an inner instance and holds a reference to its
	 * DeviceListView.
	 */
	public class DeviceItemStatusDto implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Set only when a reply carries a nonzero code.
		 */
		private int retcode;
		private boolean onOff = false;
		private String status = "init";
		private int level = 0;

		private boolean expand = false;

		public int getRetcode() {
			return retcode;
		}

		public void setRetcode(int retcode) {
			this.retcode = retcode;
		}
		
		public boolean isOnOff() {
			return onOff;
		}

		public void setOnOff(boolean onOff) {
			this.onOff = onOff;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public boolean isExpand() {
			return expand;
		}

		public void setExpand(boolean expand) {
			this.expand = expand;
		}

	}

	/**
	 * Applies a reply to the entry at index i and returns it. RepOnLevel and RepGetOnOff change
	 * the value only when the reply has not timed out and its code is 0. ParamOnLevel sets the
	 * level if it has one and otherwise the on/off state. Any other object leaves the entry
	 * unchanged. Changes land on the stored entry in place.
	 */
	private DeviceItemStatusDto getCallback(Object obj, int i) {
		DeviceItemStatusDto dto = statusList.get(i);
		// A null slot is replaced by a new default entry, which the caller then stores at index i.
		if (dto == null) {
			dto = new DeviceItemStatusDto();
		}

		if (obj instanceof RepOnLevel) {
			RepOnLevel rep = (RepOnLevel) obj;
			if (!rep.isTimeout() && rep.getResult().getRetCode() == 0) {
				dto.setLevel(rep.getResult().getLevel());
			}
			return dto;
		} else if (obj instanceof ParamOnLevel) {

			ParamOnLevel result = (ParamOnLevel) obj;
			if (result.getLevel() != null) {
				dto.setLevel(result.getLevel());
			} else {
				dto.setOnOff(result.isOn());
			}
			return dto;
		} else if (obj instanceof RepGetOnOff) {
			RepGetOnOff rep = (RepGetOnOff) obj;
			if (!rep.isTimeout() && rep.getResult().getRetCode() == 0) {
				dto.setOnOff(rep.getResult().isOn());
			}
			return dto;
		}
		return dto;
	}

	/**
	 * Rows whose address-endpoint matches the reply get "result" or "error" and a redrawn view
	 * when on screen. Other rows reset to "init" unless they are expanded. The status list goes to
	 * the adapter at the end.
	 */
	public void updateListViewStatus(Object obj) {
		for (int i = 0; i < deviceList.size(); i++) {
			Device device = deviceList.get(i);
			if (SwitchUtil.getAddrEp(obj).equals(device.getAddrEp())) {
				DeviceItemStatusDto dto = getCallback(obj, i);
				// A nonzero code marks the row "error" and stores the code; zero marks it
				// "result".
				if (SwitchUtil.getRectCode(obj) != 0) {
					dto.setStatus("error");
					dto.setRetcode(SwitchUtil.getRectCode(obj));
				} else {
					dto.setStatus("result");
				}
				statusList.set(i, dto);

				// Converts a list position to a child index: first visible position 5 with no
				// headers turns a reply for row 7 into child 2.
				int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
				final int wantedChild = i - firstPosition;
				// If the matching row is off screen, its view is not updated. Later rows are
				// still visited, and the adapter is handed the status list.
				if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
					continue;
				}
				
				View childView = listView.getChildAt(wantedChild);
				if (childView == null) {
					// If the child slot is empty, a detached row is built from the adapter so a
					// holder is still available for the update.
					childView = adapter.getView(i, null, null);
				}
				DeviceInfoCache holder = (DeviceInfoCache) childView.getTag();
				updateDeviceView(obj, holder.getBlayout());
			} else {
				if (!statusList.get(i).isExpand()) {
					statusList.get(i).setStatus("init");
				}
			}
		}
		adapter.setStatusList(statusList);

	}

	/**
	 * Changes only the stored flag and leaves the row view untouched; an index outside statusList
	 * throws IndexOutOfBoundsException.
	 */
	public void setExpand(int i, boolean isExpand) {
		DeviceItemStatusDto bdto = statusList.get(i);
		bdto.setExpand(isExpand);
	}

	
	/**
	 * Goes over every adapter row, using the on-screen child when there is one and a freshly built
	 * view otherwise. Each row whose expandable area is visible is passed to enableFor and then to
	 * Utils.allCollapse with the animation duration.
	 */
	public void collapseOtherItem() {
		// The cast requires the list's adapter to be a SlideExpandableListAdapter, as set by the
		// expandable builder.
		SlideExpandableListAdapter slideAdapter = ((SlideExpandableListAdapter) listView.getAdapter());
		
		for (int i = 0; i < adapter.getCount(); i++) {
			
			View chView = listView.getChildAt(i - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount()));
			if(chView == null){
				chView =  slideAdapter.getView(i, null, null);
			}

			View expandView = slideAdapter.getExpandableView(chView);
			DeviceInfoCache holder = (DeviceInfoCache) chView.getTag();

			
			final int vis = expandView.getVisibility();
			// prevent collapse of item that is already collapsed

			if (vis==View.VISIBLE) {
				slideAdapter.enableFor(chView, i, true);

				if (holder != null) {
					
					Utils.allCollapse(holder, chView, slideAdapter.getAnimationDuration(),context);
				}

			}

		}
	}
	
	/**
	 * Works like collapseOtherItem, but only for rows whose status flag says expanded, and it
	 * always builds a fresh view from the adapter instead of using the list's children.
	 */
	public void collapseOtherItem2() {
		SlideExpandableListAdapter slideAdapter = ((SlideExpandableListAdapter) listView.getAdapter());
		
		for (int i = 0; i < statusList.size(); i++) {
			DeviceItemStatusDto statusDto = statusList.get(i);
			if (statusDto.isExpand()) {
				View itemView = slideAdapter.getView(i, null, null);

				View expandView = slideAdapter.getExpandableView(itemView);
				DeviceInfoCache holder = (DeviceInfoCache) itemView.getTag();
					
				// prevent collapse of item that is already collapsed
				
				if (expandView.getVisibility() == View.VISIBLE) {
					slideAdapter.enableFor(itemView, i, true);
	
					if (holder != null) {
						
						Utils.allCollapse(holder, itemView, slideAdapter.getAnimationDuration(),context);
					}
	
				}
			}

		}
	}
	
	
	
	/**
	 * Sends the reply to the row layout by type; the value update runs only when that layout's
	 * showError returns true. Layouts of any other type are left untouched.
	 */
	private void updateDeviceView(Object obj, View view) {

		if (view instanceof TableLightView) {
			TableLightView lightview = (TableLightView) view;
			if (lightview.showError(obj)) {
				lightview.updateLightView(obj);
			}
		} else if (view instanceof AdaptrView) {
			AdaptrView adaptrView = (AdaptrView) view;
			if (adaptrView.showError(obj)) {
				adaptrView.updateAdaptrView(obj);
			}
		} else if (view instanceof CurtainView) {
			CurtainView curtainView = (CurtainView) view;
			if (curtainView.showError(obj)) {
				curtainView.updateLevel(obj);
			}
		} else if (view instanceof CurtainViewOfHome) {
			CurtainViewOfHome curtainView = (CurtainViewOfHome) view;
			if (curtainView.showError(obj)) {
				curtainView.updateLevel(obj);
			}
		} else if (view instanceof DoublePoleView) {
			DoublePoleView dpview = (DoublePoleView) view;
			if (dpview.showError(obj)) {
				dpview.updateDP(obj);
			}
		}
	}

}
