/*
 * Stand-in for Google Analytics v3's GAUsage: records which tracker features were used.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {
    public enum Field { CONSTRUCT_APP_VIEW, CONSTRUCT_EVENT, EASY_TRACKER_ACTIVITY_STOP }

    private static final GAUsage instance = new GAUsage();
    private final Set<Field> used = EnumSet.noneOf(Field.class);

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field field) {
        used.add(field);
    }
}
