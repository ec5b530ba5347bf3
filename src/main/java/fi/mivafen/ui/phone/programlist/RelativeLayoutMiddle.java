/*
 * An invisible view with a fresh id; INVISIBLE, unlike GONE, still takes part in layout.
 */
package fi.mivafen.ui.phone.programlist;

import android.content.Context;
import android.view.View;

import fi.mivafen.ui.shared.IdSequence;

final class RelativeLayoutMiddle extends View {
    public RelativeLayoutMiddle(Context context) {
        super(context);
        setId(IdSequence.get());
        setVisibility(INVISIBLE);
    }
}
