/*
 * Draws a rectangular outline at a set position, red when colorFlag is set and a fixed color
 * otherwise. initParams supplies the position, size and flag; width and height start at zero, so
 * the outline has no size until it is called.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.jalrator.common.util.AndroidUtil;

/** 
 * @ClassName: DrawBorderView 
 * @Description:	边框     View
 */
public class DrawBorderView extends View{
	private boolean colorFlag;
	private Context context;
	private float width;
	private float height;
	
	public DrawBorderView(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * 初始化 
	 */
	public void initParams(float locationX,float locationY,float width,float height,boolean colorFlag){
		this.width=width;
		this.height=height;
		this.colorFlag=colorFlag;
		// These set the view's position relative to its parent, not the rectangle's origin inside
		// the view.
		setX(locationX);
		setY(locationY);
	}

	/* （非 Javadoc）
	* @see android.view.View#onDraw(android.graphics.Canvas)
	*/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//创建画笔
		Paint paint=new Paint();
		// A stroke is centred on its path, so the rectangle is inset by half the stroke width;
		// with an 8 px stroke the rectangle runs from 4 to width minus 4, keeping the line inside
		// the area.
		int swidth=AndroidUtil.dip2px(context,4);
		//画笔宽度
		paint.setStrokeWidth(swidth);
		//填充样式为空心矩形
		paint.setStyle(Paint.Style.STROKE);
		//有颜色标识时用红色
		if(colorFlag){
			paint.setColor(Color.RED);
		}else {
			//无 颜色    设置画笔颜色
			paint.setColor(Color.parseColor("#17AFEE"));
		}
		//画边框
		canvas.drawRect(swidth/2, swidth/2, width-swidth/2,height-swidth/2, paint);
	}
	
}
