package fi.mivafen.ui.phone.search;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.android.SoftKeyboard;

final class SearchBar extends LinearLayout {
	final SearchField searchField;

	SearchBar(final Activity context, final Callback<String> searchCallback, Callback<EditText> onFocusCallback) {
		super(context);
		setId(IdSequence.get());
		setOrientation(HORIZONTAL);
		setBackgroundColor(SearchView.DARK_BACKGROUND_COLOR);
		setPadding(0, Layouts.dipToPx(context, 2), 0, Layouts.dipToPx(context, 2));

		searchField = new SearchField(context, onFocusCallback);
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The soft keyboard's search key reports IME_ACTION_SEARCH without a key event.
                boolean isActionLabel = (actionId == EditorInfo.IME_ACTION_SEARCH);

                boolean isHardwareKeyboardEnter = false;

                if (keyEvent != null) {
                    // If triggered by an enter key, this is the event;
                    // otherwise, this is null.
                    // Only react to the key down event of the enter key
                    // A hardware enter key sends both key down and key up; reacting only to key
                    // down keeps one press from searching twice.
                    isHardwareKeyboardEnter = keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }

                if (isActionLabel || isHardwareKeyboardEnter) {
                    // Close the soft keyboard immediately
                    SoftKeyboard.closeSoftKeyboard(searchField);
                    // Trigger search
                    searchCallback.apply(searchField.getText().toString());
                    // Returning true consumes the action, so the editor does not also apply its
                    // default handling.
                    return true;
                }

                return false;
            }
		});

		addView(searchField, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}
}
