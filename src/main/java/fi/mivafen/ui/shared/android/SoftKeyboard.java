/*
 * Shows or hides the on-screen keyboard for a text view, pairing each with focus and cursor
 * changes, and offers a touch listener that reopens the keyboard when an EditText is tapped.
 */
package fi.mivafen.ui.shared.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class SoftKeyboard {

	/**
	 * Focus comes first because the input method shows for the focused view.
	 */
	public static void openSoftKeyboard(TextView viewToFocus) {
		viewToFocus.requestFocus();
		viewToFocus.setCursorVisible(true);
		inputMethodManager(viewToFocus.getContext()).showSoftInput(viewToFocus, 0);
	}

	public static void closeSoftKeyboard(TextView viewHavingFocus) {
		// Uses the window token, so the view must be attached to a window.
		inputMethodManager(viewHavingFocus.getContext()).hideSoftInputFromWindow(viewHavingFocus.getWindowToken(), 0);
		viewHavingFocus.clearFocus();
		viewHavingFocus.setCursorVisible(false);
	}

	private static InputMethodManager inputMethodManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Acts only on ACTION_UP over an EditText or subclass, then runs the hook. Returning false
	 * lets the view still handle the touch itself.
	 */
	public static class RegainFocusTouchListener implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View touchedView, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (EditText.class.isAssignableFrom(touchedView.getClass())) {
					openSoftKeyboard((EditText) touchedView);
					onTouchUpAfterFocused(event);
				}
			}
			return false;
		}
		
		/**
		 * Empty hook for subclasses.
		 */
		protected void onTouchUpAfterFocused(MotionEvent event) {
		}
	}
}
