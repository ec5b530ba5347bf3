/*
 * Stand-in for the SlidingMenu library, which is not on Maven Central: a menu view behind the
 * content; opening slides the content aside by the behind width so that the menu shows.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setBehindContent(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    /** Dragging is not part of this stand-in: the menu opens and closes through toggle(). */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindWidth(int width) {
        behind.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu opens and closes at once, with no slide for a fade to follow. */
    public void setFadeEnabled(boolean enabled) {
    }

    /** The menu opens and closes at once, with no slide for a fade to follow. */
    public void setFadeDegree(float degree) {
    }

    public void toggle() {
        if (menuShowing) {
            showContent(true);
        } else {
            menuShowing = true;
            behind.setVisibility(VISIBLE);
            above.setTranslationX(behind.getLayoutParams().width);
        }
    }

    /**
     * animate is ignored and the content snaps back; the library slides it back when animate is
     * true.
     */
    public void showContent(boolean animate) {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(INVISIBLE);
    }
}
