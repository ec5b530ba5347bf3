/*
 * Opens an intent URI from a view's context as a new task, limited to browsable handlers.
 */
package fi.mivafen.infrastructure;

import android.content.Intent;
import android.view.View;

import java.net.URISyntaxException;

public final class Intents {
    public static void launchIntent(View view, String launchURL) {
        try {
            Intent intent = Intent.parseUri(launchURL, Intent.URI_INTENT_SCHEME);

            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves resolution to the system, by action, data
            // and category.
            intent.setComponent(null);
            intent.setSelector(null);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            view.getContext().startActivity(intent);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
