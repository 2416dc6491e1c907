/*
 * Runs the Android app inside Robolectric and drives it from a text script, one step per line.
 * main sets system properties and runs Session through JUnit. Session.play reads the manifest's
 * YLZ_INQUIRY_APP_URL, starts BackendServer on that port and launches the launcher activity. Then,
 * for each script line, it calls run, then settle, then report. The Screen list in Session mirrors
 * the activity back stack: launch, reuse and close keep it in order, and settle turns each
 * activity's startActivity and finish calls into stack changes. foreground picks the window that
 * view lookups, back and screenshots all act on. The FlutterEngine comes from the first launched
 * activity, so that activity must be a FlutterFragmentActivity.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.sdk.NimHub;
import com.taltalio.hp.hp_general_app.MainActivity;
import com.taltalio.inquiry.fragment.MessageListFragment;
import com.taltalio.inquiry.fragment.SessionPatientFragment;
import com.taltalio.inquiry.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import lanvetra.LanveTraApiSetup;

/**
 * The start: runs the app under Robolectric as its user would meet it and plays a script of steps in
 * the Dart side's and the user's place (README, "Start"). Not a test: nothing runs it but its main.
 *
 * <pre>java -cp &lt;test class path&gt; start.Start [script]</pre>
 *
 * It boots the application of the manifest, launches the launcher activity, starts the backend stand-in
 * on the address of the manifest's YLZ_INQUIRY_APP_URL, then plays each line of the script (`${backend}`
 * in a line is that address). It launches the activities the app starts, as the system would, and
 * prints after each step the foreground activity, new toasts, the dialog in front and writes a PNG of
 * the foreground window to target/screens/.
 */
public class Start {

