/* Stand-in for the support library's FragmentActivity: a framework Activity whose "support" fragment
 * manager is the framework FragmentManager (the fragments used are framework fragments). */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /**
     * Returns the framework FragmentManager here; the support library's FragmentActivity returns
     * its own support FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
