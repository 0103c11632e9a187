/*
 * Shared base for the Robolectric tests. Every test gets a fresh loopback picture host before it
 * runs and has it stopped afterwards, and the helpers drive the screens by pumping the main looper
 * until background loads land. The usual order is startGrid, then tapAlbum or openAlbum, then
 * waitForPage before anything is read from the album screen's disk cache. currentPage ties the
 * pager's position to the address whose picture should be cached.
 */
package com.evdavia.picture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.evdavia.picture.provider.Images;
import com.evdavia.picture.ui.ImageDetailActivity;
import com.evdavia.picture.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.PictureHost;

/** Starts the stand-in picture host for each test and waits on the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set by startHost and stopped by stopHost; subclasses read base() from it to build the
     * addresses they expect.
     */
    protected PictureHost host;

    @Before
    public void startHost() throws Exception {
        host = PictureHost.start();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the posted main-looper work, then checks, then sleeps 20 ms so
            // background threads can progress. The condition is tried before the deadline, so one
            // that already holds returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the app as the launcher does and waits until the grid has its albums. */
    protected static ImageGridActivity startGrid() throws Exception {
        ImageGridActivity grid = Robolectric.setupActivity(ImageGridActivity.class);
        GridView view = (GridView) grid.findViewById(R.id.gridView);
        waitFor(() -> view.getAdapter().getCount() > 0 && view.getChildCount() > 0);
        return grid;
    }

    /** Taps an album in a started grid; the album screen is built from the intent the tap sends. */
    protected static ActivityController<ImageDetailActivity> tapAlbum(ImageGridActivity grid, int index) {
        GridView view = (GridView) grid.findViewById(R.id.gridView);
        // The position and the id are both the index. The click goes through the grid's item
        // listener, and the intent it starts is taken from the grid's shadow.
        view.performItemClick(view.getChildAt(index), index, index);
        return Robolectric.buildActivity(ImageDetailActivity.class, shadowOf(grid).getNextStartedActivity());
    }

    protected static ImageDetailActivity openAlbum(int index) throws Exception {
        return tapAlbum(startGrid(), index).setup().get();
    }

    /** The address of the page the album screen shows now. */
    protected static String currentPage(ImageDetailActivity activity) {
        // Falls back to album 0 when the intent carries no index.
        int album = activity.getIntent().getIntExtra(ImageDetailActivity.EXTRA_IMAGE, 0);
        int page = ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
        // String.format fills any placeholder in the album's address with the page index. For
        // album 1 at page 0, the new-intent test expects base + pic/b/320/0.jpg.
        return String.format(Images.imgList.get(album).getImg(), page);
    }

    /** Waits until the current page's picture is in the album screen's disk cache. */
    protected static void waitForPage(ImageDetailActivity activity) throws Exception {
        waitFor(() -> activity.getImageFetcher().getImageCache().getBitmapFromDiskCache(currentPage(activity)) != null);
    }
}
