/*
 * Binds scheduler rows, each showing the schedule label, a SchedulePhoneItemView detail, and a
 * power button whose look depends on the schedule's option and on a status list that runs in
 * parallel to it. The status list comes from setScheduleStatus and is indexed by the same position
 * as scheduleList. Pressing the button marks that position as loading and sends an RPC to switch
 * the schedule on or off; the caller then updates the status list. The static sizeChangeFlag makes
 * getView return convertView unbound.
 */
package com.welvibex.electric.smarthome.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.cache.ScheduleInfoCache;
import com.welvibex.electric.smarthome.schedule.ScheduleCallBackStatus;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneItemView;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.ssl.RpcCommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleInfoAdapter extends BaseAdapter{
    private static final Logger logger = LoggerFactory.getLogger(ScheduleInfoAdapter.class);
	private LayoutInflater inflater;   
	private Context context; 
	private ScheduleInfoCache holder;
	private int layoutId = -1;
	private List<Scheduler> scheduleList;
	public static boolean sizeChangeFlag = false;
	/**
	 * Rows read this list by position, so it must hold one entry per schedule before binding. With
	 * the empty default, get(position) throws, and getView's catch logs it.
	 */
	private List<ScheduleCallBackStatus> sStatusList = new ArrayList<ScheduleCallBackStatus>();

	public ScheduleInfoAdapter(Context context,
			List<Scheduler> listSchedule, int[] itemIds, int layoutId){
		this.context = context;
		this.scheduleList = listSchedule;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}
	
	public void setScheduleStatus(List<ScheduleCallBackStatus> sStatusList){
		// Kept by reference, so the "loading" status written by the click handler is visible to
		// the caller's list.
		this.sStatusList = sStatusList;
	}
	
	public int getCount() {
		return scheduleList.size();
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View crtView = null;
		// Unlike the other adapter, there is no null check here: with the flag set, even a null
		// convertView is returned as is.
		if(sizeChangeFlag){
			crtView = convertView;
		}else{
			crtView = (View) convertView;
			try{
				if (crtView == null) {
					crtView = inflater.inflate(layoutId, null);
					holder = new ScheduleInfoCache(context, crtView);
					// The position is stored on the button so the click handler can look up its
					// schedule and status entry later.
					holder.getFrontImage().setTag(position);
					crtView.setTag(holder);
				}else{
					holder = (ScheduleInfoCache)crtView.getTag();
					holder.getFrontImage().setTag(position);
					// Runs only for reused rows, before new content is bound.
					holder.initInfoCache();
				}
				if(scheduleList !=null && scheduleList.size() > 0){
					Scheduler schedule = scheduleList.get(position);
					int img = 0;
					final String status = schedule.getOption();
					SchedulePhoneItemView itemView = new SchedulePhoneItemView(context, schedule, null);
					holder.getLlDetail().addView(itemView);
					itemView.setTag(position);
					holder.setDetailPhone(itemView);
					
	                // Option "0" shows the power-off image; any other value shows power-on.
	                if ("0".equals(status)){
	                		img = R.drawable.power_off;
					} else{
						img = R.drawable.power_on;
						
					}
	                holder.setScheduler(schedule);
	                // Loading shows the spinner and hides the button. An error hides the spinner
	                // and shows text for the return code without changing the button. Any other
	                // status shows the button with its image and clears the warning.
	                if("loading".equals(sStatusList.get(position).getStatus())){
	                    	holder.getPbLoading().setVisibility(View.VISIBLE);
	                    	holder.getFrontImage().setVisibility(View.GONE);
	                	}else if("error".equals(sStatusList.get(position).getStatus())){
	                		holder.getPbLoading().setVisibility(View.GONE);
	                		holder.getTvWarning().setText(BaseApp.getRetCodeString(sStatusList.get(position).getRetCode()));
	                	}else{
	                		holder.getPbLoading().setVisibility(View.GONE);
	                		holder.getFrontImage().setVisibility(View.VISIBLE);
	                		holder.getFrontImage().setImage(img);
	                		holder.getTvWarning().setText("");
	                	}
		                	if(Utils.isPad(context)){
		                		holder.getFrontImage().setBtnPadding(15, 15, 15, 15);
		                	}
					holder.getTvScheduleName().setText(schedule.getLabel());
				}
				final ProgressBar pBar = holder.getPbLoading();
				// The listener runs after later getView calls have overwritten the holder field,
				// so it keeps its own references to this row's views.
				final ScheduleInfoCache rowHolder = holder;
				holder.getFrontImage().setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
					public void onMyClick(View v) {
						v.setVisibility(View.GONE);
						pBar.setVisibility(View.VISIBLE);
						int position = (Integer) v.getTag();
						sStatusList.get(position).setStatus("loading");
						rowHolder.getTvWarning().setText("");
						// Option "1" sends false and any other option sends true. Example: option
						// "1" with number "12" calls operScheduler(12, false, false).
						if("1".equals(scheduleList.get(position).getOption())){
							// Runs inside the click, outside getView's try, so a non-numeric
							// schedule number throws there.
							RpcCommand.getInstance().operScheduler(Integer.parseInt((scheduleList.get(position).getNo())), false, false);
						}else{
							RpcCommand.getInstance().operScheduler(Integer.parseInt((scheduleList.get(position).getNo())), true, false);
						}
						
					}
				});
			}catch(Exception e){
				logger.error(new Date().toString()+" "+Build.VERSION.RELEASE+" "+Build.VERSION.SDK_INT, e);
				e.printStackTrace();
			}
		}
		return crtView;
	}

}
