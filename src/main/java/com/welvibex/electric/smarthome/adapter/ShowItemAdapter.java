/*
 * Fills a menu list. Each row shows a fixed icon and the title at the same position in listItem.
 * itemIds gives the image view id at index 0 and the text view id at index 1.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.smarthome.R;

import java.util.Date;
import java.util.List;

public class ShowItemAdapter extends BaseAdapter {
    private static final Logger logger = LoggerFactory.getLogger(ShowItemAdapter.class);
    private LayoutInflater inflate;
    private Context context;
    private ViewHolder holder;
    private int[] itemIds;// 界面中控件id
    private List<String> listItem; // 内容
    /**
     * Seven icons, one per position. An eighth row makes image[position] throw; the catch logs it,
     * and the row comes back without its title set.
     */
    private int[] image = { R.drawable.menu_home, R.drawable.menu_scenes,
	    R.drawable.menu_scheduler, R.drawable.menu_devices,
	    R.drawable.menu_networkstatus, R.drawable.menu_about,R.drawable.menu_logout };

    private int layoutId = -1;

    public ShowItemAdapter(Context context, int[] itemIds,
	    List<String> listItem, int layoutId) {
	this.context = context;
	inflate = LayoutInflater.from(context);
	this.itemIds = itemIds;
	this.listItem = listItem;
	this.layoutId = layoutId;
    }

    public int getCount() {
	return listItem.size();
    }

    public Object getItem(int position) {

	return null;
    }

    public long getItemId(int position) {

	return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	try {
	    
	    if (convertView == null) {
		convertView = inflate.inflate(layoutId, null);
		holder = new ViewHolder();
		holder.titleImage = (ImageView) convertView
			.findViewById(itemIds[0]);
		holder.tvTitle = (TextView)convertView.findViewById(itemIds[1]);
		// The bold font is applied only at inflation, and reused rows keep it.
		AndroidUtil.setArialBold(context, holder.tvTitle);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    // The icon is set as a background, so it stretches to the view's bounds.
	    holder.titleImage.setBackgroundResource(image[position]);
	    holder.tvTitle.setText(listItem.get(position));
	} catch (Exception e) {
		logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
	    e.printStackTrace();
	}
	return convertView;
    }

    /**
     * Keeps each row's looked-up views in its tag, so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
	private ImageView titleImage;// 图片
	private TextView tvTitle;
    }
}
