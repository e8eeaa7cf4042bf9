package lime.taxi.key.lib;

import org.junit.runners.model.FrameworkMethod;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric, with org.apache.http left to the app's class path: android-all's old copy of that
 * package would otherwise stand in for the HttpClient 4.5 that the web client is built on. Each
 * test starts as a new process would, without the stores and the event bus an earlier test in this JVM opened, and
 * ends as the process would, its order and track loops with it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The singletons that hold what the app stored, and its event bus with the screens on it: class#field. */
    private static final String[] STORES = {
            "de.greenrobot.event.EventBus#defaultInstance",
            "lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider#instance",
            "lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase#instance",
            "lime.taxi.key.lib.dao.dbhelpers.AddressHistoryDBHelper#sInstance",
            "lime.taxi.key.lib.dao.dbhelpers.TripHistoryDBHelper#sInstance",
            "lime.taxi.key.lib.dao.dbhelpers.LimeTaxiDBHelper#sInstance"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Leaves org.apache.http to the app's class loader, so the web client gets HttpClient 4.5
        // and not android-all's older copy of the package.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The fields are nulled before super.beforeTest, so the first getInstance in this test
        // builds a new store. A renamed class or field throws here and fails every test.
        for (String store : STORES) {
            String[] classAndField = store.split("#");
            // The class is loaded through the sandbox's loader, because that copy is the one the
            // test's code uses.
            Field f = sandbox.getRobolectricClassLoader().loadClass(classAndField[0]).getDeclaredField(classAndField[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // afterTest is given no sandbox; the bootstrapped method's class was loaded by it.
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class<?> session = sandbox.loadClass("lime.taxi.key.lib.service.SessionController");
            // This is reflection, because the runner's own SessionController is another class than
            // the sandbox's. Stopping the order service ends its loops before the next test
            // starts.
            session.getMethod("stopOrderService").invoke(session.getMethod("getInstance").invoke(null));
            // a test may have paused the frames (see OrderJobTest); Robolectric keeps that for the next
            sandbox.loadClass("org.robolectric.shadows.ShadowChoreographer").getMethod("setPaused", boolean.class).invoke(null, false);
        } catch (ReflectiveOperationException e) {
            // afterTest cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
        // This runs after the order service is stopped, so nothing of this test's loops reaches
        // the teardown.
        super.afterTest(method, bootstrappedMethod);
    }
}
