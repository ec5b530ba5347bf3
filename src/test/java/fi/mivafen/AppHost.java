package fi.mivafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fi.mivafen.stub.ApiServer;

/**
 * The host's part, which Robolectric leaves to its caller: launches the app, runs its main looper
 * and brings up each activity that the app starts, as a device would.
 */
public final class AppHost {
    private static ApiServer api;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents that no activity of the app handles, such as a player's or an app store's. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the API stand-in and points the app at it; call before the app is created. */
    public static void useApiStandIn() throws Exception {
        if (api == null) {
            api = ApiServer.start("stubs/api-data.json");
        }
        System.setProperty("fi.mivafen.server", api.baseUrl());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity and runs the app past its splash. */
    public AppHost start() {
        shadowOf(app()).checkActivities(true);
        launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> !(current() instanceof fi.mivafen.activity.SplashActivity));
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, following started and finished activities, until the condition holds. */
    public void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there; on screen: " + texts());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Brings up the activities the app started and takes down those that finished. */
    public void follow() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
                external.add(intent);
            } else {
                launch(intent);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasOnTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasOnTop) {
                    controller.pause();
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
                controller.stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (previous != null && !previous.get().isFinishing()) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views shown on the current screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current window into a PNG file. */
    public void screenshot(String file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
