/*
 * Converts dip values to pixels for padding and layout parameters, and wraps the platform
 * LayoutParams classes in subclasses whose margin setters convert and return this, so params can
 * be built and adjusted in one chained expression. Every helper goes through dipToPx, which leaves
 * zero and negative values as they are.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class Layouts {

  public static void setDipPadding(View view, int dip) {
    setDipPadding(view, dip, dip, dip, dip);
  }

  public static void setDipPadding(View view, int left, int top, int right, int bottom) {
    view.setPadding(dipToPx(view.getContext(), left), dipToPx(view.getContext(), top), dipToPx(view.getContext(), right), dipToPx(view
        .getContext(), bottom));
  }

  /**
   * Width and height may be MATCH_PARENT or WRAP_CONTENT, because these negative constants pass
   * through dipToPx unchanged.
   */
  public static ViewGroup.LayoutParams newLayoutParams(Context context, int width, int height) {
    return new ViewGroup.LayoutParams(dipToPx(context, width), dipToPx(context, height));
  }

  public static LinearLayoutParamsBuilder newLinearLayoutParams(Context context, int width, int height, float weight) {
    return new LinearLayoutParamsBuilder(context, dipToPx(context, width), dipToPx(context, height), weight);
  }

  public static LinearLayoutParamsBuilder newLinearLayoutParams(Context context, int width, int height) {
    return new LinearLayoutParamsBuilder(context, dipToPx(context, width), dipToPx(context, height));
  }

  /**
   * Only positive values are scaled, so zero and the negative MATCH_PARENT and WRAP_CONTENT
   * constants come back unchanged; on a screen with density 1.5, 10 dip gives 15 px and 3 dip
   * gives round(4.5) = 5 px.
   */
  public static int dipToPx(Context context, int dp) {
    return dp > 0 ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : dp;
  }

  /**
   * Raw pixel height from the display metrics of the context's resources, not converted from dip.
   */
  public static int displayHeightInPx(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static class LinearLayoutParamsBuilder extends LinearLayout.LayoutParams {
    /**
     * Kept so bottomMargin() can convert without a Context argument.
     */
    public final Context ctx;

    public LinearLayoutParamsBuilder(Context ctx, ViewGroup.LayoutParams source) {
      super(source);
      this.ctx = ctx;
    }

    public LinearLayoutParamsBuilder(Context ctx, int width, int height, float weight) {
      super(width, height, weight);
      this.ctx = ctx;
    }

    public LinearLayoutParamsBuilder(Context ctx, int width, int height) {
      super(width, height);
      this.ctx = ctx;
    }

    /**
     * Uses the passed context rather than ctx, and replaces all four margins at once.
     */
    public final LinearLayoutParamsBuilder dipMargins(Context context, int left, int top, int right, int bottom) {
      setMargins(dipToPx(context, left), dipToPx(context, top), dipToPx(context, right), dipToPx(context, bottom));
      return this;
    }

    /**
     * Overwrites only the bottom margin with a fixed 10 dip, converted through the stored context;
     * the other margins keep their values.
     */
    public LinearLayoutParamsBuilder bottomMargin() {
      bottomMargin = dipToPx(ctx, 10);
      return this;
    }
  }

  public static RelativeLayoutParamsBuilder newRelativeLayoutParams(Context context, int width, int height) {
    return new RelativeLayoutParamsBuilder(dipToPx(context, width), dipToPx(context, height));
  }

  public static final class RelativeLayoutParamsBuilder extends RelativeLayout.LayoutParams {

    public RelativeLayoutParamsBuilder(int width, int height) {
      super(width, height);
    }

    /**
     * Sets only the left margin, converting from dip with the given context.
     */
    public final RelativeLayoutParamsBuilder leftMargin(Context context, int margin) {
      leftMargin = dipToPx(context, margin);
      return this;
    }

  }
}
