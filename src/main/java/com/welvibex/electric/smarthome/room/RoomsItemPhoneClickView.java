/*
 * A room tile for the phone layout. It inflates an image and a name, holds the room's devices and
 * scenes, and on click opens a detail fragment for its Room through the phone activity. The static
 * instance records the tile whose detail was shown last, and showRoomsDetail uses it together with
 * the cached roomFragment to decide whether to rebuild the fragment. Only the constructors that
 * take a Room inflate the layout and set context, itemImage and itemName, so the setters that
 * touch those views need one of them.
 */
package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomsItemPhoneClickView extends FrameLayout {
    private final static Logger logger = LoggerFactory.getLogger(RoomsItemPhoneClickView.class);

    Context context;
    private ImageView itemImage;
    private TextView itemName;

    private List<Device> deviceList;
    private List<AppScene> sceneList;
    private Room room;
    
    private CommonFragment roomFragment;
    /**
     * Shared across all tiles and set at the end of showRoomsDetail, so it points to the most
     * recently opened tile, or stays null until the first click.
     */
    private static RoomsItemPhoneClickView instance;
    
    
    public static RoomsItemPhoneClickView getInstance() {
		return instance;
	}

	public static void setInstance(RoomsItemPhoneClickView instance) {
		RoomsItemPhoneClickView.instance = instance;
	}

	public CommonFragment getRoomFragment() {
		return roomFragment;
	}

	public void setRoomFragment(CommonFragment roomFragment) {
		this.roomFragment = roomFragment;
	}

	/**
	 * Neither this constructor nor the next inflates the layout, so context, itemImage and
	 * itemName stay null.
	 */
	public RoomsItemPhoneClickView(Context context) {
        super(context, null);
    }

    public RoomsItemPhoneClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomsItemPhoneClickView(Context context, Room room) {
        this(context, room, null);
    }

    public RoomsItemPhoneClickView(Context context, Room room, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.show_room_item_layout, this, true);
        this.context = context;
        try {
            itemImage = (ImageView) findViewById(R.room.itemImage);
            itemName = (TextView) findViewById(R.room.itemName);
            this.room = room;
            AndroidUtil.setArialBold(context, itemName);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	try {
                		// Clears the activity's return list before switching content, then resets
                		// the menu number to -1 after the detail is shown; any error is logged
                		// with the time and OS version.
                		SmartHomePhoneActivity.instance.getListReturnView().clear();	
                		showRoomsDetail();	
                		BaseApp.instance.setMenuNum(-1);
					} catch (Exception e) {
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT , e);
						e.printStackTrace();
					}
                }
            });
        } catch (Exception e) {
        	logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT , e);
            e.printStackTrace();
        }
    }
    
    
    public List<AppScene> getSceneList() {
		return sceneList;
	}

	public void setSceneList(List<AppScene> sceneList) {
		this.sceneList = sceneList;
	}

	public ImageView getItemImage() {
        return itemImage;
    }

    /**
     * Used for resource icons: a square of phone_row_height pixels with FIT_CENTER, so the icon
     * keeps its aspect ratio.
     */
    public void setItemImage(int image) {
        int params = (int) context.getResources().getDimension(R.dimen.phone_row_height);
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(params, params));
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemImage.setImageResource(image);
    }
    
    public void setItemImage(Bitmap bmp) {
        // A null bitmap still clears the image, and in that case the name switches to the tv_text
        // color.
        if (bmp == null) {
        	itemName.setTextColor(context.getResources().getColor(com.actionbarsherlock.R.color.tv_text));
        }
        
        itemImage.setPadding(0, 0, 0, 0);
        // Custom photos are stretched with FIT_XY to the tile's full size, which can change their
        // aspect ratio.
        itemImage.setScaleType(ImageView.ScaleType.FIT_XY);//设置该视图中图像也填充该视图
        itemImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        itemImage.setImageBitmap(bmp);
    }

    public TextView getItemName() {
        return itemName;
    }

    public void setItemName(String name) {
        itemName.setText(name);
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
    
    public void showRoomsDetail() {
        // Reuse the fragment only when this item was the last one shown
        if(roomFragment == null || instance != this)	{
        	// The new fragment wraps a RoomsDetailView for this room with a fresh empty scene
        	// list, not the sceneList stored on the tile.
        	roomFragment =  new CommonFragment(context, new RoomsDetailView(context, null, this.room, new ArrayList<AppScene>() ));	
        }
        SmartHomePhoneActivity.instance.switchContent(roomFragment, this.room.getName());
        // Assigned after the switch, so the check above compares against the previously shown
        // tile.
        instance = this;
    }
}
