package com.jalrator.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text view whose text can run from right to left, round and round, while
 * scrolling is started. When stopped it draws like a plain TextView.
 */
public class AutoScrollTextView extends TextView {

	/**
	 * How far, in dip, the text moves each frame.
	 */
	private static final float STEP_DIP = 1.0f;

	private String text = "";
	private float textLength = 0f;
	private float viewWidth = 0f;
	private float offset = 0f;
	private float step;
	private boolean isStarting = false;

	public AutoScrollTextView(Context context) {
		super(context);
		step = STEP_DIP * context.getResources().getDisplayMetrics().density;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		step = STEP_DIP * context.getResources().getDisplayMetrics().density;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		step = STEP_DIP * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Takes in the current text, paint and width, and puts the text back at its start. Call it
	 * after changing the text or its colour. Before the view is laid out, the width of the
	 * screen of windowManager stands in for the view's width.
	 */
	public void init(WindowManager windowManager) {
		text = getText().toString();
		textLength = getPaint().measureText(text);
		viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (getWidth() == 0 && windowManager != null) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			viewWidth = dm.widthPixels;
		}
		offset = 0f;
		invalidate();
	}

	/**
	 * color as Color.parseColor reads it, e.g. "#98CB4F" or "#FF979FA4".
	 */
	public void setPaintColor(String color) {
		setTextColor(Color.parseColor(color));
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		offset = 0f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		int left = getScrollX() + getCompoundPaddingLeft();
		int right = getScrollX() + getWidth() - getCompoundPaddingRight();
		canvas.save();
		canvas.clipRect(left, 0, right, getHeight());
		canvas.drawText(text, left - offset, getBaseline(), paint);
		canvas.restore();
		// Once the text has left on the left, it comes in again from the right edge.
		offset += step;
		if (offset > textLength) {
			offset = -viewWidth;
		}
		invalidate();
	}
}
