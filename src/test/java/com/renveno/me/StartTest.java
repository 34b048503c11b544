/*
 * Checks that the package's launcher intent resolves to Login, and that every activity the package
 * declares can be built and shows content under Robolectric. Both tests count the children of the
 * android content view, which stays empty if no layout was set.
 */
package com.renveno.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends BackendTest {

    @Test
    public void launcherIntentOpensLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renveno.me");
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertTrue(((ViewGroup) login.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void everyActivityOfTheManifestShowsItsLayout() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.renveno.me", PackageManager.GET_ACTIVITIES).activities;
        String[] form = new String[37];
        Arrays.fill(form, "x");
        for (ActivityInfo info : activities) {
            // Every activity gets the same intent carrying all of these extras, whether it reads
            // them or not; MyArray is 37 copies of x.
            Intent intent = new Intent().putExtra("MyArray", form).putExtra("rid", "1").putExtra("amount", "500")
                    .putExtra("user_id", "1").putExtra("agent_id", "1").putExtra("special_reg_amount", "5000");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The activity name is the failure message, so a failing screen is named in the
            // report.
            assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
