/*
 * Abstract fragment-activity base that satisfies ActivityIF by holding a BaseApplication reference
 * and an ActivityKit, and by giving the three request callbacks empty bodies so subclasses
 * override only the ones they need.
 */
package android.support.v4.app;

import com.jalrator.nw.async.activity.ActivityIF;
import com.jalrator.nw.async.activity.ActivityKit;
import com.jalrator.nw.async.activity.BaseApplication;
import com.jalrator.nw.async.bean.NetBaseBean;
import com.jalrator.nw.async.bean.NetErrorBean;

public abstract class BaseFragmentActivity extends FragmentActivity implements ActivityIF {

	protected BaseApplication mApp;

	@Override
	public BaseApplication getBaseApplication() {
		return mApp;
	}

	@Override
	public void setBaseApplication(BaseApplication app) {
		this.mApp = app;
	}

	@Override
	public void requestCallBack(NetBaseBean netResult) {
	}

	@Override
	public void requestCallBackCancel(NetBaseBean netResult) {

	}

	@Override
	public void requestCallBackError(NetErrorBean netErrorBean) {

	}

	// ///////////////////////////////////////////////////////////////////////
	// class for Activity Extend
	private ActivityKit mActExtend;

	@Override
	public ActivityKit getActivityKit() {
		return mActExtend;
	}

	@Override
	public void initActivityKit() {
		// getActivityKit returns null until this runs, and each call replaces the kit with a new
		// one bound to this activity.
		mActExtend = new ActivityKit(this);
	}
	// ///////////////////////////////////////////////////////////////////////
}
