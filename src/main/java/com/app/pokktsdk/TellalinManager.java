/*
 * Collects publisher settings and device data into one shared static request package and drives
 * three flows from it: video caching and playback, the offer wall, and crediting pending coins.
 * Configuration, the singleton, the package and the listeners are static, so every instance reads
 * the same values. Video caching registers the user when no access key is stored, fetches and
 * parses the campaign list, then reports an already cached file or downloads it. getCoins starts
 * this Activity, whose onResume fills the package and shows the offer wall. getPendingCoins checks
 * stored transactions against the server one row at a time.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.app.network.HttpProcess;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Comman;
import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class collates data depending on the parameters provided by the publisher at the
 * time of integration and generates URLs for Ad-Campaign and video fetching.
 * The offer wall is shown with the help of the {@link GetCoinScreen} class.
 * <p>
 * This class also takes care of the SDK lifecycle and integration process.
 *
 */
public class TellalinManager extends Activity implements OnSuccessListener {



	/**
	 * These names are also keys in three places: the props map read by initConfiguration, the
	 * manifest metadata read through ManifestData (IMPL_CLASS names an OfferWallEventListener
	 * class to instantiate), and the Bundle written by onSaveInstanceState. Renaming one changes
	 * what publishers must put in their map or manifest.
	 */
	public static final String SECURITY_KEY="security_key";
	public static final String APPLICATION_ID="application_id";
	public static final String IMPL_CLASS="implementation_class";
	public static final String USER_ID="U_ID";
	public static final String TRANSACTION_ID="transaction_id";
	public static final String COINS="coins";
	public static final String COINS_STATUS="coin_status";
	public static final String MESSAGES="message";	
	public static final String INTEGRATION_TYPE="integration_type";
	public static final String AUTO_CACHE_VIDEO="auto_cache_video";
	public static final String DEBUG_ON="debug_on";

	public static final String ACTION = "tellalin_receiver";
	static final int CAMPAIGN_DETAIL=0;
	/**
	 * Shared context for Settings, VideoPrefs, the database and for starting activities.
	 * getInstance, getCoins, getPendingCoins and onCreate each replace it, so later calls use
	 * whichever was set last. initInstance casts it to Activity for the Play services dialog.
	 */
	static Context mContext;
	/**
	 * Static so the player side can read them through getSkipVideo and getDefaultSkipTime without
	 * holding an instance. Skipping stays enabled and the delay stays at 0 seconds until the
	 * publisher changes them.
	 */
	static boolean bIsSkipEnabled=true;
	static int defaultSkipTime=0;	

	/**
	 * Sent as sdk_version in offer wall requests and returned by getSdkVersion.
	 */
	static  String sdk_version="2.0.5";
	static String securityKey=null;
	static String applicationId=null;
	static String UID=null;
	/**
	 * Integration modes as parsed from configuration. ALL enables both the caching in
	 * cacheVideoCampaign and the offer wall in onResume; OFFERWALL enables only the wall, and
	 * VIDEO only caching. For example, a configured value of "1" makes cacheVideoCampaign do
	 * nothing.
	 */
	static final int INTEGRATION_TYPE_ALL=0;
	static final int INTEGRATION_TYPE_OFFERWALL=1;
	static final int INTEGRATION_TYPE_VIDEO=2;
	static int integrationType=INTEGRATION_TYPE_ALL;
	/**
	 * When true, getInstance with props starts caching at once and onVideoClosed requests the next
	 * campaign list. getInstance without props caches regardless of this flag.
	 */
	static boolean autoCacheVideo=true;

	GetCoinScreen adscreen;
	/**
	 * Instance state. The singleton made by initInstance and the Activity the system creates for
	 * getCoins are different objects, so these fields are not shared between them, unlike the
	 * static ones.
	 */
	boolean isDownloadingInProgress = false;
	/**
	 * Set by cacheVideoCampaign. It makes the list URL carry preroll 1, and it is the condition
	 * for checkVideoCached to look at the cache at all.
	 */
	boolean bIsCached=true;
	boolean bIsIncentivised=true;
	/**
	 * When true, a finished download is reported through mDownloadListener instead of being played
	 * straight away (see downloadCompleted).
	 */
	boolean bIsDownloadInstance=false;
	boolean bIsBannerAvailable = false;
	/**
	 * Raised when a list or registration task is constructed, and lowered when that task ends or
	 * when caching resolves. startVideoCaching sends no new list request while it is set.
	 */
	boolean bIsInProcess=false;
	boolean bIsVideoAvailable=false;
	/**
	 * Screen name placed in the list URL; createGetVdoRequestUrl substitutes "TellalinManager"
	 * when it is empty.
	 */
	String mScreeName="";
	String mFullFileName="";
	static TellalinManager tellalinManager;
	static TellalinPackage tellalinPackage;
	static DownloadCompleteListener mDownloadListener;
	static VideoCompletedListener mVideoCompletedListener;
	static VideoSkippedListener mVideoSkippedListener;			
	static VideoClosedListener mVideoClosedListener;
	static VideoDisplayedListener mVideoDisplayedListener;
	static VideoGratifiedListener mVideoGratifiedListener;
	static CoinResponseListener coinResponseListener;	
	static OfferWallEventListener offerWallEventListener;
	/**
	 * Rebuilt on every parse. Only its first entry is downloaded or handed to the player.
	 */
	List<VideoCampaign> videoList;
	final String EXTENSION_MP4=".mp4";
	final String EXTENSION_3GP=".3gp";
	private boolean firstTimeLaunch=false;
	/**
	 * Message passed to onDownloadFailed. parseVideoListResponse overwrites it with the server's
	 * message, so later failures report that text.
	 */
	String getVideoListMsg="Server not available. Please try again.";

