package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

/**
 * This class shows all rooms. This class uses RoomsItemPhoneMainLayout to get
 * the main layout of the rooms, which is added to the ScrollView below the
 * title.
 */
public class AllRoomsPhoneView extends LinearLayout {

	/**
	 * Logger class to create logs for this class.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(AllRoomsPhoneView.class);
	private Context context;
	private List<Room> roomList;
	private List<AppScene> sceneList;
	private LinearLayout titleLL;
	private ScrollView showRooms;
	private int height;
	private int width;
	View roomsItemMainLayout;

	/**
	 * This constructor neither inflates the layout nor sets the lists; only the six-argument
	 * constructor builds the room content.
	 */
	public AllRoomsPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllRoomsPhoneView(Context context, AttributeSet attrs,
			List<Room> roomList, List<AppScene> sceneList, int width, int height) {
		super(context, attrs);
		this.context = context;
		this.roomList = roomList;
		this.sceneList = sceneList;
		this.width = width;
		this.height = height;
		//Setting the layout XML file to main layout
		LayoutInflater.from(context).inflate(R.layout.right_menu_list, this,
				true);

		try {
			titleLL = (LinearLayout) findViewById(R.roomMenu.llTitle);
			// Getting the Scroll view handle
			showRooms = (ScrollView) findViewById(R.roomMenu.svShowRooms);
			TextView tvAllRoomTitle = (TextView) findViewById(R.roomMenu.tvAllRoom);
			AndroidUtil.setArialBold(context, tvAllRoomTitle);
			titleLL.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.height -= titleLL.getMeasuredHeight();
			// Must run after showRooms, width and height are set, because the room layout is built
			// from them.
			initAllRooms(roomList, sceneList);
		} catch (Exception ex) {
			logger.error(
					(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),
					ex);
			ex.printStackTrace();
		}
	}

	/**
	 * This method creates the layout of the rooms and scenes and shows it in
	 * the ScrollView, replacing the previous one.
	 * 
	 * @param roomList
	 *            : list of rooms
	 * @param sceneList
	 *            : list of scene
	 */
	public void initAllRooms(List<Room> roomList, List<AppScene> sceneList) {

		try {
			this.roomList = roomList;
			this.sceneList = sceneList;
			// A ScrollView takes only one direct child, so the previous room layout is removed
			// before the new one is added. Adding a second child throws IllegalStateException.
			if(roomsItemMainLayout!=null){
				showRooms.removeView(roomsItemMainLayout);
			}
			roomsItemMainLayout = RoomsItemPhoneMainLayout.roomsItemMainLayout(
					context, showRooms, roomList, sceneList, width, height);
			showRooms.addView(roomsItemMainLayout);
		} catch (Exception ex) {
			logger.error(
					(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),
					ex);
			ex.printStackTrace();
		}
	}

}
