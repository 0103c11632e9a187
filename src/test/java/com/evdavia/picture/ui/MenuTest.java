/*
 * Drives the menus and the screens they reach through Robolectric: the more-sources web page and
 * its JavaScript bridge, the update check against the package's versionCode, cache clearing, the
 * exit and rate prompts, and helpers called with no screen. Most tests start from startGrid, so
 * the host has already served the first album list. Results are read from Robolectric's shadows of
 * toasts, dialogs and started intents.
 */
package com.evdavia.picture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavia.picture.AppTestBase;
import com.evdavia.picture.R;
import com.evdavia.picture.ShadowWallpaperManager;
import com.evdavia.picture.bean.ItemImg;
import com.evdavia.picture.bean.Result;
import com.evdavia.picture.bean.URLs;
import com.evdavia.picture.ui.common.JsPlugin;
import com.evdavia.picture.ui.common.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

public class MenuTest extends AppTestBase {

    /**
     * Clicking the menu item only records the started intent; the page is then built from that
     * intent so it gets the same extras.
     */
    private SecWebview openMoreSources(ImageGridActivity grid) {
        shadowOf(grid).clickMenuItem(R.id.menu_resource);
        return Robolectric.buildActivity(SecWebview.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static JsPlugin jsPlugin(SecWebview page) {
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        return (JsPlugin) web.getJavascriptInterface("jsPlugin");
    }

    @Test
    public void moreSourcesOpensThePageWithItsTitleAndBackButton() throws Exception {
        SecWebview page = openMoreSources(startGrid());
        assertEquals(page.getString(R.string.menu_resource), ((TextView) page.findViewById(R.id.sec_title)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertEquals(URLs.Img_More_resource, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("jsPlugin") instanceof JsPlugin);
        // A WebView exposes only annotated methods to page script on newer Android versions, so
        // the annotation is checked by reflection.
        assertTrue(JsPlugin.class.getMethod("res", String.class).isAnnotationPresent(JavascriptInterface.class));
        page.findViewById(R.id.user_info_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void choosingASourceShowsItsAlbumsAndTheNextStartLoadsThem() throws Exception {
        SecWebview page = openMoreSources(startGrid());
        // res is called as the page's script would call it; the host serves res/61.html, whose
        // album thumbnails sit under pic/c.
        jsPlugin(page).res(host.base() + "res/61.html");
        waitFor(() -> page.isFinishing());
        assertEquals(page.getString(R.string.msg_resource_succ), ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(page).getNextStartedActivity();
        // The page restarts the grid with insImg set to 1, and a grid built from that intent shows
        // the new source's first album.
        assertEquals(1, main.getIntExtra("insImg", 0));
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, main).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.gridView);
        assertEquals(host.base() + "pic/c/80/0.jpg", view.getAdapter().getItem(0));

        // After Img_http is put back to its default, the next start still shows the single pic/c
        // album, so the chosen source outlasts the restart.
        URLs.Img_http = URLs.Img_http_default;
        GridView next = (GridView) startGrid().findViewById(R.id.gridView);
        assertEquals(1, next.getAdapter().getCount());
        assertEquals(host.base() + "pic/c/80/0.jpg", next.getAdapter().getItem(0));
    }

    @Test
    public void aBadSourceToastsAndLeavesThePageOpen() throws Exception {
        SecWebview page = openMoreSources(startGrid());
        // The host answers 404 for a file it lacks, so loading this source fails and the page
        // stays open after the failure toast.
        jsPlugin(page).res(host.base() + "res/none.html");
        waitFor(() -> page.getString(R.string.msg_resource_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        ImageGridActivity grid = startGrid();
        shadowOf(grid).clickMenuItem(R.id.menu_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first dialog comes from the host's appVersion.html reply. Its positive button
        // replaces it with a download dialog that holds the progress view.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(download.findViewById(R.id.update_progress) != null);
        // The download dialog closes when the download is done. The file must match the host's
        // update.apk in length and is handed on in a VIEW intent with the package-archive type.
        waitFor(() -> !download.isShowing());
        assertEquals("100%", ((TextView) download.findViewById(R.id.update_progress_text)).getText().toString());
        Intent install = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File("stubs/host/data/update.apk").length(), new File(install.getData().getPath()).length());
    }

    @Test
    public void noNewerVersionToasts() throws Exception {
        ImageGridActivity grid = startGrid();
        // Raising the installed versionCode to 2 makes the host's reply not newer, so only a toast
        // appears and no dialog.
        shadowOf(grid.getPackageManager()).getInternalMutablePackageInfo(grid.getPackageName()).versionCode = 2;
        shadowOf(grid).clickMenuItem(R.id.menu_update);
        waitFor(() -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearCacheEmptiesTheDiskCache() throws Exception {
        ImageDetailActivity album = openAlbum(0);
        waitForPage(album);
        shadowOf(album).clickMenuItem(R.id.menu_clear);
        // No wait follows the click, so the cache entry must be gone and the toast shown by the
        // time clickMenuItem returns.
        assertNull(album.getImageFetcher().getImageCache().getBitmapFromDiskCache(currentPage(album)));
        assertEquals(album.getString(R.string.clear_cache_complete_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishesEveryActivityAndScoreOpensTheMarket() throws Exception {
        ImageGridActivity grid = startGrid();
        ImageDetailActivity album = tapAlbum(grid, 0).setup().get();
        shadowOf(album).clickMenuItem(R.id.menu_exit);
        // The negative button opens the market page for this package and leaves the grid running.
        // The positive button below finishes both the album screen and the grid under it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent market = shadowOf(album).getNextStartedActivity();
        assertEquals("market://details?id=" + album.getPackageName(), market.getDataString());
        assertFalse(grid.isFinishing());

        shadowOf(album).clickMenuItem(R.id.menu_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.isFinishing());
        assertTrue(album.isFinishing());
    }

    @Test
    public void theOptionPopupOpensUnderTheTitleBarAndAnItemClosesIt() throws Exception {
        ImageGridActivity grid = startGrid();
        grid.findViewById(R.id.main_head_option).performClick();
        PopupWindow popup = shadowOf(grid.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.question_option_report).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void publicCallsWithoutAScreen() throws Exception {
        ImageGridActivity grid = startGrid();
        // Even with a null second argument the call reports true, sets a wallpaper 48 pixels wide
        // and shows the success toast.
        assertTrue(UIHelper.optionsItemSelected(grid, null, 100, R.drawable.btn_bizhi));
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(grid));
        assertEquals(48, wallpaper.bitmap.getWidth());
        assertEquals(grid.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());

        ItemImg item = new ItemImg();
        item.setName("/sdcard/cache/pic/a/1.jpg");
        item.init("pic", "http://host/");
        assertEquals("http://host/pic/a/80/1.jpg", item.getImgIcon());
        assertEquals("http://host/pic/a/320/1.jpg", item.getImg());
        assertEquals("1.jpg", item.getName());

        Result result = Result.parse("{\"code\": 1, \"msg\": \"ok\"}");
        assertTrue(result.OK());
        assertEquals("ok", result.getMsg());
        // parse gives null instead of throwing for text that is not JSON.
        assertNull(Result.parse("garbage"));
    }
}
