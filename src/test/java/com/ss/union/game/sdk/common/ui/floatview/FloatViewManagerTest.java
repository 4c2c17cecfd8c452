/*
 * Checks that creating a float view twice for the same activity and view class adds a single view
 * to the activity's content, placed by the first request. The coordinates become FrameLayout
 * margins, so X 12 and Y 34 appear as leftMargin 12 and topMargin 34.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Test
    public void addsOneViewOfTheClassAtXY() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first request sets the position and the view class.
        FloatViewManager.getInstance().create(new FloatIntent(activity, TextView.class).setX(12).setY(34));
        // A second request of the same class with no coordinates must neither add a view nor move
        // the first one, as the margins checked below show.
        FloatViewManager.getInstance().create(new FloatIntent(activity, TextView.class));
        SdkTest.idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // The cast relies on the content view being a FrameLayout, which is where the X and Y end
        // up as margins.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(12, params.leftMargin);
        assertEquals(34, params.topMargin);
    }
}
