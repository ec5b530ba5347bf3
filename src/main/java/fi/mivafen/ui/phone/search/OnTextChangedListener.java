package fi.mivafen.ui.phone.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for subclasses that only override onTextChanged.
 */
abstract class OnTextChangedListener implements TextWatcher {
    /**
     * Left empty; onTextChanged stays abstract, so a subclass must supply only that one.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
