package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.smarthome.adapter.RoomInfoAdapter;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDao;
import com.welvibex.electric.smarthome.database.LibrarySelectImgDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one room's picture above its device list. Tapping the picture opens the picture chooser
 * for that room.
 */
public class RoomsDetailView extends LinearLayout {

	/** The Constant logger. */
	private static final Logger logger = LoggerFactory
			.getLogger(RoomsDetailView.class);

	/** The room. */
	private Room room;

	/** The context. */
	private Context context;

	/** The room image. */
	private ImageView roomImage;

	/** The detail view. */
	private LinearLayout detailView;
	/** The room device list. */
	private List<Device> roomDeviceList;
	/** The all scene list. */
	List<AppScene> allSceneList = new ArrayList<AppScene>();

	/** The list view. */
	private DeviceListView listView;

	/**
	 * Gets the list view.
	 * 
	 * @return the list view
	 */
	public DeviceListView getListView() {
		return listView;
	}

	/**
	 * Sets the list view.
	 * 
	 * @param listView
	 *            the new list view
	 */
	public void setListView(DeviceListView listView) {
		this.listView = listView;
	}

	/**
	 * Instantiates a new rooms detail view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public RoomsDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates a new rooms detail view object.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param room
	 *            the room
	 * @param allSceneList
	 *            the all scene list
	 */
	public RoomsDetailView(final Context context, AttributeSet attrs,
			final Room room, List<AppScene> allSceneList) {
		super(context, attrs);
		this.context = context;
		try {
			// Instantiating the objects passed
			this.room = room;
			this.allSceneList = allSceneList;
			setRoom(room);

			// Inflating the layout.
			LayoutInflater.from(context).inflate(R.layout.room_layout, this,
					true);
			// handler of room image
			roomImage = (ImageView) findViewById(R.room.roomImage);
			// Handler for device list
			detailView = (LinearLayout) findViewById(R.room.detailView);

			TextView tvDevices = (TextView) findViewById(R.room.tvDevices);
			AndroidUtil.setArialBold(context, tvDevices);

			// Getting all device of the room
			roomDeviceList = room.getListDevice();

			roomImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						Utils.choosePicForPhone(context, room, v);
						SmartHomePhoneActivity.instance.obj = RoomsDetailView.this;
					} catch (Exception e) {
						logger.error((new Date().toString() + " "
								+ android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),e);
						e.printStackTrace();
					}
				}
			});
			// UI Device list initialization
			initRoomDevView();
		} catch (Exception e) {
			logger.error(
					(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),
					e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets the room.
	 * 
	 * @return the room
	 */
	public Room getRoom() {
		return room;
	}

	/**
	 * Sets the room.
	 * 
	 * @param room
	 *            the new room
	 */
	public void setRoom(Room room) {
		this.room = room;
	}

	/**
	 * Inits the room dev view.
	 */
	private void initRoomDevView() {
		try {
			// Picture lookup order: first a library image stored for this room at index 0, then a
			// cached bitmap named "<room id>-0.png" under the room image path, and finally the
			// grey placeholder. For room id 7 the cache key ends in "7-0.png".
			LibrarySelectImgDto libdto = LibrarySelectImgDao.getImageDto(
					room.getRoomId(), 0);
			if (libdto != null) {
				setRoomImage(libdto.getGrayImgId());
			} else {
				// Initialize the room image
				String filename = SwitchUtil.getRoomImgPath() + room.getRoomId() + "-"
						+ 0 + ".png";
				Bitmap bmp = BaseApp.getMCache(filename);
				if (bmp == null) {
					// Setting image in adapter
					setRoomImage(R.drawable.photo_library_grey);
				} else {
					setRoomImage(bmp);
				}
			}
			// Getting all device of the room
			roomDeviceList = room.getListDevice();
			listView = new DeviceListView(context);
			View list = listView.getListView(false, roomDeviceList, this);
			detailView.addView(list);
		} catch (Exception e) {
			logger.error(
					(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),
					e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets the room image.
	 * 
	 * @return the room image
	 */
	public ImageView getRoomImage() {
		return roomImage;
	}

	/**
	 * Builds the dummy data.
	 * 
	 * @return the list adapter
	 */
	public ListAdapter buildDummyData() {
		// Builds an adapter over the room's device list. The list is null if the constructor
		// failed before reading it.
		return new RoomInfoAdapter(context, roomDeviceList,
				R.layout.expandable_list_item);
	}

	/**
	 * Sets the room image.
	 * 
	 * @param roomImage
	 *            the new room image
	 */
	public void setRoomImage(int roomImage) {
		// Setting room image at its size
		int params = (int) (context.getResources()
				.getDimension(R.dimen.phone_row_height) * 2.5);
		this.roomImage
				.setLayoutParams(new LinearLayout.LayoutParams(params, params));
		this.roomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Applied as a background, which is stretched to the view bounds. The scale type only
		// affects the image drawable, not the background.
		this.roomImage.setBackgroundResource(roomImage);
	}

	/**
	 * Sets the room image.
	 * 
	 * @param bmp
	 *            the new room image
	 */
	public void setRoomImage(Bitmap bmp) {
		// A null bitmap ends in the catch block and leaves the current picture unchanged.
		try {
			int bHeight = bmp.getHeight();
			int bWidth = bmp.getWidth();
			
			// Bitmaps are scaled to a fixed 178 dp height, and the width follows by the same
			// factor, so the aspect ratio is kept. On a 2.0 density screen the target is 356 px,
			// so a 1068 x 712 bitmap becomes 534 x 356.
			int mHeight = AndroidUtil.dip2px(context,178 );

			// Setting room image at its size
			roomImage.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// Multiplying by 1.0 forces floating-point division. Integer division would give 0 for
			// any bitmap taller than the target.
			float scale = (float) (mHeight * 1.0 / bHeight);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bWidth, bHeight,
					matrix, true);
			roomImage.setImageBitmap(bitmap);
		} catch (Exception e) {
			logger.error(
					(new Date().toString() + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),
					e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets the all scene list.
	 * 
	 * @return the all scene list
	 */
	public List<AppScene> getAllSceneList() {
		// Returns the constructor's allSceneList argument, or the empty list the field starts with
		// for views created without one, unless the field is changed elsewhere.
		return allSceneList;
	}

}
