package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A part that StartupManager creates once, after the components that it depends on.
 */
public interface Component {
    Object create(Context context);

    /**
     * The Component classes to create first.
     */
    List dependencies();
}
