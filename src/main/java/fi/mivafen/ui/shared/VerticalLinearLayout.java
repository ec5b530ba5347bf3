/*
 * LinearLayout fixed at construction to stack its children top to bottom.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.widget.LinearLayout;

public class VerticalLinearLayout extends LinearLayout {

  public VerticalLinearLayout(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }
}
