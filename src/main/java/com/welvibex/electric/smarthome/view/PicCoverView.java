/*
 * Draws a movable crop frame over a picture: a white outline split into a 3-by-4 grid with thick
 * corner marks, and a translucent black shade over everything outside it. The owner sets the frame
 * size and top-left corner with drawParams, sets the view bounds with setVwidth and setVheight,
 * then passes a container to setParent, whose touch listener drags the frame. Each touch event
 * updates locationX/locationY and bottomX/bottomY, which are kept in step as location plus size.
 * It then calls invalidate, so onDraw repaints the frame and the shade from those fields.
 */
package com.welvibex.electric.smarthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Date;

public class PicCoverView extends View {
	private static final Logger logger = LoggerFactory.getLogger(PicCoverView.class);
	/**
	 * Length of each arm of the corner marks, in pixels.
	 */
	private int coner=20;
	/**
	 * Number of horizontal bands in the grid; line-1 dividing lines are drawn.
	 */
	private int line=3;
	/**
	 * Number of vertical bands; row-1 dividing lines are drawn.
	 */
	private int row=4;
	/**
	 * Thickness of the corner marks; stroke/2 is integer division, giving an inset of 3.
	 */
	private int stroke=6;
	
	
	/**
	 * Frame size (mwidth, mheight) and the view bounds (vwidth, vheight) the frame is kept inside.
	 */
	private float mwidth;
	private float vwidth;
	private float mheight;
	private float vheight;
	/**
	 * Top-left corner of the frame; bottomX/bottomY hold its bottom-right corner.
	 */
	private float locationX;
	private float locationY;
	private float bottomX,bottomY;
	/**
	 * Last touch point of a move, and the reference point that deltas are measured from.
	 */
	private float movex,movey,downx,downy;
	
	public PicCoverView(Context context) {
		super(context);
	}
	
	

	/**
	 * Sets the frame size and top-left corner and derives the bottom-right, e.g. 600x300 at
	 * (200,0) gives bottomX 800 and bottomY 300; call this before the first draw.
	 */
	public void drawParams(float mwidth,float mheight,float locationX,float locationY){
		this.mwidth=mwidth;
		this.mheight=mheight;
		this.locationX=locationX;
		this.locationY=locationY;
		bottomX=locationX+mwidth;
		bottomY=locationY+mheight;
		
	}

	public PicCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	

