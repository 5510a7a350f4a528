/*
 * Stand-in for the Android system around the app when it runs under Robolectric (its host here):
 * it starts the stand-in server and points the app at it, launches activities and the services that
 * the app starts (one running object per service class, until the app or stop() stops it), follows each
 * startActivity to the next screen (and hands a result back to the screen that started one for it),
 * delivers pushes as the push service would, and lets the main looper and the app's timers run. The
 * start command (StartApp) and the tests drive the app through it.
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.soltenia.android.alarmclient.utils.AlarmHelper;
import com.soltenia.android.alarmclient.utils.LocationHelper;
import com.soltenia.android.common.BaseApplication;
import com.soltenia.android.common.ModelFactory;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.PermissionHelper;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.ioclibrary.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {

    /** How long each sound the app plays lasts. */
    public static final int SOUND_MILLIS = 2000;

    public final StandInServer server;
    /** Every screen reached, in order, by simple class name. */
    public final List<String> screens = new ArrayList<>();
    /** Every intent the app started an activity with, in order. */
    public final List<Intent> started = new ArrayList<>();
    private final boolean print;
    private TestScheduler clock;
    private Activity current;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
    private final Map<Activity, Boolean> stopped = new IdentityHashMap<>();
    /** Screens started for a result -> the screen that asked for it. */
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    /** As Android keeps them: one running object per service class. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String lastToast;

    private AppDriver(boolean print) {
        this.print = print;
        server = StandInServer.start(0);
        System.setProperty("alarmclient.baseUrl", server.baseUrl());
        // The app's singletons outlive one Robolectric application: each run starts from none.
        reset(ModelFactory.class, "mFactory");
        reset(SharePreferencesHelper.class, "mHelper");
        reset(EventBus.class, "instance");
        reset(PermissionHelper.class, "mHelper");
        reset(AlarmHelper.class, "instance");
        reset(LocationHelper.class, "mHelper");
        // FileProvider keeps each authority's folders, and each run has new storage folders.
        reset(FileProvider.class, "sCache", new HashMap<>());
        // Every sound the app plays lasts this long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        BaseApplication.activities.clear();
        // A new process finds the app's folder on this run's external storage.
        CacheUtil.BASE_DIR = Environment.getExternalStorageDirectory() + "/AlarmClient/";
        CacheUtil.CACHE_DIR = CacheUtil.BASE_DIR + "cache";
    }

    /** A driver whose app runs on real time (the start command). */
    public static AppDriver start(boolean print) {
        return new AppDriver(print);
    }

    /** A driver whose app's timers (RxJava's computation scheduler) run on a clock that run() moves. */
    public static AppDriver startWithClock() {
        AppDriver driver = new AppDriver(false);
        driver.clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> driver.clock);
        return driver;
    }

    /** Ends the app as its process would end: its running services stop with their timers. */
    public void stop() {
        services.values().forEach(ServiceController::destroy);
        services.clear();
        RxJavaPlugins.reset();
        server.stop();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the manifest marks as launcher. */
    public Activity launchLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        return launch(main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
    }

    public <T extends Activity> T launch(Class<T> type) {
        return type.cast(launch(new Intent(app(), type)));
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.isFinishing() && controllers.containsKey(current)) {
                // Here the screen below is paused and stopped before the new one is created,
                // unlike Android, which stops it only after the new screen has resumed.
                controllers.get(current).pause().stop();
                stopped.put(current, true);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            controllers.put(current, controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String name = current.getClass().getSimpleName();
        screens.add(name);
        log("screen: " + name);
        return current;
    }

    /** Makes the screen in front again from its saved state, as Android does on a rotation. */
    public Activity recreate() {
        ActivityController<? extends Activity> controller = controllers.remove(current);
        current = controller.recreate().get();
        controllers.put(current, controller);
        return current;
    }

    /** The screen in front. */
    public Activity current() {
        return current;
    }

    /** Lets the app run for the given time, following it to each screen it opens. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Lets the app run until the condition holds or the time is up; says whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t <= millis; t += 50) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (clock != null) {
                clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            }
            try {
                Thread.sleep(clock != null ? 5 : 50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        step();
        return condition.getAsBoolean();
    }

    /** Lets the app run on real time (for its java.util.Timer work) until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            if (runUntil(condition, 50)) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * A push arrives as the push service delivers it: unless push is stopped, the service shows its
     * own notification, then it broadcasts RECEIVE_MESSAGE with the notification's id, title and
     * content to the app's receiver (a new receiver object per broadcast, as Android makes one).
     */
    public void push(int notificationId, String title, String content) {
        Context context = app();
        if (!JPushInterface.isPushStopped(context)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId,
                    new Notification.Builder(context, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                            .setContentTitle(title).setContentText(content).build());
        }
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, content);
        try {
            for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(context, intent);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        step();
    }

    /** The text of the newest toast, or null. */
    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        while ((service = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(service.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            startService(service);
        }
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            shadowOf(app()).getNextStartedActivity(); // the same start, kept in a second list
            started.add(next.intent);
            // An intent with no component is only recorded in started and opens no screen, unlike
            // Android, which resolves it against the installed activities.
            if (next.intent.getComponent() != null) {
                Activity caller = current;
                launch(next.intent);
                if (next.requestCode >= 0) {
                    callers.put(current, caller);
                }
            }
        }
        // As Android does, a finished screen is destroyed and the one below it comes back.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(controllers.entrySet())) {
            if (e.getKey().isFinishing()) {
                controllers.remove(e.getKey());
                if (stopped.remove(e.getKey()) != null) {
                    e.getValue().destroy();
                } else {
                    // Here the finished screen is fully destroyed before the screen below
                    // restarts, unlike Android, which resumes the screen below first and then
                    // stops and destroys the finished one.
                    e.getValue().pause().stop().destroy();
                }
                // As Android does, a screen started for a result hands its result to the one that asked.
                Activity caller = callers.remove(e.getKey());
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(e.getKey().getIntent(), shadowOf(e.getKey()).getResultCode(),
                            shadowOf(e.getKey()).getResultIntent());
                }
                if (e.getKey() == current) {
                    current = BaseApplication.activities.isEmpty() ? null
                            : BaseApplication.activities.get(BaseApplication.activities.size() - 1);
                    if (current != null && stopped.remove(current) != null) {
                        controllers.get(current).restart().resume();
                        log("screen: " + current.getClass().getSimpleName());
                    }
                }
            }
        }
        String toast = lastToast();
        if (toast != null && !toast.equals(lastToast)) {
            log("toast: " + toast);
        }
        lastToast = toast;
    }

    /** As Android does: the first start creates the service, each start reaches its onStartCommand. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            // Every start passes flags 0 and startId 1, unlike Android, which gives each start a
            // new, rising startId.
            services.get(name).withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String line) {
        if (print) {
            System.out.println("[app] " + line);
        }
    }

    private static void reset(Class<?> type, String field) {
        reset(type, field, null);
    }

    private static void reset(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
