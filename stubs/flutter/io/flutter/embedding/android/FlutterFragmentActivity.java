// Stand-in for the Flutter embedding (io.flutter.*), which no registry serves: the host activity,
// with an engine whose channels are answered in process. No Dart runs and no Flutter view is drawn.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ClassNotFoundException absent) {
            // The app has no generated registrant: no plugin is registered.
        } catch (ReflectiveOperationException e) {
            // Rethrown here; Flutter's embedding logs a failed call to the registrant and carries
            // on.
            throw new IllegalStateException(e);
        }
        flutterEngine.getPlugins().attachToActivity(this);
    }

    /** The engine of this activity (public here so that the Dart side's stand-in can reach it). */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }
}
