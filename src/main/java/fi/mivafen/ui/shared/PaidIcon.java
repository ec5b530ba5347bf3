/*
 * Icon shown only for programs that are not free, with a static helper that gives its default
 * layout, anchored at the bottom right.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.FLB;

public class PaidIcon extends ImageView {

  public PaidIcon(Context context) {
    super(context);

    setId(IdSequence.get());

    setImageResource(R.drawable.maksullinen);
  }

  public final PaidIcon updateWith(Program program) {
    // GONE rather than INVISIBLE, so free programs leave no empty space where the icon would be.
    setVisibility(program.free ? GONE : VISIBLE);
    return this;
  }

  public static FLB defaultLayout(Context context) {
    FLB layout = new FLB(context, 32, 32);
    layout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    return layout;
  }
}
