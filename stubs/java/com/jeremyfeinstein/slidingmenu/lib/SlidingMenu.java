/*
 * Stand-in for the SlidingMenu library's SlidingMenu (no registry serves that library), written
 * from this project's callers (setSlidingEnabled, showContent, and the phone home activity that
 * hangs its menu behind its content). A FrameLayout holding the menu (behind) and the content
 * (above): showing the menu slides the content to the right, leaving the menu visible beside the
 * part of the content still on screen (the behind offset). A horizontal swipe opens or closes it
 * while sliding is enabled, and a tap on the pushed-aside content closes it; showMenu,
 * showContent and toggle always work. In LEFT_RIGHT mode a secondary menu sits behind the right
 * edge: showSecondaryMenu slides the content to the left to show it. A swipe opens the menu only
 * when it starts at the content's edge (the library's default), so controls in the content keep
 * their own drags.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private static final int SLIDE_MS = 250;

	private final FrameLayout behind;
	private final FrameLayout secondary;
	private int mode = LEFT;
	private boolean secondaryShowing;
	private final FrameLayout above;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private final int touchSlop;
	private float downX, downY;
	private boolean dragging;
	private boolean fromEdge;
	private final int edge;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		secondary = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		secondary.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBehindOffset((int) (60 * context.getResources().getDisplayMetrics().density));
		edge = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	/** The view shown behind the content when the menu is open. */
	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, behind, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The view behind the right edge, shown by showSecondaryMenu in LEFT_RIGHT mode. */
	public void setSecondaryMenu(View menu) {
		secondary.removeAllViews();
		secondary.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showSecondaryMenu() {
		if (mode != LEFT_RIGHT) {
			return;
		}
		menuShowing = true;
		secondaryShowing = true;
		behind.setVisibility(View.INVISIBLE);
		secondary.setVisibility(View.VISIBLE);
		slideTo(-openX());
	}

	/** The content that slides aside to show the menu. */
	public void setContent(View content, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(content, params);
	}

	/** How much of the content (in pixels) stays on screen while the menu is open. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		// the secondary menu starts where the content left on screen ends
		secondary.setPadding(px, 0, 0, 0);
		if (menuShowing) {
			above.setTranslationX(menuX());
		}
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		secondaryShowing = false;
		secondary.setVisibility(View.INVISIBLE);
		behind.setVisibility(View.VISIBLE);
		slideTo(openX());
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** Whether x falls on the part of the content left on screen beside an open menu. */
	private boolean onContent(float x) {
		return secondaryShowing ? x < above.getTranslationX() + getWidth() : x >= above.getTranslationX();
	}

	private int menuX() {
		return secondaryShowing ? -openX() : openX();
	}

	private int openX() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float x) {
		above.animate().cancel();
		Runnable end = new Runnable() {
			@Override
			public void run() {
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
					secondary.setVisibility(View.INVISIBLE);
					secondaryShowing = false;
				}
			}
		};
		if (getWidth() > 0) {
			above.animate().translationX(x).setDuration(SLIDE_MS).withEndAction(end);
		} else {
			above.setTranslationX(x);
			end.run();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		above.setTranslationX(menuShowing ? menuX() : 0);
	}

	/**
	 * Takes the touch away from the children for a horizontal swipe (while sliding is enabled) that
	 * starts at the content's edge or on the content beside the open menu, and for any touch on the
	 * content while the menu is open.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			fromEdge = menuShowing ? onContent(downX) : downX < edge;
			return menuShowing && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (slidingEnabled && fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			fromEdge = menuShowing ? onContent(downX) : downX < edge;
			return menuShowing || (slidingEnabled && fromEdge);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && slidingEnabled && fromEdge && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (ev.getX() - downX > 0) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && onContent(downX)) {
				// a tap on the content beside the open menu closes it
				showContent();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
