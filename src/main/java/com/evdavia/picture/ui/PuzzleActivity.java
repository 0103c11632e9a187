/*
 * Tile-swap puzzle built from the bitmap left in ImageDetailActivity.puzzleBitmap. setImage cuts
 * the bitmap into levalNow by levalNow tiles scaled to fit the window. It shuffles them into the
 * mImages grid and shows that grid in a PictureLayout. The player taps one tile, then an adjacent
 * one, to swap them. After each swap the layout is rebuilt and the tile ids, read row by row, are
 * compared with the solved sequence for the level.
 */
package com.evdavia.picture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evdavia.picture.R;
import com.evdavia.picture.ui.common.UIHelper;

public class PuzzleActivity extends Activity  {
    private static final String TAG = PuzzleActivity.class.getName();
    /**
     * Current arrangement handed to PictureLayout. Swaps reorder this array, and the layout is
     * rebuilt from it.
     */
    private ImageView[][] mImages;//levalNow*levalNow 的拼图块
    private int[] mImageNum;//打乱后的图块序号

    private int mImageWidth;//被分割的小图块的宽度
    private int mImageHeight;//被分割的小图块的高度
    private int windowWidth;//屏幕的宽度
    private int windowHeight;//屏幕的高度
    private int levalNow = 3; //默认难度是3
    SharedPreferences.Editor edit;//对难度的设置添加一个编辑器
    private Bitmap mBitmap; //获得的完整图片
    /**
     * x and y hold the grid position of the first tapped tile while clickNum is 1.
     */
    private int x;
    private int y;
    private int clickNum = 0;//点击选择次数，默认为0，当被选择后（点击选择一个后）加1
    private AdView mAdView;//底部广告条，销毁界面时一并销毁

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit = getSharedPreferences("LEVAL", Context.MODE_PRIVATE).edit();
        WindowManager w = getWindowManager();
        windowHeight = w.getDefaultDisplay().getHeight();
        windowWidth = w.getDefaultDisplay().getWidth();

