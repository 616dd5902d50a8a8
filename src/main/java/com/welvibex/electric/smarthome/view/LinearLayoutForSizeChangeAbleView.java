/*
 * Lays out the smart-home home screen as a grid of 8 columns by 6 rows of equal cells with an
 * offset gap between them, and places scene and device tiles on it from saved HomeViewsDto
 * records. intiView waits for lMain to be measured, then computes the cell size and the pixel
 * origin of every cell. It builds one SizeChangeAbleView per record whose scene or device still
 * exists in the project, and drops records that match nothing. The shared location array holds the
 * snapped cell that adjustFingerLocation derives from a finger position; dragView and
 * setLastLocation read it. createAddView puts an add button on the first free cell.
 */
package com.welvibex.electric.smarthome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.smarthome.allcontrol.AllControlMainLayout;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.scene.SceneMainLayout;
import com.welvibex.electric.smarthome.util.AnimUtil;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Project;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * @col 用于放置可改变大小的视图的网格布局
 */
public class LinearLayoutForSizeChangeAbleView extends GestureFrameLayout {
	private static final Logger logger = LoggerFactory
			.getLogger(LinearLayoutForSizeChangeAbleView.class);
	private List<HomeViewsDto> homeViewsDtoList;
	/**
	 * Cell height and width in pixels, derived in intiView from the measured container size; they
	 * stay 0 until that posted runnable has run.
	 */
	private int height;
	private int width;
	private int offset;
	/**
	 * Column count (row) and row count (line) of the grid; the names are swapped relative to their
	 * use in intiView.
	 */
	private int row = 8;
	private int line = 6;
	/**
	 * Measured size of lMain, copied in intiView and used as this layout's own size.
	 */
	private int mWidth;
	private int mHeight;
	private Context context;
	/**
	 * Pixel origin {x, y} of each grid cell relative to this layout, appended in row-major order,
	 * so index = rowIndex * 8 + columnIndex when built once.
	 */
	private List<Integer[]> listLocation;
	/**
	 * Current snapped cell origin, written by adjustFingerLocation and read by setLastLocation and
	 * dragView; it keeps its last value when no cell matches.
	 */
	Integer[] location = { 0, 0 };
	Project project;
	/**
	 * Screen position of this layout, used to turn raw screen touch coordinates into layout
	 * coordinates.
	 */
	private int[] parentLocation = new int[2];

	/**
	 * Static, so every instance shares the most recently built scene and all-control layouts.
	 */
	static LinearLayout sceneMainLayout;
	static LinearLayout allControlMainLayout;

	public int getvWidth() {
		return width;
	}

	public int getvHeight() {
		return height;
	}

	public void updateSceneMainLayout(List<AppScene> list) {

		sceneMainLayout = SceneMainLayout.showSceneView(lMain, list, context);
	}

	public void updateAllControlMainLayout(final List<Device> deviceList) {

		allControlMainLayout = AllControlMainLayout.allControlMainLayout(
				context, lMain, deviceList);
	}

	public LinearLayoutForSizeChangeAbleView(Context context, AttributeSet attrs) {
		// The activity's tile list is emptied here and refilled by intiView with the tiles this
		// instance creates.
		super(context, attrs);
		SmartHomePadActivity.getInstance().getListview().clear();
		this.context = context;
		// The 8dp gap between cells and around the grid edge, converted to pixels.
		offset = AndroidUtil.dip2px(context, 8.0F);
		listLocation = new ArrayList<Integer[]>();
		getLocationOnScreen(parentLocation);
		if (homeViewsDtoList != null && homeViewsDtoList.size() != 0)
			homeViewsDtoList.clear();
		// Saved tile records are loaded for the address returned by BaseApp.instance.extAddr().
		homeViewsDtoList = HomeLocationDao
				.getHomeViewsDtoList(BaseApp.instance.extAddr());
		project = ProjectHandler.getProject();
		// With splitting off, a multi-touch gesture is not divided between several child tiles.
		setMotionEventSplittingEnabled(false);
	}