	public TellalinManager() {
		// Default Constructor
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Runs when the system starts this Activity, for example through getCoins, and sets
		// mContext to the application context. If the manifest names an implementation class, a
		// fresh instance of it replaces the static offer wall listener. That way onKeyUp and
		// onResume have a listener even when no setter was called in this process.
		Logger.d(this.getClass().getName() + " On Create Called !!");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		mContext=this.getApplicationContext();
		Logger.e("onCreate");
		String implClass=(String.valueOf(ManifestData.get(mContext,IMPL_CLASS)));
		if(Constant.hasValue(implClass))
		{
			try {
				Class<?> clazz=Class.forName(implClass);
				offerWallEventListener=(OfferWallEventListener) clazz.newInstance();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}	

	/**
	 * Set to Enable or disable log messages and Toasts.
	 * @param debugMode Boolean flag to enable or disable debug mode.
	 */
	public static void setDebug(boolean debugMode){
		// Also controls the debug Toasts shown by checkPermission and checkVideoCached, since both
		// test Logger.getShouldLog.
		Logger.setShouldLog(debugMode);
	}

	/**
	 * This method implemented for instantiate this TellalinManager with reference.
	 * @param context instance of Context or Activity. 
	 * @return instance of tellalinManager. It should be maintain for access another method in integration.
	 */
	public static TellalinManager getInstance(Context context)
	{
		mContext = context;
		// initInstance reads configuration from the manifest only when it creates the singleton.
		// Caching then starts whatever autoCacheVideo says.
		tellalinManager = initInstance(null);
		tellalinManager.cacheVideoCampaign(mContext, true, "");
		return tellalinManager;
	}	

	/**
	 * Init configuration with custom key and values.
	 * @param context Application context or Activity Context
	 * @param props props contains the value custom configured at initialisation of SDK
	 * as key value
	 * 
	 */
	public static TellalinManager getInstance(Context context, Map<String,Object> props) 
	{
		mContext=context;
		// props only take effect while the singleton does not exist yet, because initInstance
		// calls initConfiguration only on creation; later calls keep the first configuration.
		// Caching starts only if autoCacheVideo is true after that.
		tellalinManager = initInstance(props);
		if(autoCacheVideo){
			tellalinManager.cacheVideoCampaign(mContext, true, "");
		}
		return tellalinManager;
	}

	/**
	 * This method initialise configuration with custom key and values.
	 * @param props props contains the value custom configured at initialisation of SDK
	 * as key value
	 */
	public static void initConfiguration(Map<String,Object> props) {		
		// Missing map entries become empty strings. Without a map, values come from manifest
		// metadata via ManifestData. Both branches overwrite the static fields that every request
		// builder reads.
		if(props!=null)
		{
			applicationId = props.get(APPLICATION_ID)!=null ?(String) props.get(APPLICATION_ID):"";				
			securityKey = props.get(SECURITY_KEY)!=null ? (String) props.get(SECURITY_KEY):"";
			UID = props.get(USER_ID) !=null ? (String) props.get(USER_ID):"";
			if(props.get(INTEGRATION_TYPE) !=null)
			{
				try
				{
					// Accepts any object whose text is a number: Integer 2 or "2" selects VIDEO,
					// while text such as "video" keeps the current mode.
					integrationType=Integer.parseInt((props.get(INTEGRATION_TYPE)).toString());
				}
				catch (NumberFormatException e)
				{
					// keep the previous value
				}

			}
			if(props.get(AUTO_CACHE_VIDEO) !=null)
			{
				try
				{
					// Boolean.parseBoolean never throws. Any text other than "true", in any letter
					// case, gives false, so "yes" turns auto-caching off.
					autoCacheVideo=Boolean.parseBoolean((props.get(AUTO_CACHE_VIDEO)).toString());
				}
				catch (NumberFormatException e)
				{
					// keep the previous value
				}

			}			
		}
		else
		{			
			applicationId =(String.valueOf(ManifestData.get(mContext, APPLICATION_ID)));
			securityKey = (String.valueOf(ManifestData.get(mContext, SECURITY_KEY)));
			UID =(String.valueOf(ManifestData.get(mContext, USER_ID)));
			// The manifest branch does not read AUTO_CACHE_VIDEO, so that flag keeps its current
			// value, which is true unless changed.
			if(ManifestData.get(mContext, INTEGRATION_TYPE) !=null)
			{
				try
				{
					integrationType=Integer.parseInt((ManifestData.get(mContext,INTEGRATION_TYPE)).toString());
				}
				catch (NumberFormatException e)
				{
					// keep the previous value
				}
			}
		}
	}

	/**
	 * This method implemented for internal use only.Instantiate this TellalinManager with reference.
	 * @param props props contains the value custom configured at initialisation of SDK
	 * as key value
	 */
	private static TellalinManager  initInstance(Map<String,Object> props)
	{
		// Only the first call creates the singleton, clears the stored mobile number, email,
		// maturity rating and asset value, and loads configuration; later calls reuse it. The
		// permission check and the Play services check below run on every call.
		if(tellalinManager == null)
		{
			tellalinManager = new TellalinManager();
			Settings setting = Settings.getInstance(mContext);			
			setting.setMobile_number("");
			setting.setEmail_address("");
			setting.setMaturity_rating("");
			setting.setPRE_ASSET_VALUE("");
			initConfiguration(props);
		}
		if(tellalinPackage == null)
		{
			tellalinPackage = new TellalinPackage();
		}
		tellalinManager.checkPermission(mContext);

		Logger.e("TellalinSDK", "Tellalin Manager Init instance ");
		int iErrorCode = 0;
		try
		{
			// If the availability check itself throws, iErrorCode stays 0, which equals
			// ConnectionResult.SUCCESS, so no dialog is shown.
			iErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		}
		catch (Throwable e) 
		{
			Logger.printStackTrace("Google Play service Error 1", e);
		}
		Logger.e("TellalinSDK", "Google Play service Error Code is " + iErrorCode);
		if (iErrorCode != ConnectionResult.SUCCESS) 
		{
			try
			{
				// The dialog needs an Activity. When mContext is an application context the cast
				// throws, and the failure is only logged. 99 is the request code handed to the
				// dialog.
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(iErrorCode,(Activity) mContext, 99);
				errorDialog.show();
			}
			catch (Throwable e) 
			{
				Logger.printStackTrace("Google Play service Error 2", e);
			}
		}
		return tellalinManager;
	}	

	/**
	 * Set to true only by checkVideoCached when the expected file is present. It is set to false
	 * after a close or a failed play.
	 */
	void setVideoAvailable(boolean val){
		bIsVideoAvailable=val;
	}

	/**
	 * Added to check if a Video is available to play.
	 * @return is true when a video is available else return false
	 */
	public boolean isVideoAvailable(){
		return bIsVideoAvailable;
	}

	/**
	 * Set the skip time in seconds. The video can be skipped only after given time.
	 * Default is 0 seconds until and unless set by the client.
	 * @param aTimeInSec Time in seconds.
	 */

	public void setDefaultSkipTime(int aTimeInSec)
	{
		defaultSkipTime=aTimeInSec;
	}

	/**
	 * Getter for the skip time set.
	 * @return skip time in seconds.
	 */
	public static int getDefaultSkipTime()
	{
		return defaultSkipTime;
	}

	void setVideoVc(int val){		
		// Stored in Settings so the value outlives the instance. downloadVideo writes 0 before a
		// download starts, and downloadCompleted writes the campaign's value from VideoPrefs.
		Settings setting = Settings.getInstance(mContext);
		setting.setVideo_Vc(val);


	}	

	/**
	 * Returns the video points an user can earn from the offer
	 */

	public int getVideoVc(){		
		Settings setting = Settings.getInstance(mContext);
		return setting.getVideo_Vc(); 
	}	

	/**
	 * Implement this listener to get notified when a video has been cached on the device.
	 * @param l Listener {@code l} can be initiated but not null.
	 */
	public void setDownloadCompletionlListener (DownloadCompleteListener l)
	{
		// All listener setters store into static fields, so callbacks raised by any instance or
		// task reach the listener set here, including those from the Activity started by getCoins.
		// A later call replaces the earlier listener.
		mDownloadListener = l;
	}


	/**
	 * Implement this listener to get notified when a video has been completed.
	 * @param l Listener {@code l} can be initiated but not null.
	 */
	public void setVideoCompletedListener(VideoCompletedListener l)
	{
		mVideoCompletedListener=l;
	}

	/**
	 * Implement this listener to get notified when a video has been skipped.
	 * @param l Listener {@code l} can be initiated but not null.
	 */
	public void setVideoSkippedListener(VideoSkippedListener l)
	{
		mVideoSkippedListener=l;
	}		

	/**
	 * Implement this listener to get notified when a video has been closed.
	 * @param l Listener {@code l} can be initiated but not null.
	 */

	public void setVideoClosedListener(VideoClosedListener l)
	{
		mVideoClosedListener=l;
	}

	/**
	 * Implement this listener to get notified when a video has started playing.
	 * @param l Listener {@code l} can be initiated but not null.
	 */
	public void setVideoDisplayedListener(VideoDisplayedListener l)
	{
		mVideoDisplayedListener=l;
	}

	/**
	 * Implement this listener to get video campaign information once watched and marked gratified.
	 * @param l Listener {@code l} can be initiated but not null.
	 */
	public void setVideoGratifiedListener(VideoGratifiedListener l)
	{
		mVideoGratifiedListener=l;
	}	

	/**
	 * Implement this listener to get call back with coins earned and the status.
	 * @param l Listener{@code l} can be initiated but not null.
	 */
	public void setCoinResponseListener(CoinResponseListener l)
	{
		coinResponseListener=l;
	}

	/**
	 * Implement this listener to get call back when a campaign is available.
	 * @param l Listener{@code l} can be initiated but not null.
	 */	
	public void setOfferWallEventListener(OfferWallEventListener l)
	{
		offerWallEventListener=l;
	}

	/**
	 * User interface of a publisher can be updated on the basis of 
	 * sdkVersion.
	 * @return {@code sdk_version} Get the TellalinSDK version in version number.
	 */
	public static String getSdkVersion() 
	{
		return sdk_version;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}	

	private void setIntegrationType(String type)
	{
		// Starts from ALL, so null, empty or unknown text all end in ALL. Comparison is as text:
		// "1" gives OFFERWALL and "2" gives VIDEO.
		integrationType=INTEGRATION_TYPE_ALL;
		try
		{
			if(Constant.hasValue(type))
			{
				if((Integer.toString(INTEGRATION_TYPE_OFFERWALL)).equalsIgnoreCase(type))
				{
					integrationType=INTEGRATION_TYPE_OFFERWALL;	
				}				
				else if((Integer.toString(INTEGRATION_TYPE_VIDEO)).equalsIgnoreCase(type))
				{
					integrationType=INTEGRATION_TYPE_VIDEO;
				}
			}
		}
		catch (Exception e) 
		{
			Logger.printStackTrace("TellalinManager setIntegrationType() :: ", e);
		}
	}

	/**
	 * Added to enable/disable skipping ability in the video.
	 * @param val Pass {@code true} to enable skip and {@code false} to disable skip.
	 * Default value is true if you don't set anything.
	 */
	public void setSkipVideo(boolean val)
	{
		bIsSkipEnabled=val;
	}

	static boolean getSkipVideo()
	{
		return bIsSkipEnabled;
	}	


	//Call campaign list for coin screen 
	private void callCampaignList() 
	{
		// Kept in adscreen so that onKeyUp can step back inside its web view before closing the
		// Activity.
		adscreen=new GetCoinScreen(this, tellalinPackage);		
		adscreen.show();
	}

	private void preparePackage(Context context) 
	{
		// Fills the shared package for the offer wall from Settings and device helpers,
		// overwriting each field on every call. The account email is used only when both the
		// package and Settings hold an empty email; otherwise the stored Settings value is used.
		// Either way it is persisted through setEmail_address.
		Logger.d(this.getClass().getName() + " Call Campaign list Called !!");
		String timeStamp="";
		String md5_token="";
		Settings setting = Settings.getInstance(context);
		Logger.e("app id " + applicationId);

		if(tellalinPackage == null)
		{
			tellalinPackage = new TellalinPackage();
		}

		tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());
		tellalinPackage.setClose_on_success_slag(setting.getPRE_CLOSE_ON_SUCCESS_FLAG());
		String email="";
		try {
			email=UserEmailFetcher.getEmail(context);
		} catch (SecurityException e) {
			Logger.printStackTrace(e);
		}
		Logger.e("email " + email);

		if("".equals(tellalinPackage.getEmail_address()) && "".equals(setting.getEmail_address()))
		{
			setEmail_address(email);
		}
		else
		{
			setEmail_address(setting.getEmail_address());
		}

		tellalinPackage.setUid(UID);
		tellalinPackage.setAppid(applicationId);
		tellalinPackage.setSecurity_key(securityKey);
		timeStamp=""+Comman.getTimestamp();		
		tellalinPackage.setOs_version(Comman.getOsVersion(context));		
		tellalinPackage.setTimestamp(timeStamp);		
		tellalinPackage.setAndroidID(Comman.getAndroidId(context));
		tellalinPackage.setMac_address(Comman.getMacAddress(context));
		tellalinPackage.setDevice_type(Comman.getTablet(context));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(context));
		tellalinPackage.setScreen_density_x(Comman.screen_density_x(context));				 
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(context));				 		 				
		tellalinPackage.setScreen_height(Comman.screen_height(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));				
		tellalinPackage.setMobile_no(setting.getMobile_number());
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());
		tellalinPackage.setThird_party_user_id(setting.getThirdPartyUserId());

		//Thread to get the advertising id
		new Thread(){
			@Override
			public void run(){
				Info adInfo=getAdvertisingIdInfo(context);
				if(adInfo!=null)
				{
					tellalinPackage.setAdvertisingID(adInfo.getId());
					tellalinPackage.setLimitAdTrackingEnabled(adInfo.isLimitAdTrackingEnabled());
				}
				else
				{
					tellalinPackage.setAdvertisingID("");	
					tellalinPackage.setLimitAdTrackingEnabled(false);
				}
				Logger.e("Inside run of Thread after gettng getAdvertisingIdInfo 2 :: ");

			}
		}.start();
		tellalinPackage.setApp_bundle_name(Comman.getPackageName(context));
		Logger.e("bundle publisher " + Comman.getPackageName(context));
		Logger.e("bundle current " + Comman.getPackageName(context));
		tellalinPackage.setScreen_density_category(Comman.screenDensityCategory(context));				
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
		tellalinPackage.setApp_version(Comman.appVerstion(context));
		tellalinPackage.setSdk_version(sdk_version);
		String device_id=Comman.getIMEINo(context);
		// When the IMEI helper gives null or empty text, the Android ID serves as the device id.
		if(device_id==null || device_id.length()==0)
		{
			device_id=Comman.getAndroidId(context);
		}	
		tellalinPackage.setDevice_id(device_id);
		tellalinPackage.setDevice_model(Comman.getDeviceName());
		tellalinPackage.setLanguage(Comman.language());
		tellalinPackage.setPage(Comman.page());
		setPub_meta();

		try 
		{
			// The token is the MD5 of the Android ID, timestamp and security key joined as text:
			// "ab" + "100" + "k" hashes "ab100k". On a hashing error the token stays empty.
			String hashkey=tellalinPackage.getAndroidID()+timeStamp+tellalinPackage.getSecurity_key();
			md5_token=Comman.MD5(hashkey);
			Logger.e("md5_token id "+md5_token);
		} 
		catch (NoSuchAlgorithmException e) 
		{
			Logger.printStackTrace(e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			Logger.printStackTrace(e);
		}
		tellalinPackage.setToken(md5_token);
	}

	private Info getAdvertisingIdInfo(Context context)
	{
		// Returns null on any failure. Every exception, up to Throwable, is logged and swallowed,
		// and callers store an empty id and a false tracking flag for null.
		Info adInfo = null;
		try
		{
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		}
		catch (IOException e) 
		{
			Logger.printStackTrace(e);
		}
		catch (GooglePlayServicesNotAvailableException e) 
		{
			Logger.printStackTrace(e);
		}
		catch (IllegalStateException e)
		{
			Logger.printStackTrace(e);
		}
		catch (GooglePlayServicesRepairableException e) 
		{
			Logger.printStackTrace(e);
		}
		catch (Throwable e) 
		{
			Logger.printStackTrace(e);
		}
		Logger.e("getAdvertisingIdInfo() :: got Info " +  adInfo);
		return adInfo;
	}

	/**
	 * Added to call up the access pending coins offer wall. 
	 * @param context The context of the Activity needed to launch the offer wall.
	 * Once the coins are credited, {@code void earnedCoins(int points)} is called 
	 * and listener is notified.
	 */
	public void getPendingCoins(Context context) 
	{
		// Clears the asset value and the close-on-success flag, then queries tbl_transaction only
		// to learn whether any row exists. With no rows, requestFailed is called and nothing else
		// happens. Otherwise the database is closed, and myRunner, posted 100 ms later, reopens it
		// and checks the rows one by one.
		Logger.d(this.getClass().getName() + " get pending coins Called !!");
		mContext = context;

		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(false);
		DataBase d=new DataBase(mContext);
		d.open();
		Cursor c=null;
		Logger.e("when null", "when null");
		c=d.fetchAllAlerts("tbl_transaction",0);
		// A null cursor falls to the else branch, so myRunner still runs and finds nothing to
		// check.
		if(c!=null && c.getCount()==0)
		{
			if(coinResponseListener!=null)
			{
				coinResponseListener.requestFailed("No pending coins available");
			}
			c.close();
			d.close();
		}
		else
		{
			if(c!=null)
			{
				c.close();
			}
			d.close();
			// A new Handler on each call, bound to the calling thread's looper. clearData later
			// reposts myRunner through this field.
			myHandler=new Handler();
			myHandler.postDelayed(myRunner, 100);
		}

	}

	/**
	 * Added to get coins with some custom asset value. 
	 * @param context The context of the Activity needed to launch the offer wall.
	 * Once the coins are credited, {@code void earnedCoins(int points)} is called 
	 * and listener is notified.
	 */
	public void getCoins(Context context,String asset_value, boolean close_on_success_flag)
	{
		Logger.d(this.getClass().getName() + " Get Coins with asset value Called !!");
		// The asset value and close flag travel through Settings rather than the Intent;
		// preparePackage in the new Activity reads them back.
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE(asset_value);
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_flag);

		Intent intent = new Intent(context, TellalinManager.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks a fresh launch. onResume reads and removes it, so only the first resume counts as
		// the launch.
		intent.putExtra("firstTimeLaunch", true);
		context.startActivity(intent);
	}


	/**
	 * Offer wall will be called with default asset value.
	 * You can close the Offer wall in different ways:
	 * <ol>
	 * 	<li> Hitting back button in the phone..
	 * 	<li> Closing the webview when coins get credited ..
	 * 	<li> Going into the android settings and closing the app out there..
	 * </ol>
	 * Once the coins are credited, {@code void earnedCoins(int points)} is called 
	 * and listener is notified.
	 * @param context The context of the Activity needed to launch the offer wall.
	 * @param close_on_success_slag Passing value as {@code true} will close the offer wall
	 * when the user is credited with the coins.
	 */

	public void getCoins(Context context, boolean close_on_success_slag)
	{
		Logger.d(this.getClass().getName() + " Get Coins Called !!");
		// Clears any asset value left by an earlier call, so the wall opens with the default one.
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_slag);
		Intent intent = new Intent(context, TellalinManager.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
		// NEW_TASK is needed when the caller passes a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("firstTimeLaunch", true);
		context.startActivity(intent);
		Logger.d(this.getClass().getName() + " Starting Activity !!");
	}

	/**
	 * Optional method to explicitly fetch the video. If auto-cache is not set it is a way provided from TellalinSDK
	 * to prefetch the video. This prefetched video can be displayed by a call from client app to {@code playVideoCampaign}.
	 * <p>
	 * This method should be used only to initiate caching for the first time and it doesn't need to be called for subsequent requests. 
	 * {@code playVideoCampaign} can be used to play a cached video.
	 * <p>
	 * Callbacks that should be implemented to use this feature:
	 * 1. {@code setDownloadCompletionlListener}: Gets called once the video is finished download and is ready to play.
	 * 2. {@code downloadFailed}: Gets called if the download failed and no video is cached.    
	 * <p>
	 * @param context Application context or Activity Context
	 * 
	 */
	public void cacheVideoCampaign(Context context) {
		// Incentivised and with an empty screen name, so the list URL carries the default screen
		// name.
		cacheVideoCampaign(context, true, "");
	}


	/**
	 * This method implemented for internal use only.For cache to a video.
	 * @param context Application context or Activity Context
	 * @param aIsIncentivisied: True if this video is incentivised.
	 * @param aScreeName: screen name sent with the video request.
	 */
	private void cacheVideoCampaign(Context context,boolean aIsIncentivisied, String aScreeName) 
	{
		// Does nothing in OFFERWALL mode. Marking the singleton as a download instance makes
		// downloadCompleted notify mDownloadListener instead of playing. Exceptions while starting
		// the caching are only logged.
		if(integrationType==INTEGRATION_TYPE_VIDEO || integrationType==INTEGRATION_TYPE_ALL)
		{
			tellalinManager.bIsDownloadInstance = true;
			try{
				bIsCached=true;
				bIsIncentivised=aIsIncentivisied;
				mScreeName = aScreeName;
				startVideoCaching(context, "getVideoCampaigns()");
			}catch (Exception e) {
				Logger.printStackTrace("TellalinManager getInstance()() :: ",e );
			}
		}
		Logger.e("TellalinManager getInstance()()");

	}

	private void startVideoCaching(Context context,String callingMethod)
	{
		// Refreshes the package first, so URLs and tokens use current values. With a stored access
		// key it requests the list unless a task is in progress. Without a key it registers the
		// user and requests the list from the registration callback, which bypasses the
		// in-progress check.
		try
		{
			Settings setting = Settings.getInstance(context);
			setUserInfoParams(setting, context);
			String accessKey = "";

			if(setting.getAccess_Key()!=null)
			{
				accessKey = setting.getAccess_Key().trim();
			}
			
			if(accessKey.length() > 0)
			{
				if(!bIsInProcess)
				{
					Logger.e("Start GetVideoListTask in startVideoCaching()");
					Settings settings = Settings.getInstance(context);
					String pending_success_param = settings.getPending_Success_Param();
					
					// A completion report left in Settings is posted again, with its stored
					// parameters, before the new list request.
					if(Constant.hasValue(pending_success_param)){
						new SuccessfulCompletionTask(context,settings).execute("https://vdo.adsdk.example/index.php/api/videoStatus/campaign",settings.getPending_Success_Param());
					}
					
					new GetVideoListTask(context).execute(createGetVdoRequestUrl(context, setting, ""));
				}
			}
			else
			{
				Logger.e("Start registerUser() in startVideoCaching()");
				registerUser(context, new RegisterUserListener() {

					@Override
					public void onUserRegistered() {
						Logger.e("after complition of parsing data of SendUserInfo response, calling GetVideoListTask task");
						new GetVideoListTask(context).execute(createGetVdoRequestUrl(context, setting, ""));
					}			
				});
			}
		}
		catch (Exception e) 
		{
			Logger.printStackTrace("startVideoCaching() :: ", e);
		}
	}

	private void registerUser(Context context, final RegisterUserListener registerUserListener)
	{
		// Builds a form body in a fixed order: the eight fixed fields always, then each optional
		// field only when Constant.hasValue accepts it (trimmed), and limitedTracking last. A
		// package holding only the fixed fields yields
		// "app_bundle_name=...&token=...&limitedTracking=false". SendUserInfoTask posts it and
		// calls the listener only once an access key is stored.
		String parameters = "app_bundle_name=" + tellalinPackage.getApp_bundle_name()+"&appid=" + tellalinPackage.getAppid()+"&uid=" + tellalinPackage.getUid()+"&device_id=" + tellalinPackage.getDevice_id()
				+ "&os_version=" + tellalinPackage.getOs_version() + "&app_version=" + tellalinPackage.getApp_version()+"&timestamp=" + tellalinPackage.getTimestamp()+"&token=" + tellalinPackage.getToken();				
		String email_address = tellalinPackage.getEmail_address();
		if(Constant.hasValue(email_address))
		{
			parameters += "&email_address=" + email_address.trim();
		}		
		String mobile_no = tellalinPackage.getMobile_no();
		if(Constant.hasValue(mobile_no))
		{
			parameters += "&mobile_no=" + mobile_no.trim();
		}
		String source = tellalinPackage.getSource();
		if(Constant.hasValue(source))
		{
			parameters += "&source=" + source.trim();
		}				
		String mac_address = tellalinPackage.getMac_address();
		if(Constant.hasValue(mac_address))
		{
			parameters += "&mac_address=" + mac_address.trim();
		}
		String device_type = tellalinPackage.getDevice_type();
		if(Constant.hasValue(device_type))
		{
			parameters += "&device_type=" + device_type.trim();
		}
		String connection_type = tellalinPackage.getConnection_type();
		if(Constant.hasValue(connection_type))
		{
			parameters += "&connection_type=" + connection_type.trim();
		}
		String screen_density_x = tellalinPackage.getScreen_density_x();
		if(Constant.hasValue(screen_density_x))
		{
			parameters += "&screen_density_x=" + screen_density_x.trim();
		}
		String screen_density_y = tellalinPackage.getScreen_density_y();
		if(Constant.hasValue(screen_density_y))
		{
			parameters += "&screen_density_y=" + screen_density_y.trim();
		}
		String screen_height = tellalinPackage.getScreen_height();
		if(Constant.hasValue(screen_height))
		{
			parameters += "&screen_height=" + screen_height.trim();
		}
		String carrier_name = tellalinPackage.getCarrier_name();
		if(Constant.hasValue(carrier_name))
		{
			parameters += "&carrier_name=" + carrier_name.trim();
		}
		String screen_density_category = tellalinPackage.getScreen_density_category();
		if(Constant.hasValue(screen_density_category))
		{
			parameters += "&screen_density_category=" + screen_density_category.trim();
		}
		String device_model = tellalinPackage.getDevice_model();
		if(Constant.hasValue(device_model))
		{
			parameters += "&device_model=" + device_model.trim();
		}
		String language = tellalinPackage.getLanguage();
		if(Constant.hasValue(language))
		{
			parameters += "&language=" + language.trim();
		}
		String asset_value = tellalinPackage.getAsset_value();
		if(Constant.hasValue(asset_value))
		{
			parameters += "&asset_value=" + asset_value.trim();
		}
		String user_name = tellalinPackage.getName();
		if(Constant.hasValue(user_name))
		{
			parameters += "&name=" + user_name.trim();
		}
		String age = tellalinPackage.getAge();
		if(Constant.hasValue(age))
		{
			parameters += "&age=" + age.trim();
		}
		String sex = tellalinPackage.getSex();
		if(Constant.hasValue(sex))
		{
			parameters += "&sex=" + sex.trim();
		}
		String location = tellalinPackage.getLocation();
		if(Constant.hasValue(location))
		{
			parameters += "&location=" + location.trim();
		}
		String marital_status = tellalinPackage.getMarital_status();
		if(Constant.hasValue(marital_status))
		{
			parameters += "&marital_status=" + marital_status.trim();
		}
		String birthday = tellalinPackage.getBirthday();
		if(Constant.hasValue(birthday))
		{
			parameters += "&birthday=" + birthday.trim();
		}
		String facebook_id = tellalinPackage.getFacebook_id();
		if(Constant.hasValue(facebook_id))
		{
			parameters += "&facebook_id=" + facebook_id.trim();
		}
		String twitter_handle = tellalinPackage.getTwitter_handle();
		if(Constant.hasValue(twitter_handle))
		{
			parameters += "&twitter_handle=" + twitter_handle.trim();
		}
		String education = tellalinPackage.getEducation();
		if(Constant.hasValue(education))
		{
			parameters += "&education=" + education.trim();
		}
		String nationality = tellalinPackage.getNationality();
		if(Constant.hasValue(nationality))
		{
			parameters += "&nationality=" + nationality.trim();
		}
		String employment = tellalinPackage.getEmployment();
		if(Constant.hasValue(employment))
		{
			parameters += "&employment=" + employment.trim();
		}
		String advertising_id = tellalinPackage.getAdvertisingID();
		if(Constant.hasValue(advertising_id))
		{
			parameters += "&advertisingID=" + advertising_id.trim();
		}
		String opt_userid = tellalinPackage.getThird_party_user_id();
		if(Constant.hasValue(opt_userid))
		{
			parameters += "&opt_userid=" + opt_userid.trim();
		}
		// Always sent; it is false whenever the advertising lookup failed or has not finished yet.
		parameters +="&limitedTracking="+tellalinPackage.isLimitAdTrackingEnabled();
		new SendUserInfoTask(context, registerUserListener).execute("https://vdo.adsdk.example/index.php/api/userInfo/register", parameters);
	}

	void onVideoGratified(VideoResponse videoResponse)
	{
		if(mVideoGratifiedListener!=null)
		{
			mVideoGratifiedListener.onVideoGratified(videoResponse);
		}
	}
	void onVideoCompletion()
	{
		if(mVideoCompletedListener !=null)
		{
			mVideoCompletedListener.onVideoCompleted();
		}
	}	
	void onVideoSkipped()
	{
		if(mVideoSkippedListener !=null)
		{
			mVideoSkippedListener.onVideoSkipped();
		}
	}
	void onVideoClosed(boolean isComplete)
	{
		if(mVideoClosedListener !=null)
		{
			mVideoClosedListener.onVideoClosed(isComplete);
		}
		// After any close, the cached video counts as used. With auto-caching on, the next list is
		// requested directly, using the current bIsCached and mScreeName. This path skips both the
		// registration step and the in-progress check of startVideoCaching.
		setVideoAvailable(false);
		//Fetch the next video campaign
		if(autoCacheVideo){
			Settings setting = Settings.getInstance(mContext);
			new GetVideoListTask(mContext).execute(createGetVdoRequestUrl(mContext, setting, ""));
		}
	}
	void onVideoDisplayed()
	{
		if(mVideoDisplayedListener !=null)
		{
			mVideoDisplayedListener.onVideoDisplayed();
		}
	}

	private String createGetVdoRequestUrl(Context context, Settings setting, String offer_id) 
	{
		// resolution is 1 on Wifi and 0 otherwise, and preroll is 1 when bIsCached. The offer id
		// is the argument when set, else the one stored in VideoPrefs, else "0". Example: on Wifi,
		// cached, no screen name and stored offer "42" with its file present gives
		// .../resolution/1/preroll/1/screen/TellalinManager/offerid/42.
		String filterUrl="";
		VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
		int resolution=0;
		int preroll=0;

		try {
			if((Comman.getNetworkClass(context)).equalsIgnoreCase("Wifi"))
			{
				resolution=1;
			}
			if(bIsCached)
			{
				preroll=1;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		if(Constant.hasValue(offer_id))
		{
			filterUrl = offer_id;
		}
		else
		{
			filterUrl = videoPrefs.getOffer_Id();
			if(!Constant.hasValue(filterUrl))
			{
				filterUrl="0";
			}
		}

		// This tests the argument, not filterUrl. Every caller here passes "", which is not "0",
		// so the cache check runs each time, and an absent video file resets the offer id to "0".
		if(!("0").equalsIgnoreCase(offer_id.trim()))
		{
			String videoUrl=Constant.getFileName(context, "","", Constant.getVideoFolderName(mContext, applicationId),false);
			if(!Constant.hasValue(videoUrl))
			{
				Logger.e("For offer id " + filterUrl + " video file was not there!!");
				filterUrl = "0";
			}
		}
		
		if(!Constant.hasValue(mScreeName))
		{
			mScreeName = "TellalinManager";
		}

		// Path segments are appended as they are. The access key, app id and bundle name must be
		// non-null here, and GetVideoListTask refuses to send the request if any of them is empty.
		String runUrl="https://vdo.adsdk.example/index.php/api/getVideoList/user"
				+"/key/" + setting.getAccess_Key().trim()
				+"/appId/" + tellalinPackage.getAppid().trim()
				+"/app_bundle_name/" + tellalinPackage.getApp_bundle_name().trim()
				+"/resolution/" + resolution
				+"/preroll/" + preroll 
				+"/screen/" + mScreeName
				+"/offerid/" + filterUrl;

		return runUrl;
	}

	/**
	 * Called once the registration response carried an access key and that key was stored in
	 * Settings.
	 */
	interface RegisterUserListener
	{
		public void onUserRegistered();
	}


	/**
	 * Fetches the campaign list in the background and hands it to parseVideoListResponse on the
	 * main thread. The constructor raises bIsInProcess on the outer instance. Every failure path
	 * lowers it and reports getVideoListMsg to mDownloadListener; on success, checkVideoCached and
	 * the download callbacks lower it instead.
	 */
	class GetVideoListTask extends AsyncTask<String, Void, String> 
	{ 
		Context context;
		Settings setting; 
		GetVideoListTask(Context ctx)
		{
			context = ctx;
			bIsInProcess = true;
			Logger.e("inside constructor of GetVideoListTask");
			if(tellalinPackage == null)
			{
				tellalinPackage = new TellalinPackage();
			}
			setting = Settings.getInstance(ctx);
		}		

		@Override	    	
		protected String doInBackground(String... params) {					

			String responseString = null;
			try
			{
				//Check Video calling URL is eligible for calling
				if(Constant.hasValue(setting.getAccess_Key().trim()) && Constant.hasValue(tellalinPackage.getAppid().trim()) && Constant.hasValue(tellalinPackage.getApp_bundle_name().trim()))
				{
					String requestUrl = params[0];
					Logger.e("GetVideoListTask requestUrl :: " + requestUrl);
					responseString = Constant.reqGet(requestUrl);
				}	
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}

			// null here means the request was skipped or failed, and onPostExecute reports it as a
			// failure.
			return responseString;
		}	

		@Override							    		
		protected void onPostExecute(String results) 
		{
			try
			{		    	    		
				Logger.e("GetVideoListTask onPostExecute results :: " + results);
				if(Constant.hasValue(results))
				{				
					Logger.e("before parseVideoListResponse in onPostExecute of GetVideoListTask :: ");					
					boolean resReturn=parseVideoListResponse(context, results);
					if(resReturn)
					{
						Logger.e("before isVideoCached(context) in onPostExecute of GetVideoListTask :: ");
						VideoPrefs videoPrefs = VideoPrefs.getInstance(mContext);
						Logger.i("in onPostExecute of GetVideoListTask setting gratified as false.");
						// Gratification is reset for the newly listed campaign before the cache
						// check.
						videoPrefs.setGratified(false);
						checkVideoCached(context);
					}
					else
					{
						bIsInProcess = false;
						if(mDownloadListener !=null)
						{
							mDownloadListener.onDownloadFailed(getVideoListMsg);
						}
					}
				}
				else
				{
					bIsInProcess = false;
					if(mDownloadListener !=null)
					{
						mDownloadListener.onDownloadFailed(getVideoListMsg);
					}
				}

			}
			catch(Exception e)
			{
				Logger.printStackTrace(e);
				bIsInProcess = false;
				if(mDownloadListener !=null)
				{
					mDownloadListener.onDownloadFailed(getVideoListMsg);
				}
			}
		}
	}

	/**
	 * Posts the registration body. When status is "1", it stores the access key from the "others"
	 * object and calls the listener: {"status":"1","message":"ok","others":{"accesskey":"abc"}}
	 * stores "abc". Any other status, a missing key or bad JSON ends without calling the listener.
	 * An empty response finishes the outer instance.
	 */
	class SendUserInfoTask extends AsyncTask<String, Void, String>
	{
		Context context;
		RegisterUserListener registerUserListener;   
		SendUserInfoTask(Context ctx, RegisterUserListener l) 
		{
			context=ctx;
			bIsInProcess = true;
			registerUserListener=l;
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String responseString = null;
			try 
			{				
				responseString = Constant.reqPostORPut(params[0], params[1], Constant.METHOD_POST);
			}
			catch (IOException e)
			{
				Logger.printStackTrace("SuccessfulCompletionTask doInBackground() :: ",e );
			}
			return responseString;
		}
		@Override		    	
		protected void onPostExecute(String results) 
		{
			// Lowered before parsing, so a new caching attempt can start even when registration
			// fails.
			bIsInProcess = false;
			Logger.e("SendUserInfo results :: " + results);
			if(Constant.hasValue(results))
			{
				try
				{
					JSONObject mainJson = new JSONObject(results);
					String status = mainJson.getString("status").trim();					
					mainJson.getString("message").trim();
					String others = mainJson.getString("others").trim();
					if (Constant.hasValue(status) && status.equalsIgnoreCase("1"))
					{
						JSONObject otherJsonObj = new JSONObject(others);
						String accessKey = otherJsonObj.getString("accesskey").trim();
						Settings setting = Settings.getInstance(context);
						setting.setAccess_Key(accessKey);
						registerUserListener.onUserRegistered();
					}
				}
				catch (Exception e) {
					Logger.printStackTrace(e);
				}			   			    	    
			}
			else
			{
				Logger.e(" SendUserInfo response is empty:: ");
				finish();
			}
		}
	}

	/**
	 * Returns true when at least one entry in "others" qualifies. An entry whose "active" is "1"
	 * counts without being added to the list. Other entries are added only when the top-level
	 * status is "1". Each added entry writes its non-empty ids, skip, track, click URL and vc into
	 * VideoPrefs, so the last entry wins there while videoList keeps the first at index 0.
	 */
	private boolean parseVideoListResponse(Context context, String results) 
	{
		boolean resStatus=false;
		try
		{
			VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
			JSONObject mainJson = new JSONObject(results);
			String status = mainJson.getString("status");	    		
			String message = mainJson.getString("message");	
			// Stored before "others" is read, so a later failure reports the server's message. A
			// missing status, message or others key throws here, and the method returns false.
			getVideoListMsg=message;
			JSONArray othersArray = mainJson.getJSONArray("others");
			videoList = new ArrayList<VideoCampaign>();
			for (int i = 0; i < othersArray.length(); i++) 
			{
				JSONObject jsonObj = (JSONObject)othersArray.get(i);
				VideoCampaign videoCampaign = new VideoCampaign();
				String active ="";
				if(jsonObj.has("active"))
				{
					active = jsonObj.getString("active").trim();	    			    									
				}
				if(Constant.hasValue(active) && active.equalsIgnoreCase("1"))
				{
					resStatus=true;
				}
				else
				{
					if (status.equalsIgnoreCase("1"))
					{
						// offer_id, campaign_id and campaign_description are required: a missing
						// one throws and ends the whole parse, keeping whatever resStatus was
						// already set. The remaining fields are read through
						// Constant.getStringFromJson.
						String offer_id = jsonObj.getString("offer_id").trim();	
						videoCampaign.setOffer_id(offer_id);
						if(Constant.hasValue(offer_id))
						{
							videoPrefs.setOffer_Id(offer_id);
						}
						String campaign_id = jsonObj.getString("campaign_id").trim();	
						videoCampaign.setCampaign_id(campaign_id);
						if(Constant.hasValue(campaign_id))
						{
							videoPrefs.setCampaign_Id(campaign_id);
						}
						videoCampaign.setOffer_title(Constant.getStringFromJson(jsonObj, "offer_title"));	    			
						String campaign_description = jsonObj.getString("campaign_description").trim();	
						videoCampaign.setCampaign_description(campaign_description);
						videoCampaign.setCampaign_form_url(Constant.getStringFromJson(jsonObj, "campaign_form_url"));	    			    			    			    									
						videoCampaign.setMaxlead(Constant.getStringFromJson(jsonObj, "maxlead"));	    			
						videoCampaign.setVideo_time(Constant.getStringFromJson(jsonObj, "video_time"));	    			
						videoCampaign.setCamp_success_limit(Constant.getStringFromJson(jsonObj, "camp_success_limit"));	    			
						videoCampaign.setVideo_type(Constant.getStringFromJson(jsonObj, "video_type"));	
						String adid = Constant.getStringFromJson(jsonObj, "adid");
						videoCampaign.setAdid(adid);	    			
						if(Constant.hasValue(adid))
						{
							videoPrefs.setAd_Id(adid);
						}
						String skip = Constant.getStringFromJson(jsonObj, "skip");	    			
						videoCampaign.setSkip(skip);
						if(Constant.hasValue(skip))
						{
							// A non-numeric skip value is stored as -1; "5" is stored as 5.
							int skipInt=-1;
							try
							{
								skipInt=Integer.parseInt(skip);
							}
							catch (Exception e) {
								Logger.printStackTrace(e);
							}
							videoPrefs.setSkip(skipInt);
						}

						String track_id = Constant.getStringFromJson(jsonObj, "track_id");	
						videoCampaign.setTrack_id(track_id);
						if(Constant.hasValue(track_id))
						{
							videoPrefs.setTrack_Id(track_id);
						}

						videoCampaign.setBanner_src(Constant.getStringFromJson(jsonObj, "video_banner_src"));

						String video_banner_click_thru=Constant.getStringFromJson(jsonObj, "video_banner_click_thru");
						videoCampaign.setBanner_click_url(video_banner_click_thru);
						if(Constant.hasValue(video_banner_click_thru))
						{
							videoPrefs.setBanner_Click_Url(video_banner_click_thru);
						}

						String vc = Constant.getStringFromJson(jsonObj, "vc");	    			
						videoCampaign.setVc(vc);
						if(Constant.hasValue(vc))
						{
							// Same rule as skip: "10" stores 10 and "ten" stores -1. Settings
							// receives the raw text as points.
							int vcInt=-1;
							try
							{
								vcInt=Integer.parseInt(vc);
							}
							catch (Exception e) {
								Logger.printStackTrace(e);
							}
							videoPrefs.setVc(vcInt);
						}

						Settings settings = Settings.getInstance(context);
						settings.setPoints(vc);
						videoList.add(videoCampaign);
						resStatus=true;
					}	    			
				}    			
			}
		}
		catch (Exception e) 
		{
			Logger.printStackTrace(e);
		}
		return resStatus;
	}

	private void playVideo() 
	{
		// Clears bIsInProcess first. When the video folder listing exists, it starts the player
		// with the first campaign, which is null if the list is empty, plus the package identity
		// and token. A missing listing, or any exception such as a null package field hitting
		// trim, deletes the video record and marks no video available.
		bIsInProcess = false;
		VideoCampaign videoCampDefault = null;		
		try 
		{
			if(Constant.getAllVideos(mContext, Constant.getVideoFolderName(mContext, applicationId))!=null)
			{
				if(videoList!=null && videoList.size()>0)
				{
					videoCampDefault=videoList.get(0);
				}

				if(tellalinPackage == null)
				{
					tellalinPackage = new TellalinPackage();
				}
				Intent intent = new Intent(mContext, PlayVideoCampaignActivity.class);
				intent.putExtra("isCached", bIsCached);
				intent.putExtra("isIncentivised", bIsIncentivised);
				intent.putExtra("androidID", tellalinPackage.getAndroidID().trim());
				intent.putExtra("timestamp",  tellalinPackage.getTimestamp().trim());
				intent.putExtra("pkgname",  tellalinPackage.getApp_bundle_name().trim());
				intent.putExtra("token", tellalinPackage.getToken().trim());
				intent.putExtra("VideoCampaign", videoCampDefault);
				startVideoActivity(mContext,intent);
			}
			else
			{
				Constant.deleteVideoRecord(mContext);
				setVideoAvailable(false);
			}
		} catch (Exception e) {
			Constant.deleteVideoRecord(mContext);
			setVideoAvailable(false);
			Logger.printStackTrace("Inside playVideo :: ", e);
		}
	}

	private void checkVideoCached(Context context)
	{
		// Does nothing unless bIsCached is set. It derives the expected file name from the first
		// campaign's URL and ad id, or from the folder default when the list is empty. Only the
		// part after the last "/" is kept (".../a/clip.mp4" becomes "clip.mp4") and looked up in
		// the folder listing. If found, downloadCompleted runs. If missing with a campaign, that
		// campaign is downloaded; without one, downloadFailed runs.
		Logger.e("Inside isVideoCached ");
		if(bIsCached)
		{			



			VideoCampaign videoCampDefault = null;	
			String videoUrl=null;
			if(videoList!=null && videoList.size()>0)
			{
				videoCampDefault=videoList.get(0);

				Logger.e("Inside isVideoCached: bIsCached = true ");

				videoUrl=Constant.getFileName(context, videoCampDefault.getCampaign_form_url().trim(), videoCampDefault.getAdid(), Constant.getVideoFolderName(mContext,applicationId), false);
			}
			else
			{	videoUrl=Constant.getFileName(context, "","", Constant.getVideoFolderName(mContext, applicationId),false);
			}

			Logger.e("Inside isVideoCached: video url: " + videoUrl);
			videoUrl = videoUrl.substring(videoUrl.lastIndexOf("/") + 1).trim();
			Logger.e("Inside isVideoCached:  video file name: " + videoUrl);
			if((Constant.getAllVideos(context, Constant.getVideoFolderName(mContext, applicationId)))!=null && (Constant.getAllVideos(context, Constant.getVideoFolderName(mContext, applicationId)).contains(videoUrl)))
			{
				bIsInProcess = false;
				setVideoAvailable(true);
				Logger.e("Inside isVideoCached:  video is cached : ");

				if(Logger.getShouldLog())
				{
					Toast.makeText(mContext, "video is Cached ", Toast.LENGTH_SHORT).show();
				}
				Logger.e("GetVideoListTask results :: Already downloaded");

				downloadCompleted();
			}
			else if(videoCampDefault!=null)
			{
				downloadVideo(videoCampDefault);
			}
			else
			{
				downloadFailed(getVideoListMsg);
			}

		}
	}


	void downloadCompleted()
	{
		// Copies the campaign's vc from VideoPrefs into Settings, so getVideoVc reports it. It
		// then plays the video at once, unless this instance was marked as a download instance, in
		// which case mDownloadListener receives the vc. Failures are only logged.
		try 
		{
			bIsInProcess = false;
			VideoPrefs videoPrefs = VideoPrefs.getInstance(mContext);
			int vcValue=videoPrefs.getVc();
			setVideoVc(vcValue);				    			
			if(!bIsDownloadInstance)
			{
				playVideo();
			}
			else
			{
				if(mDownloadListener !=null)
				{
					mDownloadListener.onDownloadCompletion(vcValue);
				}
			}
		} catch (Exception e) 
		{
			Logger.printStackTrace(e);
		}

	}
	void downloadFailed(String msg)
	{
		// Lowers bIsInProcess so that a later caching call can start again, then reports msg.
		bIsInProcess = false;
		if(mDownloadListener !=null)
		{
			mDownloadListener.onDownloadFailed(msg);
		}
	}

	private void downloadVideo(VideoCampaign videoCampDefault) 
	{

		// Only URLs ending exactly in .mp4 or .3gp start a download. "clip.MP4", or a URL with a
		// query after the file name, fails with getVideoListMsg. The stored vc is zeroed while
		// downloading. The video and, when present, its banner download in separate tasks to their
		// own folders, each given the same ad id.
		Logger.e("GetVideoListTask results :: new DownloadTask :: " + videoCampDefault.getCampaign_form_url().trim());
		isDownloadingInProgress = true;
		String videoUrl=videoCampDefault.getCampaign_form_url().trim();
		String adId=videoCampDefault.getAdid().trim();
		if(Constant.hasValue(videoUrl) &&(videoUrl.endsWith(EXTENSION_MP4)|| videoUrl.endsWith(EXTENSION_3GP)))
		{
			setVideoVc(0);
			new DownloadTask(mContext, Constant.getVideoFolderName(mContext, applicationId),Constant.getVideoPartFolderName(mContext, applicationId)).execute(videoUrl,adId);

			
			String bannerSrc=videoCampDefault.getBanner_src();

			if(Constant.hasValue(bannerSrc)){
				bIsBannerAvailable=true;
				new DownloadTask(mContext, Constant.getImageFolderName(mContext, applicationId),Constant.getImagePartFolderName(mContext, applicationId)).execute(bannerSrc, adId);
			}
		}
		else
		{
			downloadFailed(getVideoListMsg);
		}
	}

	private void startVideoActivity(Context context, Intent intent) {
		Logger.e("Inside startVideoActivity()");
		// The flags replace any already on the intent: CLEAR_TOP plus NEW_TASK, which mContext
		// needs when it is not an Activity. Start failures are logged and not rethrown.
		if(intent!=null)
		{
			try 
			{				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} 
			catch (Exception e) 
			{
				Logger.printStackTrace(e);
			}	

		}
	}

	/**
	 * Cursor and database held by myRunner between its steps. They stay open across runs and are
	 * reset to null after the last row, so the next getPendingCoins starts a new query.
	 */
	Cursor c=null;
	DataBase d;
	/**
	 * Handles one transaction row per run. The first run opens the database and positions the
	 * cursor at the first row; later runs advance it. Each row starts a pending
	 * CheckTransactionOperation whose clearData reposts this runnable one second later, so rows
	 * are checked one after another. With two rows: run 1 checks row 0, run 2 checks row 1, and
	 * run 3 finds the cursor past the end and closes everything.
	 */
	Runnable myRunner=new Runnable() 
	{		    	
		@Override
		public void run() 
		{
			Logger.e("myRunner called");
			if(d==null)
			{    				
				d=new DataBase(mContext);
				d.open();
			}
			boolean isNext=true;
			if(c==null)
			{
				Logger.e("when c null", "when c null");
				c=d.fetchAllAlerts("tbl_transaction",0);  
				if(c!=null && c.getCount()>0)
				{
					c.moveToFirst();
					Logger.e("when null", "c" +c.getCount());
				}
			}
			else
			{    					
				Logger.e("when moveToNext", "when moveToNext");
				c.moveToNext();

			}						
			// An empty cursor also reports after-last, so a query with no rows is closed at once.
			if(c!=null && c.isAfterLast())
			{
				Logger.e("when isAfterLast", "when isAfterLast");
				isNext=false;
			}

			if(c!=null && c.getCount()>0 &&isNext)
			{
				Logger.e("call pending transaction", "pending transaction");
				// Columns 1 to 6 hold t_id, points, type, install type, package name and status.
				// Column 0 is the row id that clearData deletes by.
				String t_id=c.getString(1);
				String points=c.getString(2);
				String type=c.getString(3);
				String app_install_type=c.getString(4);
				String pkg_name=c.getString(5);
				String status = c.getString(6);
				Logger.e("call pending t_id", "pending t_id " + t_id);
				new CheckTransactionOperation(t_id,type,app_install_type,points,false,true,pkg_name,status).execute();
			}
			

			if(!isNext)
			{
				if(c!=null)
				{
					c.close();
				}
				if(d!=null)
				{
					d.close();
				} 
				c=null;
				d=null;
			}    				
		}
	};

	/**
	 * Bound to the looper of the thread that built this instance; getPendingCoins replaces it with
	 * one for its calling thread.
	 */
	Handler myHandler=new Handler();
	/**
	 * Asks the server about one transaction and settles it through clearData. isLiveCall resets
	 * the web-direct and app-install flags after the call. isPendingCallback selects the
	 * two-argument earnedCoins and makes clearData schedule the next pending row.
	 */
	public class CheckTransactionOperation extends AsyncTask<String, Void, String> 
	{
		String t_id,type,points,app_install_type,pkg_name;
		Settings setting;
		boolean isLiveCall,isPendingCallback;
		String status;
		public CheckTransactionOperation(String t_id,String type,String app_install_type,String points, boolean isLiveCall, boolean isPendingCallback,String pkg_name, String status)
		{
			this.t_id=t_id;
			this.type=type;
			this.points =points;
			this.isLiveCall =isLiveCall;
			this.app_install_type=app_install_type;
			this.isPendingCallback = isPendingCallback;
			this.pkg_name = pkg_name;
			this.status = status;
			setting = Settings.getInstance(mContext);				
		}
		@Override
		protected void onPreExecute() 
		{					 
		}

		@Override
		protected String doInBackground(String... params) 
		{

			String response = "";					
			String requestEncoded = null;	

			try 
			{
				JSONObject object = new JSONObject();				
				// For type "0", "appinstall" adds is_installed and anything else adds is_opened.
				// Other types send only t_id and, when non-blank, status. Example: type "0",
				// "appinstall" and t_id "12" give {"is_installed":"yes","t_id":"12"}.
				if(type.equals("0"))
				{
					if(app_install_type.equalsIgnoreCase("appinstall"))
					{
						object.put("is_installed", "yes");
					}					
					else
					{
						object.put("is_opened", "yes");
					}
				}
				object.put("t_id", t_id);
				if(status!=null && status.trim().length()>0)
				{
					object.put("status", status);					
				}				

				Logger.e("CheckTransactionOperation request "+object.toString());

				try
				{
					requestEncoded = Comman.getEncodedValue(object.toString());
				}
				catch (Throwable e) 
				{
					Logger.printStackTrace("CheckTransactionOperation Encoding Failed .. retry ...", e);
				}

				// If encoding fails, no request is sent, and the empty response leaves the row in
				// place.
				if(requestEncoded != null)
				{
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("fields", requestEncoded));
					response = HttpProcess.postDataOnServerPOST("https://www.adsdk.example/mobile/checkTransaction?fields=",postParameters);
				}
				
			} 
			catch (Exception e)
			{
				Logger.printStackTrace(e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(isLiveCall)
			{
				setting.setWebdirect(false);
				setting.setAppInstall(false);
			}
			Logger.e("CheckTransactionOperation result", result+"");
			// Status "1" credits the points and deletes the row, and "-1" deletes it without
			// crediting. "0", any other status, and an empty or undecodable response all leave the
			// row for a later attempt.
			if(result != null && !"".equals(result))
			{
				String responseDecoded=null;
				try
				{
					responseDecoded = Comman.getDecodedValue(result);
				}
				catch (Throwable e) 
				{
					Logger.printStackTrace("CheckTransactionOperation Decoding Failed .. retry ...", e);
				}

				if(responseDecoded != null)
				{
					Logger.e(this.getClass().getName() + " response for check transaction is " + responseDecoded);
					
					String status = "";
					
					try 
					{
						JSONObject json = new JSONObject(responseDecoded);
						
						if(json.has("status"))
						{
							try
							{
								status = json.getString("status");
							}
							catch (JSONException e)
							{
								Logger.printStackTrace(e);
							}
						}
						if(json.has("message"))
						{
							try
							{
								json.getString("message");
							}
							catch (JSONException e)
							{
								Logger.printStackTrace(e);
							}
						}
					} 
					catch (JSONException e)
					{
						Logger.printStackTrace(e);
					}
					
					if(status.equals("-1"))
					{						
						clearData(true,t_id,isPendingCallback);
					}
					else if(status.equals("0"))
					{
						clearData(false,t_id,isPendingCallback);
					}				
					else if(status.equals("1")) 
					{
						int coins=0;
						try
						{
							// Non-numeric points credit 0 coins: "50" credits 50 and "" credits 0.
							coins=Integer.parseInt(points);
						} 
						catch (NumberFormatException e) 
						{
							Logger.printStackTrace(this.getClass().getName() + "Error while parsing coins ", e);
						}
						
						if(isPendingCallback)
						{
							Logger.e(this.getClass().getName() + " check transaction isPendingCallback with points " + points);
							if(coinResponseListener !=null)
    						{
    							coinResponseListener.earnedCoins(coins,t_id);
    						}
    						else
    						{
    							Logger.e(this.getClass().getName() + "CoinResponseListener is null");
    						}
							// The stored current transaction id is cleared only when it is this
							// one.
							if(setting.getT_id().equals(t_id))
							{
								setting.setT_id("");	
							}
						}
						else
						{
							Logger.e(this.getClass().getName() + " check transaction isNotPendingCallback with points " + points);
							if(coinResponseListener !=null)
    						{
    							coinResponseListener.earnedCoins(coins);
    						}
    						else
    						{
    							Logger.e(this.getClass().getName() + "CoinResponseListener is null");
    						}
							if(setting.getT_id().equals(t_id))
							{
								setting.setT_id("");	
							}
						}
												
						clearData(true,t_id,isPendingCallback);						
					}
					else
					{
						clearData(false,t_id,isPendingCallback);	
					}

				}
				else
				{
					clearData(false,t_id,isPendingCallback);
				}
			}
			else
			{
				Logger.d(this.getClass().getName() + " response for check transaction is null or empty");
				clearData(false,t_id,isPendingCallback);
			}
		}
	}
	/**
	 * On success, finds the row by t_id and deletes it by its row id. Pending checks then repost
	 * myRunner after one second to move to the next row. Live checks instead clear the stored
	 * install type, points, transaction id and flags.
	 */
	private void clearData(boolean isSuccess,String tid,boolean isPendingTransaction) 
	{
		try
		{
			Settings setting = Settings.getInstance(mContext);
			Logger.e("clearData","1");
			DataBase d = new DataBase(mContext);
			Logger.e("clearData","2");
			d.open();

			Cursor c=null;

			if(isSuccess)
			{
				Logger.e("clearData","data deleted");
				c=d.fetchAlert("tbl_transaction",0,"t_id="+tid);								
				if(c!=null && c.getCount()>0)
				{
					c.moveToFirst();
					d.deleteAlert("tbl_transaction",0,c.getInt(0));
				}
				Logger.e("clearData","3");
			}

			if(c!=null)
			{
				c.close();   			
			}
			d.close();
			if(isPendingTransaction)
			{
				myHandler.postDelayed(myRunner, 1000); //check if any pending row is there
			}
			else
			{
				setting.setAPPINSTALLED_TYPE("");
				setting.setPoints("");
				setting.setT_id("");
				setting.setWebdirect(false);
				setting.setAppInstall(false);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}	




	/**
	 * Each of these profile setters only writes to Settings. The values reach requests when
	 * setPub_meta next runs inside preparePackage or setUserInfoParams, so calls made after a
	 * package was built take effect on the next build.
	 */
	public void setName(String name) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setName(name);    	
	}
	public void setAge(String age) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setAge(age);    	
	}
	public void setSex(String sex) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setSex(sex);    	
	}
	public void setLocation(String location) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setLocation(location);    	
	}
	public void setMarital_Status(String martial_Status) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setMartial_Status(martial_Status);    	
	}
	public void setBirthday(String birthday) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setBirthday(birthday);    	
	}
	public void setFacebook_ID(String facebook_ID) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setFacebook_ID(facebook_ID);    	
	}
	public void setTwitter_Handle(String twitter_Handle) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setTwitter_Handle(twitter_Handle);    	
	}
	public void setEducation_Information(String education_Information) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setEducation_Information(education_Information);    	
	}
	public void setNationality(String nationality) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setNationality(nationality);    	
	}
	public void setEmployment_Status(String employment_Status) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setEmployment_Status(employment_Status);    	
	}
	public void setContent_type(String content_type) 
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setContent_type(content_type);    	
	}
	public void setPubs(String[] pubs) 
	{
		// Joins entries with "#" and drops the trailing one: {"a","b"} becomes "a#b" and an empty
		// array becomes "". setPub_meta splits the text back on "#", so an entry containing "#"
		// comes back as two.
		Settings setting = Settings.getInstance(mContext);    	
		String pubs_temp="";
		for (String pub : pubs) 
		{
			pubs_temp+=pub+"#";
		}		
		if(pubs_temp.length()>0)
		{
			pubs_temp=pubs_temp.substring(0, pubs_temp.length()-1);
		}
		setting.setPubs(pubs_temp);    	
	}
	public void setThirdPartyUserId(String thirdPartyUserId)
	{
		Settings setting = Settings.getInstance(mContext);    	
		setting.setThirdPartyUserId(thirdPartyUserId);    	
	}


	private void setUserInfoParams(Settings setting, Context context)
	{
		tellalinPackage.setAppid(applicationId);
		tellalinPackage.setApp_bundle_name(Comman.getPackageName(context));
		if(tellalinPackage == null)
		{
			tellalinPackage = new TellalinPackage();
		}
		if("".equals(tellalinPackage.getAsset_value()))
		{
			tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());
		}
		tellalinPackage.setClose_on_success_slag(setting.getPRE_CLOSE_ON_SUCCESS_FLAG());
		String email="";
		try {
			email=UserEmailFetcher.getEmail(context);
		} catch (SecurityException e) {
			Logger.printStackTrace(e);
		}

		if("".equals(tellalinPackage.getEmail_address()) && "".equals(setting.getEmail_address()))
		{
			setEmail_address(email);
		}
		else
		{
			setEmail_address(setting.getEmail_address());
		}
		tellalinPackage.setUid(UID);
		tellalinPackage.setSecurity_key(securityKey);
		String timeStamp="";
		String md5_token="";

		timeStamp=""+Comman.getTimestamp();		
		tellalinPackage.setOs_version(Comman.getOsVersion(context));
		tellalinPackage.setTimestamp(timeStamp);		
		tellalinPackage.setAndroidID(Comman.getAndroidId(context));
		tellalinPackage.setMac_address(Comman.getMacAddress(context));
		tellalinPackage.setDevice_type(Comman.getTablet(context));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(context));
		tellalinPackage.setScreen_density_x(Comman.screen_density_x(context));				 
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(context));				 		 				
		tellalinPackage.setScreen_height(Comman.screen_height(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));				
		tellalinPackage.setMobile_no(setting.getMobile_number());
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());		
		tellalinPackage.setApp_version(Comman.appVerstion(context)); 
		tellalinPackage.setThird_party_user_id(setting.getThirdPartyUserId());

		String device_id=Comman.getIMEINo(context);
		if(device_id==null || device_id.length()==0)
		{
			device_id=Comman.getAndroidId(context);
		}	
		tellalinPackage.setDevice_id(device_id); 

		try 
		{
			String hashkey=device_id+timeStamp+tellalinPackage.getSecurity_key();
			md5_token=Comman.MD5(hashkey);
			Logger.e("md5_token id "+md5_token);
		} 
		catch (NoSuchAlgorithmException e) 
		{
			Logger.printStackTrace(e);
		} 
		catch (UnsupportedEncodingException e) 
		{
			Logger.printStackTrace(e);
		}

		tellalinPackage.setToken(md5_token);
		// The lookup runs off the main thread, and runOnUiThread then applies the last fields.
		// Code that reads them right after this method returns may still see earlier values.
		new Thread(){
			@Override
			public void run(){
				Info adInfo=getAdvertisingIdInfo(mContext);
				if(adInfo!=null)
				{
					tellalinPackage.setAdvertisingID(adInfo.getId());
					tellalinPackage.setLimitAdTrackingEnabled(adInfo.isLimitAdTrackingEnabled());
				}
				else
				{
					tellalinPackage.setAdvertisingID("");	
					tellalinPackage.setLimitAdTrackingEnabled(false);
				}
				Logger.e("Inside run of Thread after gettng getAdvertisingIdInfo :: ");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tellalinPackage.setScreen_density_category(Comman.screenDensityCategory(context));				
						tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
						tellalinPackage.setSdk_version(sdk_version);
						tellalinPackage.setDevice_model(Comman.getDeviceName());
						tellalinPackage.setLanguage(Comman.language());
						tellalinPackage.setPage(Comman.page());				

						setPub_meta();
						Logger.e("Inside run of runOnUiThread(new Runnable()");
					}
				});
			}
		}.start();
	}

	protected void setMaturity_rating(String maturity_rating) 
	{
		// Writes both Settings and the live package, so the current package and the next rebuild
		// agree.
		Settings setting = Settings.getInstance(mContext);
		setting.setMaturity_rating(maturity_rating);
		tellalinPackage.setMaturity_rating(maturity_rating);
	}

	protected void setAsset_value(String asset_value) 
	{
		Settings setting = Settings.getInstance(mContext);
		setting.setPRE_ASSET_VALUE(asset_value);
		tellalinPackage.setAsset_value(asset_value);
	}

	private void setPub_meta() 
	{
		// Builds the pub_meta JSON only when at least one profile value differs from ""; a null
		// value counts as set. Otherwise the package keeps its previous pub_meta. A null pubs
		// string makes split throw; the exception is logged and pubs_array is passed on as null.
		Settings setting = Settings.getInstance(mContext);

		String Name = setting.getName();        
		String Age = setting.getAge();        
		String Sex = setting.getSex();        
		String Location = setting.getLocation();        
		String Martial_Status = setting.getMartial_Status();        
		String Birthday = setting.getBirthday();        
		String Facebook_ID = setting.getFacebook_ID();        
		String Twitter_Handle = setting.getTwitter_Handle();        
		String Education_Information = setting.getEducation_Information();        
		String Nationality = setting.getNationality();       
		String Employment_Status = setting.getEmployment_Status();        
		String Content_type = setting.getContent_type(); 
		String pubs = setting.getPubs();
		String[] pubs_array=null;
		try 
		{
			pubs_array = pubs.split("#");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}		
		boolean isNeedToPub=false;

		if (!("").equals(Name) || !("").equals(Age) || !("").equals(Sex) 
				|| !("").equals(Location) || !("").equals(Martial_Status)
				|| !("").equals(Birthday) || !("").equals(Facebook_ID) 
				|| !("").equals(Twitter_Handle) || !("").equals(Education_Information) || !("").equals(Nationality) 
				|| !("").equals(Employment_Status) || !("").equals(Content_type) || !("").equals(pubs) ) 
		{
			isNeedToPub = true;
		}

		if(isNeedToPub)
		{
			String json=Comman.pub_meta_json(Name, Age, Sex, Location, Martial_Status, Birthday, Facebook_ID, Twitter_Handle, Education_Information, Nationality, Employment_Status, Content_type, pubs_array);		
			tellalinPackage.setPub_meta(json);
		}
	}

	protected void setMobile_no(String mobile_no) {
		Settings setting = Settings.getInstance(mContext);
		setting.setMobile_number(mobile_no);
		tellalinPackage.setMobile_no(mobile_no);
	}

	protected void setEmail_address(String email_address) 
	{
		// preparePackage and setUserInfoParams persist the chosen email through this method,
		// updating Settings and the package together.
		Settings setting = Settings.getInstance(mContext);
		setting.setEmail_address(email_address);
		tellalinPackage.setEmail_address(email_address);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back first navigates inside the offer wall web view when it has history, and consumes
		// the key. Otherwise it drops adscreen, tells the listener the wall closed, and finishes.
		// Other keys fall through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(adscreen!=null)
			{
				if(adscreen.adview!=null && adscreen.adview.canGoBack())
				{
					Logger.e("onKeyUp go back", "yes ");
					adscreen.adview.goBack();
					return true;
				}
				adscreen=null;
			}
			Logger.e("onKeyUp in reciever", "yes ");
			if(offerWallEventListener!=null)
			{
				offerWallEventListener.onOfferWallClosed(this);
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		Logger.e(this.getClass().getName() + "TellalinManager onResume() called");
		// Reads and removes the launch marker, so only the resume after getCoins counts as the
		// first. A later resume while the stored close-on-success flag is still true closes the
		// wall and resets the flag. Otherwise, in ALL or OFFERWALL mode, every resume rebuilds the
		// package and shows a new offer wall. Example: after getCoins(ctx, true), the first resume
		// shows the wall, and returning later closes it if the flag is still set.
		firstTimeLaunch=getIntent().getBooleanExtra("firstTimeLaunch", false);
		if(firstTimeLaunch)
		{
			getIntent().removeExtra("firstTimeLaunch");
		}
		Logger.e(this.getClass().getName() + "TellalinManager onResume() first time launch is " + firstTimeLaunch);
		super.onResume();
		Settings setting = Settings.getInstance(mContext);
		//Returning to the offer wall after a credited offer closes it when requested
		if(!firstTimeLaunch && setting.getPRE_CLOSE_ON_SUCCESS_FLAG())
		{
			if(offerWallEventListener!=null)
			{
				offerWallEventListener.onOfferWallClosed(this);
			}
			setting.setPRE_CLOSE_ON_SUCCESS_FLAG(false);
			finish();
		}
		else
		{
			AppInstallBroadcastReceiver.printAllDbRecords(this);
			if(integrationType==INTEGRATION_TYPE_OFFERWALL || integrationType==INTEGRATION_TYPE_ALL)
			{
				try
				{
					preparePackage(mContext);
					callCampaignList();
				}
				catch (Exception e)
				{
					Logger.printStackTrace("TellalinManager onResume() :: ", e);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		Logger.e(this.getClass().getName() + "TellalinManager onDestroy() called");
		super.onDestroy();
		// Drops the offer wall reference held for onKeyUp.
		adscreen=null;
	}

	@Override
	protected void onStop()
	{
		Logger.e(this.getClass().getName() + "TellalinManager onStop() called");
		super.onStop();
	}

	private void checkPermission(Context context)
	{
		// Reports only the first missing item, checked in the order INTERNET, READ_PHONE_STATE,
		// ACCESS_NETWORK_STATE, WAKE_LOCK, WRITE_EXTERNAL_STORAGE, then connectivity. It logs the
		// problem and, in debug mode, shows a Toast, but it never stops initialisation.
		if(!ManifestData.checkPermission(context, "android.permission.INTERNET"))
		{
			Logger.e("Undefined permission: android.permission.INTERNET, Please make sure you have added this permission in manifest");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Undefined permission: android.permission.INTERNET", Toast.LENGTH_LONG).show();
			}
		}
		else if(!ManifestData.checkPermission(context, "android.permission.READ_PHONE_STATE"))
		{
			Logger.e("Undefined permission: android.permission.READ_PHONE_STATE, Please make sure you have added this permission in manifest");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Undefined permission: android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
			}
		}
		else if(!ManifestData.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
		{
			Logger.e("Undefined permission: android.permission.ACCESS_NETWORK_STATE, Please make sure you have added this permission in manifest");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Undefined permission: android.permission.ACCESS_NETWORK_STATE", Toast.LENGTH_LONG).show();
			}
		}
		else if(!ManifestData.checkPermission(context, "android.permission.WAKE_LOCK"))
		{
			Logger.e("Undefined permission: android.permission.WAKE_LOCK, Please make sure you have added this permission in manifest");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Undefined permission: android.permission.WAKE_LOCK", Toast.LENGTH_LONG).show();
			}
		}
		else if(!ManifestData.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE"))
		{
			Logger.e("Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE, Please make sure you have added this permission in manifest");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE", Toast.LENGTH_LONG).show();
			}
		}
		else if(!Comman.isNetworkAvailable(context))
		{
			Logger.e("Problem connecting to the internet. Please Check your Internet connection.");
			if(Logger.getShouldLog())
			{
				Toast.makeText(context, "Problem connecting to the internet. Please Check your Internet connection.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Plays the cached Video Campaign without checking Gratification status.
	 * If no video is cached, the video record is cleared and the video is marked as unavailable.
	 * @param aIsIncentivisied Pass true if want to play the video campaign in incentivised mode. pass false to play in non incentivised mode.
	 * @param aScreeName screen name sent with the video requests.  
	 */
	public void  playVideoCampaign(final boolean aIsIncentivisied, final String aScreeName)
	{		
		// Does not consult isVideoAvailable; when no video folder listing exists, playVideo clears
		// the record instead of playing.
		bIsIncentivised=aIsIncentivisied;
		mScreeName=aScreeName;
		playVideo();			
	}


	@Override
	public void onCompletion() 
	{
		// OnSuccessListener callback; here it is only logged.
		Logger.d(this.getClass().getName() + " onCompletion called");		
	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Saves the static configuration and the debug flag, so onRestoreInstanceState can put
		// them back when the system recreates this Activity after the process was killed and the
		// statics were reset.
		Logger.d(this.getClass().getName() + " onSaveInstanceState called with " + outState);
		super.onSaveInstanceState(outState);
		outState.putString(SECURITY_KEY,securityKey);
		outState.putString(APPLICATION_ID,applicationId);
		outState.putString(USER_ID,UID);
		outState.putInt(INTEGRATION_TYPE,integrationType);
		outState.putBoolean(AUTO_CACHE_VIDEO,autoCacheVideo);
		outState.putBoolean(DEBUG_ON,Logger.getShouldLog());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		Logger.d(this.getClass().getName() + " onRestoreInstanceState called with " + savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
		// Only keys present in the bundle are restored; absent ones keep their current static
		// values.
		if(savedInstanceState.containsKey(SECURITY_KEY))
		{
			securityKey=savedInstanceState.getString(SECURITY_KEY);
		}
		if(savedInstanceState.containsKey(APPLICATION_ID))
		{
			applicationId=savedInstanceState.getString(APPLICATION_ID);
		}
		if(savedInstanceState.containsKey(USER_ID))
		{
			UID=savedInstanceState.getString(USER_ID);
		}
		if(savedInstanceState.containsKey(INTEGRATION_TYPE))
		{
			integrationType=savedInstanceState.getInt(INTEGRATION_TYPE);
		}
		if(savedInstanceState.containsKey(AUTO_CACHE_VIDEO))
		{
			autoCacheVideo=savedInstanceState.getBoolean(AUTO_CACHE_VIDEO);
		}
		if(savedInstanceState.containsKey(DEBUG_ON))
		{
			Logger.setShouldLog(savedInstanceState.getBoolean(DEBUG_ON));
		}	
	}

	/**
	 * To check if a campaign is available before calling in TellalinManager.getCoins()
	 * @param context Pass the {@link Activity} Context to check for the available campaigns.
	 * This method will return a response asynchronously in {@code OfferWallEventListener.onOfferWallCampaignCheck}.
	 */
	public void checkCampaignAvailable(final Context context)
	{
		// When the manifest names a class, a new instance of it replaces any listener set through
		// setOfferWallEventListener. The check runs on a new thread: it rebuilds the package,
		// fetches the campaign list as JSON and posts the result to the UI thread. It reports true
		// when at least one campaign remains after installed apps are removed. Without an access
		// key, the user is registered first, and the check runs only after that registration
		// succeeds.
		Logger.e("Offerwall checkCampaignAvailable called");
		String implClass = (String.valueOf(ManifestData.get(mContext, IMPL_CLASS)));
		if(Constant.hasValue(implClass))
		{
			try 
			{
				Class<?> clazz = Class.forName(implClass);
				offerWallEventListener=(OfferWallEventListener) clazz.newInstance();
				Logger.e("Offerwall checkCampaignAvailable loaded offer wall event listener");
			} 
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (InstantiationException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			}
		}
		Settings setting = Settings.getInstance(context);
		String accessKey = "";
		if(setting.getAccess_Key()!=null)
		{
			accessKey = setting.getAccess_Key().trim();
		}
		Logger.e("Offerwall checkCampaignAvailable access key is " + accessKey);

		final Runnable runnable = new Runnable() {

			@Override
			public void run() 
			{	
				preparePackage(context);
				String callCampaignUrl = "https://www.adsdk.example/mobile/userInfo?" + buildRequestString() + "&res_type=json";
				Logger.e("Offerwall checkCampaignAvailable callCampaignUrl is " + callCampaignUrl);
				final String response;
				String finalResponse="";
				try
				{
					finalResponse=Constant.reqGet(callCampaignUrl);
				}
				catch (Exception e) {
					Logger.printStackTrace(e);
				}

				response = finalResponse;
				Logger.e("Offerwall checkCampaignAvailable callCampaignUrl reponse is " + response);
				runOnUiThread(new Runnable() {

					@Override
					public void run() 
					{
						// An empty response, including one left by a failed request, reports
						// false.
						if(Constant.hasValue(response))
						{
							//To check if campaign is available now.
							int campaignCount=filterCampaignList(response);
							Logger.e("Offerwall checkCampaignAvailable callCampaignUrl campaignCount is " + campaignCount);
							if(offerWallEventListener!=null)
							{
								offerWallEventListener.onOfferWallCampaignCheck(context,campaignCount>0);
							}
							Logger.e("Offerwall checkCampaignAvailable callCampaignUrl offer wall listener called !!");
						}
						else
						{
							if(offerWallEventListener!=null)
							{
								offerWallEventListener.onOfferWallCampaignCheck(context,false);
							}
						}	


					}
				});
			}
		};

		if(accessKey.length() > 0)
		{
			new Thread(runnable).start();
		}
		else
		{
			setUserInfoParams(setting, context);
			registerUser(context, new RegisterUserListener() {

				@Override
				public void onUserRegistered() {
					new Thread(runnable).start();

				}
			});
		}
	}

	//Build request string     
	protected String buildRequestString ()
	{
		StringBuilder requestBuilder;
		StringBuilder request_optional;
		// Returns "" when no package exists. The required fields are always appended, and
		// StringBuilder writes a null value as "null". Optional fields are skipped only when
		// exactly "" (the email also when null). Finally every whitespace character becomes %20,
		// so a device model "Model A" is sent as "Model%20A".
		if(tellalinPackage == null)
		{
			Logger.e("GetCoinScreen:: buildRequestString tellalin package is null");
			return "";
		}
		requestBuilder = new StringBuilder ();	
		requestBuilder.append("uid=")
		.append(tellalinPackage.getUid())
		.append("&appid=")
		.append(tellalinPackage.getAppid())
		.append("&os_version=")
		.append(tellalinPackage.getOs_version())
		.append("&androidID=")
		.append(tellalinPackage.getAndroidID())		
		.append("&app_version=")
		.append(tellalinPackage.getApp_version())
		.append("&device_id=")
		.append(tellalinPackage.getDevice_id())
		.append("&Page=")
		.append(tellalinPackage.getPage())
		.append("&timestamp=")
		.append(tellalinPackage.getTimestamp())
		.append("&app_bundle_name=")
		.append(tellalinPackage.getApp_bundle_name())
		.append("&sdk_version=")
		.append(tellalinPackage.getSdk_version())
		.append("&token=")
		.append(tellalinPackage.getToken())
		.append("&advertisingID=")
		.append(tellalinPackage.getAdvertisingID())
		.append("&limitedTracking=")
		.append(tellalinPackage.isLimitAdTrackingEnabled());


		//Request Optional Field						    		        
		request_optional = new StringBuilder();						    		            						    		            
		if(!("").equals(tellalinPackage.getMac_address()))
		{
			request_optional.append("&mac_address=").append(tellalinPackage.getMac_address());
		}
		if(!("").equals(tellalinPackage.getDevice_type()))
		{
			request_optional.append("&device_type=").append(tellalinPackage.getDevice_type());
		}
		if(!("").equals(tellalinPackage.getMobile_no()))
		{
			request_optional.append("&mobile_no=").append(tellalinPackage.getMobile_no());
		}
		if(tellalinPackage.getEmail_address() !=null && !("").equals(tellalinPackage.getEmail_address()))
		{
			request_optional.append("&email_address=").append(tellalinPackage.getEmail_address());
		}
		if(!("").equals(tellalinPackage.getConnection_type()))
		{
			request_optional.append("&connection_type=").append(tellalinPackage.getConnection_type());
		}
		if(!("").equals(tellalinPackage.getScreen_density_x()))
		{
			request_optional.append("&screen_density_x=").append(tellalinPackage.getScreen_density_x());
		}		
		if(!("").equals(tellalinPackage.getScreen_density_y()))
		{
			request_optional.append("&screen_density_y=").append(tellalinPackage.getScreen_density_y());	   
		}
		if(!("").equals(tellalinPackage.getScreen_height()))
		{
			request_optional.append("&screen_height=").append(tellalinPackage.getScreen_height());
		}
		if(!("").equals(tellalinPackage.getCarrier_name()))
		{
			request_optional.append("&carrier_name=").append(tellalinPackage.getCarrier_name());
		}
		if(!("").equals(tellalinPackage.getScreen_density_category()))
		{
			request_optional.append("&screen_density_category=").append(tellalinPackage.getScreen_density_category());
		}
		if(!("").equals(tellalinPackage.getDevice_model()))
		{
			request_optional.append("&device_model=").append(tellalinPackage.getDevice_model());
		}
		if(!("").equals(tellalinPackage.getLanguage()))
		{
			request_optional.append("&language=").append(tellalinPackage.getLanguage());
		}	    		
		if(!("").equals(tellalinPackage.getMaturity_rating()))
		{
			request_optional.append("&maturity_rating=").append(tellalinPackage.getMaturity_rating());
		}
		if(!("").equals(tellalinPackage.getAsset_value()))
		{
			request_optional.append("&asset_value=").append(tellalinPackage.getAsset_value());
		}
		if(!("").equals(tellalinPackage.getPub_meta()))
		{
			request_optional.append("&pub_meta=").append(tellalinPackage.getPub_meta());
		}				
		if(!("").equals(tellalinPackage.getThird_party_user_id()))
		{
			request_optional.append("&opt_userid=").append(tellalinPackage.getThird_party_user_id());
		}				

		requestBuilder.append(request_optional);
		String requestStr = requestBuilder.toString();
		requestStr = requestStr.replaceAll("\\s", "%20");
		return requestStr;
	}

	/**
	 * Filters out installed apps from the campaign list and returns filtered
	 * list's campaign count
	 * @param campaign_list_json JSON String containing the campaign list
	 * @return Count of the campaigns
	 * 
	 */
	protected int filterCampaignList(String campaign_list_json) 
	{
		// Collects the indexes, in ascending order, of campaigns whose package_name is installed,
		// removes them and returns how many remain. The parsed object itself is not changed. Three
		// campaigns with the second installed return 2. Bad JSON, or an entry without
		// package_name, returns 0.
		Logger.e("MyJavaScriptInterface:: filtering campaign_list_json start ...");
		ArrayList<Integer> pos = new ArrayList<Integer>();
		String pack="";
		JSONObject obj;
		try {
			obj = new JSONObject(campaign_list_json);
			JSONArray array = obj.getJSONArray("campaigns");
			for(int i = 0 ; i < array.length() ;i++)
			{
				pack=array.getJSONObject(i).getString("package_name");
				Logger.e("MyJavaScriptInterface:: filtering campaign_list_json found package "+pack);
				if(Comman.isPackageInstalled(mContext,pack))
				{
					Logger.e("MyJavaScriptInterface:: filtering campaign_list_json filtering package "+pack);
					pos.add(i);
				}
			}
			array = removeFromJSONArray(array, pos);
			Logger.e("MyJavaScriptInterface:: filtering campaign_list_json after filtering "+obj.toString());
			Logger.e("MyJavaScriptInterface:: filtering campaign_list_json end ...");
			return array.length();
		} catch (JSONException e) {
			Logger.printStackTrace("MyJavaScriptInterface:: filtering campaign_list_json gave error ..." , e);
			return 0;
		}

	}	

	/**
	 * Removes Elements from a JSONArray at the listed indexes, given in ascending order.
	 * The index list is consumed while removing.
	 * 
	 * @param jsonArray JSONArray operated upon
	 * @param ele_pos Elements index to be removed from the JSONArray
	 * @return jsonArray With removed elements
	 */
	protected JSONArray removeFromJSONArray(JSONArray jsonArray,ArrayList<Integer> ele_pos)
	{
		// Makes a single pass, comparing each index with the head of ele_pos; on a match it drops
		// the element and consumes that head, which works only because the indexes are ascending.
		// Length 4 with [1,3] keeps indexes 0 and 2 and leaves ele_pos empty. With no indexes, the
		// same array object is returned rather than a copy.
		JSONArray finalJsonArray = new JSONArray();
		try 
		{
			if(ele_pos!=null && ele_pos.size()>0)
			{
				for(int i = 0;i < jsonArray.length() ;i++)
				{
					if(ele_pos.size()>0)
					{
						if(ele_pos.get(0) != i)
						{
							finalJsonArray.put(jsonArray.get(i));
						}
						else
						{
							ele_pos.remove(0);
						}
					}
					else
					{
						finalJsonArray.put(jsonArray.get(i));
					}    		        	   
				}
			}
			else
			{
				finalJsonArray=jsonArray;
			}
		} 
		catch (Exception e) 
		{
			Logger.printStackTrace(e);
		}
		return finalJsonArray;
	}


}