    /**
     * The script path is passed to Session as a system property, because JUnit builds Session
     * itself and no constructor argument can reach it.
     */
    public static void main(String[] args) {
        // With no argument, the example script next to this class is played.
        System.setProperty("start.script", args.length > 0 ? args[0] : "src/test/java/start/example.script");
        // Set before JUnitCore runs, so the Robolectric runner sees this setting when it prepares
        // the Android classes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Session runs as a JUnit test so that RobolectricTestRunner sets up the application, its
        // manifest and its resources. Errors inside a script step are caught in play, so only
        // setup errors end up as failures here.
        org.junit.runner.Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // The exit status is 0 when play completed and 1 when it threw.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part for the SDK's embeddable fragments: a plain activity showing the one its intent names,
     * made as a host app makes it (SessionPatientFragment with the app's MainActivity as notification entrance).
     */
    public static class FragmentHost extends AppCompatActivity {
        /**
         * Shows the fragment named by the "fragment" extra, which the script's fragment step
         * always sets. The name is matched by suffix, so a simple class name and a full class name
         * both work.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the fragment's views inflate with the
            // SDK's attributes.
            setTheme(com.taltalio.inquiry.R.style.InquiryAppTheme);
            super.onCreate(savedInstanceState);
            String name = getIntent().getStringExtra("fragment");
            Fragment fragment = name.endsWith("SessionPatientFragment") ? SessionPatientFragment.getInstance(MainActivity.class)
                    : name.endsWith("MessageListFragment") ? MessageListFragment.getFragment() : null;
            if (fragment == null) {
                throw new IllegalArgumentException("no fragment " + name);
            }
            // commitNow attaches the fragment synchronously, so its views exist before settle and
            // report look for them.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    /** The app's process, run by Robolectric's runner; its one method plays the script. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * serializeNulls keeps null fields visible in printed replies, and disableHtmlEscaping
         * prints characters such as < and = as they are.
         */
        private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        /**
         * Cleared at the start of play, so after a run it holds only that run's screenshots.
         */
        private final File screens = new File("target/screens");
        /**
         * Back stack of launched activities, bottom first. The last entry is the one top()
         * returns.
         */
        private final List<Screen> stack = new ArrayList<>();
        /**
         * Intents that no activity resolved, newest last. The result step can still answer them to
         * the top activity.
         */
        private final List<Intent> unanswered = new ArrayList<>();
        /**
         * Every activity ever launched, including finished ones. owner() matches window decor
         * views against this list.
         */
        private final List<Activity> launched = new ArrayList<>();
        private Application app;
        private FlutterEngine engine;
        /**
         * Number of toasts already printed. report only prints toasts shown since the previous
         * step.
         */
        private int toastsSeen;
        /**
         * Label of the step being played. Reply callbacks compare it with the label they captured,
         * to spot replies that arrive during a later step.
         */
        private String step = "start";

        /** A launched activity, with what it was started for. */
        private static final class Screen {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            /**
             * -1 when the activity was not started for a result. close only delivers a result when
             * this is 0 or more.
             */
            final int requestCode;
            /**
             * The activity that started this one. It receives the result on close unless it has
             * already been destroyed.
             */
            final Activity caller;

            Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
                this.caller = caller;
            }
        }

        @Test
        public void play() throws Exception {
            app = RuntimeEnvironment.getApplication();
            screens.mkdirs();
            for (File old : screens.listFiles()) {
                old.delete();
            }
            System.out.println("application: " + app.getClass().getName());
            // Only the port of the address is used. It is published as backend.port before
            // BackendServer is constructed, and base, the string start() returns, replaces
            // ${backend} in script lines.
            String address = DeviceUtils.getMetaDataFromAppication(app, "YLZ_INQUIRY_APP_URL");
            System.setProperty("backend.port", String.valueOf(URI.create(address).getPort()));
            BackendServer backend = new BackendServer();
            String base = backend.start();
            System.out.println("backend: " + base + " (YLZ_INQUIRY_APP_URL)");

            // Launched with request code -1 and no caller, so nothing waits for the launcher
            // activity's result.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launch, -1, null);
            // The cast requires the launcher activity to be a FlutterFragmentActivity. Every later
            // call and pigeon step sends through this one engine, whatever activity is on top.
            engine = ((FlutterFragmentActivity) top()).getFlutterEngine();
            // Settling before the first report puts any activities the launcher starts straight
            // away onto the stack, so screenshot 00 shows them.
            settle();
            report(0, "launch");

            List<String> lines = Files.readAllLines(new File(System.getProperty("start.script")).toPath(), StandardCharsets.UTF_8);
            int n = 0;
            for (String raw : lines) {
                String line = raw.trim();
                // Blank lines and # lines are neither played nor counted. In a script with a
                // comment line followed by "tap btn", the tap is labelled [01].
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                line = line.replace("${backend}", base);
                n++;
                // For example, the third played line "tap btn_ok" becomes "[03] tap btn_ok".
                // Replies and the screenshot name refer to this label.
                step = String.format("[%02d] %s", n, line);
                System.out.println();
                System.out.println(step);
                // A throw inside a step is printed by crash and the script goes on. report still
                // runs, so the screenshot shows the state after the crash.
                try {
                    run(line);
                    settle();
                } catch (Throwable e) {
                    crash(e);
                }
                report(n, line);
            }
            backend.stop();
        }

        private void run(String line) throws Exception {
            // w[0] is the verb. a splits the remainder into at most three words, so a trailing
            // JSON argument keeps its spaces. For example, "call ch m {"a": 1}" gives a = [ch, m,
            // {"a": 1}].
            String[] w = line.split("\\s+", 2);
            String rest = w.length > 1 ? w[1] : "";
            String[] a = rest.split("\\s+", 3);
            // Captured now because replies can arrive after step has moved on to a later line.
            final String at = step;
            switch (w[0]) {
                case "call": {
                    // Method-channel arguments are converted with config false, so JSON objects
                    // arrive as plain maps.
                    Object arguments = a.length > 2 ? value(JsonParser.parseString(a[2]), false) : null;
                    new MethodChannel(engine.getDartExecutor().getDartMessenger(), a[0]).invokeMethod(a[1], arguments, new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            // Each outcome of the call is printed through reply with the label of
                            // the step that made it.
                            reply(at, "success " + GSON.toJson(result));
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            reply(at, "error " + errorCode + " " + errorMessage);
                        }

                        @Override
                        public void notImplemented() {
                            reply(at, "notImplemented");
                        }
                    });
                    break;
                }
                case "pigeon": {
                    // Splits only once, so everything after the method name is the JSON argument
                    // list. With no argument, an empty list is sent.
                    String[] p = rest.split("\\s+", 2);
                    // openInquiry's argument is the doctor's map; any other method's object is a LanveTraConfig.
                    Object message = value(JsonParser.parseString(p.length > 1 ? p[1] : "[]"), !p[0].equals("openInquiry"));
                    // The channel name is the fixed prefix plus the method name. The message is
                    // encoded with the API's own codec, so config objects keep their type.
                    new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(),
                            "dev.flutter.pigeon.YHLanveTraCallNativeApi." + p[0], LanveTraApiSetup.getCodec())
                            .send(message, r -> reply(at, r == null ? "none (no handler)" : GSON.toJson(shortDetails(r))));
                    break;
                }
                case "tap":
                    // performClick calls the view's click listener directly. No touch events are
                    // dispatched.
                    view(a[0]).performClick();
                    break;
                case "tap-item":
                    tapItem(view(a[0]), Integer.parseInt(a[1]));
                    break;
                case "tap-in":
                    // tap-in takes all words, because its fourth word, a child index, is optional.
                    tapIn(rest.split("\\s+"));
                    break;
                case "ime":
                    ((TextView) view(a[0])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "grant":
                    grant();
                    break;
                case "type": {
                    // The text after the id keeps its inner spaces, and a missing text clears the
                    // field. setText sets the text directly, without sending key events.
                    String[] t = rest.split("\\s+", 2);
                    ((TextView) view(t[0])).setText(t.length > 1 ? t[1] : "");
                    break;
                }
                case "back":
                    back();
                    break;
                case "result":
                    // "result ok {json}" answers with RESULT_OK, and any other first word answers
                    // with RESULT_CANCELED. Extras come from the JSON object starting at the first
                    // '{' of the line.
                    result(a[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            rest.contains("{") ? JsonParser.parseString(rest.substring(rest.indexOf('{'))).getAsJsonObject() : null);
                    break;
                case "task":
                    task(rest, at);
                    break;
                case "fragment":
                    // The host activity is launched like any started activity, not for a result,
                    // so reuse rules and settle apply to it.
                    launch(new Intent(app, FragmentHost.class).putExtra("fragment", a[0]), -1, null);
                    break;
                case "im": {
                    // Three fields, where the third is the message text and may contain spaces. A
                    // missing text is sent as an empty string.
                    String[] m = rest.split("\\s+", 3);
                    NimHub.injectTextMessage(m[0], m[1], m.length > 2 ? m[2] : "");
                    break;
                }
                case "wait": {
                    // "wait 1000" runs about twenty 50 ms slices. Each slice sleeps in real time,
                    // advances the main looper by the same amount and settles, so timers and
                    // activity starts during the wait take effect.
                    long end = System.currentTimeMillis() + Long.parseLong(a[0]);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                        settle();
                    }
                    break;
                }
                default:
                    // An unknown verb is only printed. The step still gets its report and
                    // screenshot.
                    System.out.println("  unknown step: " + w[0]);
            }
        }

