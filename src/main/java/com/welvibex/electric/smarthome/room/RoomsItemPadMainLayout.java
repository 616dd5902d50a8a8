/*
 * Builds the tablet rooms screen in code as a horizontal strip. The left half is an empty detail
 * pane, then comes a one-pixel gray divider, then a scrolling list on the right with an "all
 * rooms" title and a two-column grid of clickable room tiles. Each tile gets an image, its room's
 * devices, and references to the detail pane, llRoom and its Room. statusMainLayout builds the
 * same split with a blank left half and a device status view on the right. Both clear llRoom and
 * size themselves from its current width and height, so llRoom must already be laid out; errors
 * are logged and the partly built layout is returned.
 */
package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.status.MenuStatusView;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomsItemPadMainLayout {
	private final static Logger logger = LoggerFactory
			.getLogger(RoomsItemPadMainLayout.class);

    /**
     * Overwritten from dimension resources at the start of each roomsItemMainLayout call, so these
     * initial values only matter until the first call; statusMainLayout does not read them.
     */
    private static int titleOffset = 14, itemOffset = 4;
    
    public static LinearLayout roomsItemMainLayout(Context context,
			LinearLayout llRoom, List<Room> roomList, List<AppScene> sceneList) {
		LinearLayout layout = new LinearLayout(context);
		try {
			// Clearing first makes repeated calls replace the content rather than stack it; the
			// returned layout is not attached to llRoom here.
			llRoom.removeAllViews();
	        titleOffset = (int) context.getResources().getDimension(R.dimen.room_outside_offset);
	        itemOffset = (int) context.getResources().getDimension(R.dimen.room_inside_offset);

			layout.setOrientation(LinearLayout.HORIZONTAL);// 横向布局
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					llRoom.getWidth(), llRoom.getHeight()));

			LinearLayout detailRoom = new LinearLayout(context);
			// Half of llRoom's width; this same container is handed to every tile through
			// setDetailRoom and is added as the left child at the end.
			detailRoom.setLayoutParams(new ViewGroup.LayoutParams(
					llRoom.getWidth() / 2, llRoom.getHeight()));

			ScrollView itemScl = new ScrollView(context);
			itemScl.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			itemScl.setBackgroundResource(R.drawable.gradient_bg);
			
			LinearLayout itemRoom = new LinearLayout(context);
			itemRoom.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			itemScl.addView(itemRoom);
			itemRoom.setOrientation(LinearLayout.VERTICAL);// 纵向布局

			//--------------------------allroom----------------------------
			TextView tvRooms = new TextView(context);
			tvRooms.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.phone_row_height)));
			tvRooms.setText(R.string.allroom);
			tvRooms.setGravity(Gravity.CENTER_VERTICAL);
			tvRooms.setBackgroundColor(Color.WHITE);
			tvRooms.setTextColor(context.getResources().getColor(com.jalrator.fw.R.color.grayb));
			tvRooms.setTextSize(context.getResources().getDimension(R.dimen.allroom_size));
			tvRooms.setPadding(titleOffset, 10, 0, 10);
			AndroidUtil.setWordBold(tvRooms);
			AndroidUtil.setArialBold(context, tvRooms);
			itemRoom.addView(tvRooms);
			
			View bottomline = new View(context);
			bottomline.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			bottomline.setBackgroundColor(Color.GRAY);
			itemRoom.addView(bottomline);
			//--------------------------house----------------------------
			LinearLayout floorLayout = new LinearLayout(context);
			floorLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			floorLayout.setOrientation(LinearLayout.VERTICAL);
			// The bottom padding is reduced by itemOffset because every tile already adds
			// itemOffset below itself, so the gap under the last row still totals titleOffset.
			floorLayout.setPadding(titleOffset, titleOffset, titleOffset, titleOffset-itemOffset);
			itemRoom.addView(floorLayout);

			
			//--------------------------room----------------------------
			LinearLayout rowLayout = null;
			for (int i = 0; i < roomList.size(); i++) {
				Room room = roomList.get(i);
				// A new row starts on each even index, so rooms fill rows in pairs: indices 0 and
				// 1 share the first row, and 2 and 3 share the second.
				if((i % 2) == 0)
				{
					rowLayout = new LinearLayout(context);
					rowLayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					floorLayout.addView(rowLayout);
				}
				
				RoomsItemPadClickView roomItemView = new RoomsItemPadClickView(
						context);
				// Two tiles share the right half minus the side paddings. For an llRoom 1200 px
				// wide with titleOffset 14, the tile height is (600 - 28) / 2 = 286 px; the width
				// comes from the weight of 1 instead.
				int itemSize = ((llRoom.getWidth() / 2)-titleOffset*2) / 2;
				roomItemView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, itemSize, 1.0f));
				// Left tiles pad on the right and right tiles pad on the left, each by half of
				// itemOffset, so the gap between the pair totals itemOffset.
				if(i%2 == 0){
					roomItemView.setPadding(0, 0, itemOffset / 2, itemOffset);
				}
				else {
					roomItemView.setPadding(itemOffset / 2, 0, 0, itemOffset);
				}
				
				// Image precedence is a room bitmap from SwitchUtil, then the library gray image
				// stored for the room id, then the generic gray placeholder.
				Bitmap bmp = SwitchUtil.getRoomBitmap(room);
				if(bmp == null)
				{
					LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(room.getRoomId(), 0);
					if(libdto != null)
					{
						roomItemView.setItemImage(libdto.getGrayImgId());
					}
					else
					{
						roomItemView.setItemImage(R.drawable.photo_library_grey);
					}
				}
				else
				{
					roomItemView.setItemImage(bmp);
				}
				roomItemView.setItemName(room.getName());
				roomItemView.setDeviceList(room.getListDevice());
				roomItemView.setDetailRoom(detailRoom);
				roomItemView.setSceneList(new ArrayList<AppScene>());
				roomItemView.setLlRoom(llRoom);
				roomItemView.setRoom(room);
				rowLayout.addView(roomItemView);
				
				// With an odd room count the last tile sits alone in its row. An invisible view of
				// equal weight fills the other slot so the tile keeps half the width instead of
				// stretching; for three rooms, index 2 gets this spacer.
				if((i % 2 == 0) && (i==roomList.size()-1))
				{
					View view = new View(context);
					view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize, 1.0f));
					view.setVisibility(View.INVISIBLE);
					rowLayout.addView(view);
				}

			}
			
			// The order of children fixes the visual order: detail pane on the left, divider in
			// the middle, scrolling tile list on the right.
			layout.addView(detailRoom);
			
			View view = new View(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setBackgroundColor(Color.GRAY);
			layout.addView(view);
			layout.addView(itemScl);
		} catch (Exception e) {
			// Logs the time, OS release and SDK level with the stack trace, and the method still
			// returns layout, possibly only partly filled.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return layout;
	}
    
    public static LinearLayout statusMainLayout(Context context,
			LinearLayout llRoom, List<Device> deviceList) {
		LinearLayout layout = null;
		// This call sits outside the try, so a failure here reaches the caller, unlike failures in
		// the rest of the method.
		llRoom.removeAllViews();
		layout = new LinearLayout(context);
		try {
			layout.setOrientation(LinearLayout.HORIZONTAL);//横向布局
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					llRoom.getWidth(), llRoom.getHeight()));
			View view = new View(context);
			// The blank spacer and the status view both have weight 1, so they split the width
			// beside the one-pixel line evenly.
			view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llRoom.getHeight(), 1.0f));
			layout.addView(view);
			
			View line = new View(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			line.setBackgroundColor(Color.GRAY);
			layout.addView(line);
			
			MenuStatusView statusView = new MenuStatusView(context,deviceList,null);
			statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llRoom.getHeight(), 1.0f));
			 statusView.setBackgroundColor(context.getResources().getColor(com.jalrator.fw.R.color.lightgray));
			layout.addView(statusView);
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
		return layout;
    }

}
