/*
 * Fragment that inflates the home layout and, once its scroll view is measured, builds a
 * LinearLayoutForSizeChangeAbleViewMobile sized from that scroll view. It adds that layout to the
 * main LinearLayout and publishes it through static fields of BaseFrameLayoutMobile. The flag
 * given at construction is passed to intiView; the one-argument constructor sets it true, and the
 * no-argument one leaves it false. getScrl and getLparent return null until onCreateView and its
 * posted task have run.
 */
package com.welvibex.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.MyScrollView;
import com.welvibex.electric.smarthome.view.BaseFrameLayoutMobile;
import com.welvibex.electric.smarthome.view.LinearLayoutForSizeChangeAbleViewMobile;
import com.welvibex.smarthome.R;

import java.util.Date;

@SuppressLint("ValidFragment")
public class MasterHomeFragment extends Fragment {
	private static final Logger logger = LoggerFactory
			.getLogger(MasterHomeFragment.class);
	private LinearLayout llHome;
	private MyScrollView scrl;
	private LinearLayoutForSizeChangeAbleViewMobile lparent;

	private Context context;
	private boolean flag;

	public MyScrollView getScrl() {
		return scrl;
	}

	public LinearLayoutForSizeChangeAbleViewMobile getLparent() {
		return lparent;
	}

	public MasterHomeFragment() {
	}

	@SuppressLint("ValidFragment")
	public MasterHomeFragment(Context context) {
		this.context = context;
		flag = true;
	}

	public MasterHomeFragment(Context context, boolean flag) {
		this.context = context;
		this.flag = flag;
	}

	/*
	 * 加载View
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout params declared on the XML root element are not applied.
		View layout = inflater.inflate(R.layout.master_home, null);
		try {
			scrl = (MyScrollView) layout.findViewById(R.masterHome.scrl);
			llHome = (LinearLayout) layout.findViewById(R.masterHome.llMain);

			// size the content once the scroll view has been measured
			scrl.post(new Runnable() {
				@Override
				public void run() {
					// The layout is built with the static SmartHomePhoneActivity.instance, not the
					// stored context, so that static must already be set when this task runs.
					lparent = new LinearLayoutForSizeChangeAbleViewMobile(
							SmartHomePhoneActivity.instance);
					int width = scrl.getMeasuredWidth();
					// The height is the scroll view's height plus about 1.18 times it: a
					// 1100-pixel scroll view gives 1100 + 1300 = 2400.
					int height = scrl.getMeasuredHeight()
							+ (int) (scrl.getMeasuredHeight() * 1.1818181818181819);
					lparent.setLayoutParams(new ViewGroup.LayoutParams(width, height));
					lparent.setScl(scrl);
					llHome.addView(lparent);
					// intiView receives the same width and height that were just set as layout
					// params, after the view is attached to llHome.
					lparent.intiView(flag, width, height);
					// Every new fragment view overwrites these statics, so other code sees only
					// the most recently built layout.
					BaseFrameLayoutMobile.llHome = lparent;
					BaseFrameLayoutMobile.context = SmartHomePhoneActivity.instance;
				}
			});
		} catch (Exception pce) {
			// The log line carries a timestamp and the OS release and SDK level; the inflated
			// layout is still returned after an error.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
		return layout;
	}

	/*
	 * 初始化
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
