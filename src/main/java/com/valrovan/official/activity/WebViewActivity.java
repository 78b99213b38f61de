/*
 * Hosts a payment page in a WebView and reports the outcome through CallbackHelper. startPay
 * passes the URL, amount and channel identifier as extras. onCreate reads them, configures the
 * WebView with JavaScript and a "valrovanJS" bridge, then loads the URL. The page can report a
 * final result with payCallback, record a state with payStatus, or close the screen. payCallback
 * acts only while the WebView shows a page on the start URL's host, and back press turns the last
 * recorded payStatus into success or cancellation.
 */
package com.valrovan.official.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.open.Code;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.view.ProgressDialogUI;
import com.valrovan.official.vo.PayResult;

public class WebViewActivity extends BaseActivity {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PAY_IDENTIFY = "pay_identify";
	public static final String EXTRA_PAY_MONEY = "pay_money";

	private WebView	mWebView;
	private ProgressDialogUI mProgressDialog;
	private String mUrl;
	private long mAmount;
	private String mPayIdentify;

	/**
	 * 调起充值界面
	 * @param context
	 * @param url	充值链接
	 * @param amount 充值金额
	 * @param payIdentify 支付渠道标识
	 */
	public static void startPay(Context context, String url, long amount, String payIdentify) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_PAY_IDENTIFY, payIdentify);
		intent.putExtra(EXTRA_PAY_MONEY, amount);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra(EXTRA_URL);
		// Amount defaults to 0 when the extra is absent.
		mAmount = getIntent().getLongExtra(EXTRA_PAY_MONEY, 0);
		mPayIdentify = getIntent().getStringExtra(EXTRA_PAY_IDENTIFY);
		initUI();
		mWebView.loadUrl(mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_webview_layout"));
		mWebView = (WebView)findViewById(ResourcesUtil.getInstance(this).getId("webView"));
		mProgressDialog = new ProgressDialogUI(this);
		WebSettings settings = mWebView.getSettings();
		// 适应内容大小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能的
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false); // 網頁內容的縮放功能
		// 支持js弹出窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		// js is a field initialised at construction, so it is non-null here; pages call
		// valrovanJS.payCallback, valrovanJS.close and valrovanJS.payStatus.
		mWebView.addJavascriptInterface(js, "valrovanJS");
		mWebView.requestFocus();
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog stays up until progress reaches 100 and shows again for each new
				// navigation.
				if (newProgress != 100) {
					mProgressDialog.show();
				} else {
					mProgressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// 支持网页跳转
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs containing "weixin" go to another app via ACTION_VIEW and the rest load in
				// this WebView; returning true stops the WebView's own load of the original
				// request.
				if (url.contains("weixin")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);

				}
				return true;
			}
		});
		mWebView.setDrawingCacheEnabled(false);
	}

	JavascriptListener js = new JavascriptListener() {

		@Override
		@JavascriptInterface
		public void payCallback(final int state) {
			// Bridge methods are not called on the UI thread, so the WebView access and finish are
			// posted to mainHandler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// A callback from a page whose host differs from the start URL's host is
					// ignored, and the screen stays open.
					if (!isPayPageOrigin()) {
						return;
					}
					// State 0 is success with the amount and identifier from the launch extras;
					// any other value is passed on as the failure code.
					if (state == 0) {
						PayResult payResult = new PayResult();
						payResult.setAmount(mAmount);
						payResult.setPayIdentify(mPayIdentify);
						CallbackHelper.onChargeSuccess(payResult);
					} else {
						CallbackHelper.onChargeFailure(state, "充值失败");
					}
					WebViewActivity.this.finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void close() {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					WebViewActivity.this.finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void payStatus(int state) {
			// Only recorded here; onBackPressed reads it to decide the outcome.
			payState = state;
		}
	};
	/**
	 * Stays -1 until the page calls payStatus, so a back press before that reports cancellation.
	 */
	private int payState = -1;

	private boolean isPayPageOrigin() {
		String current = mWebView.getUrl();
		if (current == null || mUrl == null) {
			return false;
		}
		// Hosts are compared case-insensitively, so two URLs whose hosts differ only in letter
		// case match, while a redirect to another host returns false.
		String currentHost = Uri.parse(current).getHost();
		String payHost = Uri.parse(mUrl).getHost();
		return currentHost != null && currentHost.equalsIgnoreCase(payHost);
	}

	public interface JavascriptListener {
		public void payCallback(int state);

		public void close();

		public void payStatus(int state);
	}


	@Override
	public void onBackPressed() {
		// Only state 0 from payStatus counts as success; any other value, including the initial
		// -1, reports OPERATE_CANCELLED.
		if (payState == 0) {
			PayResult payResult = new PayResult();
			payResult.setAmount(mAmount);
			payResult.setPayIdentify(mPayIdentify);
			CallbackHelper.onChargeSuccess(payResult);
			finish();
		} else {
			CallbackHelper.onChargeFailure(Code.OPERATE_CANCELLED, "已取消充值");
			finish();
		}
	}
}
