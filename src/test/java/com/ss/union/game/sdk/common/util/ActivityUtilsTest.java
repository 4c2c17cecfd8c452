/*
 * Checks the activity tracker's order and its foreground listener. The listener records each
 * foreground call with the activity's hash and each background call. Two activities are set up so
 * that top and bottom can be checked. They are then stopped one by one, so that only the last stop
 * reports background. Starting the remaining activity again reports foreground with it.
 */
package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ss.union.game.sdk.SdkTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void foregroundListenerOnFirstStartAndLastStop() {
        final List<String> events = new ArrayList<>();
        ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                events.add("foreground " + activity.hashCode());
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Top is the most recently created activity and bottom is the first created.
        assertSame(second.get(), ActivityUtils.getTopActivity());
        assertSame(first.get(), ActivityUtils.getBottomActivity());

        // The first activity is still started, so stopping the second must not report background:
        // the one event so far is the first activity's foreground.
        second.pause().stop();
        assertEquals(1, events.size());
        // Now no activity is started, so this stop produces "background".
        first.pause().stop();
        // Destroying the second removes it from tracking, which leaves the first as top.
        second.destroy();
        assertSame(first.get(), ActivityUtils.getTopActivity());
        first.start();
        // Foreground is reported once when the first activity starts, not again when the second
        // starts while the first is still started.
        assertEquals(List.of("foreground " + first.get().hashCode(), "background",
                "foreground " + first.get().hashCode()), events);
    }
}
