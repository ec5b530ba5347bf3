/*
 * Points the app at a local port before the test, so a start with no cached data cannot load
 * program data. The splash should then show a failure toast and leave no activity open.
 */
package fi.mivafen.activity;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fi.mivafen.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NoNetworkStartTest {
    @BeforeClass
    public static void unreachableServer() {
        System.setProperty("fi.mivafen.server", "http://127.0.0.1:9");
    }

    @Test
    public void withNoNetworkAndNoCacheTheSplashWarnsAndExits() {
        AppHost host = new AppHost().start();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ohjelmatietojen lataaminen epäonnistui."));
        // AppHost drops finished activities from its stack, so null means the splash finished and
        // opened no other screen.
        assertTrue(host.current() == null);
    }
}