        /**
         * A call of com.taltalio.inquiry.outer.<X>Task as a host app makes it: the array's values fill the String
         * (and boolean) parameters in order, a Context gets the foreground activity, a callback prints what it gets.
         */
        private void task(String rest, String at) throws Exception {
            // t[0] names the task class, t[1] the method and t[2] a JSON array of values. For
            // example, "task Login login ["u"]" calls LoginTask.login with "u".
            String[] t = rest.split("\\s+", 3);
            Class<?> type = Class.forName("com.taltalio.inquiry.outer." + t[0] + "Task");
            JsonArray values = t.length > 2 ? JsonParser.parseString(t[2]).getAsJsonArray() : new JsonArray();
            // Every public method is tried. chosen keeps the best fit found so far, together with
            // the argument array built for it.
            Method chosen = null;
            Object[] chosenArgs = null;
            for (Method m : type.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                int next = 0;
                // fits starts out as the name match, and the loop stops at the first parameter it
                // cannot fill.
                boolean fits = m.getName().equals(t[1]);
                for (int i = 0; i < types.length && fits; i++) {
                    // Every Context parameter gets the current top activity, which is null when
                    // the stack is empty.
                    if (types[i] == Context.class) {
                        args[i] = top();
                    } else if ((types[i] == String.class || types[i] == boolean.class) && next < values.size()) {
                        JsonElement v = values.get(next++);
                        // A JSON string is passed without its quotes, while an array or object is
                        // passed as its JSON text. For example, {"a":1} arrives as the string
                        // {"a":1}.
                        args[i] = types[i] == boolean.class ? (Object) v.getAsBoolean() : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    } else if (types[i].isInterface()) {
                        // Each interface parameter gets a proxy that prints every callback
                        // invocation with its arguments as JSON and returns null.
                        args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{types[i]}, (proxy, method, margs) -> {
                            if (method.getDeclaringClass() == Object.class) {
                                // Object methods are answered locally, without printing: equals
                                // compares identity, hashCode uses the identity hash and toString
                                // returns "callback".
                                return method.getName().equals("equals") ? proxy == margs[0]
                                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "callback";
                            }
                            reply(at, method.getName() + (margs == null ? "" : " " + GSON.toJson(margs)));
                            return null;
                        });
                    } else {
                        fits = false;
                    }
                }
                // Of the fitting overloads, the one with a callback (the most parameters) is called.
                if (fits && next == values.size() && (chosen == null || types.length > chosen.getParameterCount())) {
                    chosen = m;
                    chosenArgs = args;
                }
            }
            // No fit also covers the case where the JSON array holds more or fewer values than the
            // overload's String and boolean parameters.
            if (chosen == null) {
                System.out.println("  no " + t[0] + "Task." + t[1] + " takes " + values);
                return;
            }
            // The method is called on the instance returned by the class's static getInstance. An
            // exception thrown inside is wrapped in InvocationTargetException, and the step's
            // crash handler prints it.
            Object result = chosen.invoke(type.getMethod("getInstance").invoke(null), chosenArgs);
            // Only non-void methods print a return value. Callback results appear through the
            // proxy instead.
            if (chosen.getReturnType() != void.class) {
                reply(at, "returned " + GSON.toJson(result));
            }
        }

        private void reply(String at, String text) {
            // A reply during its own step prints as "reply: ...". A later one carries its origin,
            // for example "reply to [02] call ch m: success 1".
            System.out.println(at.equals(step) ? "  reply: " + text : "  reply to " + at + ": " + text);
        }

        /** A Pigeon error's details (its stack trace) cut to the first line. */
        private static Object shortDetails(Object reply) {
            // Only a reply map whose "error" entry is a map with a String "details" is changed.
            // That map is edited in place and then returned.
            Object error = reply instanceof Map ? ((Map<?, ?>) reply).get("error") : null;
            if (error instanceof Map && ((Map<?, ?>) error).get("details") instanceof String) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> e = (Map<Object, Object>) error;
                // Keeps the text before the first newline, which is the first line of the stack
                // trace.
                e.put("details", ((String) e.get("details")).split("\n")[0]);
            }
            return reply;
        }

        /** JSON to the values Flutter's codec carries; with config, an object is a LanveTraConfig. */
        private Object value(JsonElement json, boolean config) {
            // JSON null and a missing element both become null.
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (json.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : (JsonArray) json) {
                    // Array elements inherit the config flag, so a list of objects sent to a
                    // pigeon method becomes a list of configs.
                    list.add(value(e, config));
                }
                return list;
            }
            if (json.isJsonObject()) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    // Values nested inside an object are always converted with config false, so
                    // only the outermost objects become configs.
                    map.put(e.getKey(), value(e.getValue(), false));
                }
                return config ? config(map) : map;
            }
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                String s = p.getAsString();
                // A number written with '.', 'e' or 'E' becomes a Double.
                if (s.contains(".") || s.contains("e") || s.contains("E")) {
                    return p.getAsDouble();
                }
                long l = p.getAsLong();
                // A whole number becomes an Integer when it fits in int, and a Long otherwise. For
                // example, 5 becomes Integer 5 and 3000000000 becomes Long 3000000000.
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return p.getAsString();
        }

        /** A LanveTraConfig as the Dart side sends it: type 128, then its map in the standard format. */
        private static Object config(Map<String, Object> map) {
            byte[] standard = new StandardMessageCodec().encodeMessage(map).array();
            // The buffer holds the type byte 128 followed by the map's standard encoding, one byte
            // longer than the encoding alone.
            ByteBuffer bytes = ByteBuffer.allocate(standard.length + 1).put((byte) 128).put(standard);
            // flip sets the limit to the written length and the position back to 0, so decoding
            // reads from the type byte.
            bytes.flip();
            return LanveTraApiSetup.getCodec().decodeMessage(bytes);
        }

        // ---- the system's part: activities started, finished, results ----

        private Activity top() {
            // Returns null when the stack is empty. Callers such as foreground and report handle
            // that case.
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
        }

        /** Runs what is due on the main looper, launches started activities and closes finished ones. */
        private void settle() {
            // Each round advances the main looper by 20 ms. The loop ends at the first round with
            // no launch or close, and at most after 50 rounds, so activities that keep starting or
            // finishing cannot loop forever.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                boolean changed = false;
                ShadowActivity.IntentForResult started;
                // Pops each intent the top activity has started. A newly launched activity becomes
                // top, so the intents it starts during setup are drained in the same loop.
                while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    launch(started.intent, started.requestCode, top());
                    changed = true;
                }
                // Scanned from the top down, so removing an entry does not shift entries not yet
                // visited.
                for (int k = stack.size() - 1; k >= 0; k--) {
                    if (stack.get(k).controller.get().isFinishing()) {
                        close(stack.get(k));
                        changed = true;
                    }
                }
                if (!changed) {
                    return;
                }
            }
        }

        private void launch(Intent intent, int requestCode, Activity caller) {
            // An explicit component wins. Otherwise the package manager resolves the intent's
            // action, data and categories to an activity.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                name = info == null ? null : info.activityInfo.name;
            }
            if (name == null) {
                System.out.println("  no activity answers " + intent.toUri(0));
                // Kept for the result step, which can still answer it.
                unanswered.add(intent);
                return;
            }
            System.out.println("  started: " + name + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
            // When reuse hands the intent to an existing activity, no new one is built.
            if (reuse(name, intent)) {
                return;
            }
            Activity below = top();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                if (below != null) {
                    // Follows the platform's order: the activity below is paused, the new one is
                    // created, started and resumed by setup, and only then is the one below
                    // stopped.
                    stack.get(stack.size() - 1).controller.pause();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                // The Screen is pushed before setup, so top() already returns the new activity
                // while it starts further activities. If setup throws, crash prints the error and
                // the entry stays on the stack.
                stack.add(new Screen(controller, intent, requestCode, caller));
                launched.add(controller.get());
                controller.setup();
                if (below != null) {
                    stack.get(stack.size() - 2).controller.stop();
                }
            } catch (Throwable e) {
                crash(e);
            }
        }

        /** CLEAR_TOP and SINGLE_TOP (flag or launch mode): an activity of that class in the stack takes the intent. */
        private boolean reuse(String name, Intent intent) {
            // An activity missing from the manifest counts as standard launch mode.
            int mode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                mode = app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0).launchMode;
            } catch (PackageManager.NameNotFoundException notDeclared) {
                // Launched all the same: the printout shows what the activity does.
            }
            // Any launch mode other than standard counts as single top, and singleTask also clears
            // the activities above.
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
            int at = -1;
            for (int k = stack.size() - 1; k >= 0 && at < 0; k--) {
                // With clear-top, the nearest activity of that class anywhere in the stack is
                // taken. Without it, only the top entry can match.
                if (stack.get(k).controller.get().getClass().getName().equals(name) && (clearTop || k == stack.size() - 1)) {
                    at = k;
                }
            }
            // A standard mode with neither flag, or no match at all, means a normal new launch.
            if (at < 0 || !singleTop && !clearTop) {
                return false;
            }
            // Each activity above the match is finished and closed from the top down, so each
            // close resumes the next one below.
            while (stack.size() - 1 > at) {
                top().finish();
                close(stack.get(stack.size() - 1));
            }
            // Clear-top without single-top also finishes the match itself, and launch then builds
            // a fresh instance.
            if (!singleTop) {
                top().finish();
                close(stack.get(at));
                return false;
            }
            // In the single-top case the existing activity gets onNewIntent, and true tells launch
            // to build nothing.
            stack.get(at).controller.newIntent(intent);
            return true;
        }

        private void close(Screen screen) {
            // Computed before removal, because after removal top() returns the activity below.
            boolean wasTop = screen.controller.get() == top();
            stack.remove(screen);
            Activity activity = screen.controller.get();
            System.out.println("  finished: " + activity.getClass().getName());
            try {
                // The closing activity is paused first. The one now on top is restarted, receives
                // any result and is then resumed, before the closed one is stopped and destroyed.
                // Each stage has its own try, so one failing lifecycle call does not skip the
                // later ones.
                screen.controller.pause();
                if (wasTop && top() != null) {
                    stack.get(stack.size() - 1).controller.restart();
                }
                // A result is delivered only when the activity was started for one and its caller
                // is still alive. The original intent lets the caller's shadow match the pending
                // request.
                if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
            } catch (Throwable e) {
                crash(e);
            }
            try {
                if (wasTop && top() != null) {
                    stack.get(stack.size() - 1).controller.resume();
                }
            } catch (Throwable e) {
                crash(e);
            }
            try {
                screen.controller.stop().destroy();
            } catch (Throwable e) {
                crash(e);
            }
        }

        /** Answers the last startActivityForResult: its activity, if launched, finishes with this result. */
        private void result(int code, JsonObject extras) {
            Intent data = new Intent();
            if (extras != null) {
                for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
                    Object v = value(e.getValue(), false);
                    if (v instanceof List) {
                        // JSON arrays become string array-list extras, each element through
                        // String.valueOf. For example, [1, 2] becomes ["1", "2"].
                        ArrayList<String> list = new ArrayList<>();
                        for (Object o : (List<?>) v) {
                            list.add(String.valueOf(o));
                        }
                        data.putStringArrayListExtra(e.getKey(), list);
                    } else if (v instanceof Boolean) {
                        data.putExtra(e.getKey(), (Boolean) v);
                    } else if (v instanceof Integer) {
                        data.putExtra(e.getKey(), (Integer) v);
                    } else if (v instanceof Long) {
                        data.putExtra(e.getKey(), (Long) v);
                    } else if (v instanceof Double) {
                        data.putExtra(e.getKey(), (Double) v);
                    } else {
                        // Strings, nested objects and nulls fall through to here. An object is
                        // stored as its map's toString.
                        data.putExtra(e.getKey(), v == null ? null : String.valueOf(v));
                    }
                }
            }
            // k stops above 0, so the bottom activity is never finished here. The topmost screen
            // started for a result gets the result and finishes, and the next settle closes it and
            // passes the result to its caller.
            for (int k = stack.size() - 1; k > 0; k--) {
                Screen screen = stack.get(k);
                if (screen.requestCode >= 0) {
                    screen.controller.get().setResult(code, data);
                    screen.controller.get().finish();
                    return;
                }
            }
            // When no launched screen waits, unanswered intents are tried from the newest. Each
            // one is removed whether or not the top activity accepts it.
            for (int k = unanswered.size() - 1; k >= 0; k--) {
                Intent intent = unanswered.remove(k);
                try {
                    shadowOf(top()).receiveResult(intent, code, data);
                    return;
                } catch (RuntimeException notForResult) {
                    // Started without a request code: nothing waits for its result.
                }
            }
            System.out.println("  no startActivityForResult waits for a result");
        }

        private void back() {
            View window = foreground();
            Activity activity = top();
            // When the activity's own window is in front, onBackPressed runs. A dialog or popup in
            // front gets a BACK key, down and then up, as a device sends it.
            if (activity != null && window == activity.getWindow().peekDecorView()) {
                activity.onBackPressed();
            } else if (window != null) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }

        // ---- the foreground window and its views ----

        @SuppressWarnings("unchecked")
        private List<View> windows() {
            try {
                // WindowManagerGlobal's private mViews list holds the root view of every added
                // window, oldest first.
                Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
                views.setAccessible(true);
                // Copied, so windows added or removed while the caller iterates do not disturb the
                // loop.
                return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The topmost shown window of the top activity: a popup, a dialog or the activity itself. */
        private View foreground() {
            List<View> windows = windows();
            Activity top = top();
            // Scans from the newest window. Hidden and detached windows are skipped, and the first
            // one that belongs to the top activity or to no activity wins.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View v = windows.get(i);
                if (v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow()) {
                    continue;
                }
                Activity owner = owner(v);
                if (owner == null || owner == top) {
                    return v;
                }
            }
            // When no window qualifies, the top activity's decor view is used, or null when there
            // is no activity.
            return top == null ? null : top.getWindow().peekDecorView();
        }

        private Activity owner(View window) {
            // Decor views of all launched activities are matched first. Other windows are traced
            // through their context's wrapper chain to an Activity.
            for (Activity activity : launched) {
                if (activity.getWindow().peekDecorView() == window) {
                    return activity;
                }
            }
            Context c = window.getContext();
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    return (Activity) c;
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
            // A window whose context chain holds no Activity belongs to none and returns null.
            return null;
        }

        /** The resource id of an id name, the app's first, then the platform's; 0 if neither has it. */
        private int id(String idName) {
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            // For example, "list" resolves to android.R.id.list when the app defines no id of that
            // name.
            return id != 0 ? id : app.getResources().getIdentifier(idName, "id", "android");
        }

        private View view(String idName) {
            View window = foreground();
            int id = id(idName);
            // Only the foreground window is searched, so a view behind a dialog or popup raises
            // the error below.
            View v = id == 0 || window == null ? null : window.findViewById(id);
            if (v == null) {
                throw new IllegalArgumentException("no view " + idName + " in the foreground window");
            }
            return v;
        }

        private void tapItem(View v, int position) {
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                // A list item is scrolled into view and laid out before it is clicked.
                View item = row(v, position);
                // A row with its own click listener takes a tap itself, as on a device.
                if (item != null && item.hasOnClickListeners()) {
                    item.performClick();
                } else {
                    // Without a row listener, the adapter view's item-click listener gets the row,
                    // its position and the adapter's id for it.
                    list.performItemClick(item, position, list.getAdapter().getItemId(position));
                }
            } else if (v instanceof RecyclerView) {
                // A RecyclerView has no item-click listener, so the row's own view is clicked.
                row(v, position).performClick();
            } else if (v instanceof TabLayout) {
                ((TabLayout) v).getTabAt(position).select();
            } else if (v instanceof ViewPager) {
                ((ViewPager) v).setCurrentItem(position);
            } else {
                ((ViewGroup) v).getChildAt(position).performClick();
            }
        }

        /** The view of row position in a ListView or RecyclerView, scrolled to and laid out. */
        private View row(View v, int position) {
            if (v instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v;
                // The position must be below the adapter's count. A list without an adapter has no
                // rows.
                if (list.getAdapter() == null || position >= list.getAdapter().getCount()) {
                    throw new IllegalArgumentException("no item " + position + " in " + idName(v));
                }
                list.setSelection(position);
                layout(list.getRootView());
                // Children are indexed from the first visible row. With the first visible row at
                // 10, position 12 is child 2.
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
            RecyclerView list = (RecyclerView) v;
            // Scrolling is requested first, and layout then binds the row, so its view holder can
            // be found.
            list.scrollToPosition(position);
            layout(list.getRootView());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new IllegalArgumentException("no item " + position + " in " + idName(v));
            }
            return holder.itemView;
        }

        /** Taps the view childId inside a row of a list, or that view's index-th child. */
        private void tapIn(String[] words) {
            // The words are list id, row, child id and an optional child index. For example,
            // "tap-in list 2 btn_del 0" clicks the first child of btn_del in row 2.
            View item = row(view(words[0]), Integer.parseInt(words[1]));
            int id = id(words[2]);
            View v = item == null || id == 0 ? null : item.findViewById(id);
            if (v == null) {
                throw new IllegalArgumentException("no view " + words[2] + " in row " + words[1] + " of " + words[0]);
            }
            (words.length > 3 ? ((ViewGroup) v).getChildAt(Integer.parseInt(words[3])) : v).performClick();
        }

        /** The user allows the permissions the manifest asks for, as in the system settings. */
        private void grant() throws PackageManager.NameNotFoundException {
            // The permissions requested in the manifest are read from the package info and granted
            // all at once.
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
            System.out.println("  granted: " + permissions.length + " permissions");
        }

        private String idName(View v) {
            // Lists without an id are named by their class, for error messages.
            return v.getId() == View.NO_ID ? v.getClass().getName() : v.getResources().getResourceEntryName(v.getId());
        }

        private void layout(View root) {
            // Pending main-looper work runs first, so posted layout requests are already in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Layout is forced only when the root has no size yet or asks for a layout. A missing
            // width or height is taken from the display metrics, used as an AT_MOST bound.
            if (root.getWidth() == 0 || root.getHeight() == 0 || root.isLayoutRequested()) {
                DisplayMetrics m = app.getResources().getDisplayMetrics();
                int w = root.getWidth() > 0 ? root.getWidth() : m.widthPixels;
                int h = root.getHeight() > 0 ? root.getHeight() : m.heightPixels;
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
        }

        // ---- the printout ----

        private void report(int n, String line) {
            Activity top = top();
            System.out.println("  activity: " + (top == null ? "none" : top.getClass().getName()));
            List<Toast> toasts = shadowOf(app).getShownToasts();
            // Prints only toasts shown since the last report, then moves toastsSeen to the end of
            // the list.
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                System.out.println("  toast: " + toastText(toasts.get(toastsSeen)));
            }
            View window = foreground();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A dialog is printed only when its window is the foreground one, so dialogs
                // hidden behind another window are left out.
                if (dialog.isShowing() && dialog.getWindow().peekDecorView() == window) {
                    CharSequence title = ((ShadowDialog) Shadow.extract(dialog)).getTitle();
                    System.out.println("  dialog: " + dialog.getClass().getName() + (title == null || title.length() == 0 ? "" : " \"" + title + "\""));
                }
            }
            // A popup is a window in front of the activity's own decor that belongs to an activity
            // and whose root class name contains "Popup".
            if (window != null && top != null && window != top.getWindow().peekDecorView() && owner(window) != null
                    && window.getClass().getName().contains("Popup")) {
                System.out.println("  popup: shown");
            }
            // Named after the step's words before its JSON: 03-pigeon-loginLanveTra.png, 07-tap-btn_update_sure.png.
            StringBuilder name = new StringBuilder(String.format("%02d", n));
            String[] words = line.split("\\s+");
            // Takes at most three words and stops at the first that starts with [, { or ". Other
            // characters become underscores, and words made only of underscores are dropped. For
            // example, step 5 "tap-in list 2 btn" gives 05-tap-in-list-2.
            for (int i = 0; i < Math.min(3, words.length) && !words[i].matches("[\\[{\"].*"); i++) {
                String word = words[i].replaceAll("[^A-Za-z0-9_.]+", "_");
                if (!word.matches("_*")) {
                    name.append('-').append(word);
                }
            }
            File png = new File(screens, name + ".png");
            try {
                if (window != null) {
                    // The window is laid out first, so a window that has not been measured yet
                    // still has a size to draw.
                    layout(window);
                    // At least 1 by 1 pixel, because Bitmap.createBitmap rejects a zero width or
                    // height.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Filled white first, so transparent parts of the window come out white in the
                    // PNG.
                    canvas.drawColor(Color.WHITE);
                    window.draw(canvas);
                    try (OutputStream out = new FileOutputStream(png)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("  screen: " + png.getPath());
                }
            } catch (Throwable e) {
                // A drawing failure prints one line and leaves out this step's screenshot, without
                // a crash report.
                System.out.println("  screen not drawn: " + e);
            }
        }

        private static String toastText(Toast toast) {
            try {
                // The toast text is read from a "text" field of the toast's shadow by reflection,
                // and printed as "?" when there is no such field.
                Field text = Shadow.extract(toast).getClass().getDeclaredField("text");
                text.setAccessible(true);
                return String.valueOf(text.get(Shadow.extract(toast)));
            } catch (ReflectiveOperationException e) {
                return "?";
            }
        }

        private void crash(Throwable e) {
            System.out.println("  crash: " + e);
            StackTraceElement[] trace = e.getStackTrace();
            // Prints at most six frames of the throwable itself, and only the message line of each
            // cause.
            for (int i = 0; i < Math.min(6, trace.length); i++) {
                System.out.println("    at " + trace[i]);
            }
            for (Throwable c = e.getCause(); c != null; c = c.getCause()) {
                System.out.println("  caused by: " + c);
            }
        }
    }
}
