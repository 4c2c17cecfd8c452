/*
 * Checks SplashAdStorage's interval countdown and its record of the last splash show time, and
 * that the two show-time getters agree.
 */
package com.ss.union.game.sdk.core.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashAdStorageTest {

    @Test
    public void intervalCountsDownAndShowTimeIsKept() {
        int[] counts = new int[5];
        for (int i = 0; i < counts.length; i++) {
            // Five calls with 3 return 3, 2, 1, 0 and then 3 again, so the countdown restarts from
            // the given value after reaching 0.
            counts[i] = SplashAdStorage.decrementIntervalTimes(3);
        }
        assertEquals("[3, 2, 1, 0, 3]", Arrays.toString(counts));
        SplashAdStorage.resetIntervalTimes();
        // After a reset a negative value gives 0, and the stored count stays 0.
        assertEquals(0, SplashAdStorage.decrementIntervalTimes(-2));
        assertEquals(0, SplashAdStorage.getIntervalTimes());

        long before = System.currentTimeMillis();
        SplashAdStorage.recordSplashShowTime();
        assertTrue(SplashAdStorage.getSplashLastShowTime() >= before);
        assertEquals(SplashAdStorage.getSplashLastShowTime(), SplashAdStorage.getSplashLastShowTimeAlt());
    }
}
