/*
 * Stand-in for the SlideExpandableListView library's SlideExpandableListAdapter (no registry
 * serves that library), written from this project's callers (DeviceListView, SceneDetailView and
 * ActionSlideExpandableListView). It wraps the list's own adapter: in each row it finds the toggle
 * view and the expandable view by id, shows the expandable part only for rows marked open, and
 * makes a click on the toggle view open or close the row. The open rows are remembered by
 * position, so a recycled or newly built row shows its row's state.
 */
package com.tjerkw.slideexpandable.library;

import java.util.BitSet;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class SlideExpandableListAdapter implements ListAdapter {

	private static final int ANIMATION_DURATION = 300;

	private final ListAdapter wrapped;
	private final int toggleButtonId;
	private final int expandableViewId;
	private final BitSet openItems = new BitSet();
	private ExpandableListViewItemClick itemClick;

	public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
		this.wrapped = wrapped;
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	void setItemClick(ExpandableListViewItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public int getAnimationDuration() {
		return ANIMATION_DURATION;
	}

	/** The part of the row that opens and closes. */
	public View getExpandableView(View parent) {
		return parent.findViewById(expandableViewId);
	}

	/**
	 * Binds the row's toggle view to the row at position and shows its expandable part as that row
	 * is marked. With toggleNow the row is switched at once: an open row closes, a closed one opens.
	 */
	public void enableFor(final View parent, final int position, boolean toggleNow) {
		View expandable = getExpandableView(parent);
		if (expandable == null) {
			return;
		}
		if (toggleNow) {
			openItems.set(position, expandable.getVisibility() != View.VISIBLE);
		}
		expandable.setVisibility(openItems.get(position) ? View.VISIBLE : View.GONE);
		View toggle = parent.findViewById(toggleButtonId);
		if (toggle != null) {
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clicked(parent, position);
				}
			});
		}
	}

	/** A user's click on a row: switch it and tell the item-click callback. */
	void clicked(View parent, int position) {
		enableFor(parent, position, true);
		if (itemClick != null) {
			itemClick.setItemClick(parent, position, ANIMATION_DURATION);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		if (view != null) {
			enableFor(view, position, false);
		}
		return view;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}
}
