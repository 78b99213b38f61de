/*
 * Shows a web page in a WebView under a title bar with back and close buttons. The page is either
 * a float-menu entry or a bare URL, and the static start methods pass it through static fields
 * before launching the activity. Scripts in the page can use a JavaScript bridge to set the title,
 * close the screen, or request an image. An image request opens the camera or the gallery;
 * onActivityResult then downscales the picture, encodes it as JPEG and then Base64, and passes it
 * to the page function named in the request. A list of visited URLs drives the back key.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.Base64Coder;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.FloatMenu;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class FloatMenuWebViewActivity extends Activity implements View.OnClickListener {
	
	public interface JavascriptListener {
		
		public void setTitle(String title);
		
		public void close();
		
		public void exit();
		
		public void upload(String type, String functionName);
	}
	
	WebView mWebView;
	
	ProgressBar mProgressBar;
	
	Button mBack_btn;
	
	Button mClose_btn;
	
	TextView mTitle;
	
	/**
	 * Bridge methods run on a WebView background thread, so each one posts its work through this
	 * main-looper handler before it touches views or the activity.
	 */
	Handler mHandler;
	
	/**
	 * Name of the page function that receives the Base64 image; upload sets it and uploadIcon
	 * reads it.
	 */
	private String nFuntionName;
	
	/**
	 * These statics carry the target from start to onCreate instead of intent extras. The most
	 * recent start call wins, and jumpFromMenu selects whether sMenu or sUrl is read.
	 */
	public static FloatMenu sMenu; 
	
	private static String sUrl ; 
	
	private static boolean jumpFromMenu = false;
	
	/**
	 * Stack of URLs: the start page first, then one entry per link the WebView follows; the back
	 * key pops it.
	 */
	private ArrayList<String> loadHistoryUrls  = new ArrayList<String>() ;
	
	public static void start(Context context, FloatMenu menu) {
		sMenu = menu ; 
		jumpFromMenu = true ; 
		Intent intent = new Intent() ;  
		intent.setClass(context, FloatMenuWebViewActivity.class) ; 
		context.startActivity(intent) ; 
	}
	
	public static void start(Context context, String url ) {
		sUrl = url ;
		jumpFromMenu = false ; 
		Intent intent = new Intent() ;  
		intent.setClass(context, FloatMenuWebViewActivity.class) ; 
		context.startActivity(intent) ; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A process restarted in the background has lost the static page; there is nothing to show.
		if(jumpFromMenu ? sMenu == null : sUrl == null){
			finish();
			return;
		}
		initUI();
		mHandler = new Handler(Looper.getMainLooper());
		if(jumpFromMenu){
			mWebView.loadUrl(sMenu.url);
		}else{
			mWebView.loadUrl(sUrl);
		}
		// Seeding the start URL means a size of 1 marks the first page, where the back key closes
		// the screen.
		loadHistoryUrls.add(jumpFromMenu ? sMenu.url : sUrl);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI(){
		this.setContentView(ResourcesUtil.getInstance(this).getLayout("floatmenu_webview_layout"));
		mBack_btn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_back_btn"));
		mBack_btn.setOnClickListener(this);
		
		mClose_btn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_close"));
		mClose_btn.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_title"));
		// Only menu launches show a title; for a bare URL the title view is hidden, though
		// setTitle from script still changes its text.
		if(jumpFromMenu){
			mTitle.setText(sMenu.name);
		}else{
			mTitle.setVisibility(View.GONE);
		}
		
		mWebView = (WebView) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_webView"));
		mProgressBar = (ProgressBar) findViewById(ResourcesUtil.getInstance(this).getId("floatmenu_webview_pb"));
		
		WebSettings settings = mWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);// 让webview自适应
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSupportZoom(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		
		// Every page loaded in this WebView, including pages reached by links, can call the bridge
		// methods.
		mWebView.addJavascriptInterface(js, "valrovanJS");
		mWebView.requestFocus();
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadHistoryUrls.add(url);
				view.loadUrl(url);
				return false;
			}
		});
		mWebView.setDrawingCacheEnabled(false);
		
	}
	
	
	@Override
    public void onBackPressed() {
        // Example: start page A, then a tap on a link to B gives [A, B]. Back removes B and calls
        // goBack to return to A; a second back finishes the activity.
        if (loadHistoryUrls.size() > 1) {
            // 当前url, 出栈
        	loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
            mWebView.goBack();
        } else {
            // 关闭页面
            finish(); 
        }
    }
	
	/**
	 * 调用相机
	 */
	public void camera() {		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The request codes 20001 and 20002 must match the cases in onActivityResult. With no
		// output Uri, the camera returns a thumbnail in the "data" extra.
		startActivityForResult(intent, 20001);
	}
	
	/**
	 * 调用相册
	 */
	public void album() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 20002);
	}
	
	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory; closing a ByteArrayOutputStream
	 * still leaves toByteArray usable.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 压缩bitmap到输出流中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick returns here, so the page function is never called.
		if (resultCode != RESULT_OK) return;
		
		Bitmap bitmap = null;
		switch (requestCode) {
		case 20001:
			// A camera result without the "data" extra is ignored.
			if (data.hasExtra("data")) {
				bitmap = (Bitmap) data.getParcelableExtra("data");
				uploadIcon(bitmap);
			}
			break;
		case 20002:
			ContentResolver resolver = getContentResolver();
			
			Uri originalUri = data.getData();
			try {
				// Loads the picked image from its content Uri; on an I/O error the trace is
				// printed and nothing reaches the page.
				bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				uploadIcon(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
			break;
		default:
			break;
		}
	}
	
	private void uploadIcon(Bitmap bitmap) {
		// Downsampling toward 200x200 before encoding limits the length of the Base64 string put
		// into the JavaScript URL.
		bitmap=AndroidUtil.decodeSampledBitmapFromBitmap(bitmap, 200, 200);
		byte[] bitmapByte = getBitmapByte(bitmap);
		String encoded = Base64Coder.encodeLines(bitmapByte);
		// Example: with nFuntionName "onImg", this loads javascript:onImg('<base64>'), which calls
		// that function in the current page.
		mWebView.loadUrl("javascript:" + nFuntionName + "('" + encoded + "')");
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == mBack_btn.getId()) {
			onBackPressed();
		}else if (v.getId() == mClose_btn.getId()) {
			finish(); 
		}
	}
	
	/**
	 * 
	 * 与页面js交互
	 * 
	 */
	JavascriptListener js = new JavascriptListener() {
		
		@JavascriptInterface
		public void setTitle(final String title) {
			// The title text is set on the main thread.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mTitle.setText(title);
				}
			});
		}

		@JavascriptInterface
		public void close() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
		
		@JavascriptInterface
		public void exit() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		
		@JavascriptInterface
		public void upload(final String type, final String functionName) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The function name is stored before the picker opens so that onActivityResult
					// can reach it; a later upload call replaces it. The type "camera" opens the
					// camera, and any other value opens the gallery.
					FloatMenuWebViewActivity.this.nFuntionName = functionName;
					if (type.equals("camera")) {
						camera();
					} else {
						album();
					}
				}
			});
		}
	};
}
