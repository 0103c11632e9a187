/*
 * Robolectric tests for the album screen, each reached through a real grid tap so that the screen
 * is built from the intent the app sends. They cover several behaviours: the pager and the
 * thumbnail strip tracking each other, reuse of the running screen for a new album, the landscape
 * layout and the low-profile toggle. They also cover wallpaper and share, which act only on a page
 * already in the disk cache, and the rotation helper.
 */
package com.evdavia.picture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.evdavia.picture.AppTestBase;
import com.evdavia.picture.R;
import com.evdavia.picture.ShadowWallpaperManager;
import com.evdavia.picture.ui.common.UIHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

public class ImageDetailActivityTest extends AppTestBase {

    @Test
    public void pagerAndStripFollowEachOtherAndANewIntentShowsAnotherAlbum() throws Exception {
        ImageGridActivity grid = startGrid();
        // Album 0 of the host's list has three pages and album 1 has two, which the counts below
        // rely on.
        ActivityController<ImageDetailActivity> controller = tapAlbum(grid, 0).setup();
        ImageDetailActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery_second);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, gallery.getVisibility());

        // Moving the pager selects the same position in the strip, and clicking a strip item moves
        // the pager, so each listener drives the other.
        pager.setCurrentItem(2);
        assertEquals(2, gallery.getSelectedItemPosition());
        gallery.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());

        // The manifest's singleTask is what hands a second album to the running screen.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The same activity object receives the intent. The pager is fetched again before the
        // check that it now holds album 1's two pages, starting at page 0.
        controller.newIntent(new Intent(activity, ImageDetailActivity.class).putExtra(ImageDetailActivity.EXTRA_IMAGE, 1));
        pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(host.base() + "pic/b/320/0.jpg", currentPage(activity));
    }

    @Test
    public void landscapeHasNoStrip() throws Exception {
        // The qualifier applies to activities created after it, so it is set before openAlbum
        // builds the grid and album screens.
        RuntimeEnvironment.setQualifiers("+land");
        ImageDetailActivity activity = openAlbum(0);
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_second).getVisibility());
        assertEquals(45, ((LinearLayout.LayoutParams) activity.findViewById(R.id.pager).getLayoutParams()).topMargin);
    }

    @Test
    public void tappingTheImageTogglesLowProfile() throws Exception {
        ImageDetailActivity activity = openAlbum(0);
        View pager = activity.findViewById(R.id.pager);
        View image = activity.findViewById(R.id.imageView);
        // Each tap flips the pager's system UI flag, so a second tap returns it to visible.
        image.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, pager.getSystemUiVisibility());
        image.performClick();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, pager.getSystemUiVisibility());
    }

    @Test
    public void wallpaperIsSetFromTheCachedPageOnly() throws Exception {
        // Until the pager is laid out no page has loaded, so the button does nothing.
        ActivityController<ImageDetailActivity> controller = tapAlbum(startGrid(), 0).create().start().resume();
        ImageDetailActivity activity = controller.get();
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
        // Toasts left over from the grid start are cleared, so the null check below sees only what
        // the button did.
        ShadowToast.reset();
        activity.findViewById(R.id.btnWallpaper).performClick();
        assertNull(wallpaper.bitmap);
        assertNull(ShadowToast.getLatestToast());

        // visible() attaches the window so the pager lays out and fetches page 0; waitForPage then
        // blocks until that page is in the disk cache.
        controller.visible();
        waitForPage(activity);
        activity.findViewById(R.id.btnWallpaper).performClick();
        Bitmap page = activity.getImageFetcher().getImageCache().getBitmapFromDiskCache(currentPage(activity));
        // Page 0 is landscape, so it is turned on its side.
        assertEquals(page.getHeight(), wallpaper.bitmap.getWidth());
        assertEquals(page.getWidth(), wallpaper.bitmap.getHeight());
        assertEquals("set ok!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCurrentPictureThroughTheChooser() throws Exception {
        ImageDetailActivity activity = openAlbum(0);
        // Share also needs the page cached first. The chooser wraps a SEND intent, and its stream
        // URI must open through the content resolver, which proves it leads to readable data.
        waitForPage(activity);
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(activity.getContentResolver().openInputStream(uri));
    }

    @Test
    public void onlyPicturesWiderThanTallAreTurned() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // With a 480 by 800 target, a 200x100 picture comes back 100x200, so a picture wider than
        // it is tall is turned a quarter turn.
        Bitmap turned = UIHelper.sBitmap(wide, 480, 800);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());

        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        assertEquals(100, UIHelper.sBitmap(tall, 480, 800).getWidth());

        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A square is not turned. A rotation would move the red corner pixel off (0,0), and the
        // bottom-left pixel is checked to still be non-red.
        square.setPixel(0, 0, Color.RED);
        Bitmap kept = UIHelper.sBitmap(square, 480, 800);
        assertEquals(Color.RED, kept.getPixel(0, 0));
        assertTrue(kept.getPixel(0, 99) != Color.RED);
    }
}
