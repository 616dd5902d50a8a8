/*
 * Builds the image-library picker as a grid of fifteen icons, four per row, each a
 * LibraryIconClickView that carries the same objParent, parentView and tView so a tap saves that
 * icon for the target object. The grey and white drawable arrays are paired by index: the grey
 * image is shown and both ids are handed to the item. The context must be an Activity because the
 * display size is read through its window manager.
 */
package com.welvibex.electric.smarthome.scene;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;

public class LibraryIconView extends LinearLayout {

    /**
     * Must stay the same length as grey_imgs and in the same order; the grid loop runs over
     * grey_imgs and reads this array at the same index.
     */
    private int[] white_imgs = new int[]{
        R.drawable.photo_library_white,
        R.drawable.scenes_away_white,
        R.drawable.scenes_bedroom_white,
        R.drawable.scenes_dining_white,
        R.drawable.scenes_eco_white,
        R.drawable.scenes_kitchen_white,
        R.drawable.scenes_living_room_white,
        R.drawable.scenes_movie_white,
        R.drawable.scenes_party_white,
        R.drawable.device_light_white,
        R.drawable.device_curtain_white,
        R.drawable.device_plug_white,
        R.drawable.device_double_pole_white,
        R.drawable.device_tv_white,
        R.drawable.device_ac_white
    };
    private int[] grey_imgs = new int[]{
        R.drawable.photo_library_grey,
        R.drawable.scenes_away_grey,
        R.drawable.scenes_bedroom_grey,
        R.drawable.scenes_dining_grey,
        R.drawable.scenes_eco_grey,
        R.drawable.scenes_kitchen_grey,
        R.drawable.scenes_living_room_grey,
        R.drawable.scenes_movie_grey,
        R.drawable.scenes_party_grey,
        R.drawable.device_light_grey,
        R.drawable.device_curtain_grey,
        R.drawable.device_plug_grey,
        R.drawable.device_double_pole_grey,
        R.drawable.device_tv_grey,
        R.drawable.device_ac_grey
    };

    private Object objParent;

    /**
     * Gap between icons and rows: 4dp converted to pixels, used as row padding on the left, top
     * and right and as each icon's right padding.
     */
    private int offset;

    /**
     * Grid size comes from the full display, or on a pad from a third of the width and the height
     * less 75 pixels.
     */
    public LibraryIconView(Context context, AttributeSet attrs, final Object objParent, final View parentView, final View tView) throws IllegalAccessException {
        super(context, attrs);
        this.objParent = objParent;
        LayoutInflater.from(context).inflate(R.layout.scene_main_layout, this, true);
        offset = AndroidUtil.dip2px(context, 4.0F);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (Utils.isPad(context)) {
            width = display.getWidth() / 3;
            height = display.getHeight() - 75;//显示剩余高度
        }
        LinearLayout sceneMainLL = (LinearLayout) findViewById(R.scenes.sceneMainLL);
        sceneMainLL.removeAllViews(); // 清空原有视图

        LinearLayout layoutLibrary = new LinearLayout(context); // 显示库是垂直布局
        layoutLibrary.setOrientation(LinearLayout.VERTICAL);
        layoutLibrary.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        //依次向detailLibrary添加单个图标
        LinearLayout detailLibrary = null;
        // A new row starts at i = 0, 4, 8 and 12, so fifteen icons give four rows with three icons
        // in the last; each row is height/6 tall.
        for (int i = 0; i < grey_imgs.length; i++) {
            if (i % 4 == 0) { // 每一行显示4个
                detailLibrary = new LinearLayout(context); // 每行都是水平的线性布局
                detailLibrary.setPadding(offset, offset, offset, 0); // 设置内间间距
                detailLibrary.setLayoutParams(new LinearLayout.LayoutParams(width, height / 6));
                detailLibrary.setOrientation(LinearLayout.HORIZONTAL); // 水平排放
                layoutLibrary.addView(detailLibrary);
            }
            LibraryIconClickView itemView = new LibraryIconClickView(context, objParent, null, parentView, tView); // 单个图标的布局
            // Icons at i = 3, 7 and 11 end a row and get no right padding, leaving only the row's
            // own padding at the edge.
            if ((i + 1) % 4 != 0) {
                itemView.setPadding(0, 0, offset, 0);
            }
            // Each icon is a quarter of the grid width: a 1080-pixel-wide phone screen gives
            // 270-pixel icons, and a 1440-pixel-wide pad gives 120 after the divide by 3.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width / 4, height / 6));
            try {
                itemView.setItemImage(grey_imgs[i]);
                itemView.setItemImageId(grey_imgs[i], white_imgs[i]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            detailLibrary.addView(itemView);
        }
        sceneMainLL.addView(layoutLibrary);
        Utils.isPad(context);
    }

    public Object getObjParent() {
        return objParent;
    }

    /**
     * Only updates this view's reference; items already built keep the objParent passed to the
     * constructor.
     */
    public void setSceneParent(Object objParent) {
        this.objParent = objParent;
    }
}
