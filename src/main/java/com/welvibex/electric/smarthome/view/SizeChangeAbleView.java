/*
 * Draws one home-screen tile for a scene or a device and handles the gestures on it. A tap sends a
 * control command, the detail button opens a side panel, a long press starts a drag, and dragging
 * an edge while in resize mode grows or shrinks the tile on a grid. onTouchEvent handles the raw
 * events and then hands each one to the gesture detector, which calls onDown, onLongPress and
 * onSingleTapUp. ACTION_MOVE runs adjustDirection, moveView and resizeView, and ACTION_UP runs
 * setLastSizeAction (only in resize mode) and then onDrop. These steps share the start geometry
 * that onDown records: location, bottomX/bottomY, offsetX/offsetY and the one-cell size in
 * width/height. Device and scene replies come back through showDeviceOnOff, setOnOffTog and
 * setSceneOnOff, which apply the new state on the UI thread.
 */
package com.welvibex.electric.smarthome.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.DrawBorderView;
import com.welvibex.electric.customview.GestureFrameLayout;
import com.welvibex.electric.customview.ResizeView;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.HomeLocationDao;
import com.welvibex.electric.smarthome.database.HomeViewsDto;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.SHConstants;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOnLevel;
import com.galbeno.socket.bean.ParamSceneEvent;
import com.galbeno.socket.bean.RepGetOnOff;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SizeChangeAbleView extends GestureFrameLayout {

    private static final Logger logger = LoggerFactory.getLogger(SizeChangeAbleView.class);
    private ImageView imageHome;
    private Button btnDetail;
    private TextView tvName;
    private View selectcover;
    private ResizeView resizeView;
    /**
     * Holds either an AppScene or a Device. Every branch that is not AppScene casts it to Device,
     * so no other type may be stored.
     */
    private Object obj;
    /**
     * While true, the tile is in resize mode: edge drags change its size, a tap only clears the
     * flag, and ACTION_UP commits the size through setLastSizeAction.
     */
    private boolean resizeAbleFlag;
    private LinearLayoutForSizeChangeAbleView parentRoot;
    private boolean addView;
    /**
     * The tile's top-left corner in screen coordinates, captured in onDown at the start of each
     * gesture.
     */
    private int[] location = new int[2];
    /**
     * The gap in pixels between grid cells. Unit conversions, slot snapping and the 1/2/4-cell
     * sizes all add it between cells.
     */
    private int offset = 1;
    /**
     * True only from a long press whose floating image was added, until the drop or the cancel.
     * moveView and onDrop do nothing while it is false.
     */
    private boolean dragAbleFlag;
    /**
     * Width in pixels of the band along each edge that adjustDirection treats as a resize handle.
     */
    private int dragZone = 40;
    /**
     * The screen position minus the position inside the parent, captured in onDown. Subtracting it
     * turns a screen coordinate into a value for setX/setY.
     */
    private float offsetX;
    private float offsetY;
    private int[] parentLocation = new int[2];
    /**
     * Which edge is being resized: 0 none, 1 right, 2 left, 3 top, 4 bottom. It is reset to 0 at
     * ACTION_DOWN and fixed by the first adjustDirection call that matches a band.
     */
    private int direction;
    /**
     * The size of a single grid cell, set through setHeight/setWidth. It is the minimum tile size,
     * the divisor in getUnitY/getUnitX and the base for the 1/2/4-cell snapping.
     */
    private int height;
    private int width;
    /**
     * Half the tile size, taken at ACTION_DOWN. It centres the floating drag image on the finger
     * and gives the outline size.
     */
    private int height_half;
    private int width_half;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    /**
     * The floating ImageView added to the WindowManager during a drag. It is non-null only after
     * startDrag has succeeded.
     */
    ImageView dragViewTemp;
    /**
     * Set to the tile size at ACTION_DOWN. setLastSizeAction overwrites them with the dragged size
     * before snapping, and onDrop reads them as the 1/5 movement threshold.
     */
    int widthTemp, heightTemp;
    private DrawBorderView borderView;
    /**
     * The bottom-right corner in screen coordinates at onDown. Left and top resizing keep this
     * corner fixed.
     */
    private int bottomX;
    private int bottomY;
    private ProgressBar pgbOnOff;
    private ImageView imgWarning;
   private  ImageView imgToggle;
    private HomeViewsDto viewDto;
    /**
     * A dim black overlay the size of the tile, added while a device reports off. It is resized
     * with the tile during resizing.
     */
    private View cview;
    private LibrarySelectImgDto libdto;
    /**
     * A dark overlay over the whole parent while in resize mode. While it is non-null, onLongPress
     * and onSingleTapUp ignore the gesture.
     */
    private View coverView;
    /**
     * Candidate top-left positions in parent coordinates. moveView and onDrop snap the tile to
     * these slots.
     */
    private List<Integer[]> locationList;
    /**
     * Cached screen position of llRemove. findRemoveLocation reads it again only while its Y is
     * still 0, and moveView refreshes it on every move.
     */
    int[] reLocation = new int[2];
    /**
     * The SizeChangeAbleView children of the parent, this tile included. It is cleared at
     * ACTION_DOWN and filled in onDown, which the detector calls after the switch in onTouchEvent,
     * so the clear always runs first.
     */
    List<View> listAll = new ArrayList<View>();
    /**
     * Filled by each adjustIntersectView call with the tiles that touch this one.
     */
    List<View> listIntersectView = new ArrayList<View>();
    DeviceListView deviceListView;
    ListView listView;
    private int backgroundId;
    private Context context;
    /**
     * The largest distance on each axis between the start position and the dragged position during
     * one drag. onDrop compares it with 1/5 of the tile size and then resets it to 0.
     */
    private float movex;
    private float movey;

    public ProgressBar getPgbOnOff() {
        return pgbOnOff;
    }

    public void setPgbOnOff(ProgressBar pgbOnOff) {
        this.pgbOnOff = pgbOnOff;
    }

   

    public HomeViewsDto getViewDto() {
        return viewDto;
    }

    public void setViewDto(HomeViewsDto viewDto) {
        this.viewDto = viewDto;
    }

    public SizeChangeAbleView(Context context) {
        this(context, null);
    }

    /**
     * Inflates home_view_layout into this frame and finds its child views. Any failure while
     * finding children is logged, not thrown, so the fields may stay null.
     */
    public SizeChangeAbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_view_layout, this, true);
        try {
            this.context = context;
            imageHome = (ImageView) findViewById(R.home.imgHome);
            btnDetail = (Button) findViewById(R.home.btnDetail);
            tvName = (TextView) findViewById(R.home.tvName);
            selectcover = (View) findViewById(R.home.selectcover);
            AndroidUtil.setArialBold(context, tvName);
            this.pgbOnOff = (ProgressBar) findViewById(R.home.pgbOnOff);
            this.imgWarning = (ImageView) findViewById(R.home.imgWarning);
            imgToggle = (ImageView) findViewById(R.home.imgToggle);
            btnDetail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button opens the panel only while llRoom is not visible, so a second tap
                    // does not build a second panel over the first.
                    if (llRoom.getVisibility() != View.VISIBLE) {
                        showDetailLayout();
                    }
                }
            });
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    public ImageView getImageHome() {
        return imageHome;
    }

    /**
     * Shows a resource image with FIT_CENTER inside a fixed 60dp square. For example, on a display
     * with density 2 that square is 120 by 120 pixels.
     */
    public void setImageHome(int imageHome) {
        this.imageHome.setImageResource(imageHome);
        this.imageHome.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int ratio = AndroidUtil.dip2px(context, 60);
        this.imageHome.setLayoutParams(new FrameLayout.LayoutParams(ratio, ratio));

    }

    public Button getBtnDetail() {
        return btnDetail;
    }

    public void setBtnDetailVisibilty(boolean visiable) {
        if (visiable) {
            btnDetail.setVisibility(View.VISIBLE);
        } else
            btnDetail.setVisibility(View.GONE);
    }

    public Object getObj() {
        return obj;
    }

    /**
     * Stores the scene or device and fills the image, name and colours through the background
     * ShowSceneItemTask. setObjNoTask below does the same work at once on the calling thread.
     */
    public void setObj(Object obj, String which, int swidth, int sheight) {
        this.obj = obj;
        initShowData(which, swidth, sheight);
    }

    public void setObjNoTask(Object obj, String which, int swidth, int sheight) {
        this.obj = obj;
        initShowDataNoTask(which, swidth, sheight);
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName.setText(tvName);
    }

    public boolean isResizeAbleFlag() {
        return resizeAbleFlag;
    }

    public void setResizeAbleFlag(boolean resizeAbleFlag) {
        this.resizeAbleFlag = resizeAbleFlag;
    }

    public boolean isAddView() {
        return addView;
    }

    public void setAddView(boolean addView) {
        this.addView = addView;
    }

    public List<Integer[]> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<Integer[]> locationList) {
        this.locationList = locationList;
    }

    public LinearLayoutForSizeChangeAbleView getParentRoot() {
        return parentRoot;
    }

    @SuppressLint("NewApi")
    public void setParentRoot(LinearLayoutForSizeChangeAbleView myLinearLayout) {
        myLinearLayout.getLocationOnScreen(parentLocation);
        this.parentRoot = myLinearLayout;
    }

        public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Sets the height of one grid cell, not the height of the tile.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets the width of one grid cell, not the width of the tile.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns true when the point lies within llRemove horizontally and no lower than its vertical
     * midpoint. For example, with the bar at (0,0) sized 200x80, (100,30) is true, while (100,50)
     * and (250,10) are false. A point above the bar also counts, as long as X is inside.
     */
    public boolean findRemoveLocation(int x, int y) {
        boolean val = true;
        if (reLocation[1] == 0) {
            llRemove.getLocationOnScreen(reLocation);
        }
        if (y > reLocation[1] + llRemove.getHeight() / 2 || x < reLocation[0]
                || x > reLocation[0] + llRemove.getWidth()) {
            val = false;
        }
        return val;
    }

    @SuppressLint("NewApi")
    public void moveView(MotionEvent eve) {
        try {
            int moveX = (int) eve.getRawX();
            int moveY = (int) eve.getRawY();
            int x = (int) eve.getX();
            int y = (int) eve.getY();
            // The floating image is placed with its centre under the finger at 60% opacity.
            if (dragAbleFlag) {
                if (dragViewTemp != null) {
                    windowParams.alpha = 0.6f;
                    windowParams.x = moveX - width_half;
                    windowParams.y = moveY - height_half;
                    windowManager.updateViewLayout(dragViewTemp, windowParams);
                }
                // The remove bar's position is read again on every move, so the check below always
                // uses its current position.
                llRemove.getLocationOnScreen(reLocation);
                // When the finger is over the remove zone, the bar turns red and the outline is
                // hidden. Otherwise the bar goes back to its normal colour.
                if (findRemoveLocation(moveX, moveY)) {
                    llRemove.setBackgroundColor(Color.RED);
                    borderView.setVisibility(View.GONE);
                } else {
                    llRemove.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.rred));
                    borderView.setVisibility(View.VISIBLE);
                }
                // The tile follows horizontally only while the finger is at least half a tile
                // inside the parent's left and right edges. x is relative to the tile, so the
                // shift puts the tile's centre under the finger. For example, with width_half 100
                // and a local x of 130, the tile moves 30 px right.
                if (moveX > parentLocation[0] + getWidth() / 2
                        && moveX < parentLocation[0] + parentRoot.getmWidth() - getWidth() / 2) {
                    setX(getX() + x - width_half);
                }
                if (moveY > parentLocation[1] + getHeight() / 2
                        && moveY < parentLocation[1] + parentRoot.getHeight() - getHeight() / 2) {
                    setY(getY() + y - height_half);
                }
                // Keeps the largest horizontal and vertical distance from the start position so
                // far. The current screen position is taken as getX plus the parent's screen X.
                movex = movex > Math.abs(location[0] - (getX() + parentLocation[0])) ? movex : Math.abs(location[0]
                        - (getX() + parentLocation[0]));
                movey = movey > Math.abs(location[1] - (getY() + parentLocation[1])) ? movey : Math.abs(location[1]
                        - (getY() + parentLocation[1]));

                // The loop variable hides the location field. The tile snaps to the first slot
                // that lies within half a cell plus the gap. For example, with width 100 and
                // offset 10 the limit is 55, so a slot at X 220 catches getX 170, because
                // |220-170-10| is 40.
                for (Integer[] location : locationList) {
                    if (Math.abs(location[0] - getX() - offset) <= (width + offset) / 2) {
                        if (Math.abs(location[1] - getY() - offset) <= (height + offset) / 2) {
                            setX(location[0]);
                            setY(location[1]);
                            break;
                        }
                    }
                }
                // The outline's last flag is true when the tile now touches another tile.
                if (adjustIntersectView() == null) {
                    borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, false);
                } else {
                    borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, true);
                }
                borderView.invalidate();
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    public void onDrop(int x, int y) {
        float locationX = getX();
        float locationY = getY();
        try {
            SmartHomePadActivity.getInstance().lvShowList.setEnabled(true);
            if (dragAbleFlag) {
                dragAbleFlag = false;
                // removeControl toggles the bar, so this call hides the bar that onLongPress
                // showed.
                removeControl(llRemove);
                if (dragViewTemp != null) {
                    windowManager.removeView(dragViewTemp);
                    dragViewTemp = null;
                    setVisibility(View.VISIBLE);
                }
                // Removing the tile deletes its saved record, reloads the parent's list and
                // rebuilds the add tile. The early return skips the invalidate at the end.
                if (findRemoveLocation(x, y)) {
                    parentRoot.removeView(this);
                    HomeLocationDao.deleteHomeViews(viewDto.getType(), viewDto.getItemId());
                    resizeAbleFlag = false;
                    parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance.extAddr()));
                    parentRoot.createAddView(resizeAbleFlag);
                    return;
                }
                // With no overlap, the tile snaps to a slot within half a cell of the drop point.
                // Its grid coordinates from getUnitX/getUnitY are saved, and the parent's list is
                // reloaded.
                if (adjustIntersectView() == null) {
                    for (Integer[] location : locationList) {
                        if (Math.abs(location[0] - locationX) <= width / 2) {
                            if (Math.abs(location[1] - locationY) <= height / 2) {
                                setX(location[0]);
                                setY(location[1]);
                                viewDto.setLocationx(getUnitX(getX()));
                                viewDto.setLocationy(getUnitY(getY()));
                                HomeLocationDao.saveView(viewDto);
                                parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance
                                                .extAddr()));
                                // location minus offsetX/offsetY is the start position in parent
                                // coordinates. Landing on it means the tile did not really move.
                                // Movement of at most 1/5 of the tile size enables resizing: a 200
                                // px wide tile that strayed 30 px qualifies, because 30 ≤ 40.
                                if (location[0] == this.location[0] - offsetX
                                                && location[1] == this.location[1] - offsetY) {
                                    if (movex > widthTemp / 5 || movey > heightTemp / 5) {
                                        resizeAbleFlag = false;
                                    } else
                                        resizeAbleFlag = true;
                                }
                            }
                        }
                    }
                } else {
                    // An overlapping drop sends the tile back to where it started. After 20 ms the
                    // same position is set again.
                    setX(location[0] - offsetX);
                    setY(location[1] - offsetY);
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setX(location[0] - offsetX);
                            setY(location[1] - offsetY);
                        }
                    }, 20);

                }
                movex = 0;
                movey = 0;
                // In resize mode the detail button stops taking clicks, and a 60% black overlay is
                // added over the parent. Tapping that overlay leaves resize mode, removes the
                // handles and rebuilds the add tile. bringToFront keeps the tile above the
                // overlay.
                if (resizeAbleFlag) {
                    btnDetail.setClickable(false);
                    if (coverView == null) {
                        coverView = new View(context);
                        coverView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        parentRoot.addView(coverView);
                        coverView.setBackgroundColor(Color.BLACK);
                        coverView.setAlpha(0.6f);
                        coverView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                parentRoot.removeView(coverView);
                                removeView(resizeView);
                                resizeView = null;
                                resizeAbleFlag = false;
                                parentRoot.setHomeViewsDtoList(HomeLocationDao.getHomeViewsDtoList(BaseApp.instance
                                                .extAddr()));
                                parentRoot.createAddView(resizeAbleFlag);
                                btnDetail.setClickable(true);
                                coverView = null;
                                invalidate();
                            }
                        });
                        bringToFront();
                    }
                    // The ResizeView handles fill the tile and are added only once per resize
                    // session.
                    if (resizeView == null) {
                        resizeView = new ResizeView(context);
                        resizeView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        resizeView.initParams(getWidth(), getHeight(), resizeAbleFlag);
                        addView(resizeView);
                    }
                } else {
                    parentRoot.createAddView(resizeAbleFlag);
                }

            }
            invalidate();
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    private void setLastSize(int width, int height) {
        try {
            String picSize = SwitchUtil.getPicNum(width, height, this.width, this.height);
            initShowDataNoTask(picSize, width, height);
            if (resizeView != null) {
                resizeView.initParams(width, height);
            }
            if (cview != null) {
                cview.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
            if (direction == 1) {
                setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else if (direction == 2) {
                setX(bottomX - width - offsetX);
                setY(bottomY - height - offsetY);
                setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else if (direction == 3) {
                setX(bottomX - width - offsetX);
                setY(bottomY - height - offsetY);
                setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else if (direction == 4) {
                setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }

            // The cell counts use integer division by the single-cell size, so the gaps are
            // dropped. For example, with height 100 and offset 10, a height of 210 stores 2 and a
            // height of 430 stores 4.
            viewDto.setHeight(height / this.height);
            viewDto.setWidth(width / this.width);
            viewDto.setLocationx(getUnitX(getX()));
            viewDto.setLocationy(getUnitY(getY()));
            HomeLocationDao.saveView(viewDto);
            parentRoot.invalidate();
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * The new width is the finger X minus the tile's left screen edge, but never less than one
     * cell. For example, with the left edge at 300 and width 100, a finger at 520 gives 220, and a
     * finger at 350 gives 100.
     */
    private void changeRightSize(int moveX, int moveY) {
        try {
            int widthTemp = moveX - location[0] >= width ? moveX - location[0] : width;
            if (resizeView != null) {
                resizeView.initParams(widthTemp, getHeight());
                String picSize = SwitchUtil.getPicNum(widthTemp, getHeight(), this.width, this.height);
                initShowDataNoTask(picSize, widthTemp, getHeight());
            }
            if (cview != null) {
                cview.setLayoutParams(new FrameLayout.LayoutParams(widthTemp, getHeight()));
            }
            setLayoutParams(new FrameLayout.LayoutParams(widthTemp, getHeight()));
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Finds the tiles in listAll whose screen rectangle touches this one. It tests each corner of
     * this tile inside the other, each corner of the other inside this tile, and the two cases
     * where one spans the other. All comparisons are inclusive, so tiles that only share an edge
     * count too. It returns the first match, or null when there is none or an exception occurs.
     */
    private View adjustIntersectView() {
        int[] locationTemp = new int[2];
        int[] moveLocation = new int[2];
        getLocationOnScreen(moveLocation);
                listIntersectView.clear();
        try {
            float x1, x2, y1, y2;
            x1 = moveLocation[0];
            x2 = moveLocation[0] + getWidth();
                       y1 = moveLocation[1];
            y2 = moveLocation[1] + getHeight();
                        for (View view : listAll) {
                // This tile, the drag outline and the resize overlay never count as overlaps.
                if (view == this || view instanceof DrawBorderView || view == coverView) {

                    continue;
                }
                view.getLocationOnScreen(locationTemp);
                                // The four tests below check whether the other tile contains this
                                // tile's top-left, top-right, bottom-left and bottom-right corner,
                                // in that order. Each continue keeps a tile from being added
                                // twice.
                                if (locationTemp[0] <= x1 && locationTemp[0] + view.getWidth() >= x1) {
                    if (locationTemp[1] <= y1 && locationTemp[1] + view.getHeight() >= y1) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                if (locationTemp[0] <= x2 && locationTemp[0] + view.getWidth() >= x2) {
                    if (locationTemp[1] <= y1 && locationTemp[1] + view.getHeight() >= y1) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                if (locationTemp[0] <= x1 && locationTemp[0] + view.getWidth() >= x1) {
                    if (locationTemp[1] <= y2 && locationTemp[1] + view.getHeight() >= y2) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                if (locationTemp[0] <= x2 && locationTemp[0] + view.getWidth() >= x2) {
                    if (locationTemp[1] <= y2 && locationTemp[1] + view.getHeight() >= y2) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                                // The four tests below check whether the other tile's top-left,
                                // top-right, bottom-left or bottom-right corner lies inside this
                                // tile.
                                if (locationTemp[0] >= x1 && locationTemp[0] <= x2) {
                    if (locationTemp[1] >= y1 && locationTemp[1] <= y2) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                if (locationTemp[0] + view.getWidth() >= x1 && locationTemp[0] + view.getWidth() <= x2) {
                    if (locationTemp[1] >= y1 && locationTemp[1] <= y2) {
                                                listIntersectView.add(view);
                        continue;
                    }
                }
                                if (locationTemp[0] <= x2 && locationTemp[0] >= x1) {
                    if (locationTemp[1] + view.getHeight() <= y2 && locationTemp[1] + view.getHeight() >= y1) {
                        listIntersectView.add(view);
                        continue;
                    }
                }
                if (locationTemp[0] + view.getWidth() <= x2 && locationTemp[0] + view.getWidth() >= x1) {
                    if (locationTemp[1] + view.getHeight() <= y2 && locationTemp[1] + view.getHeight() >= y1) {
                        listIntersectView.add(view);
                        continue;
                    }
                }

                                // This test catches a tile wider than this one whose bottom edge
                                // crosses it.
                                if (locationTemp[0] <= x1 && locationTemp[0] + view.getWidth() >= x2) {
                    if (locationTemp[1] + view.getHeight() <= y2 && locationTemp[1] + view.getHeight() >= y1) {
                        listIntersectView.add(view);
                        continue;
                    }
                }
                // This test catches a tile narrower than this one that covers it from top to
                // bottom.
                if (locationTemp[0] >= x1 && locationTemp[0] + view.getWidth() <= x2) {
                    if (locationTemp[1] + view.getHeight() >= y2 && locationTemp[1] <= y1) {
                        listIntersectView.add(view);
                    }
                }
            }
            return listIntersectView.size() > 0 ? listIntersectView.get(0) : null;
                    } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The new height is the finger Y minus the top screen edge, but never less than one cell.
     */
    private void changeDownSize(int moveX, int moveY) {
        try {
            int heightTemp = moveY - location[1] >= height ? moveY - location[1] : height;
            if (resizeView != null) {
                resizeView.initParams(getWidth(), heightTemp);
                String picSize = SwitchUtil.getPicNum(getWidth(), heightTemp, this.width, this.height);
                initShowDataNoTask(picSize, getWidth(), heightTemp);
            }
            if (cview != null) {
                cview.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), heightTemp));
            }
            setLayoutParams(new FrameLayout.LayoutParams(getWidth(), heightTemp));
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * The new height is the fixed bottom edge minus the finger Y, at least one cell. The tile is
     * then moved up so its bottom stays at bottomY. For example, with bottomY 600 and the finger
     * at 380, the height is 220 and the new screen top is 380.
     */
    private void changeUpSize(int moveX, int moveY) {
        try {
            int heightTemp = bottomY - moveY >= height ? bottomY - moveY : height;
            int widthTemp = getWidth();
            if (resizeView != null) {

                resizeView.initParams(widthTemp, heightTemp);
                String picSize = SwitchUtil.getPicNum(widthTemp, heightTemp, this.width, this.height);
                initShowDataNoTask(picSize, widthTemp, heightTemp);
            }
            setX(bottomX - widthTemp - offsetX);
            setY(bottomY - heightTemp - offsetY);
            if (cview != null) {
                cview.setLayoutParams(new FrameLayout.LayoutParams(widthTemp, heightTemp));
            }
            setLayoutParams(new FrameLayout.LayoutParams(widthTemp, heightTemp));
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Works like changeUpSize, but on the X axis, so the right edge stays at bottomX.
     */
    private void changeLeftSize(int moveX, int moveY) {
        try {
            int widthTemp = bottomX - moveX >= width ? bottomX - moveX : width;
            int heigthTemp = getHeight();
            if (resizeView != null) {
                resizeView.initParams(widthTemp, heigthTemp);
                String picSize = SwitchUtil.getPicNum(widthTemp, heigthTemp, this.width, this.height);
                initShowDataNoTask(picSize, widthTemp, heigthTemp);
            }
            setX(bottomX - widthTemp - offsetX);
            setY(bottomY - heigthTemp - offsetY);
            if (cview != null) {
                cview.setLayoutParams(new FrameLayout.LayoutParams(widthTemp, heigthTemp));
            }
            setLayoutParams(new FrameLayout.LayoutParams(widthTemp, heigthTemp));
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Resizes only while the finger is inside the parent's padded area, where the right edge also
     * gives up one gap. It then dispatches on direction. With direction 0, or outside resize mode,
     * nothing changes.
     */
    private void resizeView(int moveX, int moveY) {
        try {
            if (moveX > parentLocation[0] + parentRoot.getPaddingLeft()
                    && moveX < parentLocation[0] + parentRoot.getWidth() - offset - parentRoot.getPaddingRight()) {
                if (moveY > parentLocation[1] + parentRoot.getPaddingTop()
                        && moveY < parentLocation[1] + parentRoot.getHeight()) {
                    if (resizeAbleFlag) {
                        if (direction == 1) {
                            changeRightSize(moveX, moveY);
                        } else if (direction == 2) {
                            changeLeftSize(moveX, moveY);
                        } else if (direction == 3) {
                            changeUpSize(moveX, moveY);
                        } else if (direction == 4) {
                            changeDownSize(moveX, moveY);
                        }
                    }
                }
            }
            parentRoot.invalidate();
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    // Picks the edge being dragged: 1 right, 2 left, 3 top, 4 bottom.
    private void adjustDirection(int moveX, int moveY) {
        // Only the first matching touch sets the edge. Each band skips dragZone pixels at both
        // ends, so corners and the centre match nothing. For example, for a tile at 100..300 on
        // both axes with a zone of 40, touches at (120,200), (290,200), (200,120) and (200,290)
        // give 2, 1, 3 and 4, while (200,200) stays 0. At ACTION_DOWN, onDown has not yet run, so
        // this call still sees the previous gesture's bounds.
        try {
            if (direction == 0) {
                if (moveX >= bottomX - getWidth() && moveX <= bottomX - getWidth() + dragZone
                        && moveY > bottomY - getHeight() + dragZone && moveY < bottomY - dragZone) {
                    direction = 2;
                } else if (moveX >= location[0] + getWidth() - dragZone && moveX <= location[0] + getWidth()
                        && moveY > location[1] + dragZone && moveY < location[1] + getHeight() - dragZone) {
                    direction = 1;
                } else if (moveX >= bottomX - getWidth() + dragZone && moveX <= bottomX - dragZone
                        && moveY < bottomY - getHeight() + dragZone && moveY > bottomY - getHeight()) {
                    direction = 3;
                } else if (moveY >= location[1] + getHeight() - dragZone && moveY <= location[1] + getHeight()
                        && moveX > location[0] + dragZone && moveX < location[0] + getWidth() - dragZone) {
                    direction = 4;
                } else if (moveX >= location[0] + dragZone && moveX < location[0] + getWidth() - dragZone) {
                    if (moveY >= location[1] + dragZone && moveY < location[1] + getHeight() - dragZone) {
                    }
                } else if (moveX >= bottomX - getWidth() + dragZone && moveX < bottomX - dragZone) {
                    if (moveY >= bottomY - getHeight() + dragZone) {
                    }
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Commits a resize when the finger lifts. When the tile touches other tiles, the size is cut
     * back to the nearest one in the resize direction. Then the width or height snaps to 1, 2 or 4
     * cells, depending on the other dimension.
     */
    private void setLastSizeAction(int moveX, int moveY) {
        try {
            SizeChangeAbleView tempView = null;
            int[] interestceLocation = new int[2];
            int[] interestceLocationTemp = new int[2];
            adjustIntersectView();
            // With several overlaps, the nearest one is kept: the leftmost for a right resize, the
            // rightmost for a left resize, the topmost for a bottom resize and the bottommost for
            // a top resize. listAll holds only SizeChangeAbleView, so the casts hold.
            if (listIntersectView.size() > 1) {
                tempView = (SizeChangeAbleView) listIntersectView.get(0);
                tempView.getLocationOnScreen(interestceLocation);
                for (int i = 1; i < listIntersectView.size(); i++) {
                    listIntersectView.get(i).getLocationOnScreen(interestceLocationTemp);
                    if (direction == 1) {
                        if (interestceLocation[0] > interestceLocationTemp[0]) {
                            interestceLocation = interestceLocationTemp.clone();
                            tempView = (SizeChangeAbleView) listIntersectView.get(i);
                        }
                    } else if (direction == 2) {
                        if (interestceLocation[0] < interestceLocationTemp[0]) {
                            interestceLocation = interestceLocationTemp.clone();
                            tempView = (SizeChangeAbleView) listIntersectView.get(i);
                        }
                    } else if (direction == 4) {
                        if (interestceLocation[1] > interestceLocationTemp[1]) {
                            interestceLocation = interestceLocationTemp.clone();
                            tempView = (SizeChangeAbleView) listIntersectView.get(i);
                        }
                    } else if (direction == 3) {
                        if (interestceLocation[1] < interestceLocationTemp[1]) {
                            interestceLocation = interestceLocationTemp.clone();
                            tempView = (SizeChangeAbleView) listIntersectView.get(i);
                        }
                    }
                }
            } else if (listIntersectView.size() == 1) {
                tempView = (SizeChangeAbleView) listIntersectView.get(0);
                tempView.getLocationOnScreen(interestceLocation);
            }
            if (direction == 1 || direction == 2) {
                this.widthTemp = getWidth();
                if (tempView != null) {
                    if (direction == 1) {
                        // Growing right stops at the neighbour's left edge. Growing left stops at
                        // the start right edge minus the neighbour's right edge.
                        this.widthTemp = interestceLocation[0] - location[0];
                    } else if (direction == 2) {
                        this.widthTemp = location[0] + width_half * 2 - (interestceLocation[0] + tempView.getMeasuredWidth());
                    }
                }
                // Below three cells of height, the width snaps to 2 cells in [1.5w+o, 3w+3o], to 4
                // cells above that, and to 1 cell otherwise. For example, with w 100 and o 10, 180
                // becomes 210, 350 becomes 430, and 150 becomes 100. When heightTemp is exactly
                // 3h+2o, neither branch runs and setLastSize is not called.
                if (heightTemp < height * 3 + offset * 2) {
                    if (widthTemp >= width * 1.5 + offset && widthTemp <= width * 3 + offset * 3) {
                        setLastSize(width * 2 + offset, heightTemp);
                    } else if (widthTemp > width * 3 + offset * 3) {
                        setLastSize(width * 4 + offset * 3, heightTemp);
                    } else {
                        setLastSize(width, heightTemp);
                    }
                } else if (heightTemp > height * 3 + offset * 2) {
                    if (widthTemp > width * 1.5 + offset) {
                        setLastSize(width * 2 + offset, heightTemp);
                    } else {
                        setLastSize(width, heightTemp);
                    }
                }
            } else if (direction == 3 || direction == 4) {
                this.heightTemp = getHeight();
                if (tempView != null) {
                    if (direction == 4) {
                        // Growing down stops at the neighbour's top. Growing up stops at the start
                        // bottom minus the neighbour's bottom edge.
                        heightTemp = interestceLocation[1] - location[1];
                    } else if (direction == 3) {
                        heightTemp = location[1] + height_half * 2 - (interestceLocation[1] + tempView.getMeasuredHeight());
                    }
                }
                // This mirrors the width rule on the vertical axis. Here the 2-cell range starts
                // strictly above 1.5h+o, and a width of exactly 3w+2o applies no size.
                if (widthTemp < width * 3 + offset * 2) {
                    if (heightTemp > height * 1.5 + offset && heightTemp <= height * 3 + offset * 3) {
                        setLastSize(widthTemp, height * 2 + offset);
                    } else if (heightTemp > height * 3 + offset * 3) {
                        setLastSize(widthTemp, height * 4 + offset * 3);
                    } else {
                        setLastSize(widthTemp, height);
                    }
                } else if (widthTemp > width * 3 + offset * 2) {
                    if (heightTemp > height * 1.5 + offset) {
                        setLastSize(widthTemp, height * 2 + offset);
                    } else {
                        setLastSize(widthTemp, height);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent eve) {
        try {
            if (!addView) {
                int moveX = (int) eve.getRawX();
                int moveY = (int) eve.getRawY();
                switch (eve.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    direction = 0;
                    listAll.clear();
                    selectcover.setAlpha(0.5f);
                    width_half = getWidth() / 2;
                    height_half = getHeight() / 2;
                    adjustDirection(moveX, moveY);
                    widthTemp = getWidth();
                    heightTemp = getHeight();
                    break;
                // The resize is committed before onDrop, so the drop logic and the saved record
                // see the snapped size. The drag outline is removed afterwards.
                case MotionEvent.ACTION_UP:
                    selectcover.setAlpha(0);
                    if (resizeAbleFlag) {
                        setLastSizeAction(moveX, moveY);
                    }
                    onDrop(moveX, moveY);
                    if (borderView != null) {
                        parentRoot.removeView(borderView);
                    }
                    break;
                // The order matters: first the resize edge is found, then any drag is moved, then
                // any resize is applied. Each step does nothing when its own flag is off.
                case MotionEvent.ACTION_MOVE:
                    adjustDirection(moveX, moveY);
                    moveView(eve);
                    resizeView(moveX, moveY);
                    break;
                // This repeats onDrop's cleanup, but puts the tile back at its start without
                // saving, and rebuilds the add tile with resizing off.
                case MotionEvent.ACTION_CANCEL:
                    selectcover.setAlpha(0);
                    SmartHomePadActivity.getInstance().lvShowList.setEnabled(true);
                    if (dragAbleFlag) {
                        dragAbleFlag = false;
                        removeControl(llRemove);
                        if (dragViewTemp != null) {
                            windowManager.removeView(dragViewTemp);
                            dragViewTemp = null;
                            setVisibility(View.VISIBLE);
                        }
                        if (borderView != null) {
                            parentRoot.removeView(borderView);
                        }
                        setX(location[0] - offsetX);
                        setY(location[1] - offsetY);
                        movex = 0;
                        movey = 0;
                        parentRoot.createAddView(false);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
        // The detector's answer is returned, so the gesture callbacks decide whether later events
        // of the gesture arrive.
        return detector.onTouchEvent(eve);
    }

    @Override
    public boolean onDown(MotionEvent eve) {
        try {
            for (int i = 0; i < parentRoot.getChildCount(); i++) {
                View view = parentRoot.getChildAt(i);
                if (view instanceof SizeChangeAbleView) {
                    listAll.add(view);
                }
            }
            getLocationOnScreen(location);
            bottomX = location[0] + getWidth();
            bottomY = location[1] + getHeight();
            offsetX = location[0] - getX();
            offsetY = location[1] - getY();
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        try {
            if (coverView == null) {
                parentRoot.removeView(toAddView);
                for (View view : listAll) {
                    if (view instanceof SizeChangeAbleView) {
                        SizeChangeAbleView view1 = (SizeChangeAbleView) view;
                        if (view1.isResizeAbleFlag()) {
                            view1.setResizeAbleFlag(false);
                            view1.invalidate();
                        }
                    }
                }
                // The old drawing cache is dropped before the cache is enabled, so the snapshot
                // shows the tile as it looks now.
                destroyDrawingCache();
                setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(getDrawingCache());
                startDrag(bm, location[0], location[1]);
                // The drag state is entered only when the floating window was really added. That
                // state disables the activity list, adds the outline, shows the remove bar, and
                // hides the real tile so only the floating copy shows.
                if (dragViewTemp != null) {
                    dragAbleFlag = true;
                    SmartHomePadActivity.getInstance().lvShowList.setEnabled(false);
                    parentRoot.getLocationOnScreen(parentLocation);
                    borderView = new DrawBorderView(context);
                    borderView.setMinimumHeight(height_half * 3);
                    borderView.setMinimumWidth(width_half * 3);
                    borderView.initParams(getX(), getY(), width_half * 2, height_half * 2, false);
                    parentRoot.addView(borderView);
                    removeControl(llRemove);
                    setVisibility(View.GONE);
                    parentRoot.bringChildToFront(this);
                    parentRoot.invalidate();
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onScroll(MotionEvent eve1, MotionEvent eve2, float distanceX, float distanceY) {

        return true;
    }

    @Override
    public void onShowPress(MotionEvent ev) {

    }

    @SuppressLint("HandlerLeak")
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        try {
            if (coverView == null) {
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                adjustDirection(moveX, moveY);
                if (resizeAbleFlag) {
                    resizeAbleFlag = false;
                } else {
                    if (pgbOnOff.getVisibility() != View.VISIBLE) {
                        if (obj instanceof AppScene) {
                            pgbOnOff.setVisibility(View.VISIBLE);
                            AppScene appScene = (AppScene) obj;
                            // The scene control code depends on its ctrl type: On sends 0, Off
                            // sends 1 and Trigger sends 3. Any other type toggles from the stored
                            // status, sending 1 when it is on and 0 when it is off.
                            if ("On".equals(appScene.getCtrlType())) {
                                SwitchUtil.controlSceneStatus(0, appScene);
                            } else if ("Off".equals(appScene.getCtrlType())) {
                                SwitchUtil.controlSceneStatus(1, appScene);
                            } else if ("Trigger".equals(appScene.getCtrlType())) {
                                SwitchUtil.controlSceneStatus(3, appScene);
                            } else {
                                if (appScene.isStatus()) {
                                    SwitchUtil.controlSceneStatus(1, appScene);
                                } else {
                                    SwitchUtil.controlSceneStatus(0, appScene);
                                }
                            }
                        } else if (obj instanceof Device) {
                            Device device = (Device) obj;
                            String devType = device.getType();
                            // Switch-like types show progress, register this tile in the
                            // activity's view list, and send setOnOffTog with 0 when the device is
                            // on and 1 when it is off.
                            if (devType.endsWith("GDIMMER")
                                    || devType.endsWith("GSWITCH")
                                    || devType.endsWith("GAdaptr")
                                    || devType.endsWith("DOUBLEPOLE")) {
                                pgbOnOff.setVisibility(View.VISIBLE);
                                setHomeViewList();
                                if (device.isOnOff()) {
                                    RpcCommand.getInstance().setOnOffTog(device.getIntAddr(),
                                            device.getIntEp(), 2, 0, false);
                                } else {
                                    RpcCommand.getInstance().setOnOffTog(device.getIntAddr(),
                                            device.getIntEp(), 2, 1, false);
                                }
                            } else if (devType.endsWith("AC")) {
                                SwitchUtil.showAcTvPanel(context, null, device, null);
                            } else if (devType.endsWith("TV")) {
                                SwitchUtil.showAcTvPanel(context, null, device, null);
                            } else if (devType.endsWith("GCURTAI")) {
                                pgbOnOff.setVisibility(View.VISIBLE);
                                setHomeViewList();
                                if (!device.isOnOff()) {
                                    RpcCommand.getInstance().move(device.getIntAddr(), device.getIntEp(),
                                            2, 0, SHConstants.CURTAIN_RATE, false);
                                } else {
                                    RpcCommand.getInstance().move(device.getIntAddr(), device.getIntEp(),
                                            2, 1, SHConstants.CURTAIN_RATE, false);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces every entry in the activity's view list whose String tag equals this tile's tag
     * with this tile, and appends the tile when nothing matched. A null tag throws, and the
     * exception is only logged.
     */
    private void setHomeViewList() {
        try {
            boolean hadflag = false;
            if (SmartHomePadActivity.getInstance().getListview().size() > 0) {
                for (int i = 0; i < SmartHomePadActivity.getInstance().getListview().size(); i++) {
                    if (((String) getTag()).equals((String) ((View) SmartHomePadActivity.getInstance().getListview().get(i)).getTag())) {
                        SmartHomePadActivity.getInstance().getListview().set(i, this);
                        hadflag = true;
                    }
                }
                if (!hadflag) {
                    SmartHomePadActivity.getInstance().getListview().add(this);
                }
            } else {
                SmartHomePadActivity.getInstance().getListview().add(this);
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
               }

    /**
     * Creates the floating drag image as its own window at the given screen position, the size of
     * the tile. It is not focusable and not touchable, so touch events keep going to the tile.
     * dragViewTemp is set only after addView succeeds.
     */
    private void startDrag(Bitmap bm, int x, int y) {
        try {
            windowParams = new WindowManager.LayoutParams();
            windowParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowParams.x = x;
            windowParams.y = y;
            windowParams.height = getHeight();
            windowParams.width = getWidth();
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.windowAnimations = 0;
            ImageView viewTemp = new ImageView(getContext());
            viewTemp.setImageBitmap(bm);
            windowManager = (WindowManager) getContext().getSystemService("window");
            windowManager.addView(viewTemp, windowParams);
            dragViewTemp = viewTemp;
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    /**
     * Toggles the bar between shown and hidden with a slide animation. Long press calls it once,
     * and drop or cancel calls it again, so the bar is visible only during a drag.
     */
    public void removeControl(LinearLayout tvRemove) {
        try {
            Animation translateinto = AnimationUtils.loadAnimation(context, R.anim.remove_translate_into);
            Animation translateout = AnimationUtils.loadAnimation(context, R.anim.remove_translate_out);
            if (tvRemove.getVisibility() == View.GONE) {
                tvRemove.setVisibility(View.VISIBLE);
                tvRemove.startAnimation(translateout);
            } else {
                tvRemove.setVisibility(View.GONE);
                tvRemove.startAnimation(translateinto);
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }

    }

    public DeviceListView getDeviceListView() {
        return deviceListView;
    }

    public void setDeviceListView(DeviceListView deviceListView) {
        this.deviceListView = deviceListView;
    }

    /**
     * Builds the side panel in llRoom. It has a blank left half and a white right half with a
     * divider, plus a device list: with the scene title for a scene, or a single device without a
     * title. Then it slides the panel in and requests device states. When the panel is already
     * showing, it slides it out instead.
     */
    private void showDetailLayout() {
        try {
            ((SmartHomePadActivity) context).obj = this;
            deviceListView = new DeviceListView(context);
            final LinearLayout layout;
            final View view;
            Animation translateout = AnimationUtils.loadAnimation(context, R.anim.room_translate_out);
            Animation translateinto = AnimationUtils.loadAnimation(context, R.anim.room_translate_into);
            translateout.setAnimationListener(animout);
            translateinto.setAnimationListener(animinto);
            final List<Device> deviceList = new ArrayList<Device>();
            // llRoom stays unclickable until animout's end restores it.
            llRoom.setClickable(false);
            if (llRoom.getVisibility() == View.GONE) {
                llRoom.removeAllViews();
                llRoom.setVisibility(View.VISIBLE);
                 view = new View(context);
                layout = new LinearLayout(context);
                layout.setBackgroundColor(Color.WHITE);
                layout.setAlpha(0.9f);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout contentLayout = new LinearLayout(context);
                contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                TextView tvTitle = new TextView(context);
                tvTitle.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) context
                                .getResources().getDimension(R.dimen.half_row_height)));
                tvTitle.setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.white));
                tvTitle.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.light_red));
                tvTitle.setTextSize(26);
                tvTitle.setSingleLine(true);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvTitle.setGravity(Gravity.CENTER);
                // The empty listener makes the title consume its taps.
                tvTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                View line = new View(context);
                line.setLayoutParams(new FrameLayout.LayoutParams(1, -1));
                line.setBackgroundColor(Color.GRAY);
                layout.addView(line);
                layout.addView(contentLayout);
                if (obj instanceof AppScene) {
                    deviceList.clear();
                    deviceList.addAll(((AppScene) obj).getListDevice());
                    listView = deviceListView.getListView(deviceList, true, null);
                    tvTitle.setText(((AppScene) obj).getName());
                    contentLayout.addView(tvTitle);
                    AndroidUtil.setArialBold(context, tvTitle);
                } else if (obj instanceof Device) {
                    deviceList.clear();
                    deviceList.add(((Device) obj));
                    listView = deviceListView.getListView(deviceList, true, null);
                }
                // The sizes depend on llRoom's measured size, which is known only after the layout
                // pass that post waits for.
                llRoom.post(new Runnable() {

                    @Override
                    public void run() {
                        view.setLayoutParams(new FrameLayout.LayoutParams(llRoom.getMeasuredWidth() / 2, llRoom
                                        .getMeasuredHeight()));
                        layout.setLayoutParams(new FrameLayout.LayoutParams(llRoom.getMeasuredWidth() / 2, llRoom
                                        .getMeasuredHeight()));
                        listView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        contentLayout.addView(listView);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Device device = deviceList.get(position);
                                // In the list, only TV and AC entries react, by opening their
                                // control panel.
                                if (device.getType().endsWith("TV")
                                                || device.getType().endsWith("AC")) {
                                                    SwitchUtil.showAcTvPanel(context, null, device, null);
                                }
                            }
                        });
                        llRoom.addView(view);
                        llRoom.addView(layout);
                        llRoom.startAnimation(translateout);
                        if (obj instanceof Device) {
                            requestByDevice((Device) obj);
                        } else {
                            requestByAppScene((AppScene) obj);
                        }
                    }
                });
            } else
                llRoom.startAnimation(translateinto);
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    
    /**
     * The three values are boxed into Object parameters. ShowSceneItemTask reads them in the same
     * order: String, then two Integers.
     */
    private void initShowData(String which, int swidth, int sheight) {
        try {
            ShowSceneItemTask task = new ShowSceneItemTask();
            task.execute(which, swidth, sheight);
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the tile on the calling thread. Scenes show the toggle icon unless they are Trigger,
     * and always show the detail button. A library image, looked up with key 1 for scenes and 2
     * for devices, takes priority over a generated bitmap. Non-scene objects are treated as
     * devices.
     */
    private void initShowDataNoTask(String which, int swidth, int sheight) {
        try {
            if (obj instanceof AppScene) {
                AppScene scene = (AppScene) obj;
                if (!"Trigger".equals(scene.getCtrlType())) {
                    imgToggle.setVisibility(View.VISIBLE);
                }
                libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
                if (libdto != null) {
                    setImageHome(libdto.getWhiteImgId());
                    backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                    setBackgroundColor(backgroundId);

                } else {
                    Bitmap bmp = SwitchUtil.getSceneBitmap(scene, context, which);
                    if (bmp != null) {
                        setImageHome(bmp);
                    }
                }
                btnDetail.setVisibility(View.VISIBLE);
                setTvName(scene.getName());
            } else {
                Device dev = (Device) obj;
                String type = dev.getType();
                // Devices that are not AC or TV get the selected_view colour when off and light
                // green when on. AC and TV are always light green.
                if (!type.endsWith("AC") && !type.endsWith("TV")) {
                    if (!dev.isOnOff()) {
                        backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
                    } else {
                        backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                    }
                } else
                    backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);

                showDeviceDetailBtn(type, dev.isOnOff());
                setBackgroundColor(backgroundId);
                libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
                // Device image order: library image, then the generated bitmap scaled to
                // swidth×sheight, then the default white image for the type.
                if (libdto != null) {
                    setImageHome(libdto.getWhiteImgId());
                } else {
                    Bitmap devBmp = SwitchUtil.getDeviceBitmap(dev, context, which);
                    if (devBmp != null) {
                        setImageHome(scaleBitmap(devBmp, swidth, sheight));
                    } else
                        setImageHome(SwitchUtil.showDeviceWhiteImage(type));
                }
                setTvName(dev.getName());
            }
        } catch (Exception e) {
            logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
            e.printStackTrace();
        }
    }

    private Bitmap scaleBitmap(Bitmap bmp, int swidth, int sheight) {
        // A zero width or height leaves the bitmap unscaled. For example, swidth 0 returns bmp as
        // given.
        return (swidth != 0 && sheight != 0) ? Bitmap.createScaledBitmap(bmp, swidth, sheight, true) : bmp;
    }

    /**
     * Unlike the resource overload, this stretches the bitmap with FIT_XY and keeps the current
     * layout size.
     */
    private void setImageHome(Bitmap sceneBitmap) {
        imageHome.setScaleType(ImageView.ScaleType.FIT_XY);
        imageHome.setImageBitmap(sceneBitmap);
    }

    /**
     * Looks up the library image and builds a device or scene bitmap off the UI thread, then
     * applies everything in onPostExecute on the UI thread.
     */
    class ShowSceneItemTask extends AsyncTask<Object, Integer, Bitmap> {
        String which;
        int swidth;
        int sheight;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bmp = null;
            which = (String) params[0];
            swidth = (Integer) params[1];
            sheight = (Integer) params[2];
            // The bitmap is built only when no library image exists.
            if (obj instanceof AppScene) {
                AppScene scene = (AppScene) obj;
                libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
                if (libdto == null)
                    bmp = SwitchUtil.getSceneBitmap(scene, context, which);
            } else {
                Device dev = (Device) obj;
                libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
                if (libdto == null)
                    bmp = SwitchUtil.getDeviceBitmap(dev, context, which);
            }
            return bmp;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            try {
                // Scene tiles build the scene bitmap again here, so only device tiles use the
                // bitmap from doInBackground, and that bitmap is not scaled by swidth/sheight.
                if (obj instanceof AppScene) {
                    AppScene scene = (AppScene) obj;
                    if (!"Trigger".equals(scene.getCtrlType())) {
                        imgToggle.setVisibility(View.VISIBLE);
                    }
                    libdto = LibrarySelectImgDao.getImageDto(scene.getAppScnId(), 1);
                    if (libdto != null) {
                        setImageHome(libdto.getWhiteImgId());
                        backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                        setBackgroundColor(backgroundId);
                    } else {
                        Bitmap sceneBitmap = SwitchUtil.getSceneBitmap(scene, context, which);
                        if (sceneBitmap != null) {
                            setImageHome(sceneBitmap);
                        }
                    }
                    btnDetail.setVisibility(View.VISIBLE);
                    setTvName(scene.getName());
                } else {
                    Device dev = (Device) obj;
                    String type = dev.getType();
                    if (!type.endsWith("AC") && !type.endsWith("TV")) {
                        if (!dev.isOnOff()) {
                            backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
                        } else {
                            backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                        }
                    } else
                        backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);

                    showDeviceDetailBtn(type, dev.isOnOff());
                    setBackgroundColor(backgroundId);
                    libdto = LibrarySelectImgDao.getImageDto(dev.getAddrEp(), 2);
                    if (libdto != null) {
                        setImageHome(libdto.getWhiteImgId());
                    } else if (bmp != null) {
                        setImageHome(bmp);
                    } else {
                        setImageHome(SwitchUtil.showDeviceWhiteImage(type));
                    }
                    setTvName(dev.getName());
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Asks for state by type: dimmers and adaptors query on/off and level, curtains only level,
     * switches and double poles only on/off. Other types send nothing.
     */
    private void requestByDevice(Device device) {
         try {
             if (device.getType().endsWith("GDIMMER")) {
                 RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
                 RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
             } else if (device.getType().endsWith("GCURTAI")) {
                 RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
             } else if (device.getType().endsWith("GSWITCH")) {
                 RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
             } else if (device.getType().endsWith("GAdaptr")) {
                 RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
                 RpcCommand.getInstance().getLevel(device.getIntAddr(), device.getIntEp(), 2, false);
             } else if (device.getType().endsWith("DOUBLEPOLE")) {
                 RpcCommand.getInstance().getOnOff(device.getIntAddr(), device.getIntEp(), 2, false);
             }
        } catch (Exception e) {
             logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                            + android.os.Build.VERSION.SDK_INT, e);
             e.printStackTrace();
        }
    }

    /**
     * Sends the state queries for each device in the scene, in list order.
     */
    private void requestByAppScene(AppScene appScene) {
        for (Device device : appScene.getListDevice()) {
            requestByDevice(device);
        }
    }

    /**
     * When the slide-in animation ends, the panel takes clicks again.
     */
    Animation.AnimationListener animout = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            llRoom.setClickable(true);
        }
     };

    /**
     * At the start of the slide-out the panel stops taking clicks. At the end it is hidden and
     * emptied, so the next showDetailLayout builds it fresh.
     */
    Animation.AnimationListener animinto = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            llRoom.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            llRoom.setVisibility(View.GONE);
            llRoom.removeAllViews();
       }
    };

    /**
     * Handles a scene reply on the activity's UI thread by hiding the progress bar. Only toggle
     * scenes, which are not On, Off or Trigger, refresh their look and store the reported status,
     * which the next tap uses to pick the opposite command.
     */
    public void setSceneOnOff(final ParamSceneEvent result) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    pgbOnOff.setVisibility(View.GONE);
                    AppScene appScene = ((AppScene) obj);
                    if (!"On".equals(appScene.getCtrlType())
                            && !"Off".equals(appScene.getCtrlType())
                            && !"Trigger".equals(appScene.getCtrlType())) {
                        if (libdto != null) {
                            setImageHome(libdto.getWhiteImgId());
                            btnDetail.setVisibility(View.VISIBLE);
                            backgroundId = context.getResources()
                                            .getColor(com.actionbarsherlock.R.color.light_green);
                            setBackgroundColor(backgroundId);
                        } else {
                            btnDetail.setVisibility(View.VISIBLE);
                        }
                        appScene.setStatus(result.isStatus());
                    }
                                    } catch (Exception e) {
                    logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                                    + android.os.Build.VERSION.SDK_INT, e);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on this view's message queue. Every ctrl type ends with the detail button visible. obj
     * must be an AppScene, or the cast fails and is logged.
     */
    public void showSceneOnOff(final boolean status) {
        post(new Runnable() {

            @Override
            public void run() {
                try {
                    AppScene scene = (AppScene) obj;
                    String ctrType = scene.getCtrlType();
                    if ("On".equals(ctrType)) {
                        btnDetail.setVisibility(View.VISIBLE);
                    } else if ("Off".equals(ctrType)
                                    || "Trigger".equals(ctrType)) {
                        btnDetail.setVisibility(View.VISIBLE);

                    } else {
                        btnDetail.setVisibility(View.VISIBLE);
                    }
                                   } catch (Exception e) {
                    logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                                    + android.os.Build.VERSION.SDK_INT, e);
                    e.printStackTrace();
                }
            }
        });
    }

   

    /**
     * Applies an on/off query result on this view's queue. A null reply, a null result, a timeout
     * or a nonzero return code shows the warning icon and leaves the state alone. Otherwise the
     * device state, dim overlay, background and detail button follow the reported value.
     */
    public void showDeviceOnOff(final RepGetOnOff rep) {

        post(new Runnable() {
            @Override
            public void run() {
                final Device dev = (Device) obj;
                String type = dev.getType();
                try {
                    if (pgbOnOff.getVisibility() == View.VISIBLE) {
                        pgbOnOff.setVisibility(View.GONE);
                    }
                    if (rep == null || rep.getResult() == null || rep.isTimeout() || rep.getResult().getRetCode() != 0) {
                        imgWarning.setVisibility(View.VISIBLE);
                    } else {
                        dev.setOnOff(rep.getResult().isOn());
                        // When off, the overlay is added only if a device bitmap exists and no
                        // overlay is present yet. When on, any overlay is removed.
                        if (!rep.getResult().isOn()) {
                            backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
                            Bitmap bmp = SwitchUtil.getDeviceBitmap(dev, context, "0");
                            if (bmp != null && cview == null) {
                                createCview();
                                addView(cview);
                            }

                        } else {
                            if (cview != null) {
                                removeView(cview);
                                cview = null;
                            }
                            backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                        }

                        showDeviceDetailBtn(type, rep.getResult().isOn());
                        setBackgroundColor(backgroundId);

                    }
                                    } catch (Exception e) {
                    logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                                    + android.os.Build.VERSION.SDK_INT, e);
                    e.printStackTrace();
                }
            }
        });
     }

    /**
     * Only ParamOnLevel results are handled. They clear a warning left by an earlier failure and
     * apply on/off exactly like showDeviceOnOff.
     */
    public void setOnOffTog(Object result) {
        if (result instanceof ParamOnLevel) {
            final ParamOnLevel rep = (ParamOnLevel) result;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        pgbOnOff.setVisibility(View.GONE);
                        final Device dev = (Device) obj;
                        String type = dev.getType();
                        if (imgWarning.getVisibility() == View.VISIBLE) {
                            imgWarning.setVisibility(View.GONE);
                        }
                        dev.setOnOff(rep.isOn());
                        if (!rep.isOn()) {
                            backgroundId = context.getResources().getColor(com.jalrator.fw.R.color.selected_view);
                            if (cview == null) {
                                Bitmap bmp = SwitchUtil.getDeviceBitmap(dev, context, "0");
                                if (bmp != null) {
                                    createCview();
                                    addView(cview);
                                }
                            }

                        } else {
                            if (cview != null) {
                                removeView(cview);
                                cview = null;
                            }
                            backgroundId = context.getResources().getColor(com.actionbarsherlock.R.color.light_green);
                        }
                        showDeviceDetailBtn(type, rep.isOn());
                        setBackgroundColor(backgroundId);

                                            } catch (Exception e) {
                        logger.error(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " "
                                        + android.os.Build.VERSION.SDK_INT, e);
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Builds the overlay at the tile's current size and keeps any existing one. The change*Size
     * methods and setLastSize resize it later.
     */
    private void createCview() {
        if (cview == null) {
            cview = new View(context);
            cview.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), getHeight()));
            cview.setBackgroundColor(Color.BLACK);
            cview.setAlpha(0.6f);
        }
    }

    /**
     * Converts a parent X position to a 1-based column of width+offset. For example, with width
     * 100 and offset 10, x 0 gives 1, x 110 gives 2, and x 105 still gives 1. The int cast applies
     * to the sum before the integer division.
     */
    public int getUnitX(float x) {
        return (int) (width + x + offset) / (width + offset);
    }

    /**
     * Works like getUnitX, for rows.
     */
    public int getUnitY(float y) {
        return (int) (height + y + offset) / (height + offset);
    }

    /**
     * Only dimmers, adaptors and curtains change the detail button: shown when on, hidden when
     * off. Other types keep its current visibility.
     */
    private void showDeviceDetailBtn(String type, boolean onOff) {

        if (type.endsWith("GDIMMER") || type.endsWith("GAdaptr")
                        || type.endsWith("GCURTAI")) {

            if (onOff) {
                btnDetail.setVisibility(View.VISIBLE);
            } else {
                btnDetail.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the warning when SwitchUtil reports a timeout or a nonzero code, or when obj is null.
     * The progress bar is hidden either way.
     */
    public void timeOutShow(Object obj) {
        if (SwitchUtil.getTimeOut(obj) || SwitchUtil.getRectCode(obj) != 0 || obj == null) {
            imgWarning.setVisibility(View.VISIBLE);
        }
        pgbOnOff.setVisibility(View.GONE);
    }

}
