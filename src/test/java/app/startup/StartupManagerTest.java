/*
 * Tests StartupManager's discovery of components from a metadata Bundle and its creation of them
 * in dependency order. Recording components log their creation in a shared static list. Only
 * entries whose value is androidx.startup are treated as components, and a component's
 * dependencies are created before it. Cycles and unknown class names surface as a
 * StartupException.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {
    /**
     * Shared by all tests. It is cleared at the start of the first test so the order checks are
     * exact.
     */
    static final List<String> created = new ArrayList<>();

    /**
     * Records its creation and returns its name.
     */
    public abstract static class Recording implements Component {
        private final List dependencies;

        /**
         * Dependencies are component classes that must be created first.
         */
        Recording(Class... dependencies) {
            this.dependencies = Arrays.asList(dependencies);
        }

        @Override
        public Object create(Context context) {
            created.add(getClass().getSimpleName());
            return getClass().getSimpleName();
        }

        @Override
        public List dependencies() {
            return dependencies;
        }
    }

    public static class Base extends Recording {
    }

    public static class OnBase extends Recording {
        public OnBase() {
            super(Base.class);
        }
    }

    /**
     * First and Second depend on each other to form a cycle.
     */
    public static class First extends Recording {
        public First() {
            super(Second.class);
        }
    }

    public static class Second extends Recording {
        public Second() {
            super(First.class);
        }
    }

    /**
     * Adds an entry with a different value under a name that is no class, which discovery must
     * skip.
     */
    private static Bundle metadata(String... classNames) {
        Bundle bundle = new Bundle();
        for (String name : classNames) {
            bundle.putString(name, "androidx.startup");
        }
        bundle.putString(Base.class.getName() + "Other", "other");
        return bundle;
    }

    @Test
    public void createsEachRegisteredComponentOnceAfterItsDependencies() {
        Context context = RuntimeEnvironment.getApplication();
        StartupManager manager = StartupManager.getInstance(context);
        // getInstance returns one shared manager for the application context.
        assertSame(manager, StartupManager.getInstance(context));
        created.clear();
        // String is registered yet creates nothing, and First is skipped for its other value. Only
        // Base and OnBase are created, and Base comes first although it is listed second.
        Bundle bundle = metadata(OnBase.class.getName(), Base.class.getName(), String.class.getName());
        bundle.putString(First.class.getName(), "other");
        new StartupManager(context).discoverComponents(bundle);
        assertEquals(Arrays.asList("Base", "OnBase"), created);
        StartupManager fresh = new StartupManager(context);
        fresh.discoverComponents(metadata(OnBase.class.getName()));
        // initialize on the already-created Base returns its earlier result without creating it
        // again, so the list gains only the fresh manager's Base and OnBase.
        assertEquals("Base", fresh.initialize(Base.class, new java.util.HashSet()));
        assertEquals(Arrays.asList("Base", "OnBase", "Base", "OnBase"), created);
    }

    @Test
    public void reportsCyclesAndUnknownClasses() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new StartupManager(context).discoverComponents(metadata(First.class.getName()));
            fail();
        } catch (StartupException e) {
            // The cycle message is on the innermost cause, so the chain is walked to its end.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause.getMessage(), cause.getMessage().endsWith("Cycle detected."));
        }
        try {
            new StartupManager(context).discoverComponents(metadata("app.startup.Missing"));
            fail();
        } catch (StartupException e) {
            // An unknown class name is wrapped with its ClassNotFoundException as the cause.
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