	/**
	 * Attaches the drag handler to the given container rather than to this view, so touches on the
	 * container move the frame; returning false leaves the event to the container's own handling.
	 */
	public void setParent(FrameLayout fl) {
		fl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					int action=event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Records where the drag starts; nothing moves until ACTION_MOVE.
						downx=event.getX();
						downy=event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						
						
						movex=event.getX();
						movey=event.getY();
						// A leftward drag with the frame already at the left edge pins it to 0 and
						// leaves downx alone, so the next delta is still measured from the last
						// point that moved the frame; the right edge works the same way.
						if (locationX<=0&&movex-downx<0) {
							locationX=0;
						}else if (bottomX>=vwidth&&movex-downx>0) {
							locationX=bottomX-mwidth;
						}else {
							// Moves by the finger's delta, clamped to [0, vwidth-mwidth]: with
							// vwidth 1000, mwidth 600 and locationX 350, a +100 move gives
							// min(450, 400) = 400. downx then advances, so the next delta is
							// incremental.
							locationX=Math.max(0, Math.min(locationX+(movex-downx), vwidth-mwidth));
							downx=movex;
						}
						// Vertical axis, handled the same way as the horizontal one.
						if (locationY<=0&&movey-downy<0) {
							locationY=0;
						}else if (bottomY>=vheight&&movey-downy>0) {
							locationY=bottomY-mheight;
						}else {
							locationY=Math.max(0, Math.min(locationY+(movey-downy), vheight-mheight));
							downy=movey;
						}
						
						
						// Recomputes the bottom-right corner from the new location, or pins it to
						// the view edge when it is at or past that edge and the delta still points
						// outward.
						if (bottomX>=vwidth&&movex-downx>0) {
							bottomX=vwidth;
							locationX=bottomX-mwidth;
						}else {
							bottomX=locationX+mwidth;
						}
						if (bottomY>=vheight&&movey-downy>0) {
							bottomY=vheight;
							locationY=bottomY-mheight;
						}else {
							bottomY=locationY+mheight;
						}
						break;
	
					default:
						break;
					}
					// Repaints after every event, including ACTION_DOWN.
					invalidate();
				} catch (Exception e) {
					logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, e);
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	
	public float getVheight() {
		return vheight;
	}
	public void setVheight(float vheight) {
		this.vheight = vheight;
	}
	/**
	 * Draws the frame first, then the four shaded regions around it.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawCenter(canvas);
		drawLeft(canvas);
		drawTop(canvas);
		drawRight(canvas);
		drawBottom(canvas);
	}
	
	
	private void drawCenter(Canvas canvas){
		 try {
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(1);
			p.setColor(Color.WHITE);
			canvas.drawRect(locationX, locationY, bottomX, bottomY, p);
			p.setStyle(Paint.Style.FILL);
			for (int i = 0; i < line-1; i++) {
				canvas.drawLine(locationX, locationY+(mheight/line)*(i+1), bottomX, locationY+(mheight/line)*(i+1), p);			
			}
			for (int i = 0; i < row-1; i++) {
				canvas.drawLine(locationX+(mwidth/row)*(i+1), locationY, locationX+(mwidth/row)*(i+1), bottomY, p);			
			}
			// Corner marks use the thick stroke and are offset by stroke/2, so each line sits
			// inside the frame edge instead of straddling it.
			p.setStrokeWidth(stroke);
			// top-left corner
			canvas.drawLine(locationX, locationY+stroke/2, locationX+coner, locationY+stroke/2, p);
			canvas.drawLine(locationX+stroke/2, locationY, locationX+stroke/2, locationY+coner, p);
			
			
			
			// bottom-left corner
			canvas.drawLine(locationX+stroke/2, bottomY-coner, locationX+stroke/2, bottomY, p);
			canvas.drawLine(locationX+stroke/2, bottomY-stroke/2, locationX+coner, bottomY-stroke/2, p);
			// top-right corner
			canvas.drawLine(bottomX-coner, locationY+stroke/2, bottomX, locationY+stroke/2, p);
			canvas.drawLine(bottomX-stroke/2, locationY, bottomX-stroke/2, locationY+coner, p);
			
			
			// bottom-right corner
			canvas.drawLine(bottomX-stroke/2, bottomY-coner, bottomX-stroke/2, bottomY, p);
			canvas.drawLine(bottomX-coner, bottomY-stroke/2, bottomX, bottomY-stroke/2, p);
		} catch (Exception e) {
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " "
					+ Build.VERSION.SDK_INT, e);
			e.printStackTrace();
		}
	}
	
	/**
	 * The left shade spans the full view height from x 0 to the frame's left edge; alpha 102 of
	 * 255 gives 40% opacity.
	 */
	private void drawLeft(Canvas canvas){
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setAlpha(102);
		canvas.drawRect(0, 0, locationX, vheight, p);
	}
	
	/**
	 * The top and bottom shades cover only the frame's own column, so they do not overlap the left
	 * and right shades.
	 */
	private void drawTop(Canvas canvas){
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setAlpha(102);
		canvas.drawRect(locationX, 0, bottomX, locationY, p);
	}
	
	/**
	 * The right shade spans the full height from the frame's right edge to vwidth.
	 */
	private void drawRight(Canvas canvas){
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setAlpha(102);
		canvas.drawRect(bottomX, 0, vwidth, vheight, p);
	}
	private void drawBottom(Canvas canvas){
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setAlpha(102);
		canvas.drawRect(locationX, bottomY, bottomX, vheight, p);
	}
	public float getMwidth() {
		return mwidth;
	}
	public void setMwidth(float mwidth) {
		this.mwidth = mwidth;
	}
	public float getMheight() {
		return mheight;
	}
	public void setMheight(float mheight) {
		this.mheight = mheight;
	}
	public float getLocationX() {
		return locationX;
	}
	/**
	 * Stores only the location; bottomX is derived again on the next move or drawParams call.
	 */
	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}
	public float getLocationY() {
		return locationY;
	}
	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}
	public float getVwidth() {
		return vwidth;
	}
	public void setVwidth(float vwidth) {
		this.vwidth = vwidth;
	}

}
