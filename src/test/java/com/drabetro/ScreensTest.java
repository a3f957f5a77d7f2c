/*
 * Checks that every activity declared in the app's manifest can be built with the extras its
 * caller would pass and ends up with a laid-out window. Extras are keyed by simple class name. Any
 * screen without an entry gets an empty Intent. The main screen is always opened first, after a
 * menu list is installed, because the tab screens rely on its sliding menu. The open helper builds
 * each activity through Robolectric and stores it in the last field, which the loop and the key
 * test read afterwards. A second test opens a fixed set of screens and checks that volume-up is
 * not consumed.
 */
package com.drabetro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.drabetro.android.DrabeTro;
import com.drabetro.model.PictureItem;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.util.ActivityTransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen in the manifest starts with the extras its starter passes, and its layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpens() throws Exception {
        // The local server must be running before any screen is built, since screens start loading
        // from it during setup.
        AppDriver.startServer();
        // Keys are simple class names because the loop below strips the package from each manifest
        // name before the lookup.
        Map<String, Intent> extras = new HashMap<>();
        extras.put("DrabeTroArticaleDetail", new Intent().putExtra("contentid", 101));
        extras.put("DrabeTroLinktoDetail", new Intent().putExtra("contentid", 107));
        extras.put("DrabeTroGroupPicsDetail", new Intent().putExtra("contentid", 201));
        extras.put("DrabeTroVideosDetail", new Intent().putExtra("contentid", 301));
        extras.put("DrabeTroLivesDetail", new Intent().putExtra("contentid", 401));
        extras.put("DrabeTroActionDetail", new Intent().putExtra("contentid", 501));
        extras.put("DrabeTroActionSignUpDetail", new Intent().putExtra("contentid", 501).putExtra("Title", "校园马拉松报名"));
        extras.put("DrabeTroVoteDetail", new Intent().putExtra("contentid", 601));
        extras.put("DrabeTroSurveyDetail", new Intent().putExtra("contentid", 701));
        extras.put("DrabeTroSpTopicDetail", new Intent().putExtra("contentid", 801));
        extras.put("DrabeTroComment", new Intent().putExtra("topicid", 101));
        // URLs are built from the local server's base address so image and page loads are answered
        // by that server.
        extras.put("DrabeTroSingleImageShow", new Intent().putExtra("url", AppDriver.server.getBaseUrl() + "/file/thumb.png"));
        extras.put("DrabeTroLinkErWeiMa", new Intent().putExtra("content", AppDriver.server.getBaseUrl() + "/file/page.html"));
        extras.put("DrabeTroWeiboLinkDetail", new Intent().putExtra("vedioUrl", AppDriver.server.getBaseUrl() + "/file/page.html"));
        extras.put("DrabeTroAboutUs", new Intent().putExtra("aboutType", 1));
        // The picture list goes into the Intent as a single extra under listItem, holding one item
        // with a thumbnail URL.
        ArrayList pictures = new ArrayList();
        pictures.add(new PictureItem(new JSONObject().put("thumbnail_pic", AppDriver.server.getBaseUrl() + "/file/thumb.png")));
        extras.put("DrabeTroWeiboPics", new Intent().putExtra("listItem", pictures));

        // the main screen first: the tab screens use its sliding menu, as they do in the app
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        // Opening the main screen here also makes it the value of last, which the first loop pass
        // reads as a context.
        open("com.drabetro.android.DrabeTroActivity", new Intent());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // For example, com.drabetro.android.DrabeTroComment becomes DrabeTroComment. A name
            // with no dot gives lastIndexOf -1, so the substring starts at 0 and keeps the whole
            // name.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = extras.containsKey(name) ? extras.get(name) : new Intent();
            // This screen needs its list shared before it starts. The picture list (page 1, empty
            // last argument) is fetched with last as context, which is the screen opened on the
            // previous pass.
            if (name.equals("DrabeTroGroupPicsNewsDetail")) {
                // the picture channel hands its list to the screen it opens
                PullToRefreshSampleActivity.setSharedItems(new LinkedList(DrabeTro.getApiClient().getPictureList(last, 1, "")));
            }
            // Opens with the fully qualified manifest name, not the shortened key.
            open(info.name, intent);
        }
    }

    /** The screens that handle the back key leave the other keys (volume) to the system. */
    @Test
    public void screensLeaveOtherKeysToTheSystem() throws Exception {
        // Same preparation as the first test: server up, menu list set, main screen open before
        // any tab screen.
        AppDriver.startServer();
        DrabeTro.setMenuList(ActivityTransition.buildMenuList(new ArrayList()));
        open("com.drabetro.android.DrabeTroActivity", new Intent());
        // Keys are relative to com.drabetro.android, so classes in the newhome subpackage carry
        // that prefix. Insertion order fixes the order in which screens are opened.
        Map<String, Intent> screens = new LinkedHashMap<>();
        screens.put("DrabeTroComment", new Intent().putExtra("topicid", 101));
        screens.put("DrabeTroLivesDetail", new Intent().putExtra("contentid", 401));
        screens.put("newhome.DrabeTroWeatherActivity", new Intent());
        screens.put("DrabeTroFavNews", new Intent());
        screens.put("DrabeTroLives", new Intent());
        screens.put("newhome.DrabeTroHome", new Intent());
        for (Map.Entry<String, Intent> screen : screens.entrySet()) {
            open("com.drabetro.android." + screen.getKey(), screen.getValue());
            // A false return from onKeyDown means the screen did not consume the key, leaving it
            // to the system. The screen key is the failure message.
            assertFalse(screen.getKey(), last.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        }
    }

    /**
     * The activity most recently built by open. It is overwritten on each call and read by the
     * loop and by the key test.
     */
    private Activity last;

    @SuppressWarnings("unchecked")
    private void open(String className, Intent intent) throws Exception {
        // Class.forName needs the full name, and the cast is unchecked. setup() drives the
        // activity through its normal start-up so the layout is inflated and attached.
        Activity activity = last = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className), intent).setup().get();
        // Lets queued work from start-up run before the layout check.
        AppDriver.run(200);
        // A nonzero decor-view width shows the window was measured and laid out. The class name is
        // the failure message.
        assertTrue(className, activity.getWindow().getDecorView().getWidth() > 0);
    }
}
