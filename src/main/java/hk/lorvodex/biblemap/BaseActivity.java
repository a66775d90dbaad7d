package hk.lorvodex.biblemap;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends Activity
{
    // Whether the package is installed on this device.
    public boolean BaseGetIsPackageExisted(String targetPackage)
    {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
