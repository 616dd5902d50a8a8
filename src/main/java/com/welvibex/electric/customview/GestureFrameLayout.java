package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvibex.electric.smarthome.view.ToAddNewView;

/**
 * Tablet home container. Each instance has its own gesture detector that reports to itself, so a
 * subclass passes its touch events to detector and overrides the listener methods it needs.
 * The static fields are shared by every tile: SmartHomePadActivity sets lMain (the page area),
 * llRemove (the drop-to-remove bar) and llRoom (the slide-in panel); toAddView is the one "add"
 * tile of the home grid.
 */
public class GestureFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {
	public static GestureFrameLayout lMain;
	public static LinearLayout llRemove;
	public static LinearLayout llRoom;
	public static ToAddNewView toAddView;

	protected GestureDetector detector;

	public GestureFrameLayout(Context context) {
		this(context, null);
	}

	public GestureFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
