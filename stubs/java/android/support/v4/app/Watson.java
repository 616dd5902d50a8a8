/*
 * Stand-in for ActionBarSherlock's android.support.v4.app.Watson, written from this project's
 * callers and from what ActionBarSherlock 4.4.0's SherlockFragmentActivity and Sherlock fragments
 * call on it (seen with javap). ActionBarSherlock's activity extends Watson; this one extends the
 * project's BaseFragmentActivity so every Sherlock activity also has getActivityKit() and
 * initActivityKit(). It takes the framework's panel menu calls (as ActionBarSherlock hands them
 * on with its own Menu and MenuItem types), runs the activity's own options-menu methods, then
 * offers the menu to each added, shown fragment that has a menu and implements the matching
 * listener below. It comes before the ActionBarSherlock jar on every class path, so it is the one
 * loaded.
 */
package android.support.v4.app;

import java.util.ArrayList;

import android.view.View;

import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.ActionBarSherlock.OnPreparePanelListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public abstract class Watson extends BaseFragmentActivity implements OnCreatePanelMenuListener,
		OnPreparePanelListener, OnMenuItemSelectedListener {

	/** Fragments that took part in the last menu creation; those left out later lose their menu. */
	private ArrayList<Fragment> mCreatedMenus;

	public interface OnCreateOptionsMenuListener {
		void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
	}

	public interface OnPrepareOptionsMenuListener {
		void onPrepareOptionsMenu(Menu menu);
	}

	public interface OnOptionsItemSelectedListener {
		boolean onOptionsItemSelected(MenuItem item);
	}

	public abstract boolean onCreateOptionsMenu(Menu menu);

	public abstract boolean onPrepareOptionsMenu(Menu menu);

	public abstract boolean onOptionsItemSelected(MenuItem item);

	public abstract MenuInflater getSupportMenuInflater();

	/** Fragments that are added, not hidden, and have a visible menu, in the order they were added. */
	private ArrayList<Fragment> menuFragments() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		ArrayList<Fragment> added = mFragments.mAdded;
		if (added != null) {
			for (Fragment f : added) {
				if (f != null && !f.mHidden && f.mHasMenu && f.mMenuVisible) {
					list.add(f);
				}
			}
		}
		return list;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		if (featureId != android.view.Window.FEATURE_OPTIONS_PANEL) {
			return false;
		}
		boolean show = onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		ArrayList<Fragment> created = null;
		for (Fragment f : menuFragments()) {
			if (f instanceof OnCreateOptionsMenuListener) {
				((OnCreateOptionsMenuListener) f).onCreateOptionsMenu(menu, inflater);
				if (created == null) {
					created = new ArrayList<Fragment>();
				}
				created.add(f);
			}
		}
		if (mCreatedMenus != null) {
			for (Fragment f : mCreatedMenus) {
				if (created == null || !created.contains(f)) {
					f.onDestroyOptionsMenu();
				}
			}
		}
		mCreatedMenus = created;
		return show || created != null;
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		if (featureId != android.view.Window.FEATURE_OPTIONS_PANEL) {
			return false;
		}
		boolean show = onPrepareOptionsMenu(menu);
		for (Fragment f : menuFragments()) {
			if (f instanceof OnPrepareOptionsMenuListener) {
				((OnPrepareOptionsMenuListener) f).onPrepareOptionsMenu(menu);
				show = true;
			}
		}
		return show && menu.hasVisibleItems();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (featureId != android.view.Window.FEATURE_OPTIONS_PANEL) {
			return false;
		}
		if (onOptionsItemSelected(item)) {
			return true;
		}
		for (Fragment f : menuFragments()) {
			if (f instanceof OnOptionsItemSelectedListener
					&& ((OnOptionsItemSelectedListener) f).onOptionsItemSelected(item)) {
				return true;
			}
		}
		return false;
	}
}
