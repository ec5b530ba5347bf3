/*
 * Sets up a small, bold, centered label for live-feed programs and fills it from the program's
 * airtime: the fixed KATSO NYT text while the program airs, a clock time if it airs today, and
 * otherwise a date.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import fi.mivafen.domain.Program;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveFeedLabel extends Label {

  public LiveFeedLabel(Context context) {
    super(context);

    setId(IdSequence.get());

    setTextColor(Color.BLACK);
    setBackgroundColor(TV_ORANGE);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    setTypeface(Fonts.fonts(context).bold);
    setGravity(Gravity.CENTER);
  }

  public final void updateWithProgram(Program program) {
    String labelText = "";
    if (program.livefeed) {
      Date now = new Date();
      Date endTime = program.calculateEndTime();
      if (program.airtime.before(now) && endTime.after(now)) {
        labelText = "KATSO NYT";
      } else if (new SimpleDateFormat("yyyyMMdd").format(program.airtime).equals(new SimpleDateFormat("yyyyMMdd").format(now))) {
        labelText = new SimpleDateFormat("'Klo 'H:mm").format(program.airtime);
      } else {
        labelText = new SimpleDateFormat("d.M.yyyy").format(program.airtime);
      }
    }
    setText(labelText);
    // Non-live programs get empty text and GONE, so they take no space in the layout.
    setVisibility(program.livefeed ? VISIBLE : GONE);
  }
}
