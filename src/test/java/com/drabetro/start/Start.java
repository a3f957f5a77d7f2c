package com.drabetro.start;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.AppDriver;
import com.drabetro.android.R;
import com.drabetro.android.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the server stand-in and the app from SplashActivity, lets it run to the main screen,
 * and prints and saves (target/screens) each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private int count;

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        System.out.println("server stand-in at " + AppDriver.server.getBaseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View startButton = splash.findViewById(R.id.startButton);
        View guide = splash.findViewById(R.id.guide_layout);
        AppDriver.until(() -> guide.isShown(), 3000);
        show(splash);
        if (guide.isShown()) {
            // the first run's guide: swipe to its last page, whose start button goes on
            ViewPager pages = (ViewPager) splash.findViewById(R.id.guidePages);
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                AppDriver.run(300);
                show(splash);
            }
            startButton.performClick();
        }
        Activity main = AppDriver.next(splash, 30000);
        if (main == null) {
            show(splash);
            throw new AssertionError("the app did not reach its main screen");
        }
        AppDriver.run(5000);
        show(main);
        // the first tab's screen, which the main screen's TabHost holds
        Activity tab = AppDriver.currentTab(main);
        AppDriver.run(5000);
        show(tab);
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        File png = AppDriver.savePng(decor, new File("target/screens/" + (++count) + "-" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("== screen " + count + ": " + activity.getClass().getName() + "  (" + png + ")");
        System.out.print(AppDriver.describe(decor));
    }
}
