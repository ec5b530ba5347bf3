/*
 * A one-line search text field with a small search icon on the left and a clear icon on the right
 * that appears only while there is text; tapping the clear icon empties the field.
 */
package fi.mivafen.ui.phone.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import fi.mivafen.R;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.android.SoftKeyboard;

final class SearchField extends EditText {
	private final Drawable clearIcon;
	private final Drawable searchIcon;

	public SearchField(final Context context, final Callback<EditText> onFocusCallback) {
		super(context);
		setId(IdSequence.get());
		
		// Both icons are scaled to 25dp squares; the resources must be bitmap drawables, or the
		// cast in createFieldIcon throws ClassCastException.
		clearIcon = createFieldIcon(context, R.drawable.clear_text_icon);
		searchIcon = createFieldIcon(context, R.drawable.search_icon_small);

		setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
		setCompoundDrawablePadding(Layouts.dipToPx(context, 4));

		setBackgroundColor(SearchView.DARK_BACKGROUND_COLOR);
		setTextColor(Label.DARK_TEXT_COLOR);
		setTypeface(Fonts.fonts(context).regular);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setPadding(Layouts.dipToPx(context, 4), 0, Layouts.dipToPx(context, 4), 0);

		addTextChangedListener(new OnTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// The right compound drawable doubles as the clear-button state: it is non-null
				// exactly when the field has text.
				Drawable clearButton = getText().length() > 0 ? clearIcon : null;
				setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, clearButton, null);
			}
		});

		setOnTouchListener(new SoftKeyboard.RegainFocusTouchListener() {
			@Override
			protected void onTouchUpAfterFocused(MotionEvent event) {
				// The focus callback runs on every such tap, before any clearing.
				onFocusCallback.apply(SearchField.this);
				// Only taps right of this x count as the clear button: for width 600, right
				// padding 12 and icon width 50 it is 538.
				int clearButtonStart = getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
				if (getCompoundDrawables()[2] != null && event.getX() > clearButtonStart) {
					setText("");
				}
			}
		});
	}

	private static Drawable createFieldIcon(Context context, int resourceReference) {
		Resources resources = context.getResources();
		
		Drawable drawable = resources.getDrawable(resourceReference);
		Bitmap icon = BitmapDrawable.class.cast(drawable).getBitmap();
		Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, Layouts.dipToPx(context, 25), Layouts.dipToPx(context, 25), true);
		
		return new BitmapDrawable(resources, scaledIcon);
	}
}
