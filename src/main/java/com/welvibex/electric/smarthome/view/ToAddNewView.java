package com.welvibex.electric.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrator.common.util.AndroidUtil;

/**
 * The "add" tile of the home grid: a dashed frame with a plus sign, drawn at the size of one grid
 * cell (setmWidth, setmHeight). The home layout places it on the first free cell and handles its
 * click.
 */
public class ToAddNewView extends View {
	private int mWidth;
	private int mHeight;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ToAddNewView(Context context) {
		this(context, null);
	}

	public ToAddNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = AndroidUtil.dip2px(context, 2);
		plusPaint.setColor(Color.parseColor("#17AFEE"));
		plusPaint.setStyle(Paint.Style.STROKE);
		plusPaint.setStrokeWidth(stroke);
		framePaint.set(plusPaint);
		framePaint.setPathEffect(new DashPathEffect(new float[] { stroke * 3, stroke * 2 }, 0));
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
		invalidate();
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = framePaint.getStrokeWidth() / 2;
		canvas.drawRect(half, half, mWidth - half, mHeight - half, framePaint);
		// The plus sign is a quarter of the shorter side long, centred in the cell.
		float arm = Math.min(mWidth, mHeight) / 8f;
		float cx = mWidth / 2f;
		float cy = mHeight / 2f;
		canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
		canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
	}
}
