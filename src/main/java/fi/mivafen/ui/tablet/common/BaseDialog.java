/*
 * Shows subclass-built content in a full-screen, translucent, untitled dialog over a dimmed
 * overlay. A tap on the overlay closes the dialog. The subclass's createDialog must add its own
 * view to the overlay, since show only sets a click listener on the returned view. Each call to
 * show builds a fresh overlay.
 */
package fi.mivafen.ui.tablet.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fi.mivafen.R;

public abstract class BaseDialog {
	public final Dialog dialog;
    
	public BaseDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	protected abstract View createDialog(ViewGroup overlay, Dialog dialog);

	public final void show() { 
        RelativeLayout overlay = new RelativeLayout(dialog.getContext());
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Centers the subclass view inside the overlay.
        overlay.setBackgroundResource(R.drawable.bg_overlay);
        overlay.setGravity(Gravity.CENTER);

        View dialogView = createDialog(overlay, dialog);
        // Consume clicks on the dialog itself so they don't dismiss it via the overlay
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        // Makes the overlay the whole dialog content, so taps anywhere outside the subclass view
        // reach the dismissing listener.
        dialog.setContentView(overlay);
        
		dialog.show();
	}

}
