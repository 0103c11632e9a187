/*
 * Lets page script hand the app an image address. res stores it in URLs.Img_http and shows a
 * loading toast, then loads the image list on a worker thread and posts the outcome to a Handler,
 * which either toasts success and opens the grid screen or toasts failure.
 */
package com.evdavia.picture.ui.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evdavia.picture.R;
import com.evdavia.picture.bean.URLs;
import com.evdavia.picture.provider.Images;

/**
 * 该类提供前台JS的调用方法
 *
 */
public class JsPlugin {
	private WebView webView;
	private Activity activity;
	
	public JsPlugin(WebView webView, Activity activity) { 
        this.webView = webView;
        this.activity = activity;
	}
	
	
    /**
     * 供JS调用的获取图片 下载
     */
    @JavascriptInterface
    public void res(String msg) {
		
		URLs.Img_http=msg;
		
		UIHelper.ToastMessage(activity, activity.getResources().getString(R.string.msg_loading));
        
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					UIHelper.ToastMessage(activity, activity.getResources().getString(R.string.msg_resource_succ));
					UIHelper.showMainView(activity);
				} else {
					UIHelper.ToastMessage(activity, activity.getResources().getString(R.string.msg_resource_fail));
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Images.init(activity, 2);
					// what stays 0 when the list is empty, so an empty list reaches the failure
					// branch of handleMessage just as an exception does.
					if(Images.imgList.size()>0){
						msg.what = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	
        
    }
}
