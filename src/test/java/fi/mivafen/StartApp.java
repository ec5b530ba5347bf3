package fi.mivafen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host with the API stand-in, prints what the screen shows and writes a
 * picture of it to target/; run by the README's start commands, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void api() throws Exception {
        AppHost.useApiStandIn();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phone() throws Exception {
        show(new AppHost().start(), "phone");
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tablet() throws Exception {
        show(new AppHost().start(), "tablet");
    }

    private static void show(AppHost host, String name) throws Exception {
        // More than three texts is taken as the first screen having filled. settle then runs
        // animations to their end before the picture.
        host.runUntil(() -> host.texts().size() > 3);
        host.settle();
        System.out.println("Screen: " + host.current().getClass().getSimpleName());
        for (android.widget.TextView view : host.views(android.widget.TextView.class)) {
            // Texts clipped or scrolled off screen are left out. Newlines are flattened so each
            // text prints on one line.
            if (view.getText().length() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                System.out.println("  " + view.getText().toString().replace('\n', ' '));
            }
        }
        // FileOutputStream does not create target/, so the directory must already exist.
        host.screenshot("target/" + name + ".png");
        System.out.println("Picture: target/" + name + ".png");
    }
}
