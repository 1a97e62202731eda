package com.app.pokktsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;

/**
 * The offer wall: a WebView in the TellalinManager activity's own window, loading the offer wall
 * page for the request that TellalinManager builds; pages of other sites open outside it. The page's
 * JavaScript interface records the offer the user takes and opens it. An app offer (type "0") waits for its install
 * ({@link AppInstallBroadcastReceiver}); any other offer becomes a {@code tbl_transaction} row at once.
 */
public class GetCoinScreen
{
	/**
	 * This is a prefix match that includes the trailing slash, so other hosts and plain-http pages
	 * open outside the WebView.
	 */
	static final String OFFER_WALL_HOST = "https://www.adsdk.example/";
	static final String OFFER_WALL_URL = OFFER_WALL_HOST + "mobile/userInfo?";
	static final String JAVASCRIPT_INTERFACE = "tellalin";

	Activity activity;
	TellalinPackage tellalinPackage;
	WebView adview;

	GetCoinScreen(Activity activity, TellalinPackage tellalinPackage)
	{
		this.activity = activity;
		this.tellalinPackage = tellalinPackage;
	}

	void show()
	{
		adview = new WebView(activity);
		adview.getSettings().setJavaScriptEnabled(true);
		adview.setWebViewClient(new WebViewClient()
		{
			// only the offer wall's own pages load here, where the JavaScript interface is; others open outside
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if(url.startsWith(OFFER_WALL_HOST))
				{
					// Returning false lets the WebView load the offer wall's own page in place.
					return false;
				}
				try
				{
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch (ActivityNotFoundException e)
				{
					Logger.printStackTrace("GetCoinScreen:: no activity opens " + url, e);
				}
				// Every other url is kept out of the WebView, even when no activity can open it.
				return true;
			}
		});
		// The page reaches the bridge under this name, e.g. tellalin.takeOffer(...).
		adview.addJavascriptInterface(new MyJavaScriptInterface(), JAVASCRIPT_INTERFACE);
		activity.setContentView(adview);
		// The activity must be a TellalinManager; any other activity throws ClassCastException
		// here.
		String url = OFFER_WALL_URL + ((TellalinManager) activity).buildRequestString();
		Logger.e("GetCoinScreen:: loading offer wall for app " + tellalinPackage.getAppid() + " :: " + url);
		adview.loadUrl(url);
	}

	class MyJavaScriptInterface
	{
		/**
		 * JavaScript interface methods are called on a WebView thread, not on the UI thread.
		 */
		@JavascriptInterface
		public void takeOffer(String t_id, String points, String type, String app_install_type, String pkg_name, String url)
		{
			Logger.e("MyJavaScriptInterface:: offer taken t_id " + t_id + " type " + type + " package " + pkg_name);
			Settings setting = Settings.getInstance(activity);
			setting.setT_id(t_id);
			setting.setPoints(points);
			setting.setAPPINSTALLED_TYPE(app_install_type);
			// Settings hold one pending app offer, so each app offer taken replaces the one
			// awaited before.
			if("0".equals(type))
			{
				setting.setPakcage_install(pkg_name);
				setting.setAppInstall(true);
			}
			else
			{
				// Offers of any other type are recorded at once, without waiting for an install.
				setting.setWebdirect(true);
				DataBase d = new DataBase(activity).open();
				d.insertAlert(AppInstallBroadcastReceiver.TABLE, t_id, points, type, app_install_type, pkg_name, "");
				d.close();
			}
			try
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			catch (ActivityNotFoundException e)
			{
				Logger.printStackTrace("MyJavaScriptInterface:: no activity opens " + url, e);
			}
		}
	}
}
