/*
 * Checks that ActivityTransition.startContentActivity maps each content model id to its detail
 * activity and carries the passed intent's contentid extra over to the started intent. A plain
 * Activity built by Robolectric acts as the launcher, and its shadow is read for what was started.
 */
package com.drabetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.android.DrabeTroActionDetail;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.DrabeTroLinktoDetail;
import com.drabetro.android.DrabeTroLivesDetail;
import com.drabetro.android.DrabeTroSpTopicDetail;
import com.drabetro.android.DrabeTroSurveyDetail;
import com.drabetro.android.DrabeTroVideosDetail;
import com.drabetro.android.DrabeTroVoteDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTransitionTest {

    @Test
    public void modelIdOpensItsDetailScreenWithTheContentId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row pairs a model id with the detail activity it must open. Id 6 is absent here and
        // is checked after the loop as the id that opens nothing.
        Object[][] routes = {{1, DrabeTroArticaleDetail.class}, {2, DrabeTroGroupPicsDetail.class},
                {3, DrabeTroLinktoDetail.class}, {4, DrabeTroVideosDetail.class},
                {5, DrabeTroLivesDetail.class}, {7, DrabeTroActionDetail.class},
                {8, DrabeTroVoteDetail.class}, {9, DrabeTroSurveyDetail.class}, {10, DrabeTroSpTopicDetail.class}};
        for (Object[] route : routes) {
            ActivityTransition.startContentActivity(activity, new Intent().putExtra("contentid", 42), (Integer) route[0]);
            // getNextStartedActivity removes the intent it returns from the shadow's queue. So
            // each pass sees only the activity its own call started, and the queue is empty again
            // before the final assertNull.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class) route[1]).getName(), started.getComponent().getClassName());
            // The 42 set on the passed intent must come out on the started one. If the extra were
            // dropped, the default of 0 would be read and the assertion would fail.
            assertEquals(42, started.getIntExtra("contentid", 0));
        }
        // a model with no detail screen opens nothing
        ActivityTransition.startContentActivity(activity, new Intent(), 6);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
