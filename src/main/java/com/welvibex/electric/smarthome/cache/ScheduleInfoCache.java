package com.welvibex.electric.smarthome.cache;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.DeviceLinearLayout;
import com.welvibex.electric.smarthome.schedule.SchedulePhoneItemView;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.smarthome.R;

/**
 * The Class ScheduleInfoCache.
 */
public class ScheduleInfoCache {
	
	/** The tv schedule name. */
	private TextView tvScheduleName;
	
	/** The position. */
	private int position;
	
	private Context context;	
	/**
	 * Gets the position.
	 *
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * Sets the position.
	 *
	 * @param position the new position
	 */
	public void setPosition(int position) {
		// Stored as given, with no range check.
		this.position = position;
	}

	/** The ll detail. */
	private LinearLayout llDetail;
	
	/** The front image. */
	private ButtonWithCoverLable frontImage;
	
	/** The blayout. */
	private DeviceLinearLayout blayout;
	
	/** The detail phone. */
	private SchedulePhoneItemView detailPhone;
	
	/** The scheduler. */
	private Scheduler scheduler;
	
	/** The tv warning. */
	private TextView tvWarning;
	
	/** The base view. */
	private View baseView;
	
	/** The pb loading. */
	private ProgressBar pbLoading;
	
	/**
	 * Instantiates a new schedule info cache.
	 *
	 * @param context the context
	 * @param baseView the base view
	 */
	public ScheduleInfoCache(Context context,View baseView){
		// Views are fetched from baseView on first request and kept. The scheduler, the detail
		// phone view and blayout are only stored for callers.
		this.context=context;
		this.baseView=baseView;
	}
	
	/**
	 * Gets the ll detail.
	 *
	 * @return the ll detail
	 */
	public LinearLayout getLlDetail() {
		if(llDetail==null){
			llDetail=(LinearLayout) baseView.findViewById(R.id.expandable);
		}
		return llDetail;
	}
	
	/**
	 * Inits the info cache.
	 */
	public void initInfoCache(){
		// Resets only what has been fetched: the loading bar is hidden and every child of the
		// detail panel is removed, so rows must be added again afterwards. A panel never fetched
		// is left untouched.
		if(pbLoading!=null){
			pbLoading.setVisibility(View.GONE);
		}
		if(llDetail!=null){
			llDetail.removeAllViews();
		}
	}
	
	/**
	 * Sets the ll detail.
	 *
	 * @param llDetail the new ll detail
	 */
	public void setLlDetail(LinearLayout llDetail) {
		this.llDetail = llDetail;
	}
	
	/**
	 * Gets the front image.
	 *
	 * @return the front image
	 */
	public ButtonWithCoverLable getFrontImage() {
		if(frontImage==null){
			// The toggle is cast to ButtonWithCoverLable, so the layout must hold that type under
			// expandable_toggle_button.
			frontImage=(ButtonWithCoverLable) baseView.findViewById(R.id.expandable_toggle_button);
		}
		return frontImage;
	}
	
	/**
	 * Sets the front image.
	 *
	 * @param frontImage the new front image
	 */
	public void setFrontImage(ButtonWithCoverLable frontImage) {
		this.frontImage = frontImage;
	}
	
	/**
	 * Gets the pb loading.
	 *
	 * @return the pb loading
	 */
	public ProgressBar getPbLoading() {
		if(pbLoading==null){
			// The ids for the loading bar, the warning and the schedule name come from R.schedule
			// rather than R.id.
			pbLoading=(ProgressBar) baseView.findViewById(R.schedule.pbLoading);
		}
		return pbLoading;
	}
	
	/**
	 * Sets the pb loading.
	 *
	 * @param pbLoading the new pb loading
	 */
	public void setPbLoading(ProgressBar pbLoading) {
		this.pbLoading = pbLoading;
	}
	
	/**
	 * Gets the tv warning.
	 *
	 * @return the tv warning
	 */
	public TextView getTvWarning() {
		if(tvWarning==null){
			tvWarning=(TextView) baseView.findViewById(R.schedule.tvWarning);
		}
		// Unlike the other getters, this sets the font on every call, not only after the first
		// lookup, so a view given through setTvWarning is styled too.
		AndroidUtil.setArial(context, tvWarning);
		return tvWarning;
	}
	
	/**
	 * Sets the tv warning.
	 *
	 * @param tvWarning the new tv warning
	 */
	public void setTvWarning(TextView tvWarning) {
		this.tvWarning = tvWarning;
	}
	
	/**
	 * Gets the blayout.
	 *
	 * @return the blayout
	 */
	public DeviceLinearLayout getBlayout() {
		return blayout;
	}
	
	/**
	 * Sets the blayout.
	 *
	 * @param blayout the new blayout
	 */
	public void setBlayout(DeviceLinearLayout blayout) {
		this.blayout = blayout;
	}
	
	/**
	 * Gets the tv schedule name.
	 *
	 * @return the tv schedule name
	 */
	public TextView getTvScheduleName() {
		if(tvScheduleName==null){
			tvScheduleName=(TextView) baseView.findViewById(R.schedule.tvScheduleName);
			AndroidUtil.setArialBold(context, tvScheduleName);
		}
		return tvScheduleName;
	}
	
	/**
	 * Sets the tv schedule name.
	 *
	 * @param tvScheduleName the new tv schedule name
	 */
	public void setTvScheduleName(TextView tvScheduleName) {
		this.tvScheduleName = tvScheduleName;
	}
	
	/**
	 * Gets the detail phone.
	 *
	 * @return the detail phone
	 */
	public SchedulePhoneItemView getDetailPhone() {
		return detailPhone;
	}
	
	/**
	 * Sets the detail phone.
	 *
	 * @param detailPhone the new detail phone
	 */
	public void setDetailPhone(SchedulePhoneItemView detailPhone) {
		this.detailPhone = detailPhone;
	}
	
	/**
	 * Gets the scheduler.
	 *
	 * @return the scheduler
	 */
	public Scheduler getScheduler() {
		return scheduler;
	}
	
	/**
	 * Sets the scheduler.
	 *
	 * @param scheduler the new scheduler
	 */
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}
	
}
