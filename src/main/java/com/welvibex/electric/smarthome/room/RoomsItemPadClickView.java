package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.smarthome.allcontrol.DeviceListView;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

/**
 * A room tile for the pad layout. Clicking it marks the tile with a border and fills the shared
 * detail layout with the room's head view, a devices title and the device list. At most one tile
 * shows the border at a time, tracked by the static instance field.
 */
public class RoomsItemPadClickView extends FrameLayout {
	private static final Logger logger = LoggerFactory
			.getLogger(RoomsItemPadClickView.class);

	/** The room. */
	private Room room;

	/** The name. */
	private String name;

	/** The img id. */
	private int imgId;

	/** The image id. */
	private Bitmap imageId;

	/** The binding. */
	boolean Binding;

	/** The scene list. */
	private List<AppScene> sceneList;

	/** The ll room. */
	private LinearLayout llRoom;

	/** The list view. */
	private DeviceListView listView;

	/** The device list. */
	private List<Device> deviceList;

	/** The head view. */
	private RoomsPadHeadView headView;

	/**
	 * Gets the head view.
	 * 
	 * @return the head view
	 */
	public RoomsPadHeadView getHeadView() {
		return headView;
	}

	/** The context. */
	Context context;
	/** The detail Layout. */
	private LinearLayout detailRoom;

	/** the current clicking object */
	public static RoomsItemPadClickView instance = null;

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
	 * Instantiates a new show rooms.
	 * 
	 * @param context
	 *            the context
	 */
	public RoomsItemPadClickView(final Context context) {
		// Delegates with null attributes, so only the inflated layout defines the tile.
		this(context, null);
	}

	/**
	 * Instantiates a new show rooms.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public RoomsItemPadClickView(final Context context,
			final AttributeSet attrs) {

		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.show_room_item_layout,
				this, true);
		this.context = context;
		try {
			// the image of room
			itemImage = (ImageView) findViewById(R.room.itemImage);
			// the name of the room (TextView)
			itemName = (TextView) findViewById(R.room.itemName);
			borderview = (View) findViewById(R.room.boderRview);
			AndroidUtil.setArialUniCode(context, itemName);

			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Hides the border of the previously selected tile so that only one tile
						// shows it.
						if (instance != null
								&& instance != RoomsItemPadClickView.this) {
							instance.borderview.setVisibility(View.GONE);
						}
						// A visible border means this tile is already selected, so clicking it
						// again does not rebuild the detail.
						if (borderview.getVisibility() == View.GONE) {
							// detailRoom must be set through setDetailRoom before the first click.
							// If it is null, showRoomsDetail only prints the exception, yet the
							// border is still shown.
							showRoomsDetail(detailRoom);
							borderview.setVisibility(View.VISIBLE);
							((SmartHomePadActivity) context).obj = RoomsItemPadClickView.this;
							instance = RoomsItemPadClickView.this;
						}
					} catch (Exception e) {
						logger.error((new Date().toString() + " "
								+ android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),e);
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Failures while finding the views are only printed, not logged.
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
	 * Gets the scene list.
	 * 
	 * @return the scene list
	 */
	public List<AppScene> getSceneList() {
		return sceneList;
	}

	/**
	 * Sets the scene list.
	 * 
	 * @param sceneList
	 *            the new scene list
	 */
	public void setSceneList(List<AppScene> sceneList) {
		this.sceneList = sceneList;
	}

	/** The item image. */
	private ImageView itemImage;

	/** The item name. */
	private TextView itemName;

	/** border */
	private View borderview;

	/**
	 * Gets the ll room.
	 * 
	 * @return the ll room
	 */
	public LinearLayout getLlRoom() {
		return llRoom;
	}

	/**
	 * Sets the ll room.
	 * 
	 * @param llRoom
	 *            the new ll room
	 */
	public void setLlRoom(LinearLayout llRoom) {
		this.llRoom = llRoom;
	}

	/**
	 * Gets the item image.
	 * 
	 * @return the item image
	 */
	public ImageView getItemImage() {
		return itemImage;
	}

