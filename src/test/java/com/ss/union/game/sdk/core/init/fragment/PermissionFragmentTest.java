/*
 * Runs PermissionFragment.show on a Robolectric activity and records what its callback reports.
 * Each report appends the granted list and then the denied list to results, so one report adds two
 * entries and a repeat would add two more. setUp reinitialises the utils for the current
 * Application, grants PHONE in advance and builds the activity that receives the permission
 * requests, which requestFor then searches.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.SdkTest;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.init.callback.LGRequestPermissionCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * Flat log of reports as granted and denied pairs; the tests compare it whole, so both order
     * and count matter.
     */
    private final List<List<String>> results = new ArrayList<>();
    private final LGRequestPermissionCallback callback = new LGRequestPermissionCallback() {
        @Override
        public void onRequestPermissionResult(List<String> granted, List<String> denied) {
            results.add(granted);
            results.add(denied);
        }
    };
    private Activity activity;

    @BeforeClass
    public static void server() {
        SdkTest.server();
    }

    @Before
    public void setUp() {
        // each method has a new Application; init only ran for the first one
        ActivityUtils.init(RuntimeEnvironment.getApplication());
        GlobalApplicationUtils.init(RuntimeEnvironment.getApplication());
        // PHONE is held before any request, so the fragment should leave it out of the request yet
        // still report it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reportsTheHostsGrantResultOnce() {
        PermissionFragment.show(false, new String[]{PHONE, CAMERA, AUDIO}, callback);
        SdkTest.idle();
        ShadowActivity.IntentForResult request = requestFor(CAMERA);
        // Only the permissions not yet held are asked for.
        assertEquals(Arrays.asList(CAMERA, AUDIO),
                Arrays.asList(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA, AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same answer arrives twice; the two-entry check at the end shows that the second
        // delivery adds no report.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        SdkTest.idle();

        // One report: PHONE from before and CAMERA from the answer are granted, and AUDIO is
        // denied.
        assertEquals(Arrays.asList(Arrays.asList(PHONE, CAMERA), Arrays.asList(AUDIO)), results);
    }

    @Test
    public void allGrantedReportsAtOnceWithoutAsking() {
        PermissionFragment.show(true, new String[]{PHONE}, callback);
        // Checked before any idling: with every permission already held, the report is made within
        // the show call itself.
        assertEquals(Arrays.asList(Arrays.asList(PHONE), new ArrayList<String>()), results);
        SdkTest.idle();
        assertNull(requestFor(PHONE));
    }

    /**
     * Init asks for its own permissions on the same activity; this picks the request for ours.
     */
    private ShadowActivity.IntentForResult requestFor(String permission) {
        ShadowActivity.IntentForResult request;
        // getNextStartedActivityForResult removes each entry it returns, so skipped requests are
        // gone for later calls; the loop ends at null when the queue is empty.
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Intents without a permission names extra give null and are passed over.
            if (names != null && Arrays.asList(names).contains(permission)) {
                return request;
            }
        }
        return null;
    }
}
