/*
 * Builds the phone rooms grid: a vertical layout holding one padded container with rows of two
 * RoomsItemPhoneClickView tiles. Sizes come from the width and height arguments rather than from
 * llRoom, which is only cleared; the returned layout is not attached here. Tile images follow the
 * same precedence as the tablet grid: room bitmap, then library gray image, then a default
 * placeholder.
 */
package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomsItemPhoneMainLayout {
	private final static Logger logger = LoggerFactory
			.getLogger(RoomsItemPhoneMainLayout.class);

    /**
     * Static and reassigned at the start of every call, so all calls share the same pair of
     * values.
     */
    private static int titleOffset, itemOffset;
    
    /**
	 * Builds the grid of room items, two per row.
	 */
    public static LinearLayout roomsItemMainLayout(Context context,
			ScrollView llRoom, List<Room> roomList, List<AppScene> sceneList, int width, int height) {
    	
    	llRoom.removeAllViews();
    	
		titleOffset = AndroidUtil.dip2px(context, 18);
		itemOffset = AndroidUtil.dip2px(context, 4);
		LinearLayout layout = new LinearLayout(context);
		try {
            
            layout.setOrientation(LinearLayout.VERTICAL);//纵向布局
			layout.setLayoutParams(new ViewGroup.LayoutParams( width, height));

			LinearLayout floorRoomLayout = null;
			LinearLayout rowLayout = null;

			LinearLayout detailRoom = new LinearLayout(context);
			detailRoom.setLayoutParams(new ViewGroup.LayoutParams(
					width / 2, height));

			for (int i = 0; i < roomList.size(); i++) {
				// Because i stays below roomList.size(), this holds only for i == 0. All rows
				// therefore go into a single floor container, and an empty list leaves the layout
				// empty.
				if(i % roomList.size() == 0) {
					floorRoomLayout = new LinearLayout(context);
					floorRoomLayout.setOrientation(LinearLayout.VERTICAL);
					floorRoomLayout.setLayoutParams(new ViewGroup.LayoutParams(
							width, ViewGroup.LayoutParams.WRAP_CONTENT));
					floorRoomLayout.setPadding(titleOffset, titleOffset, titleOffset, titleOffset-itemOffset);
					layout.addView(floorRoomLayout);
				}
				
				// Even indices start a new row, pairing rooms 0 and 1, then 2 and 3, and so on; an
				// odd last room sits alone with no spacer.
				if((i % 2) == 0)
				{
					rowLayout = new LinearLayout(context);
					rowLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					floorRoomLayout.addView(rowLayout);
				}

				Room room = roomList.get(i);
				RoomsItemPhoneClickView roomsItemClickView = new RoomsItemPhoneClickView(
						context, room);
				// Two tiles fit across the width minus both side paddings. For a width of 1080 and
				// titleOffset 54, each tile is (1080 - 108) / 2 = 486 px square.
				int itemSize = (width- titleOffset * 2) / 2;//itemSize表示一个room检视图的宽高，1/2表示2个item检视图一行
				roomsItemClickView.setLayoutParams(new ViewGroup.LayoutParams(
						itemSize, itemSize));
				
				//setPadding(int left, int top, int right, int bottom)
				if(i%2 == 0){
					// Only left tiles pad on the right, giving itemOffset between the pair. Every
					// tile pads itemOffset below, which the floor container's reduced bottom
					// padding offsets.
					roomsItemClickView.setPadding(0, 0, itemOffset, itemOffset);
				}
				else {
					roomsItemClickView.setPadding(0, 0, 0, itemOffset);
				}
				
				// Prefers the room's own bitmap; failing that, the gray library image for the room
				// id, and last the generic gray placeholder.
				Bitmap bmp = SwitchUtil.getRoomBitmap(room);
				if(bmp == null)
				{
					LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(room.getRoomId(), 0);
					if(libdto != null)
					{
						roomsItemClickView.setItemImage(libdto.getGrayImgId());
					}
					else
					{
						roomsItemClickView.setItemImage(R.drawable.photo_library_grey);
					}
				}
				else
				{
					roomsItemClickView.setItemImage(bmp);
				}
				roomsItemClickView.setItemName(room.getName());
				roomsItemClickView.setDeviceList(room.getListDevice());
				roomsItemClickView.setSceneList(new ArrayList<AppScene>());
				rowLayout.addView(roomsItemClickView);

			}
			
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return layout;
	}
}
