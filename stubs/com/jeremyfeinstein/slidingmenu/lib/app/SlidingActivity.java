/*
 * Stand-in for the SlidingMenu library's SlidingActivity: an activity whose window holds a
 * SlidingMenu, with the content above and the menu behind it.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {
    public SlidingActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingActivityHelper(new SlidingMenu(this));
        super.setContentView(mHelper.mSlidingMenu);
    }

    @Override
    public void setContentView(View view) {
        mHelper.mSlidingMenu.setContent(view);
    }

    public void setBehindContentView(View view) {
        mHelper.mSlidingMenu.setBehindContent(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mHelper.mSlidingMenu;
    }

    public void toggle() {
        mHelper.mSlidingMenu.toggle();
    }
}
