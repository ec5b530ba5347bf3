/*
 * A full-width orange bar with a "network not available" message that is visible while the device
 * has no active network and hidden otherwise. makeNetworkAvailabilityAware wraps any content view
 * in a container with the bar on top. The bar registers a connectivity receiver when it is
 * attached to a window and unregisters it on detach, so each attach must be followed by a detach.
 */
package fi.mivafen.ui.shared.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;

public class NetworkAvailabilityNotificationView extends RelativeLayout {

    /**
     * A new receiver is created on every attach. The detach path unregisters the one from the
     * latest attach.
     */
    private BroadcastReceiver receiver;

    public NetworkAvailabilityNotificationView(Context ctx) {
        super(ctx);
        // RelativeLayout rules refer to siblings by id, so the bar needs an id for the content's
        // BELOW rule.
        setId(IdSequence.get());
        // Starts hidden. Only the receiver makes it visible, once a connectivity broadcast
        // arrives.
        setVisibility(GONE);
        setBackgroundColor(Label.TV_ORANGE);
        Label label = new Label(ctx).text(R.string.network_not_available);
        label.setTextColor(Color.BLACK);
        label.setTypeface(Fonts.fonts(ctx).medium);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        Layouts.setDipPadding(label, 5);
        addView(label, new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).centerHorizontal());
    }

    public static View makeNetworkAvailabilityAware(Context ctx, View content) {
        RelativeLayout container = new RelativeLayout(ctx);
        final View notification = new NetworkAvailabilityNotificationView(ctx);
        container.addView(notification, new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).top());
        // The content sits below the notification, so it shifts down when the bar appears instead
        // of being covered.
        container.addView(content, new RLB(ctx, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).bottom().and(BELOW, notification));
        return container;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        receiver = new BroadcastReceiver() {
            @Override public final void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network info means there is no active network, so the bar is
                // shown. Any non-null info hides it.
                if (cm.getActiveNetworkInfo() != null) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        };
        getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, pairing with the registration in
        // onAttachedToWindow.
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }
}
