/*
 * Stand-in for the SlideExpandableListView library's item-click callback (no registry serves
 * that library), written from this project's callers (SchedulePhoneMainView, DeviceListView):
 * told each time a click opens or closes a row's expandable part.
 */
package com.tjerkw.slideexpandable.library;

import android.view.View;

public interface ExpandableListViewItemClick {
	/**
	 * @param view the row whose expandable part was just opened or closed
	 * @param position the row's position in the list
	 * @param duration the adapter's animation duration in milliseconds
	 */
	void setItemClick(View view, int position, int duration);
}
