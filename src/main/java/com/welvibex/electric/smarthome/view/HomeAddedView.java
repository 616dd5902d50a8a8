/*
 * Shows a detail panel inside a parent layout, listing either one Device or every device of an
 * AppScene, and lets the user drag the back button to move or dismiss the panel. The constructor
 * inflates the layout and builds the list. It sizes the panel to a fraction of the parent's height
 * and places it at the parent's scroll offset. Back-button move events change upHeight and setY.
 * On release the panel either snaps back or plays an exit animation, with a repeating redraw that
 * a timer stops when it removes the panel. Tapping an item whose type ends in AC or TV calls
 * initTitleBar, which overlays a control panel and swaps the activity's menu for a back button
 * that undoes this.
 */
package com.welvibex.electric.smarthome.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.aircontrol.AcControllPanelView;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.television.TvControllPanelView;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class HomeAddedView extends LinearLayout {
	
	private static final Logger logger = LoggerFactory.getLogger(HomeAddedView.class);
	
	private DeviceListView listView;
	private ListView viewList;
	private Context context;
	private AcControllPanelView AC;
	private TvControllPanelView TV;
	/**
	 * Screen coordinates of parentRoot, filled in the constructor; location[1] is its top edge.
	 */
	private int[] location;
	/**
	 * First holds the panel height, then is reused as the panel's bottom edge: height plus parent
	 * top plus scroll offset.
	 */
	private int mheight;
	/**
	 * Y the panel is dragged to; it equals the scroll offset sclY when the panel is at rest.
	 */
	private int upHeight;
	/**
	 * Set once a move passes the drag thresholds, so a release can tell a real drag from a plain
	 * tap.
	 */
	boolean fingerMove;
	private LinearLayoutForSizeChangeAbleViewMobile parentRoot;
	private Object obj;
	
	final Handler handler = new Handler();
	// Keeps redrawing the view while the close animation is running
	final Runnable run=new Runnable() {
		@Override
		public void run() {
			invalidate();
			// Reposts itself every 5 ms until the animation timer calls removeCallbacks; if that
			// never runs, the redraw never stops.
			handler.postDelayed(run, 5);
		}
	};

	public DeviceListView getListView() {
		return listView;
	}

	public void setListView(DeviceListView listView) {
		this.listView = listView;
	}

	@SuppressWarnings("deprecation")
	public HomeAddedView(final Context context,AttributeSet attrs,final LinearLayoutForSizeChangeAbleViewMobile parentRoot,final Object obj) {
		super(context, attrs);
		this.listView = new DeviceListView(context);
		this.context = context;
		this.parentRoot=parentRoot;
		this.obj = obj;
		LayoutInflater.from(context).inflate(R.layout.show_detail_layout, this, true);
		try {
			fingerMove = false;
			location = new int[2];
			// For example, a parent 960 px tall gives a 440 px panel; the parent must already be
			// laid out, or the height is 0.
			mheight = (int) (parentRoot.getHeight()*0.4583333333333333);
			parentRoot.getLocationOnScreen(location);
			final LinearLayout llDetail = (LinearLayout) findViewById(R.detail.lldetail);
			TextView tvTitle = (TextView)findViewById(R.detail.tvTitle);
			final ButtonWithCoverLable btnback = (ButtonWithCoverLable) findViewById(R.detail.btnBack);
			this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mheight));
			final List<Device> list = new ArrayList<Device>();
			if(obj instanceof Device) {
				list.add((Device)obj);
			} else if(obj instanceof AppScene) {
				AppScene scene = (AppScene) obj;
				list.addAll(scene.getListDevice());
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(scene.getName());
				tvTitle.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				AndroidUtil.setArialBold(context, tvTitle);
			}
			viewList = listView.getListView(list, true,parentRoot);
			viewList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			viewList.setBackgroundColor(Color.WHITE);
			llDetail.addView(viewList);
			LinearLayout bottomLayout = new LinearLayout(context);
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			bottomLayout.setBackgroundColor(Color.BLACK);
			bottomLayout.setAlpha(0.6f);
			llDetail.addView(bottomLayout);
			final int sclY = parentRoot.getScl().getScrollY();
			// Example: height 440, parent top 100 and scroll 200 give a bottom edge of 740.
			mheight = mheight + location[1] + sclY;
			upHeight = sclY;
			viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Relies on the adapter's row positions matching the order of list.
					Device device = list.get(position);
					if(device.getType().endsWith("AC") || device.getType().endsWith("TV")) {						
						initTitleBar(device);
					}
				}
			});
			btnback.setOnActionMoveListener(new ButtonWithCoverLable.OnActionMoveListener() {
				@Override
				public void onActionMove(final View view, int x, int y,int upFlag) {
					try {
						BaseFrameLayoutMobile.sm.setSlidingEnabled(false);
						if(1 == upFlag) {
							// mheight - location[1] - sclY gives back the panel height, so the
							// panel snaps back only when it moved no more than half its height and
							// a drag happened. With height 440, a 200 px drag snaps back. A plain
							// tap or a longer drag dismisses it.
							if(Math.abs(upHeight - sclY) <= (mheight - location[1] - sclY)/2 && (upHeight != sclY || fingerMove)) {
								HomeAddedView.this.setY(sclY);
								upHeight = sclY;
								fingerMove = false;
							} else {
								fingerMove = false;
								Animation upAnim = AnimationUtils.loadAnimation(context, R.anim.translate_up_out);
								HomeAddedView.this.startAnimation(upAnim);
								handler.post(run);
								// Fires after the animation's duration and removes the panel from
								// the parent. It clears the activity's current view group and
								// stops the redraw runnable.
								AnimUtil.setOnTimerListener(new AnimUtil.OnTimerListener() {
									@Override
									public void setOnTimerListener(boolean msg) {
										parentRoot.removeView(HomeAddedView.this);
										SmartHomePhoneActivity.instance.currentViewGroup = null;
										parentRoot.getScl().setTouchFlag(false);
										upHeight = sclY;
										handler.removeCallbacks(run);
									}
								}, (int)upAnim.getDuration());
							}
							// Sliding is turned back on after every release, whichever branch ran.
							BaseFrameLayoutMobile.sm.setSlidingEnabled(true);
						} else if(2 == upFlag) {
							// A move farther than one button height from the bottom edge makes the
							// panel follow the finger. With sclY 200, mheight 740, button height
							// 60 and y 600, upHeight is 200 + 600 - 740 + 30 = 90. Between two
							// thirds and one button height it snaps to rest; closer than that,
							// upHeight keeps its last value.
							if(Math.abs(mheight - y) > btnback.getMeasuredHeight()) {
								fingerMove = true;
								upHeight = sclY + y - mheight + btnback.getMeasuredHeight()/2;
							} else if(Math.abs(mheight - y) <= btnback.getMeasuredHeight() &&
									Math.abs(mheight - y) > btnback.getMeasuredHeight()*0.6666666666666666) {
								fingerMove = true;
								upHeight = sclY;
							}
							HomeAddedView.this.setY(upHeight);
						}
						HomeAddedView.this.invalidate();
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						e.printStackTrace();
					}
				}
			});
			bottomLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			// Starts the panel at the current scroll offset so it appears at the top of the
			// visible area.
			HomeAddedView.this.setY(parentRoot.getScl().getScrollY());
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public LinearLayoutForSizeChangeAbleViewMobile getParentRoot() {
		return parentRoot;
	}

	public void setParentRoot(LinearLayoutForSizeChangeAbleViewMobile parentRoot) {
		this.parentRoot = parentRoot;
	}

	@SuppressLint("InflateParams")
	public void initTitleBar(final Device device) {
		try {
			final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
			ma.leftMenu.setVisibility(View.GONE);
			ma.menuStatus.setVisibility(View.GONE);
			ma.menuRoom.setVisibility(View.GONE);
			ma.leftMenuBack.setVisibility(View.VISIBLE);
			ma.homeTitle.setText(device.getName());
			// Disabling the list while a control panel is open keeps a second tap from stacking
			// another panel.
			viewList.setEnabled(false);
			if(device.getType().endsWith("AC")) {
				AC = new AcControllPanelView((Activity)context, null, device, null);
				// Uses the same height fraction and scroll offset as this panel, so the control
				// panel covers it exactly.
				AC.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (parentRoot.getHeight() *0.4583333333333333)));
				AC.setY(parentRoot.getScl().getScrollY());
				parentRoot.addView(AC);
			} else if(device.getType().endsWith("TV")) {
				TV = new TvControllPanelView((Activity)context, null, device, null);
				TV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (parentRoot.getHeight() *0.4583333333333333)));
				TV.setY(parentRoot.getScl().getScrollY());
				parentRoot.addView(TV);
			}
			ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View view) {
					try {
						ma.leftMenuBack.setTag(true);
						// AC is checked first, so if both fields were set, only the AC panel would
						// be removed by this tap.
						if(AC != null) {
							parentRoot.removeView(AC);
							AC = null;
						} else if(TV != null) {
							parentRoot.removeView(TV);		
							// The TV panel is reset after removal so its state does not carry
							// over.
							TV.resetPannel();
							TV = null;
						}
						// Restores the list and the activity's normal title and menu, reversing
						// the changes made when the panel opened.
						viewList.setEnabled(true);
						ma.homeTitle.setText(R.string.menu_home);
						ma.leftMenu.setVisibility(View.VISIBLE);
						ma.menuStatus.setVisibility(View.VISIBLE);
						ma.menuRoom.setVisibility(View.VISIBLE);
						ma.leftMenuBack.setVisibility(View.GONE);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch(Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
}
