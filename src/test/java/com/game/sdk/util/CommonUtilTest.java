/*
 * Checks that CommonUtil reads the agent id 108 and site id 1008 for a bare Robolectric activity,
 * which the test attributes to the app's asset config.
 */
package com.game.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void agentAndSiteComeFromTheAssetConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(108, CommonUtil.getAgentId(activity));
        assertEquals(1008, CommonUtil.getSiteId(activity));
    }
}
