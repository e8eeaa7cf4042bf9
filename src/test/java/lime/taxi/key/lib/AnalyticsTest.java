/*
 * Checks that launching the app sends a FirstRunActivity screen view to both AppsFlyerTracker and
 * YandexTracker. It takes the analytics group's private trackers list by reflection and replaces
 * each entry with a proxy that records each onScreenView call as "class screen" and forwards every
 * call to the real tracker. The replacement must happen before the launch.
 */
package lime.taxi.key.lib;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.analytics.api.Analytics;
import lime.taxi.key.lib.ngui.ClientApplication;

import static org.junit.Assert.assertTrue;

/**
 * A screen shown reaches each tracker of the group the app builds (AppsFlyer and Yandex),
 * seen at each tracker's door since the SDKs keep what they get to themselves.
 */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aScreenShownReachesEachTracker() throws Exception {
        Analytics group = ClientApplication.getInstance().getAnalytics();
        Field field = group.getClass().getDeclaredField("trackers");
        field.setAccessible(true);
        List<Analytics> trackers = (List<Analytics>) field.get(group);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < trackers.size(); i++) {
            // Captured before the slot is replaced; reading trackers.get(i) inside the handler
            // would return the proxy itself and recurse.
            Analytics tracker = trackers.get(i);
            trackers.set(i, (Analytics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Analytics.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("onScreenView")) {
                            seen.add(tracker.getClass().getSimpleName() + " " + args[0]);
                        }
                        try {
                            return method.invoke(tracker, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the tracker's own exception instead of the reflection
                            // wrapper, so the proxy fails the way the tracker would.
                            throw e.getCause();
                        }
                    }));
        }
        AppDriver.server();
        AppDriver.run(AppDriver.launch());
        assertTrue(seen.toString(), seen.contains("AppsFlyerTracker FirstRunActivity"));
        assertTrue(seen.toString(), seen.contains("YandexTracker FirstRunActivity"));
    }
}
