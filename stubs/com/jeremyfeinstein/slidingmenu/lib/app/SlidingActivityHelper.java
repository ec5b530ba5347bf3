/*
 * Stand-in for the SlidingMenu library's activity helper: holds the activity's sliding menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
    public final SlidingMenu mSlidingMenu;

    SlidingActivityHelper(SlidingMenu slidingMenu) {
        mSlidingMenu = slidingMenu;
    }
}
