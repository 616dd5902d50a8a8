/*
 * Lays out a home screen of scene and device shortcuts on a fixed grid four cells across and
 * twelve down, and handles dragging shortcuts and adding new ones. intiView sizes the cells from
 * the given area and builds the cell origin list. It then creates one SizeChangeAbleViewMobile per
 * stored HomeViewsDto and finishes with either initView or createAddView. findAbleLocation tests a
 * point against every stored shortcut rectangle. That test decides where the add button goes,
 * where a dropped view lands and how the drag border is drawn. scollTo and smoothScroll move the
 * inherited scroll view while a shortcut is dragged near the top or bottom edge.
 */
package com.welvibex.electric.smarthome.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.customview.MyScrollView;
import com.welvibex.electric.smarthome.allcontrol.AllControlsView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.scene.ScenesView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LinearLayoutForSizeChangeAbleViewMobile extends BaseFrameLayoutMobile {

	/**
	 * Each catch block in this class logs the current date, the Android release string and the SDK
	 * level together with the exception.
	 */
	private static final Logger logger = LoggerFactory.getLogger(LinearLayoutForSizeChangeAbleViewMobile.class);

	private GestureFrameLayout lMain;
	/**
	 * Public and static, so the hint toast shown by the add dialog can be reached from outside
	 * this view.
	 */
	public static Toast toast;

	/**
	 * Top-left pixel origins of every grid cell, filled row by row by intiView and shared with
	 * each created shortcut view.
	 */
	private List<Integer[]> listLocation;

	/**
	 * Horizontal cell count despite its name: intiView divides the width by it. line is the
	 * vertical cell count.
	 */
	private int row = 4;
	private int line = 12;

	/**
	 * Last snapped cell origin, written by adjustFingerLocation and read by setLastLocation and
	 * dragView.
	 */
	Integer[] location = new Integer[2];
	private List<HomeViewsDto> homeViewsDtoList;

	/**
	 * Scratch reference for the view being built in the current intiView loop step; null after a
	 * step means nothing matched.
	 */
	private SizeChangeAbleViewMobile image;

	/**
	 * mWidth and mHeight hold the whole grid area. width and height hold one cell, derived from
	 * them in intiView.
	 */
	private int mWidth;
	private int mHeight;
	private int width;
	private int height;

	private Context context;

	private int offset;

	/**
	 * Height of the removal strip, read lazily from a dimension resource the first time scollTo
	 * runs.
	 */
	int remove_height;

	/**
	 * Guards against opening a second add dialog while one is already showing.
	 */
	private boolean isClickShow;

	public LinearLayoutForSizeChangeAbleViewMobile(final Context context) {
		this(context, null);
		
	}

	public LinearLayoutForSizeChangeAbleViewMobile(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Empties the activity's list of shortcut views so that only views created by this layout
		// end up in it.
		SmartHomePhoneActivity.instance.getListReturnView().clear();
		// Gap in pixels between cells and around the grid edge, used in every position and size
		// formula below.
		offset = AndroidUtil.dip2px(context, 4);
		listLocation = new ArrayList<Integer[]>();
		setParentLocation();
		if (homeViewsDtoList != null && homeViewsDtoList.size() != 0) {
			homeViewsDtoList.clear();
		}
		// Loads the stored shortcut placements for the current installation address, the list
		// intiView turns into views.
		homeViewsDtoList = HomeLocationDao
				.getHomeViewsDtoList(BaseApp.instance.extAddr());
		setMotionEventSplittingEnabled(false);// 保证MultipleTouch的正常捕捉
	}

	public MyScrollView getScl() {
		return scl;
	}

	public void setScl(MyScrollView scl) {
		this.scl = scl;
	}

	public int[] getParentLocation() {
		return parentLocation;
	}

	public void setParentLocation() {
		this.getLocationOnScreen(parentLocation);
	}

	public GestureFrameLayout getlMain() {
		return lMain;
	}

	public int getvWidth() {
		return width;
	}

	public int getvHeight() {
		return height;
	}

	public void setlMain(GestureFrameLayout lMain) {
		this.lMain = lMain;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public List<HomeViewsDto> getHomeViewsDtoList() {
		return homeViewsDtoList;
	}

	public void setHomeViewsDtoList(List<HomeViewsDto> homeViewsDtoList) {
		this.homeViewsDtoList = homeViewsDtoList;
	}

	/**
	 * 当跳转到此界面时，校正拖放控件的位置
	 */
	public void resetLocation() {
		// Reloads placements from the database and moves each existing child to its stored cell. A
		// scene is matched by scene id and a device by addrEp. The inner loop stops at the first
		// matching child.
		homeViewsDtoList = HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr());
		for (HomeViewsDto homeViewsDto : homeViewsDtoList) {
			for (int index = 0; index < this.getChildCount(); index++) {
					if (this.getChildAt(index) instanceof SizeChangeAbleViewMobile) {
						SizeChangeAbleViewMobile view = (SizeChangeAbleViewMobile) this.getChildAt(index);
						Object obj = view.getObj();
						if (obj instanceof AppScene) {
							AppScene temp = (AppScene) obj;
							if (temp.getAppScnId() != null&& temp.getAppScnId().equals(homeViewsDto.getItemId())) {
								// Cell coordinates are 1-based. For example, with width 240 and
								// offset 8, locationx 2 gives x = 240 + 16 = 256, which matches
								// the listLocation origin for column index 1.
								view.setX((homeViewsDto.getLocationx() - 1) * width + offset * homeViewsDto.getLocationx());
								view.setY((homeViewsDto.getLocationy() - 1)* height + offset * homeViewsDto.getLocationy());
								Log.e("AppScene=====resetLocation=====",view.getX() + "=====" + view.getY());
								break;
							}
						} else if (obj instanceof Device) {
							Device temp = (Device) obj;
							if (temp.getAddrEp().equals(homeViewsDto.getItemId())) {
								view.setX((homeViewsDto.getLocationx() - 1)* width + offset* homeViewsDto.getLocationx());
								view.setY((homeViewsDto.getLocationy() - 1)* height + offset* homeViewsDto.getLocationy());
								Log.e("Device=====resetLocation=====",view.getX() + "=====" + view.getY());
								break;
							}
						}
				}
			}
		}
	}

	public void intiView(final boolean flag,final int mwidth,final int mheight) {
		// The work runs 400 ms after posting. Everything inside reads the sizes passed in, not the
		// view's own measured size.
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mWidth = mwidth;
					mHeight = mheight;
					// 布局整体要除以(line+1)个offset偏移,row+1是计算每个控件的偏移
					width = (mWidth - offset * (row + 1)) / row;
					height = (mHeight - offset * (line + 1)) / line;
					// Publishes the cell aspect ratio, 240/158 in the example, through a shared
					// constant.
					SHConstants.homeScale = width*1.0/height;
					// Produces line × row = 48 origins, row by row, so index 0 is the top-left
					// cell and index 4 starts the second row.
					for (int index = 0; index < line; index++) {
						for (int pos = 0; pos < row; pos++) {
							Integer[] location = new Integer[2];
							location[0] = offset * (pos + 1) + width * pos;
							location[1] = offset * (index + 1) + height * index;
							listLocation.add(location);
						}
					}
					
					for (Iterator<HomeViewsDto> it = homeViewsDtoList.iterator(); it.hasNext();) {
						HomeViewsDto homeViewsDto = it.next();
						image = null;
						int viewWidth,viewHeight;
						// Type 0 entries look up a scene by id in the current project. Type 1
						// entries look up a device by addrEp.
						if (homeViewsDto.getType() == 0) {
							List<AppScene> listAppScnGroups = ProjectHandler.getProject().getListAppScene();
							for (AppScene appScnGroup : listAppScnGroups) {
								if (appScnGroup.getAppScnId() != null&& 
										appScnGroup.getAppScnId().equals(homeViewsDto.getItemId())) {
									image = new SizeChangeAbleViewMobile(context);
									// A shortcut spanning n cells covers n cell sizes plus the n -
									// 1 gaps between them; two cells of 240 with offset 8 give
									// 488.
									viewWidth = homeViewsDto.getWidth() * width
											+ (homeViewsDto.getWidth() - 1)* offset;
									viewHeight = homeViewsDto.getHeight() * height
											+ (homeViewsDto.getHeight() - 1)* offset;
									image.setLayoutParams(new FrameLayout.LayoutParams(
											viewWidth,viewHeight));
									image.setX((homeViewsDto.getLocationx() - 1) * width
											+ offset * homeViewsDto.getLocationx());
									image.setY((homeViewsDto.getLocationy() - 1)
											* height + offset
											* homeViewsDto.getLocationy());
									// The view is given the single cell size, offset and origin
									// list, not its own span, so it can snap and resize on the
									// grid itself.
									image.setHeight(height);
									image.setWidth(width);
									image.setOffset(offset);
									image.setLocationList(listLocation);
									image.setViewDto(homeViewsDto);
									image.setParentRoot(LinearLayoutForSizeChangeAbleViewMobile.this);
									image.setObj(appScnGroup, SwitchUtil.getPicNum(
											viewWidth, viewHeight, width, height),
											viewWidth, viewHeight);
									image.setTag(appScnGroup.getAppScnId());
									image.showSceneOnOff(appScnGroup.isStatus());
								}
							}
						} else if (homeViewsDto.getType() == 1) {
							List<Device> listDevices = ProjectHandler.getProject()
									.getListDevice();
							for (Device device2 : listDevices) {
								if (device2.getAddrEp().equals(
										homeViewsDto.getItemId())) {
									Log.e("onOff", device2.isOnOff() + "");
									image = new SizeChangeAbleViewMobile(context);
									viewWidth = homeViewsDto.getWidth() * width
											+ (homeViewsDto.getWidth() - 1)* offset;
									viewHeight = homeViewsDto.getHeight() * height
											+ (homeViewsDto.getHeight() - 1)* offset;
									image.setLayoutParams(new FrameLayout.LayoutParams(
										viewWidth,viewHeight));
									image.setX((homeViewsDto.getLocationx() - 1) * width
											+ offset * homeViewsDto.getLocationx());
									image.setY((homeViewsDto.getLocationy() - 1)
											* height + offset
											* homeViewsDto.getLocationy());
									image.setHeight(height);
									image.setWidth(width);
									image.setOffset(offset);
									image.setLocationList(listLocation);
									image.setViewDto(homeViewsDto);
									image.setParentRoot(LinearLayoutForSizeChangeAbleViewMobile.this);
									image.setObj(device2, SwitchUtil.getPicNum(
											viewWidth, viewHeight, width,
											height), viewWidth, viewHeight);
									image.setTag(homeViewsDto.getItemId());
									String type = device2.getType();
									// For device types ending in one of these suffixes, the
									// progress bar is shown and the current on/off state is
									// requested over RPC.
									if (type.endsWith("GDIMMER")
											|| type.endsWith("GSWITCH")
											|| type.endsWith("GCURTAI")  
											|| type.endsWith("GAdaptr") 
											|| type.endsWith("DOUBLEPOLE") 
											) {
										image.getPgbOnOff().setVisibility(View.VISIBLE);
										RpcCommand.getInstance().getOnOff(
												device2.getIntAddr(),
												device2.getIntEp(), 2, false);
									}
								}
							}
						}
						// A stored entry whose scene or device no longer exists in the project is
						// deleted from the database. It is also removed through the iterator, so
						// later lookups against homeViewsDtoList ignore it.
						if (image != null)
						 	{
    							LinearLayoutForSizeChangeAbleViewMobile.this.addView(image);
    							SmartHomePhoneActivity.instance.getListReturnView().add(image);
						 	}
						else {
							HomeLocationDao.deleteHomeViews(homeViewsDto.getType(),
									homeViewsDto.getItemId());
							it.remove();
						}
					}
					// With flag false the layout hands over to initView. With flag true it places
					// the add button in the first free cell.
					if (!flag) {
						initView();
					} else {
						createAddView(true);
					}
				} catch (Exception e) {
					logger.error(new Date().toString() + " "
							+ android.os.Build.VERSION.RELEASE + " "
							+ android.os.Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
			}
		}, 400);
	}

	/**
	 * Builds an unplaced one-cell shortcut sized from the current cell size. Its position is set
	 * later by setLastLocation.
	 */
	public SizeChangeAbleViewMobile addNewView() {
		SizeChangeAbleViewMobile image = new SizeChangeAbleViewMobile(context);
		try {
			image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			image.setHeight(height);
			image.setWidth(width);
			image.setOffset(offset);
			image.setLocationList(listLocation);
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return image;
	}

	public void setLastLocation(SizeChangeAbleViewMobile image) {
		if (image != null) {
			try {
				// If the snapped cell is already taken by a stored shortcut, the view goes to the
				// add button's position, which createAddView chose as the first free cell.
				// Otherwise it goes to the snapped cell. toAddView is used without a null check
				// here.
				if (findAbleLocation(location)) {
					image.setX(toAddView.getX());
					image.setY(toAddView.getY());
				} else {
					image.setX(location[0]);
					image.setY(location[1]);
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " "
						+ android.os.Build.VERSION.RELEASE + " "
						+ android.os.Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 托放时，滑动全屏ScrollView
	 * 
	 * @param rawY
	 * @param height_half
	 * @param mobileShortcut
	 */
	@SuppressLint("NewApi")
	public void scollTo(int rawY,int height_half,SizeChangeAbleViewMobile mobileShortcut) {
		// Screen position of the inherited removal area; its top edge plus the strip height marks
		// where the scroll zones begin.
		int[]  reLocation = new int[2];
		llRemove.getLocationOnScreen(reLocation);
		if(remove_height == 0)
		{
			remove_height = (int) context.getResources().getDimension(R.dimen.phone_row_height);
		}
		
		if (scl != null) {
			//如果原本scroll不在底部，但是却拖到了下方区域
			if(AndroidUtil.dip2px(context, 40)+rawY > mHeight * 11/24.0 + reLocation[1] + remove_height && 
					scl.getScrollY() < (mHeight * 13/24.0))
			{
				//设置scl滑动到底部
				smoothScroll(1,mHeight * 13/24.0 - height_half,mobileShortcut);
			}
			//如果原本scroll不在顶部，但是却拖到了顶部区域
			else if(rawY - AndroidUtil.dip2px(context, 40) < reLocation[1] + remove_height&& 
					scl.getScrollY() > 0)
			{
				//设置scl滑动到顶部
				smoothScroll(2,0,mobileShortcut);
			}
		}
	}
	
	public Integer[] adjustFingerLocation(int x,int y){
		
		try {
			// Converts the finger's y into content coordinates by adding the current scroll, and
			// fetches the screen origin lazily if its y is still 0.
			y = y+scl.getScrollY();
			if (parentLocation[1] == 0) {
				this.getLocationOnScreen(parentLocation);
			}
			// Every cell is checked, and x and y are snapped independently into the shared
			// location field. A finger in a gap between cells leaves that coordinate at its
			// previous value.
			for (int index = 0; index < listLocation.size(); index++) {
				Integer[] location = listLocation.get(index);
				if (x <= location[0] + width + parentLocation[0] && 
						x >= location[0] + parentLocation[0]) {
					this.location[0] = location[0];
				}
				if (y >= location[1] + parentLocation[1] && 
						y <= location[1] + height + parentLocation[1]) {
					this.location[1] = location[1];
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "+ android.os.Build.VERSION.RELEASE + " "+ android.os.Build.VERSION.SDK_INT, e);
		}
		// The result is always null, so callers must read the location field for the snapped cell.
		return null;
	}

	/**
	 * Returns true when the point lies inside or on the edge of any stored shortcut rectangle,
	 * meaning the cell is occupied. It returns false on an empty list or when an exception is
	 * caught.
	 */
	private boolean findAbleLocation(Integer[] location) {
		try {
			for (HomeViewsDto homeViewsDto : homeViewsDtoList) {
				int locationx = (homeViewsDto.getLocationx() - 1) * width
						+ homeViewsDto.getLocationx() * offset;
				int locationy = (homeViewsDto.getLocationy() - 1) * height
						+ homeViewsDto.getLocationy() * offset;
				int viewWidth = homeViewsDto.getWidth() * width
						+ (homeViewsDto.getWidth() - 1) * offset;
				int viewHeight = homeViewsDto.getHeight() * height
						+ (homeViewsDto.getHeight() - 1) * offset;

				if (locationx <= location[0]
						&& locationx + viewWidth >= location[0]
						&& locationy <= location[1]
						&& locationy + viewHeight >= location[1]) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return false;
	}

	public void createAddView(boolean firstFlag) {
		try {
			// Any earlier add button is removed first, so at most one exists at a time.
			if (toAddView != null) {
				this.removeView(toAddView);
				toAddView = null;
			}
			// Cells are scanned in row-major order and the first cell whose origin no stored
			// shortcut covers receives the add button.
			for (Integer[] location : listLocation) {
				if (findAbleLocation(location)) {
					continue;
				}
				if (toAddView == null) {
					toAddView = new ToAddNewView(context, null);
					toAddView.setLayoutParams(new FrameLayout.LayoutParams(
							width, height));
					toAddView.setX(location[0]);
					toAddView.setY(location[1]);
					toAddView.setmWidth(width);
					toAddView.setmHeight(height);
					toAddView.bringToFront();
					this.addView(toAddView);
					break;
				}
			}
			// 没有空位时不显示添加按钮
			if (toAddView == null) {
				return;
			}
			isClickShow = false;
			// One builder is shared by every click. The dialog gets the inflated layout, cannot be
			// closed by an outside touch, and clears isClickShow when dismissed.
			final AlertDialog.Builder waiteBuilder = new AlertDialog.Builder(context);
			toAddView.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("ShowToast")
				@Override
				public void onClick(View v) {
					
					LayoutInflater layoutInflater = 
							(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view=layoutInflater.inflate(R.layout.progress_show_layout, null);
					
					if (!isClickShow) {
						isClickShow = true;
						final AlertDialog jumpChoice = waiteBuilder.show();
						jumpChoice.setContentView(view);
						jumpChoice.setCanceledOnTouchOutside(false);
						jumpChoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								isClickShow = false;
							}
						});
						ButtonWithCoverLable btnScenes = (ButtonWithCoverLable) view.findViewById(R.id.btnScenes);
						ButtonWithCoverLable btnDevices = (ButtonWithCoverLable) view.findViewById(R.id.btnDevices);
						ButtonWithCoverLable btnCancle  = (ButtonWithCoverLable) view.findViewById(R.id.btnCancle);
						AndroidUtil.setArialBold(context, btnCancle.getTxtBtn());
						AndroidUtil.setArialUniCode(context, (TextView)view.findViewById(R.id.tvScenes));
						AndroidUtil.setArialUniCode(context, (TextView)view.findViewById(R.id.tvDevices));
						
						btnScenes.setBtbPaddingBottom(10);
						btnDevices.setBtbPaddingBottom(10);
						
						// Scenes opens the scene list in a new fragment and shows a long hint
						// toast before closing the dialog. Devices does the same with the device
						// controls view.
						btnScenes.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
							
							@Override
							public void onMyClick(View v) {
								SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, 
										new ScenesView(context, false)), R.string.menu_scenes);
								toast = Toast.makeText(context, R.string.drag_to_home, Toast.LENGTH_LONG); 
								toast.show();
								jumpChoice.dismiss();
								isClickShow = false;
							}
						});
						btnDevices.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
							
							@Override
							public void onMyClick(View v) {
								AllControlsView controlview = new AllControlsView(context, true);
								SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context, 
										controlview), R.string.menu_devices);
								toast = Toast.makeText(context, R.string.drag_to_home, Toast.LENGTH_LONG);
								toast.show();
								jumpChoice.dismiss();
								isClickShow = false;
							}
						});
						btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
							
							@Override
							public void onMyClick(View v) {
								jumpChoice.dismiss();
								isClickShow = false;
							}
						});
						
					}
				}
			});
		} catch (Exception e) {
			logger.error(new Date().toString() + " "
					+ android.os.Build.VERSION.RELEASE + " "
					+ android.os.Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}

	public void dragView(DrawBorderView borderView, int x, int y) {
		try {
			if (borderView != null) {
				// adjustFingerLocation returns null, so the border is always drawn from the shared
				// location field.
				Integer[] tempLocation = adjustFingerLocation(x, y);
				if(tempLocation == null)
				{
					tempLocation = location;
				}
				// The final flag tells the border whether the cell under the finger is already
				// occupied.
				if (findAbleLocation(tempLocation)) {
					borderView.initParams(tempLocation[0], tempLocation[1], width,
							height, true);
				} else {
					borderView.initParams(tempLocation[0], tempLocation[1], width,
							height, false);
				}
				borderView.invalidate();
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT, e);
		}
	}

	// 实现scl滑到指定scorll Y,快速滑动
	private void smoothScroll(final int what,final double sclY,final SizeChangeAbleViewMobile mobileShortcut) {
		// Only one timer runs at a time. A call made while scrolling is under way is ignored, even
		// if its direction differs.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public synchronized void run() {
					// Direction 1 stops once the scroll reaches or passes sclY going down.
					// Direction 2 stops at or above sclY going up.
					if (what == 1) {
						if (scl.getScrollY() >= sclY) {
							timer.cancel();
							timer = null;
						}
					}else if(what == 2)
					{
						if (scl.getScrollY() <= sclY) {
							timer.cancel();
							timer = null;
						}
					}
					// 发送消息
					Message msg = new Message();
					msg.what = what;
					msg.obj = mobileShortcut;
					handlerScl.sendMessage(msg);
				}
			}, 0, 2); // 滑动速度 ，值越小越快
		}
	}

}
