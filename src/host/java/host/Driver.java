/*
 * Runs a Robolectric session that plays the game's side: it starts GameServer, creates the
 * manifest's content providers, registers store and browser handlers, builds the launcher
 * activity, then executes one command per stdin line until end of input. Built activities sit on a
 * stack whose bottom is the launcher. command handles the built-in words (wait, screen, click,
 * back, start, js) or else reflects a public UnityPlayerActivity method, then idles the main
 * looper. After every command, startedActivities pulls the intents the app started and builds
 * those in its own package onto the stack, while launcher intents collapse the stack as singleTask
 * would.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Predicate;

import server.GameServer;

/**
 * Plays the game's part: starts the game's server stand-in and the app under Robolectric
 * (Application, then the launcher activity), then reads the game's calls from standard input,
 * one a line (see README).
 */
public class Driver {
    public static void main(String[] args) {
        run(Session.class);
    }

    /** Runs a session class under Robolectric, as the driver and the examples do, and exits. */
    public static void run(Class<?> session) {
        // Set before JUnit starts, so Robolectric instruments the Android classes at runtime
        // instead of using preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(session);
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getTrace()));
        // Exit status is 0 only when every test passed; System.exit also ends any threads the app
        // left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * Built activities, top first: push, peek and pop act on the top, while peekLast is the
         * launcher at the bottom. current() never pops the last entry, and launcher() only
         * replaces it.
         */
        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            GameServer server = GameServer.start();
            try {
                // Android creates the manifest's providers at process start (Robolectric leaves it to the host).
                Application app = RuntimeEnvironment.getApplication();
                // GET_PROVIDERS fills in the providers; each is built from its class name and
                // registered under its manifest authority.
                for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
                // The device's store app and browser, which the app's store and web links ask for.
                ShadowPackageManager packages = shadowOf(app.getPackageManager());
                addViewer(packages, new ComponentName("com.android.vending", "com.android.vending.StoreActivity"), "market");
                addViewer(packages, new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), "http", "https");
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // The launcher goes in first and stays at the bottom, where call() reaches it
                // through peekLast whatever is above it.
                screens.push(Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup());
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                // Blank lines are skipped. A command's failure is printed and the loop moves on,
                // so one bad line does not end the session.
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        System.out.println("> " + line);
                        try {
                            command(line);
                        } catch (Exception e) {
                            // Reflection wraps an invoked method's own exception, so its cause is
                            // shown when there is one.
                            System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                        }
                        // Runs even after an error, so activities started before the failure are
                        // still built.
                        startedActivities();
                    }
                }
            } finally {
                server.stop();
            }
        }

        /**
         * Registers an activity that answers VIEW intents with the DEFAULT and BROWSABLE
         * categories for the given schemes, so intents with those schemes resolve to it through
         * the shadow package manager.
         */
        private static void addViewer(ShadowPackageManager packages, ComponentName activity, String... schemes) throws Exception {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            for (String scheme : schemes) {
                filter.addDataScheme(scheme);
            }
            packages.addActivityIfNotPresent(activity);
            packages.addIntentFilterForActivity(activity, filter);
        }

        private Activity current() {
            // Tears down finished screens from the top, taking each through pause, stop and
            // destroy, but never the bottom entry, so a finishing launcher is still returned.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
            }
            return screens.peek().get();
        }

        private void command(String line) throws Exception {
            // Splits into the command word and the rest, kept whole so multi-word arguments reach
            // call or js intact.
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "wait":
                    // Each step sleeps 50 ms in real time, then gives the main looper 50 ms; "wait
                    // 200" runs 4 steps, and 120 rounds up to 150 because the loop continues while
                    // any time is left.
                    for (long left = Long.parseLong(rest); left > 0; left -= 50) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    }
                    break;
                case "screen":
                    Activity activity = current();
                    System.out.println(activity.getClass().getName());
                    print(activity.getWindow().getDecorView(), "  ");
                    break;
                case "click":
                    View view = find(rest);
                    System.out.println(view == null ? "no view " + rest : "clicked: " + view.performClick());
                    break;
                case "back":
                    current().onBackPressed();
                    break;
                case "start":
                    // Names without a dot are taken as classes in com.unity3d.player.
                    String name = rest.contains(".") ? rest : "com.unity3d.player." + rest;
                    screens.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup());
                    break;
                case "js":
                    js(rest);
                    break;
                default:
                    // Any other first word is treated as a UnityPlayerActivity method name.
                    call(words[0], rest);
            }
            // Runs what the command posted to the main looper before startedActivities looks for
            // new intents.
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Calls the public method of the running UnityPlayerActivity; the last argument takes the rest of the line. */
        private void call(String name, String rest) throws Exception {
            // Always the bottom entry, the launcher, even when another screen is on top.
            UnityPlayerActivity activity = (UnityPlayerActivity) screens.peekLast().get();
            for (Method method : UnityPlayerActivity.class.getMethods()) {
                // Overloads are tried in getMethods order, and the first with a matching name and
                // argument count wins, so overloads with the same count are not told apart.
                Object[] values = method.getName().equals(name) ? args(method, rest) : null;
                if (values != null) {
                    Object result = method.invoke(activity, values);
                    System.out.println(method.getReturnType() == void.class ? "ok"
                            : "= " + (result instanceof byte[] ? Arrays.toString((byte[]) result) : result));
                    return;
                }
            }
            System.out.println("no method " + name + " with " + (rest.isEmpty() ? 0 : rest.split("\\s+").length) + " argument(s)");
        }

        /** The method's arguments from the words of rest, the last taking the rest; null when the count differs. */
        private static Object[] args(Method method, String rest) {
            int count = method.getParameterCount();
            // The split limit equals the parameter count, so the last word keeps the remaining
            // text with its spaces: count 2 and "a b c" give ["a", "b c"]. With count 0, any text
            // yields one word and fails the match, as does empty text when count > 0.
            String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+", count == 0 ? 1 : count);
            if (count != words.length) {
                return null;
            }
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                // NumberFormatException from convert propagates to run's loop, which prints it.
                values[i] = convert(method.getParameterTypes()[i], words[i]);
            }
            return values;
        }

        private static Object convert(Class<?> type, String value) {
            // Boolean.parseBoolean gives false for anything but "true" in any case, so a boolean
            // argument never fails to parse.
            if (type == int.class) return Integer.parseInt(value);
            if (type == long.class) return Long.parseLong(value);
            if (type == boolean.class) return Boolean.parseBoolean(value);
            // A long[] is written comma-separated without spaces, such as "1,2,3"; types not
            // listed here receive the raw word.
            if (type == long[].class) return Arrays.stream(value.split(",")).mapToLong(Long::parseLong).toArray();
            return value;
        }

        private void js(String rest) throws Exception {
            String[] words = rest.split("\\s+", 2);
            // The first word has the form name.method: the part before the first dot is the
            // registered interface name, the rest is the method.
            String[] target = words[0].split("\\.", 2);
            // Searches only the first WebView in the current screen's view tree.
            WebView webView = (WebView) first(current().getWindow().getDecorView(), view -> view instanceof WebView);
            Object bridge = webView == null ? null : shadowOf(webView).getJavascriptInterface(target[0]);
            if (bridge == null) {
                System.out.println("no JavaScript interface " + target[0]);
                return;
            }
            for (Method method : bridge.getClass().getMethods()) {
                // Matches by name and argument count, as call does; the result is printed whatever
                // the return type.
                Object[] values = method.getName().equals(target[1]) ? args(method, words.length < 2 ? "" : words[1]) : null;
                if (values != null) {
                    System.out.println("= " + method.invoke(bridge, values));
                    return;
                }
            }
            System.out.println("no method " + target[1]);
        }

        /** Starts each activity the app asked for, as Android would, and prints it with its data and extras. */
        private void startedActivities() {
            // The loop drains every queued intent, including ones started while activities built
            // earlier in this same loop were set up.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                Bundle extras = intent.getExtras();
                StringBuilder text = new StringBuilder("started: " + intent.getComponent() + " " + intent.getAction()
                        + (intent.getData() != null ? " " + intent.getData() : ""));
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        text.append(' ').append(key).append('=').append(extras.get(key));
                    }
                }
                System.out.println(text);
                // Intents naming the launcher class go to launcher() instead of building a second
                // instance.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(UnityPlayerActivity.class.getName())) {
                    launcher(intent);
                } else if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    try {
                        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                    } catch (ClassNotFoundException e) {
                        System.out.println("no such activity " + intent.getComponent().getClassName());
                    }
                }
            }
        }

        /**
         * The launcher is singleTask: the running one gets the intent and the screens above it close.
         * A new one is built only in place of one that is finishing.
         */
        private void launcher(Intent intent) {
            // Everything above the launcher is torn down first, top to bottom.
            while (screens.size() > 1) {
                screens.pop().pause().stop().destroy();
            }
            if (!screens.peek().get().isFinishing()) {
                // A live launcher receives the intent through onNewIntent and keeps its state.
                screens.peek().newIntent(intent);
                return;
            }
            screens.pop().pause().stop().destroy();
            screens.push(Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup());
        }

        /** The view with that id, else the first whose class name or text it is. */
        private View find(String name) {
            Activity activity = current();
            // getIdentifier returns 0 for an unknown id name, which falls through to the tree
            // search.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            // Depth-first with a parent before its children, so the outermost match is returned.
            return view != null ? view : first(activity.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals(name)
                    || v instanceof TextView && ((TextView) v).getText().toString().equals(name));
        }

        private static View first(View view, Predicate<View> test) {
            if (test.test(view)) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = first(((ViewGroup) view).getChildAt(i), test);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static void print(View view, String indent) {
            // Views without an id print "-"; ids with no resource entry print as numbers through
            // idName.
            String id = view.getId() == View.NO_ID ? "-" : idName(view);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                    : view instanceof WebView ? " last loaded " + shadowOf((WebView) view).getLastLoadedUrl() : "";
            System.out.println(indent + id + " " + view.getClass().getSimpleName() + text
                    + (view.isShown() ? " shown" : " hidden"));
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }

        private static String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // Ids assigned at runtime have no resource entry, so the lookup throws and the raw
                // number is printed.
                return String.valueOf(view.getId());
            }
        }
    }
}
