/*
 * Stand-in for the SlideExpandableListView library's ActionSlideExpandableListView (no registry
 * serves that library), written from this project's callers (SchedulePhoneMainView,
 * SchedulePadMainView, SceneDetailView, DeviceListView). A ListView whose adapter is wrapped in a
 * SlideExpandableListAdapter, so getAdapter() returns the wrapper. In each row the view with id
 * expandable_toggle_button opens and closes the view with id expandable (ids looked up by name in
 * the app's resources, where the row layouts declare them); enableExpandOnItemClick makes a click
 * anywhere on a row do the same and reports each such click to the given callback.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

	private final int toggleButtonId;
	private final int expandableViewId;
	private ExpandableListViewItemClick itemClick;

	public ActionSlideExpandableListView(Context context) {
		super(context);
		toggleButtonId = context.getResources().getIdentifier("expandable_toggle_button", "id",
				context.getPackageName());
		expandableViewId = context.getResources().getIdentifier("expandable", "id", context.getPackageName());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		SlideExpandableListAdapter slide = new SlideExpandableListAdapter(adapter, toggleButtonId,
				expandableViewId);
		slide.setItemClick(itemClick);
		super.setAdapter(slide);
	}

	/** Row clicks open or close the row's expandable part; each is reported to itemClick. */
	public void enableExpandOnItemClick(ExpandableListViewItemClick itemClick) {
		this.itemClick = itemClick;
		if (getAdapter() instanceof SlideExpandableListAdapter) {
			((SlideExpandableListAdapter) getAdapter()).setItemClick(itemClick);
		}
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((SlideExpandableListAdapter) getAdapter()).clicked(view, position);
			}
		});
	}
}
