/*
 * Builds a three-page location chooser. The constructor inflates a tab layout, links a TabHost to
 * a swipeable pager through TabsAdapter with history, scan and input pages at indices 0, 1 and 2,
 * and registers itself as the pager's page-change listener. Page events are passed on to the
 * hosting activity when it also implements OnPageChangeListener. Selecting a page keeps the tab
 * row in step with the pager. The refresh button and this instance are published in static fields
 * that other classes read, and the constructor sets both, so the view must be inflated before they
 * are used.
 */
package com.welvibex.activity.welcome;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.CustomTabView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TabsAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.customview.ButtonWithCoverLable;
import com.welvibex.electric.customview.FriendlyViewPager;
import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.database.LoginHistoryDao;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.Utils;
import com.welvibex.smarthome.R;
import com.galbeno.socket.bean.RepLanIpGw;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseLocationView extends FrameLayout implements OnPageChangeListener{
	private final static Logger logger = LoggerFactory.getLogger(ChooseLocationView.class);
	FragmentActivity context;
	/**
	 * Set partway through the constructor, after the tab host is set up, and it stays null if an
	 * earlier step threw.
	 */
	public static ChooseLocationView chinstance;
	TabHost mTabHost;
	FriendlyViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	/**
	 * Static refresh button that is shown only while the scan page (index 1) is selected.
	 */
	public static ButtonWithCoverLable imgBtnScan;
	public boolean onInterceptTouchEvent;
	ArrayList<LoginHistoryDto> lstZhost = new ArrayList<LoginHistoryDto>();
	
	public static List<RepLanIpGw> scanGateWayList = new ArrayList<RepLanIpGw>();
	
	public ChooseLocationView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// This cast is outside the try block, so inflating the view in anything but a
		// FragmentActivity throws ClassCastException to the caller.
		this.context = (FragmentActivity)context;
		// With attachToRoot set to true, the layout's views become children of this FrameLayout,
		// which is why findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.choose_network_tab, this, true);
		try {
			this.addView(new View(context));
			imgBtnScan = (ButtonWithCoverLable) findViewById(R.chooseNetwork.imgScan);
			if(Utils.isPad(context)){
				imgBtnScan.setBtnPaddingByAverager(40);
			}
			imgBtnScan.setImage(R.drawable.refresh);
			// Hidden at start because the pager opens on page 0.
			imgBtnScan.setVisibility(View.INVISIBLE);
			TextView tvTitle = (TextView) findViewById(R.chooseloc.tvTitle);
			AndroidUtil.setArialRoundedMtBold(context,tvTitle);
			mTabHost = (TabHost)findViewById(android.R.id.tabhost);
			mTabHost.setup();
			chinstance = this;
			mViewPager = (FriendlyViewPager)findViewById(R.chooseNetwork.vpPager);
			// The order of the addTab calls fixes the page indices that the callbacks below test:
			// history 0, scan 1, input 2.
			mTabsAdapter = new TabsAdapter(this.context, mTabHost, mViewPager);
			CustomTabView ctabView = new CustomTabView(context, R.string.tvhistory, true);
			mTabsAdapter.addTab(mTabHost.newTabSpec(context.getResources().getString(R.string.tvhistory)).setIndicator(ctabView),
					LocationHistory.class, null);
			CustomTabView ctabView1 = new CustomTabView(context, R.string.tvScan, false);
			mTabsAdapter.addTab(mTabHost.newTabSpec(context.getResources().getString(R.string.tvScan)).setIndicator(ctabView1),
					LocationScan.class, null);
			CustomTabView ctabView2 = new CustomTabView(context, R.string.tvInput, false);
			mTabsAdapter.addTab(mTabHost.newTabSpec(context.getResources().getString(R.string.tvInput)).setIndicator(ctabView2),
					LocationInput.class, null);
			
			// The adapter is attached only after all three tabs are added, so the pager sees every
			// page on its first layout.
			mViewPager.setAdapter(mTabsAdapter);
			// This view becomes the pager's listener, which is why onPageSelected itself has to
			// move the TabHost to the matching tab.
			mViewPager.setOnPageChangeListener(this);
			
		} catch (Exception pce) {
			// A setup failure is only logged, with the time, OS release and API level, so later
			// fields such as mViewPager or mTabHost may still be null.
			logger.error(new Date().toString() + " " + Build.VERSION.RELEASE
					+ " " + Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}
	public void setViewPagerIntercept(boolean intercept){
		// The null check covers construction that failed before the pager was found.
		if(mViewPager!=null){
			mViewPager.setIntercept(intercept);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Runs on every scroll frame: it hides the soft keyboard from the focused view, forwards
		// the event to the activity, then applies the history-limit check.
		try {
			if(BaseApp.softInput!=null&&context.getCurrentFocus()!=null){
				BaseApp.softInput.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (context!=null && context instanceof OnPageChangeListener) {
				OnPageChangeListener lis = (OnPageChangeListener) context;
				lis.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			// When the input page (index 2) is the current scroll position and the stored history
			// holds exactly 8 entries, the activity's toast is shown and the tabs go back to page
			// 0. The history is read from storage on each scroll frame, so this can fire several
			// times during one drag.
			if(position==2 && LoginHistoryDao.getLoginHistory().size() == 8){
				if(ChooseLocationActivity.instance.getToast()!=null){
					ChooseLocationActivity.instance.getToast().show();
					mTabHost.setCurrentTab(0);
				}
			}
		} catch (Exception pce) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		try {
			// Page 1 shows the refresh button and resets the scan page's empty message to the
			// not-scanned text. Every other page hides the button, and page 0 also reloads the
			// history list.
			if(position==1){
				imgBtnScan.setVisibility(View.VISIBLE);
				if(LocationScan.instance.llEmptyText.getVisibility()==View.VISIBLE){
					LocationScan.instance.tvEmptyText.setText(R.string.cloc_not_scanned);
				}
			}else{
				imgBtnScan.setVisibility(View.INVISIBLE);
				if(position ==0){
					LocationHistory.showHistoryRecords();	
				}
			}
			if (context instanceof OnPageChangeListener) {
				OnPageChangeListener lis = (OnPageChangeListener) context;
				lis.onPageSelected(position);
				
			}
			// The device-id label on the input page is cleared on every page change, including
			// when the input page itself is selected.
			if(LocationInput.instance!=null){
				LocationInput.instance.getTvDeviceId().setText("");
			}
			// Keep the tab widget from taking focus while the current tab changes
			TabWidget widget = mTabHost.getTabWidget(); 
			int oldFocusability = widget.getDescendantFocusability(); 
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); 
			// Keeps the tab row in step with a swipe; the saved focus setting is put back right
			// after.
			mTabHost.setCurrentTab(position); 
			widget.setDescendantFocusability(oldFocusability);
			
		} catch (Exception pce) {
			logger.error(
					new Date().toString() + " " + Build.VERSION.RELEASE + " "
							+ Build.VERSION.SDK_INT, pce);
			pce.printStackTrace();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Unlike the other two callbacks this has no try block, so exceptions thrown by the
		// activity reach the caller.
		if (context instanceof OnPageChangeListener) {
			OnPageChangeListener lis = (OnPageChangeListener) context;
			lis.onPageScrollStateChanged(state);
		}
	}

	public TabHost getTabHost(){
		return mTabHost;
	}
}
