/*
 * Static UI helpers that screens call directly: a drop-down popup menu, an exit dialog that also
 * offers store rating, dispatch of options-menu ids, screen launches through Intents, share
 * choosers, and a one-key properties file in the app's private config directory. getImgData reads
 * back what saveConfig wrote, giving an empty string when the file or key is absent. sBitmap turns
 * landscape bitmaps to portrait.
 */
package com.evdavia.picture.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evdavia.picture.R;
import com.evdavia.picture.app.AppManager;
import com.evdavia.picture.bean.URLs;
import com.evdavia.picture.common.UpdateManager;
import com.evdavia.picture.ui.ImageGridActivity;
import com.evdavia.picture.ui.PuzzleActivity;
import com.evdavia.picture.ui.SecWebview;
import com.evdavia.picture.util.ImageFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/*
 * 用于UI控制
 */


public class UIHelper {
	/**
	 * Names both the private directory obtained from getDir and the properties file inside it.
	 */
	private static final String APP_CONFIG = "config";
	/**
	 * The single key that saveConfig writes and getImgData reads.
	 */
	private static final String Img_key = "imgData";
	
	/**
	 * 主界面上选择菜单按钮
	 * @param context
	 * @param menu
	 */
	public  static void showMenuOption(final Activity context, final View menu){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View mMenuView = inflater.inflate(R.layout.widget_bar_option_menu, null);
		
        // 初始化菜单的宽
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
     
        // Width is half the screen minus 50 pixels, so a 1080-pixel-wide display gives 490. The
        // final true makes the popup focusable, which lets it take key and touch input.
        final PopupWindow option = new PopupWindow(mMenuView, (w/2)-50, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        option.setOutsideTouchable(true);
        option.setAnimationStyle(R.style.popupMenu); 
        // A fully transparent background drawable; on older platform versions PopupWindow
        // dismisses on outside touches and back presses only when a background is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        option.setBackgroundDrawable(dw);
        
		 View.OnClickListener click=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.question_option_share) {
				} else if (id == R.id.question_option_report) {
				}
				// Whichever item is tapped, the popup closes.
				option.dismiss();
			}
		};
		
		 
		 LinearLayout mShare=(LinearLayout) mMenuView.findViewById(R.id.question_option_share);
		 mShare.setOnClickListener(click);
		 LinearLayout mReport=(LinearLayout) mMenuView.findViewById(R.id.question_option_report);
		 mReport.setOnClickListener(click);
		 
		 

		 mMenuView.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
	                
	                // Top edge of pop_layout inside the menu view. A finger lifted above it lands
	                // on the empty area over the menu content, which dismisses the popup.
	                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
	                int y=(int) event.getY();
	                
	                if(event.getAction()==MotionEvent.ACTION_UP){
	                       if(y<height){
	                           option.dismiss();
	                          
	                       }
	                   }                 
	                // Returning true consumes every touch that reaches the menu view.
	                return true;
	            }
		 });
		 
		 // option is created fresh on every call, so isShowing is false here and the popup is
		 // shown, anchored 10 pixels left of the menu view.
		 if(option.isShowing()){
			 option.dismiss();
		 }else{
			 option.showAsDropDown(menu,-10,0);
		 }
		 
	}
	
	/**
	 * 	退出程序 及 好评
	 */

	public  static void Exit(final Context cont) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_surelogout);
		// Confirming exits through AppManager. Any error while dismissing is ignored, so the exit
		// still runs.
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						AppManager.getAppManager().AppExit(cont);
					}
				});
		// The negative button opens this app's store page through dafei. Any exception it throws,
		// such as ActivityNotFoundException when no store app is installed, is absorbed here.
		builder.setNegativeButton(R.string.btn_score, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						try {
							dialog.dismiss();
							dafei(cont);
						} catch (Exception e) {
						}
					}
		});

		builder.show();

	}
	
	/**
	 * 	打赏(好评)程序
	 */
	public static void dafei(Context cont) {
		String mAddress = "market://details?id=" + cont.getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(mAddress));
		cont.startActivity(marketIntent);
	}
	
	
	
	//*************************************菜单选项***********************************
	
	public static boolean optionsItemSelected(Activity activity,ImageFetcher mImageFetcher,int id,int redId) {
	        // Returns true when id matched one of the handled items. Otherwise it returns false,
	        // so the caller can pass the selection on.
	        boolean flag=true;
	        // Handle item selection
	        if (id == R.id.menu_resource) {
	            //更多资源
	        	String menuRes=activity.getResources().getString(R.string.menu_resource);
	            showSecWebview(activity, menuRes, URLs.Img_More_resource);
	        } else if (id == R.id.menu_update) { //检查更新
	        	UpdateManager updateManager = new UpdateManager();
	    		updateManager.checkAppUpdate(activity,true);
	        } else if (id == R.id.menu_clear) { //清除缓存
	            mImageFetcher.clearCache();
				Toast.makeText(activity, R.string.clear_cache_complete_toast,Toast.LENGTH_SHORT).show();
	        }else if (id == R.id.menu_exit) { //退出程序
	            UIHelper.Exit(activity);
	        }else if (id == 100) { //设置壁纸
			  try{
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity); 
			    Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), redId);//将资源转换为Bitmap 
				wallpaperManager.setBitmap(mBitmap); //设置壁纸 
				Toast.makeText(activity, activity.getResources().getString(R.string.msg_success),Toast.LENGTH_SHORT).show();
			  }catch(Exception ex){ 
				  Toast.makeText(activity, activity.getResources().getString(R.string.msg_fail),Toast.LENGTH_SHORT).show();
			  }
	      }else{
	    	  flag=false;
	      }
	      
	      return flag;
	      
	}
	
	/**
	 * 关闭当前界面
	 */
	public static View.OnClickListener finish(final Activity activity){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set before finish so that a caller's onActivityResult receives it.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		};
	}
		
	
	/**
	 * 打开内置浏览器
	 * @param activity
	 * @param title
	 * @param url
	 */
	public static void showSecWebview(Activity activity,String title,String url){
		Intent second = new Intent(activity, SecWebview.class);
		second.putExtra("title", title);
		second.putExtra("url", url);
		activity.startActivity(second);
	}
	
	/**
	 * 显示主界面
	 * @param activity
	 */
	public static void showMainView(Activity activity){
		
		Intent main = new Intent(activity, ImageGridActivity.class);
		main.putExtra("insImg", 1);
		activity.startActivity(main);
		// The current activity is finished after the launch, so pressing back does not return to
		// it.
		activity.finish();
	}
	
	
	
	/***
	 * 初始信息提示
	 * **/
	public static void ToastMessage(Context cont, String msg){
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	/***
	 * 显示拼图界面
	 * **/
	public static void showPuzzle(Activity context,Bitmap bitmap ){
		Intent intent = new Intent(context, PuzzleActivity.class);
        context.startActivity(intent);
	}
	
	/***
	 * 分享文字content
	 * 启动分享
	 * @param activity
	 */
	public static void showShareMore(Activity activity,String SubjectShare,String content) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Declares text/html and puts the content in both EXTRA_TEXT and EXTRA_HTML_TEXT, so
		// targets that ignore HTML still get the plain text.
		shareIntent.setType("text/html");
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, content); // 分享的内容
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, SubjectShare);// 分享的标题
		activity.startActivity(Intent.createChooser(shareIntent, "选择分享"));// 目标应用选择对话框的标题
	}
	
	/***
	 * 分享图片uri
	 * 启动分享
	 * @param activity
	 */
	public static void showShareMore(Activity activity,String SubjectShare,Uri uri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");//分享图片
		
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//传输图片或者文件 采用流的方式
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, SubjectShare);// 分享的标题
		activity.startActivity(Intent.createChooser(shareIntent, "选择分享"));// 目标应用选择对话框的标题
	}

    
    /**
     * 获取本地配置文件中保存的图片数据
     * */
    public  static String getImgData(Activity context){
        String str="";
		try {
			// Any failure leaves str empty. That covers a missing file as well as a missing key,
			// because get then returns null and toString throws.
			str = getConfig(context).get(Img_key).toString();
		} catch (Exception e) {
		}
    	return str;
    }
    
    /**
     * 获取本地配置文件内容
     * */
    private static Properties getConfig(Activity context) {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            //读取config
            File dirConf = context.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            // Reads the same path saveConfig writes. If the file is missing, the exception is
            // swallowed and an empty Properties is returned.
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
            props.load(fis);

        } catch (Exception e) {
        } finally {
            try {
				// fis is still null when opening failed; the resulting exception is swallowed
				// here.
				fis.close();
			} catch (Exception e) {
			}
        }
        return props;
    }
    
    /**
     * 保存本地配置文件内容
     * @param url  配置连
     * */
    public static void saveConfig(Activity context,String url) {
    	FileOutputStream fos = null;
        try {
        	//保存config
            File dirConf = context.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            // FileOutputStream truncates the file, and a fresh Properties is stored, so each save
            // replaces the whole file with just the one key.
            fos = new FileOutputStream(conf);
            Properties p = new Properties();
            p.setProperty(Img_key, url);
        	p.store(fos, null);
    	    fos.flush();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }
    
    
    /**
     * Turns bitmaps wider than tall by -90 degrees and keeps the full source
     * size; 800x600 comes out as 600x800. Any exception, including a null b, returns b unchanged.
     */
    public static Bitmap  sBitmap(Bitmap b,int nWid,int nHeight)
	{
		try {
    		 int width = b.getWidth();
    		 int height = b.getHeight();
    		         
    		// calculate the scale
    		 float scaleWidth = ((float) nWid) / width;
    		 float scaleHeight = ((float) nHeight) / height;
    		         
    		// create matrix for the manipulation
    		 Matrix matrix = new Matrix();
    		         
    		 matrix.reset();
    		                          
    		// rotate landscape bitmaps to portrait
			// Only a ratio above 1 rotates; square and portrait bitmaps keep their orientation.
			if((float)width/height>1){
				 matrix.postRotate(-90);
			}

				 // recreate the new Bitmap  
				 Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0,width, height, matrix, false);
				 return resizedBitmap;
		} catch (Exception e) {
			
			 return b;
		}

	
	}
    
    
    
}
