/*
 * Header for the tablet room detail. It inflates head_layout with an image and a name, and when
 * the image is tapped it opens Utils.choosePicForPad for its room. Bitmaps are scaled to the
 * header's height after a short delay, while resource images use a fixed square size.
 */
package com.welvibex.electric.smarthome.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.smarthome.R;

import java.util.Date;

public class RoomsPadHeadView extends FrameLayout {
    private final static Logger logger = LoggerFactory.getLogger(RoomsPadHeadView.class);
	Context context;
	private ImageView itemImage;
	private TextView itemName;
	private Room room;

	public RoomsPadHeadView(Context context) {
		this(context, null);
	}

	public RoomsPadHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.head_layout, this, true);
		this.context = context;
		try {
			itemImage = (ImageView) findViewById(R.room.itemImage);
			itemName = (TextView) findViewById(R.room.itemName);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks on the header itself are consumed without action
				}
			});

			itemImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the current RoomsItemPadClickView.instance along with room, so
					// setRoom should be called before the image can be tapped.
					Utils.choosePicForPad(context, room, RoomsItemPadClickView.instance);
				}
			});



		} catch (Exception e) {
            logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT , e);
			e.printStackTrace();
		}
	}
	public Room getRoom() {
		return room;
	}
	
	public void setRoom(Room room) {
		this.room = room;
	}

	public ImageView getItemImage() {
		return itemImage;
	}

	public void setItemImage(Bitmap imageId) {
		final Bitmap bitMap = imageId;
		// Delayed by 300 ms so that getHeight returns the laid-out header height rather than zero.
		this.postDelayed(new Runnable() {
			public void run() {
				itemImage.setPadding(0, 0, 0, 0);
				int b_height = bitMap.getHeight();
				int b_width = bitMap.getWidth();
				int m_height = getHeight();

				itemImage.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
				// The scale makes the bitmap's height equal the header's height while keeping its
				// aspect ratio; for example, a 480x240 bitmap in a 120 px header scales by 0.5 to
				// 240x120.
				float scale=  (float) (m_height * 1.0 / b_height);
              	  Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    Bitmap bit = Bitmap.createBitmap(bitMap,
                            0, 0, b_width, b_height, matrix, true);
				itemImage.setImageBitmap(bit);
			}
		}, 300);
	}

	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(String name) {
		itemName.setText(name);
	}
	
	public void setItemImage(int greyImgId)
	{
		// A square 1.5 times row_height; with a row_height of 40 px the icon is 60x60 px.
		int params = (int) (context.getResources().getDimension(R.dimen.row_height)*1.5);
		itemImage.setLayoutParams(new LinearLayout.LayoutParams(params, params));
		itemImage.setImageResource(greyImgId);
		itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
