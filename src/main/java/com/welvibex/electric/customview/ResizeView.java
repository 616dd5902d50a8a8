/*
 * Draws a selection frame: when resizeAbleFlag is set, an outline with a filled round handle at
 * the middle of each edge; otherwise nothing. The initParams overloads set the size used for the
 * handles and call invalidate so the change shows. The overload that takes a color also turns the
 * handles on, and a color of 0 uses a fixed default. Draw errors are logged, not rethrown.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Date;

/** 
 * @ClassName: ResizeView 
 * @Description:	装置缩放属性放大缩小边框   View
 */
public class ResizeView extends View{

	private final static Logger logger=LoggerFactory.getLogger(ResizeView.class);	
	private boolean resizeAbleFlag;
	private Context context;
	private float width;
	private float height;
	private int color;

	
	public ResizeView(Context context) {
		super(context);
		this.context=context;
	}
	
	
	/**
	 * This constructor sets context, which onDraw reads when handles are drawn.
	 */
	public ResizeView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context=context;
	}	
	/**
	 * 初始化 
	 */
	public void initParams(float width,float height,boolean resizeAbleFlag){
		this.width=width;
		this.height=height;
		this.resizeAbleFlag=resizeAbleFlag;
		invalidate();
	}
	
	/**
	 * 初始化 
	 */
	public void initParams(float width,float height,int color){
		// Choosing a color always makes the frame visible, whatever the flag was before.
		this.resizeAbleFlag=true;
		this.width=width;
		this.height=height;
		this.color=color;
		invalidate();
	}
	
	/**
	 * 初始化 
	 */
	public void initParams(float width,float height){
		// Changes only the size; the flag and color stay as they were.
		this.width=width;
		this.height=height;
		invalidate();
	}

	/* 重写（非 Javadoc）
	* @see android.view.View#onDraw(android.graphics.Canvas)
	*/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint=new Paint();
		try {
			//一个标记  是否拥有放大缩小边框属性
			if(resizeAbleFlag){
				
				// 设置画笔的颜色
				if(color!=0){
					// Zero is the field's default, so a color set by this class is only used when
					// it is non-zero.
					paint.setColor(color);
				}else{
					paint.setColor(Color.parseColor("#16AFEE"));
				}
				//设置画笔的宽度（单位px）
	            paint.setStrokeWidth(AndroidUtil.dip2px(context, 3));
	            // The offset equals the radius so each handle touches its edge; with width 200 and
	            // a 12 px radius, the top handle is centred at (100, 12). The rectangle below uses
	            // the view's laid-out size, while the handles use the stored width and height.
	            float radius=AndroidUtil.dip2px(context, 6);
	            //计算圆的偏移位置
	            float offset=radius;
	            //设置填充样式为充满
	            paint.setStyle(Paint.Style.FILL);
				//上边圆点
	            canvas.drawCircle(width/2,offset,radius, paint);
	            //左边圆点
	            canvas.drawCircle(offset, height/2,radius, paint);
	            //下边圆点
	            canvas.drawCircle(width/2, height-offset,radius, paint);
	            //右边圆点
	            canvas.drawCircle(width-offset, height/2,radius, paint);
	            //设置填充样式为空心矩形   即为不填充
	            paint.setStyle(Paint.Style.STROKE);
	            //绘制矩形
	            canvas.drawRect(offset, offset, this.getWidth()-offset, this.getHeight()-offset, paint);
			}
			
		} catch (Exception e) {
			
			logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
		
	}
}
