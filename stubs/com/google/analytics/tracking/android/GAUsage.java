/*
 * Stand-in for Google Analytics v3's GAUsage, which counts the library's own feature use: with no
 * server to report it to, nothing is kept.
 */
package com.google.analytics.tracking.android;

public class GAUsage {
    public enum Field { CONSTRUCT_APP_VIEW, CONSTRUCT_EVENT, EASY_TRACKER_ACTIVITY_STOP }

    private static final GAUsage instance = new GAUsage();

    public static GAUsage getInstance() {
        return instance;
    }

    public void setUsage(Field field) {
    }
}