        // setBitmap must run before setImage, which reads the bitmap's size. A null puzzleBitmap
        // would fail there.
        setBitmap();
        setImage();

        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addContentView(mAdView, params);
    }

    public void setImage() {
        // Integer division drops the remainder. A 1000-pixel-wide bitmap at level 3 gives
        // 333-pixel tiles, and its last pixel column is never used.
        mImageWidth = mBitmap.getWidth() / levalNow;
        mImageHeight = mBitmap.getHeight() / levalNow;
        mImageNum = new int[levalNow * levalNow];
        // mImageNum is allocated first because erraLen writes into it.
        erraLen(levalNow * levalNow);
        readyImage();
        setLayout();

    }

    private void setLayout() {
        PictureLayout lay = new PictureLayout(this, mImages);
        lay.setGravity(Gravity.CENTER);
        setContentView(lay);

    }

    private void setBitmap() {
        this.mBitmap = ImageDetailActivity.puzzleBitmap;
    }

    public void erraLen(int length) { //生成 0..length-1 的乱序排列，存入 mImageNum
        int[] temp = new int[length];
        for (int i = 0; i < temp.length; i++)
            temp[i] = i;
        // Draws from a shrinking pool, so each value appears exactly once. For length 3, pool
        // [0,1,2] and a draw of index 1 store 1 and shift the pool to [0,2]. The next draw picks
        // from those 2 values.
        for (int i = 0, len = temp.length; i < length; i++) {
            int index = (int) Math.floor(Math.random() * len);
            mImageNum[i] = temp[index];
            for (int j = index; j < temp.length - 1; j++) {
                temp[j] = temp[j + 1];
            }
            len--;
        }
    }

    private void readyImage() {
        Matrix matrix = new Matrix();
        mImages = new ImageView[levalNow][levalNow];
        float scaleW = (float) mBitmap.getWidth() / windowWidth;
        float scaleH = (float) mBitmap.getHeight() / windowHeight;
        float scale;
        if (scaleW > scaleH) {
            scale = 1.0f / scaleW;
        } else {
            scale = 1.0f / scaleH;
        }
        // 把bitmap按照所需大小进行缩放的
        // Both axes take the same scale, so the whole board fits the window. For example, a
        // 900-pixel bitmap on a 450-pixel window at level 3 cuts 300-pixel tiles, shown at 150.
        matrix.postScale(scale, scale);

        Bitmap[][] bitmapItem = new Bitmap[levalNow][levalNow];
        int count = 1;
        ImageView[][] imageview = new ImageView[levalNow][levalNow];
        // imageview[i][j] is cut from column i (x = i * width) and row j. Its id is i * levalNow +
        // j + 1, so at level 3, [1][2] gets id 6.
        for (int i = 0; i < levalNow; i++) {
            for (int j = 0; j < levalNow; j++) {
                int x = i * mImageWidth;// 截图的起始位置（x）
                int y = j * mImageHeight;// 截图的起始位置（y）
                bitmapItem[i][j] = Bitmap.createBitmap(mBitmap, x, y, mImageWidth, mImageHeight, matrix, true);

                ImageView imageView = new ImageView(this);
                BitmapDrawable bd = new BitmapDrawable(bitmapItem[i][j]);
                imageView.setImageDrawable(bd);
                imageView.setId(count);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(onClickImageView);
                imageview[i][j] = imageView;
                count++;
            }
        }
        // Slot i, counted row by row, gets tile number mImageNum[i]. At level 3, mImageNum[0] = 5
        // puts imageview[1][2] (id 6) into mImages[0][0].
        for (int i = 0; i < mImageNum.length; i++) {
            int x = mImageNum[i] / levalNow;
            int y = mImageNum[i] % levalNow;
            int x2 = i / levalNow;
            int y2 = i % levalNow;
            mImages[x2][y2] = imageview[x][y];
        }

    }

    /**
     * The first tap records the tile's position; the second tap tries to swap it with the recorded
     * one.
     */
    private View.OnClickListener onClickImageView = new View.OnClickListener() {
        public void onClick(View view) {

            if (clickNum == 0) { // 表示未选中时
                //标记这个选中图片位置
                for (int i = 0; i < mImages.length; i++) {
                    boolean f = false;
                    for (int j = 0; j < mImages[i].length; j++) {
                        ImageView imgg = mImages[i][j];
                        if (imgg == view) {
                            x = i;
                            y = j;
                            clickNum++;//变成已选中
                            f = true;
                            break;
                        }
                    }
                    if (f)
                        break;
                }
            } else {//如果已被选择时
                for (int i = 0; i < mImages.length; i++) {
                    for (int j = 0; j < mImages[i].length; j++) {
                        ImageView imgg = mImages[i][j];
                        // The clickNum check keeps the loop from acting again after the reset
                        // below, since the loop does not stop on a match.
                        if (imgg == view && clickNum == 1) {
                            changePosition(i, j, x, y);
                            // The selection is cleared after any second tap, whether or not the
                            // swap was allowed.
                            x = 0;
                            y = 0;
                            clickNum = 0;//变成未选中
                        }

                    }
                }
            }
        }
    };


    /**
     * Swaps only orthogonal neighbours, where the distance sum is exactly 1. (0,0) and (0,1) swap;
     * (0,0) and (1,1) give 2 and show the cannot_change toast, as does tapping the same tile twice
     * (0).
     */
    private void changePosition(int a, int b, int x, int y) {
        //上下左右
        if (Math.abs(a - x) + Math.abs(b - y) == 1) {
            String order = "";
            ImageView bitF = mImages[a][b];
            mImages[a][b] = mImages[x][y];
            mImages[x][y] = bitF;

            // Every tile is detached from its LinearLayout parent before setLayout adds them to a
            // new PictureLayout. Android rejects adding a view that already has a parent.
            for (int i = 0; i < mImages.length; i++) {
                for (int j = 0; j < mImages[i].length; j++) {
                    ImageView img = mImages[i][j];
                    LinearLayout pa = (LinearLayout) img.getParent();
                    pa.removeView(img);
                }
            }
            setLayout();
            //判断顺序
            for (int i = 0; i < mImages.length; i++) {
                for (int j = 0; j < mImages[i].length; j++) {
                    // Ids are joined with no separator, so at level 4 and above multi-digit ids
                    // run together in the string.
                    order += mImages[i][j].getId();
                }
            }
            // The targets match mImages[i][j] holding imageview[j][i], the tile cut from row i and
            // column j. At level 3 the first row reads ids 1, 4, 7. Levels outside 2 to 5 have no
            // case, so success is never reported for them.
            switch (levalNow)
            {
                case 2:
                    if (order.equals("1324")) {
                        success();
                    }
                    break;
                case 3:
                    if (order.equals("147258369")) {
                        success();
                    }
                    break;
                case 4:
                    if (order.equals("15913261014371115481216")) {
                        success();
                    }
                    break;
                case 5:
                    if (order.equals("16111621271217223813182349141924510152025")) {
                        success();
                    }
                    break;
            }
        } else {
            UIHelper.ToastMessage(this.getApplicationContext(),
                    this.getResources().getString(R.string.cannot_change));
        }
    }

    /**
     * Only shows the congratulation toast; the board stays playable.
     */
    public void success() {
        UIHelper.ToastMessage(this.getApplicationContext(),
                this.getResources().getString(R.string.congratulation));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner created in onCreate.
        mAdView.destroy();
    }
}
