/*
 * Launches the app the way the device launcher would and prints what the album grid ends up
 * holding, using the local picture host that the base class starts for each test. Control runs
 * from the package manager's launch intent to the activity it names, then through the base class's
 * looper wait, then to the printout.
 */
package com.evdavia.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, outside the test suite: runs the stand-in picture host, launches the launcher
 * activity under Robolectric as the launcher does, waits for the grid and prints what it shows.
 * Run it with the README's start command.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Either condition ends the wait. A failed album load shows a toast and leaves the grid
        // empty, so it is printed here instead of running into the ten-second timeout.
        waitFor(() -> grid.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);

        System.out.println("Started " + launcher.getName() + " against the picture host at " + host.base());
        System.out.println("Albums in the grid: " + grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  cell " + i + ": " + grid.getAdapter().getItem(i));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
