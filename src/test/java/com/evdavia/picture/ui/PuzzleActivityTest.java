/*
 * Tests the 3x3 swap puzzle opened from the album screen's puzzle button. The board is read by
 * reflection from the activity's mImages field, and a swap is two clicks, first tile then second.
 * Only neighbouring tiles are swapped; any other pair brings a toast. The solving test
 * bubble-sorts tiles along SNAKE, whose consecutive cells are adjacent, so every swap it asks for
 * is legal.
 */
package com.evdavia.picture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.evdavia.picture.AppTestBase;
import com.evdavia.picture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PuzzleActivityTest extends AppTestBase {
    // A path through the board in which each cell is next to the one before.
    private static final int[][] SNAKE = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {1, 1}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};

    private static PuzzleActivity openPuzzleFromAlbum() throws Exception {
        ImageDetailActivity album = openAlbum(0);
        // The page is awaited before the button is pressed, the same precondition the wallpaper
        // and share tests need.
        waitForPage(album);
        album.findViewById(R.id.btnPuzzle).performClick();
        return Robolectric.buildActivity(PuzzleActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    private static ImageView[][] board(PuzzleActivity puzzle) {
        return ReflectionHelpers.getField(puzzle, "mImages");
    }

    /** The tile that belongs in cell (row, column): ids run down each column of the picture. */
    private static int solvedId(int[] cell) {
        // For row 1, column 2 this gives 2*3+1+1 = 8; the top-left cell gives 1 and the
        // bottom-right gives 9.
        return cell[1] * 3 + cell[0] + 1;
    }

    /**
     * Gives the position along SNAKE of the cell a tile belongs in, so sorting by rank puts each
     * tile in its solved cell.
     */
    private static int rank(int id) {
        for (int k = 0; k < SNAKE.length; k++) {
            if (solvedId(SNAKE[k]) == id) {
                return k;
            }
        }
        throw new AssertionError(id);
    }

    private static void swap(PuzzleActivity puzzle, int[] a, int[] b) {
        board(puzzle)[a[0]][a[1]].performClick();
        board(puzzle)[b[0]][b[1]].performClick();
    }

    @Test
    public void swappingAdjacentTilesSolvesTheBoard() throws Exception {
        PuzzleActivity puzzle = openPuzzleFromAlbum();
        ShadowToast.reset();
        int swaps = 0;
        // Nine passes of adjacent-pair sorting over nine positions always suffice, since each pass
        // carries the highest unsorted rank to its end.
        for (int pass = 0; pass < SNAKE.length; pass++) {
            for (int k = 0; k + 1 < SNAKE.length; k++) {
                int[] a = SNAKE[k];
                int[] b = SNAKE[k + 1];
                if (rank(board(puzzle)[a[0]][a[1]].getId()) > rank(board(puzzle)[b[0]][b[1]].getId())) {
                    swap(puzzle, a, b);
                    swaps++;
                }
            }
        }
        // A board that started solved got no swap and, after the reset, has no toast; swapping one
        // pair and back ends solved and raises the congratulation.
        if (swaps == 0) {
            swap(puzzle, SNAKE[0], SNAKE[1]);
            swap(puzzle, SNAKE[0], SNAKE[1]);
        }
        for (int[] cell : SNAKE) {
            assertEquals(solvedId(cell), board(puzzle)[cell[0]][cell[1]].getId());
        }
        assertEquals(puzzle.getString(R.string.congratulation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTileTooFarAwayIsNotSwapped() throws Exception {
        PuzzleActivity puzzle = openPuzzleFromAlbum();
        ImageView corner = board(puzzle)[0][0];
        ImageView far = board(puzzle)[2][2];
        corner.performClick();
        far.performClick();
        assertEquals(puzzle.getString(R.string.cannot_change), ShadowToast.getTextOfLatestToast());
        // Both ImageViews are still in their cells, so no swap took place.
        assertEquals(corner, board(puzzle)[0][0]);
        assertEquals(far, board(puzzle)[2][2]);
    }

    @Test
    public void thePuzzleOpensForAnAppTargetingNougatOrLater() throws Exception {
        // The target SDK is raised before any screen is built; the puzzle must still open with
        // three rows.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        assertEquals(3, board(openPuzzleFromAlbum()).length);
    }

    @Test
    public void theBoardFitsTheWindow() {
        for (Bitmap picture : new Bitmap[] {
                Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)}) {
            // The puzzle takes its picture from this static, so it can be set up with no album;
            // one landscape and one portrait picture are tried.
            ImageDetailActivity.puzzleBitmap = picture;
            PuzzleActivity puzzle = Robolectric.setupActivity(PuzzleActivity.class);
            int windowWidth = puzzle.getWindowManager().getDefaultDisplay().getWidth();
            int windowHeight = puzzle.getWindowManager().getDefaultDisplay().getHeight();
            ImageView[][] board = board(puzzle);
            int width = 0;
            int height = 0;
            for (int i = 0; i < 3; i++) {
                width += ((BitmapDrawable) board[0][i].getDrawable()).getBitmap().getWidth();
                height += ((BitmapDrawable) board[i][0].getDrawable()).getBitmap().getHeight();
            }
            // Each tile's size is rounded, so the board may differ from the window by a pixel or two.
            assertTrue(width + " > " + windowWidth, width <= windowWidth + 2);
            assertTrue(height + " > " + windowHeight, height <= windowHeight + 2);
            // At least one side must nearly fill the window, so the board is required to scale up
            // to fit, not merely stay within it.
            assertTrue(width >= windowWidth - 2 || height >= windowHeight - 2);
        }
    }
}
