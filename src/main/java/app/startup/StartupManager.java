/*
 * Creates startup components named in a metadata Bundle and caches what each one's create returns.
 * getInstance lazily builds one shared manager. discoverComponents takes the Bundle keys whose
 * value equals a string resource, loads them as classes and passes each Component subtype to
 * initialize. initialize builds a component's dependencies first, depth first, and stores each
 * result in components, so a class already there is returned rather than created again.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.formula.FormulaRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class StartupManager {
    public static final Object lock = new Object();
    public static volatile StartupManager instance;
    public final Context appContext;
    /**
     * Component classes found by discoverComponents; because this is a set, a class listed twice
     * is kept once.
     */
    public final HashSet pending;
    public final HashMap components;

    public StartupManager(Context context) {
        // Only the application context is kept, and it is what every component's create receives.
        this.appContext = context.getApplicationContext();
        this.pending = new HashSet();
        this.components = new HashMap();
    }

    /**
     * The volatile field plus the re-check inside lock let only one racing thread create the
     * instance. The context from the first call is the one kept, and later contexts are ignored.
     */
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    // Collects the component classes registered in the metadata bundle and initializes them
    public final void discoverComponents(Bundle bundle) {
        // A key is taken only when its value is a string equal to this resource string; getString
        // returns null for other value types, so those keys are skipped.
        String startupValue = this.appContext.getString(2131623963);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (startupValue.equals(bundle.getString(key, null))) {
                        // A key naming no class ends discovery with a StartupException wrapping
                        // the ClassNotFoundException, and classes that are not Component subtypes
                        // are ignored.
                        Class componentClass = Class.forName(key);
                        if (Component.class.isAssignableFrom(componentClass)) {
                            this.pending.add(componentClass);
                        }
                    }
                }
                // One initializing set is shared across all pending classes, and each successful
                // initialize removes its class again.
                for (Class componentClass : (HashSet<Class>) this.pending) {
                    initialize(componentClass, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    public final Object initialize(Class componentClass, HashSet initializing) {
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                FormulaRenderer.beginTrace(componentClass.getSimpleName());
            }
            // initializing holds the classes on the current dependency path, so meeting one of them again
            // means a cycle.
            if (initializing.contains(componentClass)) {
                throw new IllegalStateException("Cannot initialize " + componentClass.getName() + ". Cycle detected.");
            }
            Object result;
            // A cached result is returned without creating the component again.
            if (this.components.containsKey(componentClass)) {
                result = this.components.get(componentClass);
            } else {
                initializing.add(componentClass);
                try {
                    Component component = (Component) componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = component.dependencies();
                    // Dependencies are created before create runs, but their results are not
                    // passed in; they are only stored in components.
                    if (!dependencies.isEmpty()) {
                        for (Class cls : (List<Class>) dependencies) {
                            if (!this.components.containsKey(cls)) {
                                initialize(cls, initializing);
                            }
                        }
                    }
                    result = component.create(this.appContext);
                    initializing.remove(componentClass);
                    this.components.put(componentClass, result);
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            }
            return result;
        } finally {
            // endSection runs in finally on every path, including cached returns and failures.
            Trace.endSection();
        }
    }
}
