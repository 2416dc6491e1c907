// Stand-in for the Flutter embedding (io.flutter.*), which no registry serves: the host activity as
// handed to an ActivityAware plugin.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    /**
     * Flutter's binding also takes result and permission listeners.
     */
    Activity getActivity();
}
