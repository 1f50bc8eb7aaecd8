package com.solmetro.school.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.koushikdutta.ion.Ion;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's part that Robolectric leaves out: it starts each activity the app asks for, as the
 * system would, runs the main looper until the app settles, and reads what the screen shows.
 * Intents for other apps (a browser, a market) are kept in {@link #outside}.
 */
public class Phone {
    /** A settled app has been quiet this long; DEADLINE_MS only stops a hang. */
    private static final long QUIET_MS = 300, DEADLINE_MS = 300000, STEP_MS = 100;

    private final BackendServer server;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private ActivityController<? extends Activity> away;
    /** Activities covered by another of the app's, stopped until they are the top again. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    public final List<Intent> outside = new ArrayList<>();
    /** Activities started for a result, with the activity that asked and the intent it sent. */
    private final Map<ActivityController<? extends Activity>, Object[]> awaited = new LinkedHashMap<>();

    /** Background tasks still running. */
    private static final AtomicInteger tasks = new AtomicInteger();
    private static final ExecutorService background = Executors.newCachedThreadPool();
    /** Downloads the phone's DownloadManager has carried out. */
    private final Set<Long> downloaded = new HashSet<>();
    /** While set, the network is slow: the DownloadManager's downloads stay under way. */
    public boolean slowDownloads;

    public Phone(BackendServer server) {
        this.server = server;
        freshProcess();
        server.pointAppHere();
        // Robolectric resets this after each test, so each phone sets it again.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        // The phone's keyboard types English (India).
        shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE))
                .setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_IN").build());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "phone-" + Integer.toHexString(System.identityHashCode(this)));
    }

    /**
     * The app starts in a new process: AppConstants holds its declared initial values again and
     * the process-wide LocalBroadcastManager has no receivers. (Robolectric keeps one class
     * loader, and so the app's static state, from test to test.)
     */
    private static void freshProcess() {
        try {
            String name = AppConstants.class.getName();
            byte[] bytes;
            try (InputStream in = AppConstants.class.getResourceAsStream("AppConstants.class")) {
                bytes = in.readAllBytes();
            }
            Class<?> fresh = Class.forName(name, true, new ClassLoader(ClassLoader.getPlatformClassLoader()) {
                @Override
                protected Class<?> findClass(String className) throws ClassNotFoundException {
                    if (!className.equals(name)) {
                        throw new ClassNotFoundException(className);
                    }
                    return defineClass(className, bytes, 0, bytes.length);
                }
            });
            for (Field field : fresh.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    AppConstants.class.getField(field.getName()).set(null, field.get(null));
                }
            }
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app's launcher activity and lets it settle. */
    public Activity launch(Class<? extends Activity> launcher) {
        open(new ShadowActivity.IntentForResult(new Intent(RuntimeEnvironment.getApplication(), launcher), -1, null));
        return settle();
    }

    /**
     * Runs the looper, starting each activity asked for, until the app has settled: no request or
     * task or app thread under way, no activity or result pending, no progress dialog showing, the looper idle and
     * nothing new for a moment. The phone's clock moves STEP_MS a turn, so animations end.
     */
    public Activity settle() {
        long begun = System.currentTimeMillis(), deadline = System.currentTimeMillis() + DEADLINE_MS;
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            ShadowActivity.IntentForResult next = nextIntent();
            if (next != null) {
                open(next);
            }
            if (next != null || download() || result() || finished()) {
                lastChange = System.currentTimeMillis();
                continue;
            }
            long quietSince = Math.max(lastChange, server.lastReply);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (requests() == 0 && tasks.get() == 0 && System.currentTimeMillis() - quietSince > QUIET_MS
                    && !(dialog instanceof ProgressDialog && dialog.isShowing())
                    && shadowOf(Looper.getMainLooper()).isIdle() && !appThreadRunning()) {
                return current();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new IllegalStateException("the app did not settle in " + (System.currentTimeMillis() - begun) + " ms:\n" + screen());
    }

    /** Whether a thread that the app started itself (an upload, say) is still running its code. */
    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
                if (frame.getClassName().startsWith("com.solmetro.school.") && !frame.getClassName().startsWith("com.solmetro.school.host.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ion's requests begun and not yet done or cancelled, from every context that asked. */
    private static int requests() {
        Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        try {
            Field field = Ion.class.getDeclaredField("inFlight");
            field.setAccessible(true);
            int pending = 0;
            synchronized (ion) {
                for (Object group : new ArrayList<>(((Map<?, ?>) field.get(ion)).keySet())) {
                    pending += group == null ? 0 : ion.getPendingRequestCount(group);
                }
            }
            return pending;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the newest one that has not finished. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i).get();
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    /** The user leaves the app: every activity still open is destroyed, newest first. */
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                if (!stopped.remove(started.get(i))) {
                    started.get(i).pause().stop();
                }
                started.get(i).destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Back: leaves the other app the user is in, else goes back in the top activity. */
    public Activity back() {
        if (away != null) {
            away.restart().resume();
            away = null;
        } else {
            current().onBackPressed();
        }
        return settle();
    }

    /**
     * The DownloadManager's part: fetches the next request's URI into its destination file, marks
     * it successful and sends ACTION_DOWNLOAD_COMPLETE. False when nothing was waiting.
     */
    private boolean download() {
        if (slowDownloads) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int seen = 0;
        for (long id = 0; seen < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            if (!downloaded.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                File file = new File(shadow.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                shadow.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            return true;
        }
        return false;
    }

    /** The next intent an activity started, with its request code (-1 when no result is asked). */
    private ShadowActivity.IntentForResult nextIntent() {
        Activity top = current();
        if (top == null || shadowOf(top).peekNextStartedActivityForResult() == null) {
            return null;
        }
        shadowOf(top).getNextStartedActivity();
        return shadowOf(top).getNextStartedActivityForResult();
    }

    /**
     * Destroys an activity that finished, and brings back the one beneath it (restart, start,
     * resume) when it is the top again. False when none was waiting.
     */
    private boolean finished() {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed() && !awaited.containsKey(c)) {
                if (!stopped.remove(c)) {
                    c.pause().stop();
                }
                c.destroy();
                for (int i = started.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> below = started.get(i);
                    if (!below.get().isFinishing()) {
                        if (below != away && stopped.remove(below)) {
                            below.restart().resume();
                        }
                        break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Hands a finished activity's result to the activity that started it for one; false when none finished. */
    private boolean result() {
        for (Map.Entry<ActivityController<? extends Activity>, Object[]> e : awaited.entrySet()) {
            Activity done = e.getKey().get();
            if (done.isFinishing()) {
                awaited.remove(e.getKey());
                shadowOf((Activity) e.getValue()[0]).receiveResult((Intent) e.getValue()[1],
                        shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(ShadowActivity.IntentForResult next) {
        Activity caller = current();
        Intent intent = next.intent;
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (target == null || !declared(intent.getComponent())) {
            outside.add(intent);
            for (int i = started.size() - 1; i >= 0 && away == null; i--) {
                if (!started.get(i).get().isFinishing()) {
                    away = started.get(i).pause().stop();
                }
            }
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
            for (ActivityController<? extends Activity> c : started) {
                if (c.get() == caller && !caller.isFinishing() && stopped.add(c)) {
                    c.pause().stop();
                }
            }
            started.add(Robolectric.buildActivity(type, intent).setup());
            if (next.requestCode >= 0) {
                awaited.put(started.get(started.size() - 1), new Object[]{caller, intent});
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's manifest declares this activity (its own, or one of an SDK it carries). */
    private static boolean declared(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What the screen shows: the activity, its title, its visible texts and any open dialog. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("Activity: ").append(activity.getClass().getSimpleName()).append('\n');
        out.append("Title: ").append(activity.getTitle()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