	/**
	 * Sets the item image.
	 * 
	 * @param image
	 *            the new item image
	 */
	public void setItemImage(final Bitmap image) {
		// Posted so it runs after layout, when getWidth and getHeight hold the tile's size. The
		// bitmap is stretched to exactly that size without keeping its aspect ratio, and a zero
		// size makes createScaledBitmap throw.
		post(new Runnable() {
			@Override
			public void run() {
				itemImage.setPadding(0, 0, 0, 0);
				int dstHeight = getHeight();
				int dstWidth = getWidth();
				Bitmap bitmap = Bitmap.createScaledBitmap(image, dstWidth,
						dstHeight, true);
				itemImage
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));
				// The unscaled original is kept and passed to the head view, so the detail header
				// scales from the full image, not from the tile-sized copy.
				imageId = image;
				itemImage.setImageBitmap(bitmap);
				itemImage.setPadding(0, 0, 0, 0);
				if (headView != null) {
					headView.setItemImage(image);
				}
			}
		});
	}

	/**
	 * Gets the item name.
	 * 
	 * @return the item name
	 */
	public TextView getItemName() {
		return itemName;
	}

	/**
	 * Sets the item name.
	 * 
	 * @param name
	 *            the new item name
	 */
	public void setItemName(String name) {
		this.name = name;
		itemName.setText(name);
	}

	/**
	 * Gets the device list.
	 * 
	 * @return the device list
	 */
	public List<Device> getDeviceList() {
		return deviceList;
	}

	/**
	 * Sets the device list.
	 * 
	 * @param deviceList
	 *            the new device list
	 */
	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	/**
	 * Gets the ll detail room.
	 * 
	 * @return the detail Room
	 */
	public LinearLayout getDetailRoom() {
		return detailRoom;
	}

	/**
	 * Sets the detail Room.
	 * 
	 * @param detailRoom
	 */
	public void setDetailRoom(LinearLayout detailRoom) {
		this.detailRoom = detailRoom;
	}

	/**
	 * Shows the detail room
	 * 
	 * @param llayAdapter
	 *            :The detail room Layout
	 */
	public void showRoomsDetail(final LinearLayout llayAdapter) {
		try {
			// A new DeviceListView is made each time the detail is shown, and it replaces the one
			// returned by getListView.
			listView = new DeviceListView(context);
			llayAdapter.removeAllViews();
			llayAdapter.setBackgroundResource(R.drawable.gradient_bg);
			// Posted so the measured size of llayAdapter is read after it has been laid out. The
			// head view takes the full width and a quarter of the height, so 800 x 1200 px gives
			// 800 x 300.
			llayAdapter.post(new Runnable() {
				@Override
				public void run() {
					try {
						headView = new RoomsPadHeadView(context);
						// Setting the layout of Head view object
						headView.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (llayAdapter.getMeasuredWidth()),
								(int) (llayAdapter.getMeasuredHeight() / 4)));
						llayAdapter.setOrientation(LinearLayout.VERTICAL);
						// Setting the image to head view img
						if (imageId == null) {
							headView.setItemImage(imgId);
						} else {
							headView.setItemImage(imageId);
						}
						// Setting the room object to head view room
						headView.setRoom(room);
						llayAdapter.addView(headView);
						// Setting the Devices TextView
						final TextView tvDevice = new TextView(context);
						tvDevice.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								(int) context.getResources().getDimension(
										R.dimen.half_row_height)));
						tvDevice.setGravity(Gravity.CENTER_VERTICAL);
						tvDevice.setText(context.getString(R.string.devices));
						// Padding is in raw pixels, while setTextSize(float) uses scaled pixels.
						tvDevice.setPadding(20, 0, 0, 0);
						tvDevice.setTextSize(20.0f);
						tvDevice.setTextColor(context.getResources().getColor(
								com.jalrator.fw.R.color.white));
						tvDevice.setBackgroundResource(com.jalrator.fw.R.color.gray);
						AndroidUtil.setArialBold(context, tvDevice);
						llayAdapter.addView(tvDevice);
						// Setting the Devices List
						final View list = listView.getListView(false,
								deviceList);
						llayAdapter.addView(list);
					} catch (Exception e) {
						logger.error((new Date().toString() + " "
								+ android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK_INT),e);
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the item image.
	 * 
	 * @param greyImgId
	 *            the new item image
	 */
	public void setItemImage(int greyImgId) {
		// The id is kept so a later showRoomsDetail can give the head view the same picture when
		// no bitmap is set.
		imgId = greyImgId;
		itemImage.setImageResource(greyImgId);
		itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int size = (int) context.getResources().getDimension(R.dimen.row_height);
		itemImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		if (headView != null) {
			headView.setItemImage(greyImgId);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (borderview != null && borderview.getVisibility() == View.VISIBLE) {
			instance = this;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (instance == this) {
			instance = null;
		}
		super.onDetachedFromWindow();
	}
}
