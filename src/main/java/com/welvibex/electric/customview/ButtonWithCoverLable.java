/*
 * Draws an image button and a text button stacked in a FrameLayout, with a cover view whose alpha
 * 0.5 shows the pressed state. Three listener setters install alternative touch listeners; a View
 * keeps only one OnTouchListener, so the last call wins. The listeners turn touch sequences into
 * click or move callbacks. During a gesture they share rect, actionUpAble and isOutSide, and they
 * read location, width and height, which are measured 300 ms after construction. myClickable
 * switches all handling off without releasing touches. The padding helpers convert dp values to
 * pixels before applying them to the image.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.smarthome.R;

import java.util.Date;

public class ButtonWithCoverLable extends FrameLayout{
    private static final Logger logger = LoggerFactory
            .getLogger(ButtonWithCoverLable.class);
    private ImageView imgBtn;
    private Button txtBtn;
    /**
     * Gates every touch listener; when false, events are still consumed but ignored.
     */
    private boolean myClickable;
    private View coverview;
    /**
     * Screen position of this view as [x, y], refreshed by getLocationOnScreen in the delayed
     * runnable, on ACTION_DOWN when y is still 0, and on every ACTION_MOVE.
     */
    private int[] location = new int[2];
    private Context context;
    /**
     * Time in ms of the last click fired by the debounced listener; null until the first click.
     */
    Long lastClickTime;
    /**
     * True when the finger on ACTION_UP should count as a click, which means it is within the
     * offset tolerance zone.
     */
    private boolean actionUpAble;
    private int width;
    private int height;
    /**
     * Tolerance in px around the view, 50 dp converted in the constructor, inside which a moved
     * finger still keeps the button pressed.
     */
    private int offset;
    private int offsetX;
    private int offsetY;
    /**
     * Bounds of this view in parent coordinates, captured on ACTION_DOWN; ACTION_MOVE reads it, so
     * a MOVE without a prior DOWN would hit a null rect and end in the catch.
     */
    Rect rect;
    /**
     * True once the finger leaves the strict bounds in rect; unlike actionUpAble, it ignores the
     * offset tolerance.
     */
    boolean isOutSide;

    public ButtonWithCoverLable(Context context) {
        this(context, null);
        this.context = context;
    }

    public ButtonWithCoverLable(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        offset = AndroidUtil.dip2px(context,50);
        LayoutInflater.from(context).inflate(R.layout.btn_with_cover_lable, this,true);
        try {

            imgBtn = (ImageView) findViewById(R.id.imgBtn);
            txtBtn = (Button) findViewById(R.id.txtBtn);
            // Not clickable, so the inner Button does not consume touches and they reach this
            // layout's own touch listener.
            txtBtn.setClickable(false);
            coverview = findViewById(R.btn.coverview);

            // setAttributes reads this array and recycles it.
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithCoverLable);
            setAttributes(type);
            myClickable = true;
            // measure position and size once the view has been laid out
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until this runs, location is {0,0} and width and height are 0, so the
                    // tolerance zone in ACTION_MOVE covers only the offset square around the
                    // screen origin.
                    getLocationOnScreen(location);
                    width = getMeasuredWidth();
                    height = getMeasuredHeight();
                }
            },300);
        } catch (Exception e) {
            logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
            e.printStackTrace();
        }
    }

    public View getCoverview() {
        return coverview;
    }

    public void setCoverview(View coverview) {
        this.coverview = coverview;
    }

    public boolean isMyClickable() {
        return myClickable;
    }

    public void setMyClickable(boolean myClickable) {
        this.myClickable = myClickable;
    }

    public ImageView getImgBtn() {
        return imgBtn;
    }

    public void setImage(int showDefferentImage) {
        imgBtn.setImageResource(showDefferentImage);
        imgBtn.setVisibility(View.VISIBLE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imgBtn.setImageBitmap(bitmap);
        imgBtn.setVisibility(View.VISIBLE);
    }

    public void setBtnText(int textid) {
        txtBtn.setVisibility(View.VISIBLE);
        txtBtn.setText(textid);
    }

    public void setBtnPadding(int left,int top,int right,int bottom){
        imgBtn.setPadding(AndroidUtil.dip2px(context,left),
                AndroidUtil.dip2px(context,top),
                AndroidUtil.dip2px(context,right),
                AndroidUtil.dip2px(context,bottom));
    }

    public void setBtnPadding(int offset){
        int dip2px = AndroidUtil.dip2px(context,offset);
        imgBtn.setPadding(dip2px,dip2px,dip2px,dip2px);
    }

    public void setBtnPadding(int rlOffset,int tbOffset){
        int dip2pxRl = AndroidUtil.dip2px(context,rlOffset);
        int dip2pxTb = AndroidUtil.dip2px(context,tbOffset);
        imgBtn.setPadding(dip2pxRl,dip2pxTb,dip2pxRl,dip2pxTb);
    }

    // centers the image by padding it down to avOffset dp in both directions
    public void setBtnPaddingByAverager(final int avOffset){

        // Posted so that it runs after layout, when getWidth and getHeight are non-zero. For
        // example, if the frame is 300 px wide and dip2px gives 80 px for avOffset, the left and
        // right padding are each (300 - 80) / 2 = 110 px. An axis smaller than the target gets 0
        // padding.
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    int fWidth = getWidth();
                    int fHeight = getHeight();
                    int realPaddingLeft = 0;
                    int realPaddingTop = 0;
                    if(fWidth>=AndroidUtil.dip2px(context,avOffset)){
                        realPaddingLeft = (fWidth - AndroidUtil.dip2px(context, avOffset))/2;
                    }
                    if (fHeight>=AndroidUtil.dip2px(context,avOffset)){
                        realPaddingTop = (fHeight - AndroidUtil.dip2px(context,avOffset))/2;
                    }
                    imgBtn.setPadding(realPaddingLeft,
                            realPaddingTop,
                            realPaddingLeft,
                            realPaddingTop);

                }catch (Exception e){
                    logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each single-side helper passes 0 for the other three sides, so it clears any padding set
     * there earlier.
     */
    public void setBtbPaddingLeft(int offset){
        setBtnPadding(offset,0,0,0);
    }

    public void setBtnPaddingRight(int offset){
        setBtnPadding(0,0,offset,0);
    }

    public void setBtnPaddingTop(int offset){
        setBtnPadding(0,offset,0,0);
    }

    public void setBtbPaddingBottom(int offset){
        setBtnPadding(0,0,0,offset);
    }

    /**
     * Click listener with a 400 ms debounce. It consumes every event by returning true, so this
     * view receives the whole gesture and no other click handling on it runs.
     */
    public void setOnMyClickListener(final OnMyClickListener onMyClickListener) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (myClickable) {
                        switch (arg1.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isOutSide = false;
                                // getLeft/getTop are relative to the parent, so ACTION_MOVE adds
                                // them to the event's local x and y to test the touch point in the
                                // same coordinates.
                                rect = new Rect(getLeft(),getTop(),getRight(),getBottom());
                                coverview.setAlpha(0.5f);
                                int x = (int) arg1.getX();
                                int y = (int) arg1.getY();
                                int rawX = (int) arg1.getRawX();
                                int rawY = (int) arg1.getRawY();
                                // A y of 0 means the delayed measurement has not run yet, or the
                                // view sits at the top of the screen, and the location is read
                                // again.
                                if (location[1] == 0) {
                                    getLocationOnScreen(location);
                                }
                                offsetX = location[0] - (rawX - x);
                                offsetY = location[1] - (rawY - y);
                                actionUpAble = true;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Strict bounds test; Rect.contains treats right and bottom as
                                // exclusive. It sets isOutSide, while the tolerance test below
                                // overrides the alpha and actionUpAble.
                                if(rect.contains(getLeft()+(int)arg1.getX()
                                        ,getTop()+(int)arg1.getY())){
                                    coverview.setAlpha(0.5f);
                                    actionUpAble = true;
                                    isOutSide = false;
                                }else{
                                    isOutSide = true;
                                    coverview.setAlpha(0.0f);
                                    actionUpAble = false;
                                }
                                int rawX1 = (int) arg1.getRawX();
                                int rawY1 = (int) arg1.getRawY();
                                getLocationOnScreen(location);

                                // stay pressed while the finger is within offset px of the view
                                if (rawX1>=location[0]-offset&&rawX1<=(location[0]+width+offset)&&
                                        rawY1>=location[1]-offset&&rawY1<=(location[1]+height+offset)) {
                                    coverview.setAlpha(0.5f);
                                    actionUpAble = true;
                                }else {
                                    coverview.setAlpha(0.0f);
                                    actionUpAble = false;
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                coverview.setAlpha(0.0f);
                                break;
                            case MotionEvent.ACTION_OUTSIDE:
                                coverview.setAlpha(0.0f);
                                isOutSide = true;
                                break;
                            case MotionEvent.ACTION_UP:
                                coverview.setAlpha(0.0f);

                                // Inside the tolerance zone the click fires only if more than 400
                                // ms have passed since the last fired click. For example, clicks
                                // at 1000, 1300 and 1500 ms fire at 1000 and 1500; 1300 is skipped
                                // because 300 ≤ 400, and lastClickTime is not advanced by skipped
                                // clicks.
                                if (actionUpAble) {
                                    // ignore clicks within 400 ms of the previous one
                                    if (lastClickTime == null) {
                                        onMyClickListener.onMyClick(arg0);
                                        lastClickTime = new Date().getTime();
                                    } else {
                                        Long nowClickTime = new Date().getTime();
                                        if (nowClickTime - lastClickTime > 400) {
                                            onMyClickListener.onMyClick(arg0);
                                            lastClickTime = nowClickTime;
                                        }
                                    }
                                }else {
                                    // This path fires without the debounce and does not update
                                    // lastClickTime.
                                    if (!isOutSide) {
                                        onMyClickListener.onMyClick(arg0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
                    e.printStackTrace();
                }
                // Returned even when myClickable is false or an exception was caught, so the
                // gesture is always claimed by this view.
                return true;
            }
        });
    }

    /**
     * Same press and click tracking as the other overload, but without the 400 ms debounce. On
     * each move it asks the given scroll view, which may be null, not to intercept, so a drag that
     * starts on the button stays with it.
     */
    public void setOnMyClickListener(final OnMyClickListener onMyClickListener,final FriendlyScrollView friendlyScrollView) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                try {
                    if (myClickable) {
                        switch (arg1.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isOutSide = false;
                                rect = new Rect(getLeft(),getTop(),getRight(),getBottom());
                                coverview.setAlpha(0.5f);
                                int x = (int) arg1.getX();
                                int y = (int) arg1.getY();
                                int rawX = (int) arg1.getRawX();
                                int rawY = (int) arg1.getRawY();
                                if (location[1] == 0) {
                                    getLocationOnScreen(location);
                                }
                                offsetX = location[0] - (rawX - x);
                                offsetY = location[1] - (rawY - y);
                                actionUpAble = true;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if(rect.contains(getLeft()+(int)arg1.getX()
                                        ,getTop()+(int)arg1.getY())){
                                    coverview.setAlpha(0.5f);
                                    actionUpAble = true;
                                    isOutSide = false;
                                }else{
                                    isOutSide = true;
                                    coverview.setAlpha(0.0f);
                                    actionUpAble = false;
                                }
                                if (friendlyScrollView!=null) {
                                    // Without this, the scroll view could take over the gesture on
                                    // the first move and send ACTION_CANCEL here, so no click
                                    // would follow.
                                    friendlyScrollView.requestDisallowInterceptTouchEvent(true);
                                }
                                int rawX1 = (int) arg1.getRawX();
                                int rawY1 = (int) arg1.getRawY();
                                getLocationOnScreen(location);
                                if (rawX1>=location[0]-offset&&rawX1<=(location[0]+width+offset)&&
                                        rawY1>=location[1]-offset&&rawY1<=(location[1]+height+offset)) {
                                    coverview.setAlpha(0.5f);
                                    actionUpAble = true;
                                }else {
                                    coverview.setAlpha(0.0f);
                                    actionUpAble = false;
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                coverview.setAlpha(0.0f);
                                break;
                            case MotionEvent.ACTION_OUTSIDE:
                                coverview.setAlpha(0.0f);
                                isOutSide = true;
                                break;
                            case MotionEvent.ACTION_UP:
                                coverview.setAlpha(0.0f);

                                Log.e("22222222 ACTION_UP","actionUpAble"+actionUpAble);
                                if (actionUpAble) {
                                    onMyClickListener.onMyClick(arg0);
                                }else {
                                    if (!isOutSide) {
                                        onMyClickListener.onMyClick(arg0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
                    e.printStackTrace();
                }
                return true;
            }
        });
    }


    /**
     * Drag listener: it passes raw screen coordinates in px to the callback, with actionDiff 2 on
     * each ACTION_MOVE and 1 on ACTION_UP. ACTION_DOWN only dims the cover, and no bounds or time
     * checks apply.
     */
    public void setOnActionMoveListener(final OnActionMoveListener onActionMoveListener){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    Log.e("33333333","onTouch");
                    if (myClickable) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                coverview.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_UP:
                                // The callback runs before the cover is cleared, so it sees the
                                // button still dimmed.
                                onActionMoveListener.onActionMove(v,(int)event.getRawX(),(int)event.getRawY(),1);
                                coverview.setAlpha(0.0f);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                coverview.setAlpha(0.0f);
                                break;
                            case MotionEvent.ACTION_OUTSIDE:
                                coverview.setAlpha(0.0f);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                onActionMoveListener.onActionMove(v,(int)event.getRawX(),(int)event.getRawY(),2);
                                break;
                        }
                    }

                }catch (Exception e){
                    logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    private void setAttributes(TypedArray type){
        try{

            // Indexes follow the attribute order in R.styleable.ButtonWithCoverLable: 0 is text, 1
            // is the image drawable, 2 is the text colour, 3 is the text size and 4 is the cover
            // background mode.
            String text = type.getString(0);
            int textcolor = type.getColor(2, getResources().getColor(com.jalrator.fw.R.color.grayb));
            // Read as a plain integer with a default of 16; TextView.setTextSize(float) treats the
            // value as sp.
            int textsize = type.getInteger(3, 16);

            Drawable mSrc = type.getDrawable(1);

            // Only the value 1 selects the oval cover shape; the default -1 and any other value
            // leave the cover's background as inflated.
            int coverbackground = type.getInteger(4, -1);
            // Text and image are made visible only when their attribute is present; otherwise
            // their visibility is left as the layout sets it.
            if (text != null) {
                txtBtn.setVisibility(View.VISIBLE);
                txtBtn.setText(text);
                txtBtn.setTextColor(textcolor);
                txtBtn.setTextSize(textsize);
            }
            if (mSrc != null) {
                imgBtn.setVisibility(View.VISIBLE);
                imgBtn.setImageDrawable(mSrc);
            }

            if (coverbackground == 1 ) {
                coverview.setBackgroundResource(R.drawable.btn_oval_shape);
            }
            type.recycle();
        }catch (Exception e){
            logger.error(new StringBuilder(String.valueOf(new Date().toString())).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString(), e);
            e.printStackTrace();
        }
    }

    /**
     * Receives the view the touch listener was attached to, which is this button.
     */
    public interface OnMyClickListener{
        public void onMyClick(View v);
    }

    public interface OnActionMoveListener{
        /**
         * x and y are raw screen coordinates in px; actionDiff is 2 for a move and 1 for a
         * release.
         */
        public void onActionMove(View v,int x,int y,int actionDiff);
    }

    public View getTxtBtn() {
        return txtBtn;
    }

    public void setBtnTextColor(int color) {
        txtBtn.setTextColor(color);
    }

    /**
     * The parameters come as right, then left, but are applied as left, top, right, bottom, with
     * top and bottom forced to 0; both values are dp.
     */
    public void setTxtbtnPaddingRL(int right,int left) {
        int rightP = AndroidUtil.dip2px(context,right);
        int leftP = AndroidUtil.dip2px(context,left);
        txtBtn.setPadding(leftP,0,rightP,0);
    }
}
