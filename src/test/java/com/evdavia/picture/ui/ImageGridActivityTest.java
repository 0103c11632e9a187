/*
 * Checks the grid's start against the local host. With the host up, the grid lists both albums of
 * the host's list by their thumbnail addresses and draws them. With the host stopped, it shows the
 * failure toast and stays empty.
 */
package com.evdavia.picture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.ImageView;

import com.evdavia.picture.AppTestBase;
import com.evdavia.picture.R;
import com.evdavia.picture.provider.Images;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageGridActivityTest extends AppTestBase {

    @Test
    public void startShowsTheAlbumsOfTheListWithTheirThumbnails() throws Exception {
        final ImageGridActivity activity = Robolectric.setupActivity(ImageGridActivity.class);
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The wait also needs a drawable on the first cell, so the thumbnail download has finished
        // before the assertions run.
        waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertEquals(host.base() + "pic/a/80/0.jpg", grid.getAdapter().getItem(0));
        assertEquals(host.base() + "pic/b/80/0.jpg", grid.getAdapter().getItem(1));
        assertEquals(3, Images.imgList.get(0).getSize());
    }

    @Test
    public void startWithTheHostDownToastsAndShowsNothing() throws Exception {
        // Stopping before the activity is built makes its first album-list request fail.
        host.stop();
        final ImageGridActivity activity = Robolectric.setupActivity(ImageGridActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_resource_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
