/*
 * Wraps an already built ViewGroup in a support Fragment. onCreateView returns that view instead
 * of inflating one, and onDestroyView detaches it from its parent so it can be shown again.
 * Created with the no-argument constructor and no setViewFragment call, the fragment returns a
 * null view.
 */
package com.welvibex.electric.smarthome.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvibex.electric.smarthome.schedule.SchedulePhoneDetailView;

@SuppressLint("ValidFragment")
public class CommonFragment extends Fragment {
	private ViewGroup viewFragment;

	public CommonFragment() {
	}

	public CommonFragment(Context c, ViewGroup v) {
		viewFragment = v;
	}

	public CommonFragment(ViewGroup v) {
		viewFragment = v;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return viewFragment;
	}

	public ViewGroup getViewFragment() {
		return viewFragment;
	}

	public void setViewFragment(ViewGroup viewFragment) {
		this.viewFragment = viewFragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewFragment != null) {
			// A view that still has a parent cannot be added to another one, so this clears the
			// parent, removing all of its children and not only this view.
			ViewGroup tempLayout = (ViewGroup) viewFragment.getParent();
			if (tempLayout != null) {
				tempLayout.removeAllViewsInLayout();
			}
			// A schedule detail view also gets its month dialog closed when the fragment's view is
			// destroyed.
			if (viewFragment instanceof SchedulePhoneDetailView) {
				SchedulePhoneDetailView aa = (SchedulePhoneDetailView) viewFragment;
				aa.closeMonthDialog();
			}
		}

	}
}
