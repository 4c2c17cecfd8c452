// Stand-in for the Android support library's FragmentActivity (not served as a jar here): a plain
// Activity, which is all LGSchemeActivity uses of it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
