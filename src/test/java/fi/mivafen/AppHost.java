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
        // The property is set on every call, even when the server is already running, because
        // another test may have pointed it elsewhere.
        if (api == null) {
            api = ApiServer.start("stubs/api-data.json");
        }
        System.setProperty("fi.mivafen.server", api.baseUrl());
    }

    /** Installs an app, such as a player or an app store, that answers links of this scheme. */
    public static void install(String scheme) {
        // The filter is attached to an activity registered in the same package manager just before
        // it.
        android.content.ComponentName app = new android.content.ComponentName("example." + scheme, "example." + scheme + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(app);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity and runs the app past its splash. */
    public AppHost start() {
        // With this set, starting an intent that no activity resolves throws, as on a device.
        // Links for other apps need install first.
        shadowOf(app()).checkActivities(true);
        launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        runUntil(() -> !(current() instanceof fi.mivafen.activity.SplashActivity));
        return this;
    }

    public Activity current() {
        // Null once every activity has finished and been taken down.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, following started and finished activities, until the condition holds. */
    public void runUntil(BooleanSupplier condition) {
        // Real time, not looper time, because loading runs on other threads. Each round sleeps 20
        // ms so those threads can progress between idles.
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
            // Implicit intents and intents for other packages are recorded, not launched; launch
            // needs an explicit class of this app.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
                external.add(intent);
            } else {
                launch(intent);
            }
        }
        // Runs from the top down so that removing by index skips no entry.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                // Only a finishing top activity hands the screen over: pause it, restart and
                // resume the one below, then stop and destroy it, in device order.
                boolean wasOnTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasOnTop) {
                    controller.pause();
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
                controller.stop().destroy();
                // Runs whatever the destroy posted before the next entry is checked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    public void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // A previous activity that is already finishing is left alone; follow takes it down.
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate is destroyed without starting, as on a device.
            if (controller.get().isFinishing()) {
                controller.destroy();
                if (previous != null && !previous.get().isFinishing()) {
                    previous.resume();
                }
                return;
            }
            // The previous activity is stopped only after the new one is visible, matching the
            // device's order.
            stack.add(controller.start().postCreate(null).resume().visible());
            if (previous != null && !previous.get().isFinishing()) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view with this text, or the clickable view or list row that holds it. */
    public void click(String text) {
        click(current().getWindow().getDecorView(), text);
    }

    /** Clicks the view with this text in the given part of the screen, such as a dialog. */
    public void click(View root, String text) {
        for (TextView label : viewsIn(root, TextView.class)) {
            if (!label.getText().toString().equals(text)) {
                continue;
            }
            // Walks up from the label to the first clickable ancestor or list row, stopping at the
            // root, whose parent is not a View.
            for (View view = label; view.getParent() instanceof View; view = (View) view.getParent()) {
                if (view.isClickable()) {
                    view.performClick();
                    settle();
                    return;
                }
                // List rows are clicked through their AdapterView, with the row's position and id,
                // so the list's item listener fires.
                if (view.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("Nothing to click with \"" + text + "\" on screen: " + texts());
    }

    /** Runs the main looper and draws frames, with the clock past any animation, as a device would. */
    public void settle() {
        // Ten rounds of 100 ms move the clock by 1 s. Each round draws a frame so that animations
        // advance with the clock.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            if (current() != null) {
                draw();
            }
        }
    }

    /** Clicks the shown image drawn from this drawable resource, or the clickable view that holds it. */
    public void clickImage(int drawable) {
        for (android.widget.ImageView image : views(android.widget.ImageView.class)) {
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable) {
                View view = image;
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("No such image on screen: " + texts());
    }

    /** The shown views of the given type on the current screen. */
    public <T extends View> List<T> views(Class<T> type) {
        return viewsIn(current().getWindow().getDecorView(), type);
    }

    /** The shown views of the given type in the given part of the screen. */
    public static <T extends View> List<T> viewsIn(View root, Class<T> type) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<T> found = new ArrayList<>();
        for (View view : all) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    /** The texts of the views shown on the current screen. */
    public List<String> texts() {
        return current() == null ? new ArrayList<>() : textsIn(current().getWindow().getDecorView());
    }

    /** The texts of the views shown in the given part of the screen. */
    public static List<String> textsIn(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : viewsIn(root, TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static void collect(View view, List<View> views) {
        // isShown is false for a view hidden itself or through an ancestor, so whole hidden
        // subtrees are skipped.
        if (view.isShown()) {
            views.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), views);
                }
            }
        }
    }

    /** Draws a frame of the current window at the clock's time, as the device's renderer does. */
    private Bitmap draw() {
        View decor = current().getWindow().getDecorView();
        try {
            // Sets the attach info's drawing time to the looper clock, so that views animating
            // while drawn see the current time.
            java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(decor);
            java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
            // As ViewRootImpl.draw does, tell scroll listeners that a view has scrolled.
            java.lang.reflect.Field scrolled = info.getClass().getDeclaredField("mViewScrollChanged");
            scrolled.setAccessible(true);
            if (scrolled.getBoolean(info)) {
                scrolled.setBoolean(info, false);
                java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
                dispatch.setAccessible(true);
                dispatch.invoke(decor.getViewTreeObserver());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // At least 1 by 1, because createBitmap rejects a zero width or height, as a window has
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the current window into a PNG file. */
    public void screenshot(String file) throws IOException {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
