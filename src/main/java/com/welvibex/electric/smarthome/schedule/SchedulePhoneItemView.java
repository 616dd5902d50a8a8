/*
 * Builds one row of the phone schedule list. It inflates the item layout, shows the schedule's
 * begin and end dates with dashes turned into slashes, and sets the repeat label from the type
 * code. The detail button and a tap on the whole row both open the same detail screen. Each one
 * clears the activity's return-view list, builds a SchedulePhoneDetailView for this schedule and
 * switches to it inside a CommonFragment titled with the schedule's label. The context and
 * schedule are final because the two click listeners capture them.
 */
package com.welvibex.electric.smarthome.schedule;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.base.CommonFragment;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.smarthome.R;

import java.util.Date;

public class SchedulePhoneItemView extends LinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(SchedulePhoneItemView.class);
	private TextView tvStartDate;
	private TextView tvStartTime;
	private TextView tvEndDate;
	private TextView tvEndTime;
	private TextView tvRepeat;
	private LinearLayout llScheduleItemMain;
  private TextView tvStartText; 
  private TextView tvEndText ;
  private TextView tvRepeatText ;
	private ButtonWithCoverLable imgBtnDetail;
	/**
	 * Inflates nothing; only the constructor taking a Scheduler fills the row.
	 */
	public SchedulePhoneItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public SchedulePhoneItemView(final Context context,final Scheduler schedule, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.schedule_item_layout, this, true);
		// Any failure, such as a null date, is logged and leaves the row partly filled, with the
		// later listeners not attached.
		try{
		tvStartDate=(TextView) findViewById(R.schedule.tvStartDate);
		tvEndDate=(TextView) findViewById(R.schedule.tvEndDate);
		tvRepeat=(TextView) findViewById(R.schedule.tvRepeat);
		llScheduleItemMain = (LinearLayout)findViewById(R.schedule.llScheduleItemMain);
		
		tvStartText=(TextView) findViewById(R.schedule.tvStartText);
		tvEndText=(TextView) findViewById(R.schedule.tvEndText);
		tvRepeatText=(TextView) findViewById(R.schedule.tvRepeatText);
		String date = schedule.getBeginDate();
        date = date.replace("-", "/");
        tvStartDate.setText( date);
        
        date = schedule.getEndDate();
        date = date.replace("-", "/");
        tvEndDate.setText( date);
        
		AndroidUtil.setArialBold(context, tvStartText);
		AndroidUtil.setArialBold(context, tvEndText);
		AndroidUtil.setArialBold(context, tvRepeatText);
		AndroidUtil.setArial(context, tvStartDate);
		AndroidUtil.setArial(context, tvEndDate);
		AndroidUtil.setArial(context, tvRepeat);
        
       
        // Uses the same codes as the detail view: "1" monthly, "2" weekly and "3" daily; any other
        // value keeps the label from the layout.
        String scheduleType=schedule.getType();
         if ("1".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_monthly) ;
         } else if ("2".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_weekly);
         } else if ("3".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_daily);
         }
		 imgBtnDetail = (ButtonWithCoverLable) findViewById(R.schedule.imgBtnDetail);
		 imgBtnDetail.setBtnPadding(0);
		imgBtnDetail.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				@Override
				public void onMyClick(View v) {
					try{
	            	// The return-view list is cleared before switching, and each click builds a
	            	// fresh detail view, so nothing is reused from an earlier open.
	            	SmartHomePhoneActivity.instance.getListReturnView().clear();
						SchedulePhoneDetailView sdv = new SchedulePhoneDetailView(context,null, schedule);
						SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context,sdv) ,schedule.getLabel());

					}catch(Exception e){
						logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
						
						e.printStackTrace();
					}
				}
			});
		
		
		// Does the same as the detail button, except that a failure here is only printed, not sent
		// to the logger.
		llScheduleItemMain.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
	            	SmartHomePhoneActivity.instance.getListReturnView().clear();
					SchedulePhoneDetailView sdv = new SchedulePhoneDetailView(context,null, schedule);
					SmartHomePhoneActivity.instance.switchContent(new CommonFragment(context,sdv) ,schedule.getLabel());

				}catch(Exception e){
					e.printStackTrace();
				}
			}});
		
		}catch(Exception e){
        	// Logs the current time, the OS release and the API level along with the exception.
        	logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	
	}

	public TextView getTvStartDate() {
		return tvStartDate;
	}
	public void setTvStartDate(TextView tvStartDate) {
		this.tvStartDate = tvStartDate;
	}
	public TextView getTvStartTime() {
		return tvStartTime;
	}
	public void setTvStartTime(TextView tvStartTime) {
		this.tvStartTime = tvStartTime;
	}
	public TextView getTvEndDate() {
		return tvEndDate;
	}
	public void setTvEndDate(TextView tvEndDate) {
		this.tvEndDate = tvEndDate;
	}
	public TextView getTvEndTime() {
		return tvEndTime;
	}
	public void setTvEndTime(TextView tvEndTime) {
		this.tvEndTime = tvEndTime;
	}
	public TextView getTvRepeat() {
		return tvRepeat;
	}
	public void setTvRepeat(TextView tvRepeat) {
		this.tvRepeat = tvRepeat;
	}
	public ButtonWithCoverLable getImgBtnDetail() {
		return imgBtnDetail;
	}
	public void setImgBtnDetail(ButtonWithCoverLable imgBtnDetail) {
		this.imgBtnDetail = imgBtnDetail;
	}
}
