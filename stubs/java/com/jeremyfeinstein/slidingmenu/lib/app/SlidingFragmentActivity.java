/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (no registry serves that
 * library), written from this project's callers (BaseSlidingFragmentActivity extends it and the
 * phone home activity reaches its menu through getSlidingMenu()). A Sherlock fragment activity,
 * so the chain reaches the project's BaseFragmentActivity, whose content view is placed above a
 * SlidingMenu: setContentView gives the sliding content, setBehindContentView the menu behind it.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		View content = getLayoutInflater().inflate(layoutResID, mSlidingMenu, false);
		setContentView(content, content.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The view becomes the sliding content; the window shows the SlidingMenu around it. */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setContent(view, params);
		super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	/** Opens the menu when the content is showing, and closes it when the menu is. */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
