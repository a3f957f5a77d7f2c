package com.drabetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.stub.server.CmsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** Drives the app under Robolectric against the server stand-in, as the tests and the start use it. */
public final class AppDriver {
    public static CmsServer server;

    private AppDriver() {
    }

    /** Starts the server stand-in on 127.0.0.1 and points the app's host setting at it. */
    public static CmsServer startServer() throws Exception {
        if (server == null) {
            server = new CmsServer();
            server.start(0);
        }
        System.setProperty("drabetro.host", "127.0.0.1:" + server.getPort());
        // the Sina and Tencent Weibo open platforms: the stand-in answers their routes too
        System.setProperty("drabetro.weibo", server.getBaseUrl() + "/");
        DrabeTro.init(RuntimeEnvironment.getApplication());
        // CrashHandler would end the JVM on a worker's uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null);
        return server;
    }

    /** Saves the server's start configuration and channels and sets the left menu, as the splash screen does. */
    public static void syncConfig() {
        DrabeTro.setMenuList(com.drabetro.util.ActivityTransition.buildMenuList(new java.util.ArrayList()));
        Activity any = Robolectric.buildActivity(Activity.class).get();
        com.drabetro.util.AppUtils.saveSplashData(any, DrabeTro.getApiClient().getSplashScreen(480, 800));
        com.drabetro.database.ColumnDao columns = new com.drabetro.database.ColumnDao(any);
        columns.insertAll(DrabeTro.getApiClient().getCategoryList());
        columns.close();
    }

    /** Lets worker threads and the main looper run until the condition holds or the time is up. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static void run(long millis) {
        until(() -> false, millis);
    }

    /** Waits for the activity that {@code from} starts, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long millis) throws Exception {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the app from SplashActivity as a user would (the first run's guide: its start button) up to the main screen. */
    public static Activity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(com.drabetro.android.SplashActivity.class).setup().get();
        View guide = splash.findViewById(com.drabetro.android.R.id.guide_layout);
        if (until(guide::isShown, 3000)) {
            splash.findViewById(com.drabetro.android.R.id.startButton).performClick();
        }
        return next(splash, 30000);
    }

    /** Clicks the app square's (right menu's) entry with the given link and starts the screen it asks for. */
    public static Activity openApp(Activity main, String link) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(com.drabetro.android.R.id.appicon_gridatlas);
        int[] at = {-1};
        until(() -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (link.equals(((com.drabetro.model.AppEntry) grid.getAdapter().getItem(i)).getLink())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000);
        View cell = grid.getAdapter().getView(at[0], null, grid);
        cell.findViewById(com.drabetro.android.R.id.appicon_layout).performClick();
        return next(main, 10000);
    }

    /**
     * The activity that the main screen's current tab holds. Robolectric's TabHost keeps tab specs
     * without hosting their activities, so the tab's own intent starts it here.
     */
    @SuppressWarnings("unchecked")
    public static Activity currentTab(Activity main) throws Exception {
        TabHost tabHost = (TabHost) main.findViewById(com.drabetro.android.R.id.main_tabhost);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabHost)).getCurrentTabSpec());
        Intent intent = spec.getContentAsIntent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The visible views of a screen, one a line: class, id name and text. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Saves what the screen shows as a PNG. */
    public static File savePng(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
