/*
 * Logs in, then opens every activity the package manager reports for the app, each with three
 * empty string extras. Each must reach a content view after setup, so a screen whose layout or
 * resources fail to load breaks the test.
 */
package net.fenvomex.sainikkrepl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The build: every activity the manifest declares opens, with all the resources it names. */
public class BuildTest extends AppTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        login();
        ActivityInfo[] activities = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The count is pinned to the manifest, so adding or removing an activity means changing
        // this number.
        assertEquals(32, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            // All screens get the same three extras, so a screen that reads any of them finds an
            // empty string rather than null.
            Intent intent = new Intent(app(), screen).putExtra("id", "").putExtra("campaigncode", "").putExtra("merchandisingid", "");
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            assertTrue(info.name, opened.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        }
    }
}
