/*
 * Stand-in for Google Analytics v3's Fields: the hit parameter names that infrastructure/Analytics
 * uses.
 */
package com.google.analytics.tracking.android;

public class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String TRACKING_ID = "&tid";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";

    /** An indexed parameter such as a custom dimension: ("&cd", 2) is "&cd2". */
    public static String getParam(String param, int index) {
        return param + index;
    }
}
