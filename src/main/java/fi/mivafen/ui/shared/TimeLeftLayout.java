/*
 * Horizontal row of a large orange number followed by a white unit label. setTimeLeft fills both
 * from an end date, as hours or whole days remaining, or hides the row.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import fi.mivafen.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeLeftLayout extends LinearLayout {

  private final Label timeLeft;
  private final Label timeLeftLabel;

  public TimeLeftLayout(Context context) {
    super(context);
    setId(IdSequence.get());
    setGravity(Gravity.CENTER_VERTICAL);
    Label timeLeft = new Label(context);
    timeLeft.setTextColor(Label.TV_ORANGE);
    timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
    this.timeLeft = timeLeft.padding(10, 0, 0, 0);
    addView(this.timeLeft);
    Label timeLeftLabel = new Label(context);
    timeLeftLabel.setTextColor(Color.WHITE);
    this.timeLeftLabel = timeLeftLabel.padding(2, 0, 0, 0);
    addView(this.timeLeftLabel);
  }

  public void setTimeLeft(Date endDate) {
    if (endDate == null || !endDate.after(new Date())) {
      setVisibility(GONE);
    } else {
      long timeLeftInMillis = endDate.getTime() - System.currentTimeMillis();
      // toDays truncates, so 50 hours left gives 2 days, and 23 hours gives 0 days, which falls
      // through to the hours branch.
      long days = TimeUnit.MILLISECONDS.toDays(timeLeftInMillis);
      // A year or more remaining hides the row, just like a missing or past end date.
      if (days >= 365) {
        setVisibility(GONE);
      } else {
        if (days < 1) {
          // Also truncated: 90 minutes shows 1, and anything under an hour shows 0.
          long hours = TimeUnit.MILLISECONDS.toHours(timeLeftInMillis);
          timeLeft.setText(String.valueOf(hours));
          timeLeftLabel.setText(getContext().getString(R.string.hours_left));
        } else {
          timeLeft.setText(String.valueOf(days));
          timeLeftLabel.setText(getContext().getString(R.string.days_left));
        }
        setVisibility(VISIBLE);
      }
    }
  }
}
