/*
 * Stand-in for the GameAnalytics SDK, which no package registry reachable here serves. It keeps
 * what is configured, and writes each event it takes as one line to the Android log (tag
 * GameAnalytics) with the build and the custom dimensions in force. Nothing is sent anywhere.
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameAnalytics {

    private static final String TAG = "GameAnalytics";

    private static String build;
    private static String gameKey;
    private static String secretKey;
    private static final List<String> currencies = new ArrayList<String>();
    private static final List<List<String>> availableDimensions = Arrays.asList(
            new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
    private static final String[] dimensions = new String[3];

    public static void configureBuild(String build) {
        GameAnalytics.build = build;
    }

    /** Events are taken only while both keys are given and not empty. */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        // The activity argument is ignored in this stub, whereas the real SDK needs it for the
        // app's context; here the keys are only stored and checked for emptiness.
        GameAnalytics.gameKey = gameKey;
        GameAnalytics.secretKey = secretKey;
        if (!isInitialized()) Log.w(TAG, "initialize refused: empty game key or secret key");
    }

    public static void configureAvailableResourceCurrencies(String... currencies) {
        GameAnalytics.currencies.addAll(Arrays.asList(currencies));
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, int amount, String itemType, String itemId) {
        if (!currencies.contains(currency)) {
            Log.w(TAG, "resource event refused: currency " + currency + " is not configured");
            return;
        }
        addEvent("resource " + flowType + " " + currency + " " + amount + " " + itemType + " " + itemId);
    }

    public static void configureAvailableCustomDimensions01(String... values) { configureDimensions(0, values); }
    public static void configureAvailableCustomDimensions02(String... values) { configureDimensions(1, values); }
    public static void configureAvailableCustomDimensions03(String... values) { configureDimensions(2, values); }

    public static void setCustomDimension01(String dimension) { setDimension(0, dimension); }
    public static void setCustomDimension02(String dimension) { setDimension(1, dimension); }
    public static void setCustomDimension03(String dimension) { setDimension(2, dimension); }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String... ids) {
        addEvent("progression " + status + " " + String.join(":", ids));
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
        addEvent("error " + severity + " " + message);
    }

    public static void addDesignEventWithEventId(String eventId) {
        addEvent("design " + eventId);
    }

    private static boolean isInitialized() {
        return gameKey != null && !gameKey.isEmpty() && secretKey != null && !secretKey.isEmpty();
    }

    private static void configureDimensions(int slot, String[] values) {
        availableDimensions.get(slot).clear();
        availableDimensions.get(slot).addAll(Arrays.asList(values));
    }

    private static void setDimension(int slot, String value) {
        if (!availableDimensions.get(slot).contains(value)) {
            Log.w(TAG, "custom dimension " + (slot + 1) + " refused: " + value + " is not configured");
            return;
        }
        dimensions[slot] = value;
    }

    private static void addEvent(String event) {
        if (!isInitialized()) {
            Log.w(TAG, "event refused, not initialized: " + event);
            return;
        }
        // Unlike the real SDK, which sends the event over the network, this only writes a log
        // line. A dimension that was never set appears as null in it.
        Log.i(TAG, event + " build=" + build + " dimensions=" + String.join(",", Arrays.asList(dimensions)));
    }
}
