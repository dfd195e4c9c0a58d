// Stand-in for the SlidingMenu library's view (no registry serves it): the menu lies behind the
// content in the same window; toggle slides the content aside to show it, or back to hide it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View menu;
	private View content;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setVisibility(View.GONE);
		addView(view, 0);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Here toggle switches at once, with none of the slide animation that the SlidingMenu library
	 * shows.
	 */
	public void toggle() {
		boolean show = !isMenuShowing();
		if (menu != null) {
			menu.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (content != null) {
			content.setTranslationX(show ? getWidth() * 0.8f : 0);
		}
	}
}