	public LinearLayoutForSizeChangeAbleView(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go through the gesture detector, which calls back into the methods below.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning true from onDown lets the detector keep receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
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
	 * The work is posted to lMain so it runs after lMain has been measured; earlier,
	 * getMeasuredWidth and getMeasuredHeight would still be 0.
	 */
	public void intiView(final GestureFrameLayout lMain, final boolean flag) {
		lMain.post(new Runnable() {
			@Override
			public void run() {
				try {
					mWidth = lMain.getMeasuredWidth();
					mHeight = lMain.getMeasuredHeight();
					setLayoutParams(new FrameLayout.LayoutParams(mWidth,
							mHeight));
					// Cell size is what remains after the gaps, divided evenly; e.g. width 1000
					// and offset 8 give (1000 - 8*9) / 8 = 116, and height 600 gives (600 - 8*7) /
					// 6 = 90 with integer division.
					width = (mWidth - offset * (row + 1)) / row;
					height = (mHeight - offset * (line + 1)) / line;
					SHConstants.homeScale = width * 1.0 / height;

					for (int i = 0; i < line; i++) {

						for (int j = 0; j < row; j++) {
							Integer[] location = new Integer[] {
									j * width + offset * (j + 1),
									i * height + offset * (i + 1), };
							listLocation.add(location);
						}
					}
					// An explicit Iterator is used so stale records can be removed with
					// it.remove() without breaking the loop.
					for (Iterator<HomeViewsDto> it = homeViewsDtoList.iterator(); it.hasNext();) {
						HomeViewsDto dto = it.next();
						SizeChangeAbleView image = null;
						int swidth = 0;
						int sheight = 0;
						// Type 0 records are matched against project scenes by scene id, type 1
						// against devices by address-endpoint string.
						if (dto.getType() == 0) {
							// indicates scene
							List<AppScene> sceneList = project
									.getListAppScene();
							for (AppScene scene : sceneList) {
								if (scene.getAppScnId() != null
										&& scene.getAppScnId().equals(
												dto.getItemId())) {
									image = new SizeChangeAbleView(context);
									// A tile spanning n cells also covers the n-1 gaps inside it;
									// two cells give 2*116 + 8 = 240.
									swidth = dto.getWidth() * width
											+ (dto.getWidth() - 1) * offset;
									sheight = dto.getHeight() * height
											+ (dto.getHeight() - 1) * offset;
									image.setLayoutParams(new FrameLayout.LayoutParams(
											swidth, sheight));

									// Stored locations are 1-based, so locationx 2 lands at 1*116
									// + 2*8 = 132, the same origin as column index 1 in
									// listLocation.
									image.setX((dto.getLocationx() - 1) * width
											+ offset * dto.getLocationx());
									image.setY((dto.getLocationy() - 1) * height
											+ offset * dto.getLocationy());
									// Unit cell size, gap and the cell list are passed on,
									// presumably so the tile can snap when resized or moved.
									image.setHeight(height);
									image.setWidth(width);
									image.setOffset(offset);
									image.setLocationList(listLocation);
									image.setViewDto(dto);
									image.setParentRoot(LinearLayoutForSizeChangeAbleView.this);
									image.setObj(
											scene,
											SwitchUtil.getPicNum(swidth,
													sheight, width, height),
											swidth, sheight);
									image.setTag(scene.getAppScnId());
									// The scene tile starts in the on/off state the project holds
									// for it.
									image.showSceneOnOff(scene.isStatus());

								}
							}
						} else if (dto.getType() == 1) {
							// indicates device
							List<Device> deviceList = project.getListDevice();
							for (Device device : deviceList) {
								if (device.getAddrEp().equals(dto.getItemId())) {
									image = new SizeChangeAbleView(context);
									swidth = dto.getWidth() * width
											+ (dto.getWidth() - 1) * offset;
									sheight = dto.getHeight() * height
											+ (dto.getHeight() - 1) * offset;
									image.setLayoutParams(new FrameLayout.LayoutParams(
											swidth, sheight));

									image.setX((dto.getLocationx() - 1) * width
											+ offset * dto.getLocationx());
									image.setY((dto.getLocationy() - 1) * height
											+ offset * dto.getLocationy());
									image.setHeight(height);
									image.setWidth(width);
									image.setOffset(offset);
									image.setLocationList(listLocation);
									image.setViewDto(dto);
									image.setParentRoot(LinearLayoutForSizeChangeAbleView.this);
									image.setObj(
											device,
											SwitchUtil.getPicNum(swidth,
													sheight, width, height),
											swidth, sheight);
									image.setTag(device.getAddrEp());
									String devType = device.getType();
									// For these device types the tile's progress indicator is
									// shown and an on/off state query is sent for the device's
									// address and endpoint.
									if (devType.endsWith("GDIMMER")
											|| devType.endsWith("GSWITCH")
											|| devType.endsWith("GAdaptr")
											|| devType.endsWith("GCURTAI")
											|| devType.endsWith("DOUBLEPOLE")) {
										image.getPgbOnOff().setVisibility(
												View.VISIBLE);
										Log.e("device type", devType + ":"
												+ device.getAddrEp());

										RpcCommand.getInstance().getOnOff(
												device.getIntAddr(),
												device.getIntEp(), 2, false);
									}
								}
							}

						}

						if (image != null) {
							SmartHomePadActivity.getInstance().getListview()
									.add(image);
							addView(image);
						} else {
							HomeLocationDao.deleteHomeViews(dto.getType(),
									dto.getItemId());
							it.remove();

						}
					}
					// Only when flag is set is the add button placed, after all tiles exist so
					// free cells are known.
					if (flag)
						createAddView(true);
				} catch (Exception e) {
					logger.error(
							new Date().toString() + " " + Build.VERSION.RELEASE
									+ " " + Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 
	 * @col 初始化一个视图
	 */
	public SizeChangeAbleView addNewView() {
		// A new tile is one cell in size; it is not added to the layout here.
		SizeChangeAbleView image = new SizeChangeAbleView(context);
		try {
			image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			image.setHeight(height);
			image.setWidth(width);
			image.setOffset(offset);
			image.setLocationList(listLocation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 
	 * @col 设置视图的放置位置，当前位置已被占用时放到添加按钮所在的位置
	 */
	public void setLastLocation(SizeChangeAbleView image) {
		try {
			// findAbleLocation returns true when the cell is taken, so an occupied target sends
			// the tile to the add button's position instead.
			if (findAbleLocation(location)) {
				image.setX(toAddView.getX());
				image.setY(toAddView.getY());
			} else {
				image.setX(location[0]);
				image.setY(location[1]);
			}
		} catch (Exception e) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}

	/**
	 * Snaps a screen point to a cell origin by scanning every cell; each cell's hit range includes
	 * the gap that follows it. With screen x 100, column 0 covers 108 to 232 and column 1 covers
	 * 232 to 356; at X = 232 both match and the later one wins.
	 */
	public void adjustFingerLocation(int X, int Y) {
		try {
			// The screen position is re-read while x is still 0.
			if (parentLocation[0] == 0) {
				getLocationOnScreen(parentLocation);
			}

			for (int i = 0; i < listLocation.size(); i++) {
				Integer[] location = listLocation.get(i);
				// The x and y checks are independent, so the column and the row may come from
				// different list entries; the last matching entry of each wins.
				if (X <= location[0] + width + parentLocation[0] + offset
						&& X >= location[0] + parentLocation[0]) {
					this.location[0] = location[0];
				}
				if (Y >= location[1] + parentLocation[1]
						&& Y <= location[1] + height + parentLocation[1]
								+ offset) {
					this.location[1] = location[1];
				}
			}
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
		}

	}

	/**
	 * 
	 * @col 根据当前的位置，寻找该位置所在的view
	 */
	private View findViewByLocation(Integer[] location) {
		try {
			if (location != null) {
				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);
					if (v instanceof SizeChangeAbleView
							|| v instanceof ToAddNewView) {
						// A child matches if it covers the whole cell or sits exactly on the cell
						// origin, so multi-cell tiles are found from any cell they span.
						if ((v.getX() <= location[0] && v.getY() <= location[1]
								&& v.getX() + v.getWidth() >= location[0]
										+ width
								&& v.getY() + v.getHeight() >= location[1]
										+ height)
								|| (v.getX() == location[0] && v.getY() == location[1])) {
							Log.e("view.getX():view.getY()", v.getX() + ":" + v.getY());
							return v;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 
	 * @col 判断该位置是否已被占用
	 */
	private boolean findAbleLocation(Integer[] location) {
		try {
			for (HomeViewsDto dto : homeViewsDtoList) {
				int locationX = (dto.getLocationx() - 1) * width + dto.getLocationx() * offset;
				int locationY = (dto.getLocationy() - 1) * height + dto.getLocationy() * offset;
				int width1 = dto.getWidth() * width + (dto.getWidth() - 1) * offset;
				int height1 = dto.getHeight() * height + (dto.getHeight() - 1) * offset;
				// Bounds are inclusive, but a tile's right edge (8 + 116 = 124 for a tile at
				// locationx 1) stays one gap short of the next origin (132), so neighbours are not
				// wrongly reported as taken.
				if (locationX <= location[0]
						&& locationX + width1 >= location[0]
						&& locationY <= location[1]
						&& locationY + height1 >= location[1]) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 
	 * @col 在第一个空闲的位置加入添加按钮
	 */
	public void createAddView(boolean test) {
		try {
			// Any existing add button is removed first so only one is ever on the grid.
			if (toAddView != null) {
				removeView(toAddView);
				toAddView = null;
			}
			// Cells are scanned in row-major order, so the button goes to the top-most, then
			// left-most, free cell; if every cell is taken no button is added.
			for (Integer[] location : listLocation) {
				if (!findAbleLocation(location)) {
					// 判断是否可用,true不可，false可用
					toAddView = new ToAddNewView(context, null);
					toAddView
							.setLayoutParams(new FrameLayout.LayoutParams(
									width, height));
					toAddView.setX(location[0]);
					toAddView.setY(location[1]);
					toAddView.setmWidth(width);
					toAddView.setmHeight(height);
					toAddView.bringToFront();
					addView(toAddView);
					// The builder is created once per button; each click shows a new dialog from
					// it.
					final AlertDialog.Builder waiteBuilder = new AlertDialog.Builder(
							context);
					toAddView.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							LayoutInflater inflater = (LayoutInflater) context
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = inflater.inflate(
									R.layout.progress_show_layout, null);
							final AlertDialog jumpChoice = waiteBuilder.show();
							jumpChoice.setContentView(view);
							jumpChoice.setCanceledOnTouchOutside(false);
							final ButtonWithCoverLable btnScenes = (ButtonWithCoverLable) view
									.findViewById(R.id.btnScenes);
							ButtonWithCoverLable btnDevices = (ButtonWithCoverLable) view
									.findViewById(R.id.btnDevices);
							final ButtonWithCoverLable btnCancle = (ButtonWithCoverLable) view
									.findViewById(R.id.btnCancle);
							TextView tvDevices = (TextView)view.findViewById(R.id.tvDevices);
							TextView tvScenes = (TextView)view.findViewById(R.id.tvScenes);
							AndroidUtil.setArialBold(context, btnCancle.getTxtBtn());
							AndroidUtil.setArialUniCode(context, tvScenes);
							AndroidUtil.setArialUniCode(context, tvDevices);
							btnDevices.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
								
								@Override
								public void onMyClick(View arg0) {
									// Choosing devices replaces lMain's content with the
									// all-control layout built from the activity's device list and
									// calls jumpToDS with 3.
									lMain.removeAllViews();
									updateAllControlMainLayout(SmartHomePadActivity
											.getInstance().getDeviceList());
									lMain.addView(allControlMainLayout);
									SmartHomePadActivity.getInstance().jumpToDS(
											3);
									AnimUtil.toastShow(context, 2000);
									jumpChoice.dismiss();
									
									
								}
							});
							
							btnScenes.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
								
								@Override
								public void onMyClick(View v) {
									// Choosing scenes does the same with the scene layout and
									// calls jumpToDS with 1.
									lMain.removeAllViews();
									updateSceneMainLayout(SmartHomePadActivity
											.getInstance().getSceneList());
									lMain.addView(sceneMainLayout);
									SmartHomePadActivity.getInstance().jumpToDS(
											1);
									AnimUtil.toastShow(context, 2000);
									jumpChoice.dismiss();
								}
							});
							btnCancle.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
								
								@Override
								public void onMyClick(View v) {
									btnCancle.setBackgroundColor(Color.GRAY);
									jumpChoice.dismiss();
									
								}
							});
						}
					});
					// Stops after the first free cell so only one add button is created.
					return;
				}
			}
		} catch (Exception e) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
		}

	}

	boolean pageFlag;

	/**
	 * Moves the drag highlight to the cell under the finger; the last argument to initParams is
	 * true only when a tile other than the add button already sits there.
	 */
	public void dragView(DrawBorderView drawBorderView, int X, int Y) {
		try {
			if (drawBorderView != null) {
				adjustFingerLocation(X, Y);
				View view = findViewByLocation(location);
				if (view != null) {
					// indicates the view is not null
					if (view instanceof ToAddNewView) {
						// indicates ready for add
						drawBorderView.initParams(location[0], location[1],
								width, height, false);
					} else {
						// indicates has elment
						drawBorderView.initParams(location[0], location[1],
								width, height, true);

					}
				} else {
					// indicates ready for add
					drawBorderView.initParams(location[0], location[1], width,
							height, false);
				}

				// Redraws the border view so the new highlight shows immediately.
				drawBorderView.invalidate();
			}
		} catch (Exception e) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}

	}

}
