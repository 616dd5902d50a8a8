/*
 * Shows the schedulers in an expandable list, opening a detail pane beside it when a row is
 * tapped, and updates each row's on/off state from status and operation replies. The views and
 * data live in static fields that each constructor call overwrites, so the static entry points act
 * on the most recently built view. The constructor calls showDownloadView, which either shows the
 * cached scheduler data at once or requests a download. showSchedule rebuilds the list and ends by
 * requesting scheduler statuses. getSchedulerStatus and the two getOperScheduler overloads then
 * write results into the row holders, and both overloads ignore replies while isShowingSchedule is
 * set.
 */
package com.welvibex.electric.smarthome.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.anim.ResizeAnimation;
import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.activity.home.SmartHomePadActivity;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.smarthome.adapter.ScheduleDeviceScenesForPadAdapter;
import com.welvibex.electric.smarthome.adapter.ScheduleInfoAdapter;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.cache.ScheduleInfoCache;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.ParamOperScheduler;
import com.galbeno.socket.bean.RepCommonResult;
import com.galbeno.socket.bean.RepGetStatusInfo;
import com.galbeno.socket.bean.ReqOperScheduler;
import com.galbeno.socket.bean.ResultOperScheduler;
import com.galbeno.socket.ssl.RpcCommand;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main view for schedules; all the schedules are listed in the same interface.
 */
public class SchedulePadMainView extends LinearLayout{
	
	/**
	 * Every catch block logs through this with the current date and the Android release and SDK
	 * level in front.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SchedulePadMainView.class);
	
	/**
	 * The row click listener and the list and adapter construction all use this; each new instance
	 * replaces it.
	 */
	static Context context;
	
	/**
	 * Holds the detail view now inside llScheduleDetail; a new one is built whenever a row is
	 * tapped.
	 */
	static SchedulePadDetailView schedulePadDetailView;
	
	/**
	 * When the detail pane opens, a ResizeAnimation shrinks this pane; closing the detail resets
	 * it to the full size of the activity's llMain.
	 */
	static LinearLayout llScheduleMain;
	
	static LinearLayout llScheduleDetail;
	
	private static LinearLayout llScheduleAll;
	
	/**
	 * Holds tvloading, imgError, pbLoading and imgRetry, and is visible while loading, after an
	 * error or when the list is empty.
	 */
	private static LinearLayout llScheduleProgress;
	
	private static TextView tvloading;
	
	private static ImageView imgError;
	
	private static ProgressBar pbLoading;
	
	private static ButtonWithCoverLable imgRetry;
	
	/**
	 * Set by the constructor before loading starts; showDownloadView, showSchedule and
	 * showErrorView skip their view work while it is null.
	 */
	private static SchedulePadMainView instance;
	
	/**
	 * Taken from BaseApp's scheduler file root; index i here matches index i in sStatusList.
	 */
	static List<Scheduler> listSche;
	
	private static ActionSlideExpandableListView listView;
	
	private static ScheduleInfoAdapter listAdapter;
	
	/**
	 * Index of the tapped row, or -1 for none; each showSchedule call resets it to -1.
	 */
	static int pcolor;
	
	/**
	 * Cover view of the last tapped row; it is hidden again before another row's cover is shown
	 * and when reshowSchedule closes the detail pane.
	 */
	static View coverview = null;
	
	/**
	 * One status entry per scheduler, in the same order as listSche, shared with the adapter
	 * through setScheduleStatus.
	 */
	private static List<ScheduleCallBackStatus> sStatusList = new ArrayList<ScheduleCallBackStatus>();
	
	/**
	 * True while showSchedule rebuilds the list; the getOperScheduler overloads do nothing while
	 * it is set.
	 */
	private static boolean isShowingSchedule = false;

