/*
 * Builds the phone screen that shows one schedule's details. The constructor inflates the layout,
 * fills in the begin and end dates and the repeat label, then calls initTitleBar, initSchedule and
 * initDeviceAndScenes in that order. initTitleBar swaps the activity's side menu for a back
 * button, which returns to the schedule list and restores the menu. initSchedule reveals the
 * monthly or weekly panel for the schedule type. initDeviceAndScenes sorts the schedule's tasks
 * into device and scene lists that back a ListView. For monthly schedules, the constructor keeps
 * the day flags in dayChar, and the click listener reuses them to open a month dialog that
 * closeMonthDialog can later dismiss.
 */
package com.welvibex.electric.smarthome.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.MenuFragment;
import com.welvibex.activity.home.SmartHomePhoneActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.adapter.ScheduleDeviceScenesForPadAdapter;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.electric.smarthome.zitconfig.Task;
import com.welvibex.smarthome.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulePhoneDetailView extends LinearLayout {
	private static final Logger logger = LoggerFactory.getLogger(SchedulePhoneDetailView.class);
	private Context context;
	private TextView tvStartDate;
	private TextView tvStartTime;
	private TextView tvEndDate;
	private TextView tvEndTime;
	private TextView tvRepeat;
	private TextView tvMonthlyInfo;
	private Button btnMonthly;
	/**
	 * Day-of-month flags from the schedule, set only for type "1"; the last character stands for
	 * day 1. The month dialog opened by lis receives this same array.
	 */
	private char[] dayChar;
    
     
    private TextView tvStartText; 
    private TextView tvEndText ;
    private TextView tvRepeatText ;
    private Scheduler schedule;
    private LinearLayout llWeeklyDetail;
    private LinearLayout llMonthlyDetail;
    private LinearLayout llAllDevAndScene;
    
    public ImageButton imgBtnSun;
    public ImageButton imgBtnMon;
    public ImageButton imgBtnTue;
    public ImageButton imgBtnWed;
    public ImageButton imgBtnThu;
    public ImageButton  imgBtnFri;
    public ImageButton imgBtnSat;
    
    private List<Device>scheduleDeviceList = new ArrayList<Device>();
    private List<Task>listTask = new ArrayList<Task>();
    
    /**
     * Subset of listTask whose device or scene was found, kept in task order; filled by
     * initDeviceAndScenes and handed to the adapter together with the device and scene lists.
     */
    private List<Task>listTempTask = new ArrayList<Task>();
    private List<AppScene>scheduleSceneList = new ArrayList<AppScene>();
    /**
     * Month dialog shown by lis, kept so its child views and closeMonthDialog can dismiss it; null
     * until the monthly button is first clicked.
     */
    AlertDialog jumpMonthly;
	/**
	 * Inflates nothing and sets no schedule; only the three-argument constructor builds the
	 * content.
	 */
	public SchedulePhoneDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public SchedulePhoneDetailView(Context context, AttributeSet attrs, Scheduler schedule) {
		super(context, attrs);
		this.context = context;
		this.schedule = schedule;
		LayoutInflater.from(context).inflate(R.layout.schedule_detail_layout, this, true);
		// A failure anywhere in this block is logged and skips every later step, including the
		// three init calls, while the layout already inflated stays in place.
		try{
		tvStartDate=(TextView) findViewById(R.scheduleDetail.tvStartDate);
		tvEndDate=(TextView) findViewById(R.scheduleDetail.tvEndDate);
		tvRepeat=(TextView) findViewById(R.scheduleDetail.tvRepeat);
		tvMonthlyInfo = (TextView)findViewById(R.scheduleDetail.tvMonthlyInfo);
		btnMonthly = (Button)findViewById(R.scheduleDetail.btnMonthly);
		
		tvStartText=(TextView) findViewById(R.scheduleDetail.tvStartText);
		tvEndText=(TextView) findViewById(R.scheduleDetail.tvEndText);
		tvRepeatText=(TextView) findViewById(R.scheduleDetail.tvRepeatText);
		TextView tvDS = (TextView)findViewById(R.scheduleDetail.tvDS);
		AndroidUtil.setArialBold(context, tvStartText);
		AndroidUtil.setArialBold(context, tvEndText);
		AndroidUtil.setArialBold(context, tvRepeatText);
		AndroidUtil.setArialBold(context, tvDS);
		AndroidUtil.setArial(context, tvStartDate);
		AndroidUtil.setArial(context, tvEndDate);
		AndroidUtil.setArial(context, tvRepeat);
		AndroidUtil.setArialUniCode(context, tvMonthlyInfo);
		
		llWeeklyDetail = (LinearLayout) findViewById(R.scheduleDetail.llWeeklyDetail);
		llMonthlyDetail = (LinearLayout) findViewById(R.scheduleDetail.llMonthlyDetail);
		llAllDevAndScene = (LinearLayout) findViewById(R.scheduleDetail.llAllDevAndScene);
		String date = schedule.getBeginDate();
        // Every dash is replaced by a slash for display; a null date throws here and ends
        // construction through the catch below.
        date = date.replace("-", "/");
        tvStartDate.setText( date);
        
        date = schedule.getEndDate();
        date = date.replace("-", "/");
        tvEndDate.setText( date);
         // Type codes are "1" monthly, "2" weekly and "3" daily; any other value leaves the repeat
         // label as inflated.
         String scheduleType=schedule.getType();
         if ("1".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_monthly) ;
            //set the tvMonthlyInfo;
              dayChar = schedule.getDayChar();
              String dayString = "";
              int count = 0;
              if(dayChar != null && dayChar.length > 0){
            	  // Walks the flags from the end so day numbers come out ascending: index i is day
            	  // length - i. With 31 flags where indexes 30 and 28 are '1', the text is "1,3".
            	  // count only marks whether a comma is needed.
            	  for(int i = dayChar.length-1 ;i>=0; i--){
            		  if(dayChar[i]=='1'){
            				if(count == 0){
            					dayString+=(dayChar.length-i);
            					count++;
            				}else{
            					dayString+=(","+(dayChar.length-i));
            				}
            		  }
            	  }
              }
            // A null or empty flag array still shows the prefix, with no days after it.
            String monthday = context.getResources().getString(R.string.every_month_day);
          	tvMonthlyInfo.setText(monthday+" "+ dayString);
         } else if ("2".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_weekly);
         } else if ("3".equals(scheduleType)) {
             tvRepeat.setText(R.string.schedule_daily);
         }
        initTitleBar();
		initSchedule();
		initDeviceAndScenes();
		}catch(Exception e){
        	// The log entry carries the current time, the OS release and the API level along with
        	// the exception.
        	logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	
	}
	
	public Scheduler getSchedule() {
		return schedule;
	}
	public void setSchedule(Scheduler schedule) {
		this.schedule = schedule;
	}
	
	/**
	 * Monthly wires btnMonthly to lis; weekly looks up the seven day buttons and sets the selected
	 * image for each flagged day; daily shows no panel. The day buttons stay null for any schedule
	 * that is not weekly.
	 */
	public void initSchedule(){
		try{
		 String scheduleType=schedule.getType();
        if ("1".equals(scheduleType)) {
        	llMonthlyDetail.setVisibility(View.VISIBLE);
        	 btnMonthly.setOnClickListener(lis);
        } else if ("2".equals(scheduleType)) {
        	llWeeklyDetail.setVisibility(View.VISIBLE);
        	imgBtnSun = (ImageButton)findViewById(R.scheduleDetail.imgBtnSun);
        	imgBtnMon = (ImageButton)findViewById(R.scheduleDetail.imgBtnMon);
        	imgBtnTue = (ImageButton)findViewById(R.scheduleDetail.imgBtnTue);
        	imgBtnWed = (ImageButton)findViewById(R.scheduleDetail.imgBtnWed);
        	imgBtnThu = (ImageButton)findViewById(R.scheduleDetail.imgBtnThu);
        	imgBtnFri = (ImageButton)findViewById(R.scheduleDetail.imgBtnFri);
        	imgBtnSat = (ImageButton)findViewById(R.scheduleDetail.imgBtnSat);
            char[] weekChar = schedule.getWeekChar();
            if(weekChar != null && weekChar.length > 0){
            	// As with days of the month, the last flag comes first: length - i of 1 is Sunday,
            	// 2 is Monday, up to 7 for Saturday. For "0000011", i=6 gives Sunday and i=5 gives
            	// Monday. Flags more than seven from the end match no branch and are ignored.
            	for(int i = weekChar.length-1 ;i>=0; i--){
          		  if(weekChar[i]=='1'){
          			if(weekChar.length-i==1){
          				imgBtnSun.setImageResource( R.drawable.sch_sunday_sel);
          			}else if (weekChar.length-i==7){
          				imgBtnSat.setImageResource(R.drawable.sch_saturday_sel);
          			}else if (weekChar.length-i==6){
          				imgBtnFri.setImageResource(R.drawable.sch_friday_sel);
          			}else if (weekChar.length-i==5){
        				imgBtnThu.setImageResource(R.drawable.sch_thursday_sel);
        			}else if (weekChar.length-i==4){
        				imgBtnWed.setImageResource( R.drawable.sch_wednesday_sel);
        			}else if (weekChar.length-i==3){
        				imgBtnTue.setImageResource(R.drawable.sch_tuesday_sel);
        			}else if (weekChar.length-i==2){
        				imgBtnMon.setImageResource(R.drawable.sch_monday_sel);
        			}
          			
          		  }
          	  }
            }
        }else if ("3".equals(scheduleType)) {
        }
		}catch(Exception e){
        	logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);

			e.printStackTrace();
		}
	}
	
	 /**
	  * On a tablet nothing changes. On a phone this reads the static activity instance, which must
	  * already exist or the call fails into the catch.
	  */
	 public void initTitleBar() {
		 try{
			 if(Utils.isPad(context)){
				 return;
			 }
			 final SmartHomePhoneActivity ma = SmartHomePhoneActivity.instance;
			 ma.leftMenu.setVisibility(View.GONE);
			 ma.menuStatus.setVisibility(View.GONE);
			 ma.menuRoom.setVisibility(View.GONE);
			 ma.leftMenuBack.setVisibility(View.VISIBLE);
			 // Menu sliding is turned off while the detail view is shown; the back handler turns
			 // it back on.
			 ma.sm.setSlidingEnabled(false);
			 ma.leftMenuBack.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener(){
					@Override
					public void onMyClick(View arg0) {
						try {
							ma.leftMenuBack.setTag(true);
							ma.switchContent(MenuFragment.instance.getFmSchedulePhoneMainView(), R.string.menu_schedule);
							// After switching back to the schedule fragment, its view rebuilds its
							// list, and then the menu controls hidden by initTitleBar are
							// restored.
							SchedulePhoneMainView viewGroup = (SchedulePhoneMainView)MenuFragment.instance.getFmSchedulePhoneMainView().getViewFragment();
							viewGroup.reAddListView();
							
							 ma.leftMenu.setVisibility(View.VISIBLE);
							 ma.menuStatus.setVisibility(View.VISIBLE);
							 ma.menuRoom.setVisibility(View.VISIBLE);
							 ma.leftMenuBack.setVisibility(View.GONE);
							 ma.sm.setSlidingEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		 }catch(Exception e){
	        	logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
				e.printStackTrace();
	     }
	 }
	/**
	 * Only tasks of target type "1" (device) and "3" (scene) are kept, and only when their device
	 * or scene is non-null. The lists are fields that this method does not clear, so a second call
	 * appends the same entries again. A null task list throws and is caught, leaving the area
	 * empty.
	 */
	public void initDeviceAndScenes(){
		try{
		 listTask= schedule.getListTask();
		 for(Task task:listTask){
			 if("1".equals(task.getTargetType())){
				 Device device = task.getDevice();
				 if (device != null ) {
					 scheduleDeviceList.add(device);
					 listTempTask.add(task);
				 }
				}else if("3".equals(task.getTargetType())){
					AppScene scene = task.getScene();
					if (scene != null ) {
						scheduleSceneList.add(scene);
						 listTempTask.add(task);
					}
				}
			 
		 }
		 
			// The list fills llAllDevAndScene. The scrolling cache and fading edge are turned off
			// and the selector is transparent, so tapped rows show no highlight, while
			// setItemsCanFocus lets controls inside rows take focus.
			ListView listView = new ListView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			listView.setLayoutParams(param);
			listView.setAdapter(buildDummyData());
			listView.setScrollingCacheEnabled(false);
			listView.setFadingEdgeLength(0);
			listView.setItemsCanFocus(true);
			listView.setSelector(android.R.color.transparent);
			
			llAllDevAndScene.addView(listView);
		 }catch(Exception e){
			e.printStackTrace();
		 }
		
	}
	/**
    * builds the adapter for the schedule's devices and scenes
    * @return adapter over the collected devices, scenes and their tasks
    */
public ListAdapter buildDummyData() {
	ListAdapter adpter = new ScheduleDeviceScenesForPadAdapter(context, scheduleDeviceList,scheduleSceneList, listTempTask, 
			new int[] { R.room.tvTitle,R.id.expandable_toggle_button,R.scheduleDetail.tvDeviceSceneName,R.scheduleDetail.tvDeviceSceneLocation,R.scheduleDetail.tvDeviceSceneTime,R.id.expandable },
			R.layout.schedule_detail_expandable_list_item);
	return adpter;
}
	
	/**
	 * Reacts only to btnMonthly, opening a dialog with the month view built from dayChar.
	 */
	OnClickListener lis = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				if(v.getId()==btnMonthly.getId()){
					AlertDialog.Builder builder = new AlertDialog.Builder(context
							);
					// The context must be an Activity; otherwise the cast throws and the click is
					// only logged.
					ScheduleMonthDialogView month = new ScheduleMonthDialogView((Activity) context, dayChar ,null);
					// The dialog is shown first, and then its content is replaced by the month
					// view.
					jumpMonthly = builder.show();
					jumpMonthly.setContentView(month);
					LinearLayout view = (LinearLayout)month.getChildAt(0);
					// Each direct child of the month view's first child that is not itself a
					// LinearLayout closes the dialog when clicked. Nested layouts are not
					// searched, so views inside them get no such listener.
					for( int i=0;i<view.getChildCount();i++){
						if(!( view.getChildAt(i) instanceof LinearLayout )){
							view.getChildAt(i).setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View arg0) {
									jumpMonthly.dismiss();
								}
							
						});
						
					}
				
				}
				}
			} catch (Exception e) {
				logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);

				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Does nothing if the dialog was never opened or is already closed.
	 */
	public void closeMonthDialog(){
		if(jumpMonthly != null && jumpMonthly.isShowing()){
			jumpMonthly.dismiss();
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
	
}
