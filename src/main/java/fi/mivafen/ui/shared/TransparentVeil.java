/*
 * Bare View given only an id, with no content or background set here.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.view.View;

public class TransparentVeil extends View {

  public TransparentVeil(Context context) {
    super(context);
    setId(IdSequence.get());
  }

}
