/*
 * Loads four weights of the Raleway typeface from the app's assets on the first call and keeps
 * them in one static instance. Every later call returns that same instance and ignores the context
 * it is given. Callers then read the weights as public final fields.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class Fonts {

    private static Fonts instance;

    public static Fonts fonts(Context context) {
        // The assets are read only when no instance exists yet. The context is used only on that
        // first call.
        if (instance == null) {
            AssetManager manager = context.getAssets();

            instance = new Fonts(
                    Typeface.createFromAsset(manager, "Raleway-Regular.ttf"),
                    Typeface.createFromAsset(manager, "Raleway-Light.ttf"),
                    Typeface.createFromAsset(manager, "Raleway-Bold.ttf"),
                    Typeface.createFromAsset(manager, "Raleway-Medium.ttf")
            );
        }

        return instance;
    }

    public final Typeface regular, light, bold, medium;

    private Fonts(Typeface regular, Typeface light, Typeface bold, Typeface medium) {
        this.regular = regular;
        this.light = light;
        this.bold = bold;
        this.medium = medium;
    }
}