	public SchedulePadMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SchedulePadMainView.context = context;
		LayoutInflater.from(SchedulePadMainView.context).inflate(R.layout.schedule_main_layout, this, true);
		try{
			llScheduleMain = (LinearLayout)findViewById(R.schedule.llScheduleMain);
			llScheduleDetail = (LinearLayout)findViewById(R.schedule.llScheduleDetail);
			llScheduleAll = (LinearLayout)findViewById(R.schedule.llScheduleAll);
			llScheduleProgress = (LinearLayout)findViewById(R.schedule.llScheduleProgress);
			tvloading = (TextView)findViewById(R.schedule.tvloading);
			AndroidUtil.setArial(context, tvloading);
			imgError = (ImageView)findViewById(R.schedule.imgError);
			pbLoading = (ProgressBar)findViewById(R.schedule.pbLoading);
			imgRetry = (ButtonWithCoverLable)findViewById(R.schedule.imgRetry);
			// Retry runs the whole load sequence again from showDownloadView.
			imgRetry.setOnMyClickListener(new ButtonWithCoverLable.OnMyClickListener() {
				
				@Override
				public void onMyClick(View v) {
					showDownloadView();
				}
			});
			// Any cover view from an earlier instance belongs to rows that no longer exist.
			coverview = null;
			// Must be set before showDownloadView, which skips all loading while instance is null.
			instance = this;
			showDownloadView();	
		}
		catch(Exception e)
		{
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes one of three paths. If a scheduler root is already loaded, it shows the list. If the
	 * stored update tag equals the login's tag and the cached file parses, it also shows the list.
	 * Otherwise it deletes the cached file, asks RpcCommand to download "schedule" with the stored
	 * tag and leaves the spinner showing without waiting.
	 */
	public static void showDownloadView(){
		try{
			// Clears any error text and retry button left by showErrorView.
			tvloading.setText(R.string.loading);
			imgRetry.setVisibility(View.GONE);
			if(instance!=null){
				llScheduleProgress.setVisibility(View.VISIBLE);
				llScheduleAll.setVisibility(View.GONE);
				if (BaseApp.getSchedulerFileRoot() == null) {
					// Matching tags mean the file already on disk belongs to the current schedule
					// version.
					if (BaseApp.getTempSchedulerUpdateTag().equals(
							BaseApp.instance.loginInfo()
									.getScheduleUpdateTag())) {
						// try read schedule from file
						boolean parseOk = BaseApp.instance
								.parseSchedulerFile();
						if (parseOk) {
							showSchedule();
							return;
						}
					}
					// The cached file, named from the extAddr-based path plus "_scheduler.xml", is
					// removed before the download request.
					File file = new File(SwitchUtil.getULTIPath(BaseApp.instance.extAddr()) + "_scheduler.xml");
					file.delete();
					RpcCommand.getInstance().downLoadFile(
							"schedule",
							BaseApp.getTempSchedulerUpdateTag(), false);
					pbLoading.setVisibility(View.VISIBLE);
					imgError.setVisibility(View.GONE);
				}else{
					showSchedule();
				}
			}
		}catch(Exception e){
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the detail pane, gives the list pane the full size of the activity's llMain again and
	 * removes the row highlight; errors are only printed.
	 */
	public void reshowSchedule(){
		try{
			llScheduleDetail.setVisibility(View.GONE);
			llScheduleMain.setLayoutParams(new LinearLayout.LayoutParams(SmartHomePadActivity.getInstance().llMain.getWidth(), SmartHomePadActivity.getInstance().llMain.getHeight()));
			if(coverview != null){
				coverview.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showSchedule(){
		try{

			// close the monthly jump popup if it is showing
			if(SchedulePadDetailView.jumpMonthly != null && SchedulePadDetailView.jumpMonthly.isShowing()){
				SchedulePadDetailView.jumpMonthly.dismiss();
			}
			pcolor = -1;
			isShowingSchedule = true;
			listSche = BaseApp.getSchedulerFileRoot().getListScheduler();
			// The status list is refilled to match; for example, 3 schedulers give 3 fresh entries
			// at indexes 0 to 2.
			sStatusList.clear();
			if(listSche == null){
				// A missing list becomes empty so the adapter gets a non-null list, and
				// sStatusList stays empty.
				listSche = new ArrayList<Scheduler>();
			}else{
				for(int i=0;i<listSche.size();i++){
					sStatusList.add(new ScheduleCallBackStatus());
				}
			}
			llScheduleProgress.setVisibility(View.GONE);
			llScheduleAll.setVisibility(View.VISIBLE);
			if(instance!=null){
				// The selection was reset above, so an open detail pane is closed and the list
				// pane is given full size again.
				if(llScheduleDetail.getVisibility() == View.VISIBLE){
					llScheduleDetail.setVisibility(View.GONE);
					llScheduleMain.setLayoutParams(new LinearLayout.LayoutParams(SmartHomePadActivity.getInstance().llMain.getWidth(), SmartHomePadActivity.getInstance().llMain.getHeight()));
				}
				llScheduleMain.removeAllViews();
	
				listView = new ActionSlideExpandableListView(context);
				listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				listView.setScrollingCacheEnabled(false);
				listView.setFadingEdgeLength(0);
				listView.setItemsCanFocus(true);
				// On a tap, moves the highlight to the tapped row, records its position and puts a
				// new detail view for that scheduler into the detail pane. The pane is animated
				// open only if it was hidden.
				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View crtView,
							final int position, long id) {
						if(coverview != null){
							coverview.setVisibility(View.GONE);
						}
						coverview = crtView.findViewById(R.schedler.coverview);
						coverview.setVisibility(View.VISIBLE);
						pcolor = position;
						llScheduleDetail.removeAllViews();
					
						schedulePadDetailView = new SchedulePadDetailView(context,listSche.get(position),null);
						llScheduleDetail.addView(schedulePadDetailView);
						if (llScheduleDetail.getVisibility() == View.GONE) {
							// The value passed is minus two thirds of the current width with
							// integer division: a width of 1000 gives -666. The duration argument
							// is 300.
							ResizeAnimation anim = new ResizeAnimation(llScheduleMain, 0,
									-(llScheduleMain.getWidth()*2)/3, 300);
							// The detail pane is made visible before the list pane's animation
							// starts.
							llScheduleDetail.setVisibility(View.VISIBLE);
							llScheduleMain.startAnimation(anim);
							// Both adapters' sizeChangeFlag is true while the animation runs and
							// false once it ends.
							anim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									ScheduleInfoAdapter.sizeChangeFlag = true;
									ScheduleDeviceScenesForPadAdapter.sizeChangeFlag = true;
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									ScheduleInfoAdapter.sizeChangeFlag = false;
									ScheduleDeviceScenesForPadAdapter.sizeChangeFlag = false;
									
								}
							});
						}
					}
				};
				listView.setOnItemClickListener(listener);
				llScheduleMain.addView(listView);
	
	
				// The id array names the row views the adapter uses: toggle button, name,
				// expandable area, progress bar and warning text.
				listAdapter = new ScheduleInfoAdapter(context, listSche, new int[] {
						R.id.expandable_toggle_button, R.schedule.tvScheduleName,
						R.id.expandable, R.schedule.pbLoading, R.schedule.tvWarning },
						R.layout.schedule_expandable_list_item);
				listView.setAdapter(listAdapter);
				// Passes the same list object that was refilled at the top of this method.
				listAdapter.setScheduleStatus(sStatusList);
				if(pcolor != -1){
					llScheduleDetail.removeAllViews();
					schedulePadDetailView = new SchedulePadDetailView(context,listSche.get(pcolor),null);
					llScheduleDetail.addView(schedulePadDetailView);
				}
			}
			listAdapter.notifyDataSetChanged();
			// Cleared before the status request, so replies to scheduler operations are handled
			// again.
			isShowingSchedule = false;
			RpcCommand.getInstance().getSchedulerStatus(false);
		}catch(Exception e){
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	/**
	 * error is a string resource id shown in tvloading; the spinner is hidden and the error icon
	 * and retry button are shown.
	 */
	public static void showErrorView(int error){
		try{
		if(instance!=null){
			pbLoading.setVisibility(View.GONE);
			imgError.setVisibility(View.VISIBLE);
			imgRetry.setVisibility(View.VISIBLE);
			tvloading.setText(error);
		}
		}catch(Exception e){
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}
	public static SchedulePadMainView getInstance(){
		return instance;
	}
	
	/**
	 * Resets every status entry to "init" with return code 0.
	 */
	public static void initStatusList(){
		for(int i = 0; i < sStatusList.size(); i ++){
			sStatusList.get(i).setStatus("init");
			sStatusList.get(i).setRetCode(0);
		}
	}

	/**
	 * A null reply is ignored. On a timeout or a nonzero return code, every row gets the matching
	 * warning, option "0" and the power_off icon. On success, row i takes its state from reply
	 * entry i, so rows and reply entries are matched by position, not by scheduler number. With no
	 * list view, only the status reset happens.
	 */
	public static void getSchedulerStatus(RepGetStatusInfo rep){
		try{
		if(rep != null){
			// Every entry starts from "init" before this reply is applied.
			initStatusList();
			if(rep.isTimeout()){
				if(listView != null){
					for(int i = 0; i < listView.getCount(); i ++){
						View itemview = AndroidUtil.getRowView(listView, i);
						ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
						holder.getTvWarning().setText(R.string.request_timeout);
						holder.getScheduler().setOption("0");
						holder.getFrontImage().setImage(R.drawable.power_off);
						holder.getFrontImage().setVisibility(View.VISIBLE);
						holder.getPbLoading().setVisibility(View.GONE);
					}
					listAdapter.notifyDataSetChanged();
					return;
				}
			}
			else{
				if(rep.getResult().getRetCode() != 0){
					if(listView != null){
						for(int i = 0; i < listView.getCount(); i ++){
							View itemview = AndroidUtil.getRowView(listView, i);
							ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
							holder.getTvWarning().setText(BaseApp.getRetCodeString(rep.getResult().getRetCode()));
							holder.getScheduler().setOption("0");
							holder.getFrontImage().setImage(R.drawable.power_off);
							holder.getFrontImage().setVisibility(View.VISIBLE);
							holder.getPbLoading().setVisibility(View.GONE);
						}
						listAdapter.notifyDataSetChanged();
						return;
					}
				}
				else{
					List<ResultOperScheduler> listSchedulerStatus = rep.getResult().getScheduler();
					// An empty result replaces the list with the progress pane showing the
					// scheduleEmpty message, with retry available.
					if(listSchedulerStatus.size() == 0){
						llScheduleMain.removeView(listView);
						llScheduleAll.setVisibility(View.GONE);
						imgError.setVisibility(View.VISIBLE);
						imgRetry.setVisibility(View.VISIBLE);
						llScheduleProgress.setVisibility(View.VISIBLE);
						pbLoading.setVisibility(View.GONE);
						tvloading.setText(R.string.scheduleEmpty);
					}
					else{
						if(listView != null){
							for(int i = 0; i < listSchedulerStatus.size(); i ++){
								View itemview = AndroidUtil.getRowView(listView, i);
								ScheduleInfoCache holder = (ScheduleInfoCache) itemview.getTag();
								holder.getPbLoading().setVisibility(View.GONE);
								holder.getFrontImage().setVisibility(View.VISIBLE);
								ResultOperScheduler sch = listSchedulerStatus.get(i);
								holder.getTvWarning().setText("");
								// A true status means option "1" and the power_on icon; false
								// means "0" and power_off.
								if(sch.isStatus()){
									holder.getScheduler().setOption("1");
									holder.getFrontImage().setImage(R.drawable.power_on);
								}
								else{
									holder.getScheduler().setOption("0");
									holder.getFrontImage().setImage(R.drawable.power_off);
								}
							}
							listAdapter.notifyDataSetChanged();
							return;
						}
					}
			     }
			  }
		   }
		}catch(Exception e){
			logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
			e.printStackTrace();
		}
	}

	/**
	 * Finds the first scheduler whose number equals the reply's schedulerId, sets its option from
	 * the reply status and stores the return code and a status of "error" (nonzero code) or
	 * "result" (zero). If that row is on screen, its holder is also updated directly.
	 */
	public static void getOperScheduler(ParamOperScheduler rep){
		if(!isShowingSchedule){
			try{
			if(listView != null){
				for(int i=0;i<listSche.size();i++){
					Scheduler scheduler = listSche.get(i);
					if(!scheduler.getNo().equals(rep.getSchedulerId().toString())){
						continue;
					}
					scheduler.setOption(rep.isStatus()?"1": "0");
					int retcode = SwitchUtil.getRectCode(rep);
					sStatusList.get(i).setRetCode(retcode);
					if(retcode != 0){
						sStatusList.get(i).setStatus("error");
					}
					else{
						sStatusList.get(i).setStatus("result");
					}
					// Turns a list index into a child index: with the first visible position at 4,
					// no headers and i = 6, the child is 2.
					int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
					int wantedChild = i - firstPosition;
					if(wantedChild < 0 || wantedChild >= listView.getChildCount()){
						// An off-screen row returns here without notifyDataSetChanged; only the
						// scheduler and its status entry have changed.
						return;
					}
					View childView = listView.getChildAt(wantedChild);
					if(childView == null){
						// If no child view exists at that index, a row view is built through the
						// adapter.
						childView = listAdapter.getView(i, null, null);
					}
					ScheduleInfoCache holder = (ScheduleInfoCache)childView.getTag();
					holder.getPbLoading().setVisibility(View.GONE);
					holder.getFrontImage().setVisibility(View.VISIBLE);
					if(retcode != 0){
						holder.getTvWarning().setText(BaseApp.getRetCodeString(retcode));
					}
					else{
						holder.getTvWarning().setText("");
						if(rep.isStatus()){
							holder.getScheduler().setOption("1");
							holder.getFrontImage().setImage(R.drawable.power_on);
						}
						else{
							holder.getScheduler().setOption("0");
							holder.getFrontImage().setImage(R.drawable.power_off);
						}
					}
					// Only the first scheduler with a matching number is updated.
					break;
				}
				listAdapter.notifyDataSetChanged();
				return;
			}
			}catch(Exception e){
				logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
				}
		}
	}
	
	/**
	 * Handles failed operation replies. On a timeout or a nonzero return code, it finds the row
	 * whose scheduler number matches the request's schedulerId, shows the icon and the warning,
	 * hides the spinner and returns without notifyDataSetChanged. A successful reply or one with
	 * no matching row ends with notifyDataSetChanged. The request must be a ReqOperScheduler; if
	 * it is not, the cast fails and the catch only logs it.
	 */
	public static void getOperScheduler(RepCommonResult rep){
		if(!isShowingSchedule){
			try{
			if(listView != null){
				for (int i = 0; i < listView.getCount(); i++) {
	
					View itemview = AndroidUtil.getRowView(listView, i);
					ScheduleInfoCache holder = (ScheduleInfoCache) itemview
							.getTag();
	
					if (rep != null && rep.isTimeout()) {
						ReqOperScheduler schedulerOPer = (ReqOperScheduler) rep
								.getRequest();
						String schId = String.valueOf(schedulerOPer.getParams().getSchedulerId());
						if (holder.getScheduler().getNo()
								.equals(schId)) {
							holder.getFrontImage().setVisibility(View.VISIBLE);
							holder.getPbLoading().setVisibility(View.GONE);
							holder.getTvWarning().setText(
									R.string.request_timeout);
							return;
						}
					}
					else if(rep != null && rep.getResult().getRetCode() != 0){
						ReqOperScheduler schedulerOPer = (ReqOperScheduler) rep
								.getRequest();
						String schId = String.valueOf(schedulerOPer.getParams().getSchedulerId());
						if (holder.getScheduler().getNo()
								.equals(schId)) {
							holder.getFrontImage().setVisibility(View.VISIBLE);
							holder.getPbLoading().setVisibility(View.GONE);
							holder.getTvWarning().setText(
									BaseApp.getRetCodeString(rep.getResult().getRetCode()));
							return;
						}
					}
				}
				listAdapter.notifyDataSetChanged();
				return;
			}
			}catch(Exception e){
				logger.error(new Date().toString()+" "+android.os.Build.VERSION.RELEASE+" "+android.os.Build.VERSION.SDK_INT,e);
				}
		}
	}
}
