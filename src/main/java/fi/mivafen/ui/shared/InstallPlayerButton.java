/*
 * Builds a "Google Play" arrow button for a playable item. On click it looks up the item's service
 * resource, records an install-conversion event with the store URL, and opens that URL. If no
 * activity can handle the link, the error is logged and not passed on.
 */
package fi.mivafen.ui.shared;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;
import android.view.View;

import fi.mivafen.domain.Playable;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.infrastructure.Intents;

@SuppressLint("ViewConstructor")
public class InstallPlayerButton extends ButtonWithRightArrow {
    public InstallPlayerButton(final Context context, final Playable playable) {
        super(context, "Google Play", true);
        // This replaces the id the superclass already set, using up a second value from the
        // sequence.
        setId(IdSequence.get());

        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    final ServiceResource service =
                            ServiceResource.getServiceResource(playable.getServiceId());

                    // The analytics event is sent before the launch, so it is recorded even when
                    // the launch then fails.
                    Analytics.trackPlayerInstallConversion(context, playable.getServiceId(),
                            service.appStoreUrl);

                    Intents.launchIntent(view, service.appStoreUrl);
                } catch (ActivityNotFoundException e) {
                    Log.e("Mivafen", "Google Play store is not installed");
                }
            }
        });
    }
}
