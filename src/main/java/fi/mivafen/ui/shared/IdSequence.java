/*
 * Hands out View ids from one generator, chosen once from the platform API level when the class
 * loads. The choice stays fixed for the process, and get() simply delegates to it. The local
 * counter used below API 17 is lock-free and wraps back to 1 before reaching the range that aapt
 * uses.
 */
package fi.mivafen.ui.shared;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates unique View IDs; uses View.generateViewId() on API 17 and above.
 */
public final class IdSequence {

    private static final IdGenerator generator = Build.VERSION.SDK_INT < 17 ?
            new LegacyIdGenerator() :
            new ModernIdGenerator();

    public static int get() {
        return generator.get();
    }

    private abstract static class IdGenerator {
        public IdGenerator() {
            // Logs which subclass was picked. This happens once, when the static field is created.
            Log.d(IdGenerator.class.getSimpleName(), "Using " + this.getClass().getSimpleName() + " for unique View IDs.");
        }

        public abstract int get();
    }

    private final static class ModernIdGenerator extends IdGenerator {
        @Override
        @TargetApi(17)
        public int get() {
            return View.generateViewId();
        }
    }

    private static class LegacyIdGenerator extends IdGenerator {
        private static final String TAG = LegacyIdGenerator.class.getSimpleName();

        /**
         * The counter is static and starts at 1, so the first id it returns is 1.
         */
        private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

        @Override
        public int get() {
            // This is a compare-and-set loop: read the counter, compute the next value, and retry
            // if another thread changed it meanwhile. Concurrent callers therefore get different
            // ids. The value read before the increment is returned, so 0x00FFFFFF is returned once
            // and 1 is stored.
            for (; ; ) {
                final int result = sNextGeneratedId.get();

                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) {
                    Log.d(TAG, "IDs above 16777215 are reserved for aapt. Rolling over to 1.");

                    newValue = 1; // Roll over to 1, not 0.
                }

                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }
}
