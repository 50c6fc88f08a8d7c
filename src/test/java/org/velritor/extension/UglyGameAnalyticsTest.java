/*
 * Checks how UglyGameAnalytics's private statics turn Haxe-side calls into GameAnalytics events.
 * The events are read back from the log, where the GameAnalytics class writes each event it takes
 * at INFO level and each refusal at WARN level. Every test starts MainActivity and calls init with
 * both keys first. events() keeps only the INFO lines, so a count that stays unchanged after a
 * call shows that the call was refused.
 */
package org.velritor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.velnono.prankpack.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UglyGameAnalyticsTest {

    @Before
    public void startAndInit() throws Exception {
        // Starting the activity fills Extension's statics before init runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        call("init", "key", "secret");
    }

    /** Calls a private static of the bridge by name, as the Haxe side's JNI does. */
    private static void call(String name, Object... args) throws Exception {
        for (Method method : UglyGameAnalytics.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // Only the first method found with this name runs; getDeclaredMethods gives no
                // order, so an overloaded name could pick either overload.
                method.invoke(null, args);
                return;
            }
        }
        // A misspelt name fails the test instead of passing silently.
        throw new NoSuchMethodException(name);
    }

    /** The events the SDK took, one log line each. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameAnalytics")) {
            // Only INFO lines count as taken events; WARN lines are refusals.
            if (item.type == Log.INFO) events.add(item.msg);
        }
        return events;
    }

    private static String lastEvent() {
        List<String> events = events();
        // Returns an empty string when nothing was logged, so the startsWith checks fail with
        // their message instead of an index error.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Test
    public void designEventCarriesBuildOnlyWhileInitializedWithKeys() throws Exception {
        call("addDesignEvent", "a", "b", "c");
        // The test expects init to configure the build that is reported here.
        assertTrue(lastEvent(), lastEvent().startsWith("design a:b:c build=3.0.9 "));

        // An empty game key leaves the SDK uninitialized, so the next event is refused and the
        // count stays at 1.
        call("init", "", "secret");
        call("addDesignEvent", "a", "b", "c");
        assertEquals(1, events().size());
    }

    @Test
    public void earnedIsSourceSpentIsSinkAndUnknownCurrencyIsRefused() throws Exception {
        call("addResourceCurrency", "gold");
        call("addEarnedCurrency", "gold", 10, "reward", "chest");
        assertTrue(lastEvent().startsWith("resource Source gold 10 reward chest "));
        call("addSpentCurrency", "gold", 3, "shop", "hat");
        assertTrue(lastEvent().startsWith("resource Sink gold 3 shop hat "));

        // gems was never added as a currency, so the event is refused and the count stays at 2.
        call("addEarnedCurrency", "gems", 1, "reward", "chest");
        assertEquals(2, events().size());
    }

    @Test
    public void customDimensionsTakeOnlyConfiguredValuesFromTwoToFourOfThem() throws Exception {
        // The cast passes the array as one argument instead of spreading it into the varargs.
        call("addDimension1", (Object) new String[] {"a", "b"});
        call("addDimension2", (Object) new String[] {"c", "d", "e"});
        call("addDimension3", (Object) new String[] {"f", "g", "h", "i"});
        call("setCustomDimension1", "a");
        call("setCustomDimension2", "e");
        call("setCustomDimension3", "i");
        // z is not among the configured values, so dimension 1 keeps a.
        call("setCustomDimension1", "z");
        call("addDesignEvent", "a", "b", "c");
        assertTrue(lastEvent(), lastEvent().endsWith(" dimensions=a,e,i"));

        // Lists of 1 and 5 values are outside two to four and are expected to be ignored; setting
        // x is then refused, and the dimensions stay a,e,i.
        call("addDimension1", (Object) new String[] {"x"});
        call("addDimension2", (Object) new String[] {"v", "w", "x", "y", "z"});
        call("setCustomDimension1", "x");
        call("setCustomDimension2", "x");
        call("addDesignEvent", "a", "b", "c");
        assertTrue(lastEvent(), lastEvent().endsWith(" dimensions=a,e,i"));
    }

    @Test
    public void progressionSendsOneToThreeIdsWithItsStatus() throws Exception {
        call("addProgressionEvent", "complete", new String[] {"level1"});
        assertTrue(lastEvent(), lastEvent().startsWith("progression Complete level1 "));
        call("addProgressionEvent", "fail", new String[] {"w", "l", "x"});
        assertTrue(lastEvent(), lastEvent().startsWith("progression Fail w:l:x "));
        // A status that is not recognised is sent as Start.
        call("addProgressionEvent", "other", new String[] {"w", "l"});
        assertTrue(lastEvent(), lastEvent().startsWith("progression Start w:l "));

        // Four ids are one too many; the event is refused and the count stays at 3.
        call("addProgressionEvent", "start", new String[] {"a", "b", "c", "d"});
        assertEquals(3, events().size());
    }

    @Test
    public void errorSeverityIsMatchedCaseSensitivelyElseDebug() throws Exception {
        call("addError", "warning", "m");
        assertTrue(lastEvent(), lastEvent().startsWith("error Warning m "));
        // Severity is matched case-sensitively, so "Error" matches nothing and falls back to
        // Debug.
        call("addError", "Error", "m");
        assertTrue(lastEvent(), lastEvent().startsWith("error Debug m "));
    }
}
