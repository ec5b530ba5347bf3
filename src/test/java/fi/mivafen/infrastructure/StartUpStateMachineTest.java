/*
 * Checks how StartUpStateMachine answers listeners from cached data, network data and network
 * errors. The application is created anew for each test, so its programDataCache is empty unless a
 * test fills it. first and second are distinct empty objects, so assertSame and list equality show
 * which one arrived.
 */
package fi.mivafen.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fi.mivafen.application.DataCache;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.ProgramData;

@RunWith(RobolectricTestRunner.class)
public class StartUpStateMachineTest {
    private final DataCache<ProgramData> cache = ((MivafenApplication) RuntimeEnvironment.getApplication()).programDataCache;
    private final ProgramData first = data(), second = data();

    private static ProgramData data() {
        return new ProgramData(null, null, new ArrayList<Category>(), new HashMap<String, String>());
    }

    /**
     * Records data and errors in one list in arrival order, so a test checks both what arrived and
     * in what sequence.
     */
    private static class Listener implements Callback.WithErrorHandler<ProgramData> {
        final List<Object> heard = new ArrayList<Object>();

        public void apply(ProgramData data) {
            heard.add(data);
        }

        public void onError(Throwable error) {
            heard.add(error);
        }
    }

    @Test
    public void cachedDataAnswersAtOnceAndALaterNetworkResultOnlyRefreshesTheCache() {
        cache.updateWith(first);
        // The cache already holds first, so adding a listener answers it at once, inside
        // addDataLoadedListener.
        StartUpStateMachine machine = new StartUpStateMachine(cache);
        Listener listener = new Listener();
        machine.addDataLoadedListener(listener);
        assertEquals(List.of(first), listener.heard);

        // The network result replaces the cache's content but does not call the listener again, so
        // it still has one entry.
        machine.dataLoadedFromNetwork(second);
        assertSame(second, cache.get());
        assertEquals(1, listener.heard.size());
    }

    @Test
    public void withNoCacheListenersWaitForTheNetworkAndLateOnesAnswerAtOnce() {
        // The cache is empty here, so listeners wait until network data arrives.
        StartUpStateMachine machine = new StartUpStateMachine(cache);
        Listener early = new Listener();
        machine.addDataLoadedListener(early);
        assertEquals(0, early.heard.size());

        machine.dataLoadedFromNetwork(first);
        assertEquals(List.of(first), early.heard);
        assertSame(first, cache.get());
        Listener late = new Listener();
        machine.addDataLoadedListener(late);
        assertEquals(List.of(first), late.heard);
        // A cache load after that does not answer a listener again.
        machine.dataLoadedFromCache(second);
        assertEquals(List.of(first), late.heard);
    }

    @Test
    public void aListenerAddedFromAnotherThreadWhileListenersAreCalledHearsTheData() throws Exception {
        final StartUpStateMachine machine = new StartUpStateMachine(cache);
        final Listener late = new Listener();
        // The adder registers while the first listener's apply is still running on this thread.
        // join(300) bounds the wait, so a lock held during the callback cannot hang the test; the
        // later join waits for the adder to finish.
        final Thread adder = new Thread(() -> machine.addDataLoadedListener(late));
        machine.addDataLoadedListener(new Listener() {
            public void apply(ProgramData data) {
                adder.start();
                try {
                    adder.join(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        machine.dataLoadedFromNetwork(first);
        adder.join();
        // Whether the late listener was added during delivery or after it, it must hear the data
        // exactly once.
        assertEquals(List.of(first), late.heard);
    }

    @Test
    public void networkErrorsReachEveryListenerWhichStillHearsALaterSuccess() {
        StartUpStateMachine machine = new StartUpStateMachine(cache);
        Listener early = new Listener();
        machine.addDataLoadedListener(early);
        RuntimeException error = new RuntimeException("no network");
        // The error reaches listeners registered then, and listeners added afterwards get it at
        // once.
        machine.networkLoadError(error);
        Listener late = new Listener();
        machine.addDataLoadedListener(late);
        assertEquals(List.of(error), early.heard);
        assertEquals(List.of(error), late.heard);

        // A later success still reaches both listeners after their error.
        machine.dataLoadedFromNetwork(first);
        assertEquals(List.of(error, first), early.heard);
        assertEquals(List.of(error, first), late.heard);
    }
}
