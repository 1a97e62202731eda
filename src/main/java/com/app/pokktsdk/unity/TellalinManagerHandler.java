/*
 * Bridges a Unity game to TellalinManager: Unity-side code calls the public methods here, and
 * every result goes back as a UnitySendMessage call on a named game object. A single eagerly
 * created instance locates UnityPlayer by reflection and then schedules initValues on the UI
 * thread, which obtains the manager and attaches the download, coin and offer-wall listeners. Most
 * request methods share one pattern: post a Runnable to the UI thread, build a Handler there, send
 * it a Message whose arg1 is 1, and make the manager call inside handleMessage. Callbacks read
 * gameObjectName and the per-event method-name fields at the moment they fire, so those setters
 * must run before the matching event arrives.
 */
package com.app.pokktsdk.unity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.OfferWallEventListener;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements OfferWallEventListener so that initValues can register this same instance for
 * offer-wall callbacks.
 */
public class TellalinManagerHandler implements OfferWallEventListener{

	protected static final String TAG = "Prime31";
	protected RelativeLayout _layout;

	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;


	private Method _unitySendMessageMethod;

	/**
	 * Target object for every UnitySendMessage call in this class; it stays null until
	 * setGameObjectName is called.
	 */
	private String gameObjectName;

	public void setGameObjectName(String gameObjectName) {
		Logger.e("gameObjectName:--------------------------------"+gameObjectName);
		this.gameObjectName = gameObjectName;
	}

	//Values
	private String coinsResponseListenerMethodName;
	/**
	 * Each MethodName field holds the name of the Unity method that receives one kind of event; a
	 * field that was never set is passed to UnitySendMessage as null.
	 */
	private String coinsResponseWithTransIDListenerMethodName;
	private String coinsResponseFailedListenerMethodName;
	
	private String videoClosedListenerMethodName;
	private String videoSkippedListenerMethodName;	
	private String videoDisplayedListenerMethodName;
	private String videoGratifiedListenerMethodName;
	private String videoCompletedListenerMethodName;
	private String downloadCompletedListenerMethodName;
	private String downloadFailedListenerMethodName;
	private String offerWallCampaignListenerMethodName;
	private String offerWallClosedListenerMethodName;

	public void setCoinsResponseListenerMethodName(
			String coinsResponseListenerMethodName) {
		Logger.e("setCoinsResponseListenerMethodName:--------------------------------"+coinsResponseListenerMethodName);
		this.coinsResponseListenerMethodName = coinsResponseListenerMethodName;
	}
	
	public void setCoinsResponseWithTransIDListenerMethodName(
			String coinsResponseWithTransIDListenerMethodName) {
		this.coinsResponseWithTransIDListenerMethodName = coinsResponseWithTransIDListenerMethodName;
	} 
	
	public void setCoinsResponseFailedListenerMethodName(
			String coinsResponseFailedListenerMethodName) {
		this.coinsResponseFailedListenerMethodName = coinsResponseFailedListenerMethodName;
	}

	//Video APIs...

	public void setVideoClosedListenerMethodName(
			String videoClosedListenerMethodName) {
		this.videoClosedListenerMethodName = videoClosedListenerMethodName;
	}

	public void setVideoSkippedListenerMethodName(
			String videoSkippedListenerMethodName) {
		this.videoSkippedListenerMethodName = videoSkippedListenerMethodName;
	}

	public void setVideoDisplayedListenerMethodName(
			String videoDisplayedListenerMethodName) {
		this.videoDisplayedListenerMethodName = videoDisplayedListenerMethodName;
	}

	public void setVideoGratifiedListenerMethodName(
			String videoGratifiedListenerMethodName) {
		this.videoGratifiedListenerMethodName = videoGratifiedListenerMethodName;
	}

	public void setVideoCompletedListenerMethodName(
			String videoCompletedListenerMethodName) {
		this.videoCompletedListenerMethodName = videoCompletedListenerMethodName;
	}

	//Download Completed Listener
	public void setDownloadCompletedListenerMethodName(
			String downloadCompletedListenerMethodName) {
		this.downloadCompletedListenerMethodName = downloadCompletedListenerMethodName;
	}

	//Download Failed Listener
	public void setDownloadFailedListenerMethodName(
			String downloadFailedListenerMethodName) {
		this.downloadFailedListenerMethodName = downloadFailedListenerMethodName;
	}
	public void setOfferWallCampaignListenerMethodName(
			String offerWallCampaignListenerMethodName) {
		this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
	}
	public void setOfferWallClosedListenerMethodName(
			String offerWallClosedListenerMethodName) {
		this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
	}
	/**
	 * Fallback for getActivity, used only when the currentActivity field was not found or reading
	 * it throws; nothing in this class assigns it, so it must be set from outside.
	 */
	public static Activity _activity;
	/**
	 * Built during class initialisation, so the reflection lookups and the UI-thread scheduling in
	 * the constructor run the first time the class is touched, including through a static call
	 * such as setDebug.
	 */
	private static TellalinManagerHandler _instance = new TellalinManagerHandler();
	WebView v;
	/**
	 * Assigned only in initValues, which runs later on the UI thread; until then every method that
	 * uses it, including the direct calls in isVideoAvailableTellalin and getVideoVc, reaches a
	 * null reference.
	 */
	TellalinManager tellalinManager;
	ProgressDialog pd;
	EditText edt_points;
	CheckBox chbox_close_success;
	/**
	 * Shared by all request methods and replaced by each of them; every Runnable reads it back
	 * right after assigning it on the same UI thread, so each message goes to the Handler that
	 * Runnable just built.
	 */
	Handler mHandler;

	public static TellalinManagerHandler instance() {
		return _instance;
	}

	/**
	 * startTheValues sits inside the try, so if any lookup fails it is never called and
	 * tellalinManager stays null. A failure inside startTheValues itself, such as getActivity
	 * returning null, falls to the last catch and is only logged.
	 */
	private TellalinManagerHandler() {
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			this.startTheValues();
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		} catch (NoSuchFieldException e) {
			Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
		}
	}

	/*
	 * Returns Unity's current activity, or the cached activity if it cannot be read
	 */
	protected Activity getActivity() {
		// A null field means the constructor's lookup failed. Because currentActivity is static,
		// the argument passed to get is ignored; a null currentActivity is returned as it is, and
		// _activity is used only when the field is missing or reading it throws.
		if (_unityPlayerActivityField != null) {
			try {
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			} catch (Exception e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			}
		}

		return _activity;
	}

	//Start the instances of Tellalin in Unity.

	public void startTheValues(){

		// Activity.runOnUiThread runs the Runnable at once when already on the UI thread and
		// queues it otherwise, so initValues always runs on the UI thread but may finish after the
		// constructor has returned.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initValues();
			}
		});
	}

	/**
	 * Obtains the manager for the current activity and attaches this object plus the download and
	 * coin listeners; the five video listeners are attached only when a video is played. The
	 * SDK_INT value is only logged.
	 */
	void initValues(){
		Logger.d("Calling Init Values");
		int currentapiVersion = Build.VERSION.SDK_INT;
		Logger.d("Using Build Version "+currentapiVersion);
		tellalinManager =TellalinManager.getInstance(getActivity());
		tellalinManager.setOfferWallEventListener(this);

		setDownloadCompleteListener();
		setCoinResponseListener();
	}
	
	/**
	 * Download results reach Unity with an empty payload; the vc count and the error text are not
	 * forwarded, and the failure toast appears only when Logger.getShouldLog is true.
	 */
	private void setDownloadCompleteListener(){

		tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {

			@Override
			public void onDownloadCompletion(int vc) {
				Logger.e("TellalinManagerHandler: video downloaded");
				Logger.e("------------------------------------"+downloadCompletedListenerMethodName);
				UnityPlayer.UnitySendMessage(gameObjectName , downloadCompletedListenerMethodName , "");

			}
			@Override
			public void onDownloadFailed(String error) {
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "video download error: " + error,
							Toast.LENGTH_LONG).show();
				}
				Logger.e("TellalinManagerHandler: video download error: " + error);
				Logger.e("------------------------------------"+downloadFailedListenerMethodName);

				UnityPlayer.UnitySendMessage(gameObjectName , downloadFailedListenerMethodName , "" );


			}
		});
	}
	/**
	 * Routes the three coin outcomes to three separate Unity method names, so each name must be
	 * set for its outcome to arrive.
	 */
	private void setCoinResponseListener(){
		tellalinManager.setCoinResponseListener(new CoinResponseListener() {

			@Override
			public void earnedCoins(int coins) {

				Logger.e("TellalinManagerHandler: earned coins" + coins);
				// The payload is the count as text, e.g. 25 coins become "25".
				UnityPlayer.UnitySendMessage(gameObjectName , coinsResponseListenerMethodName , "" + coins );

				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Points earned " + coins,
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void earnedCoins(int coins, String transactionId) {
				// Joins count and id with a comma, e.g. 500 and "T1" give "500,T1"; because an int
				// never contains a comma, a receiver can split at the first comma even if the id
				// holds more.
				String returnStr = coins+","+transactionId;
				UnityPlayer.UnitySendMessage(gameObjectName , coinsResponseWithTransIDListenerMethodName , returnStr );

				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Points earned " + coins + " with transaction id "+ transactionId,
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void requestFailed(String errorStr) {

				// Unity always receives "0" on failure; errorStr appears only in the debug toast.
				UnityPlayer.UnitySendMessage(gameObjectName , coinsResponseFailedListenerMethodName , "0" );
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Request not successful :" + errorStr,
							Toast.LENGTH_LONG).show();

				}						
			}
		});
	}



	/**
	 * Runs getCoins on the UI thread with false as its second argument. Because runOnUiThread
	 * executes the Runnable on the main thread, Looper.myLooper() is already the main looper:
	 * prepare and loop are skipped, the no-argument Handler binds to the main queue, and
	 * handleMessage runs on a later pass of that queue rather than inline.
	 */
	public void getFreeCoinsFromTellalin(){
		getActivity().runOnUiThread(new Runnable() {
			// One Message per Runnable; handleMessage acts only when arg1 is 1, which run sets
			// just before sending.
			final Message msg = new Message();
			public void run() {				
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						if(message.arg1 == 1)
							tellalinManager.getCoins(getActivity() ,false);
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Plays a campaign with true as the first argument if one is available and then attaches the
	 * five video listeners; when none is available Unity gets no message and only a debug toast
	 * appears.
	 */
	public void getVideo(){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						if(message.arg1 == 1){
							// Availability is checked inside handleMessage, when the message is
							// processed, not when getVideo is called.
							if(tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(true , "TellalinSample");
								// The five listeners are attached after playVideoCampaign returns,
								// within the same message.
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else{
								if(Logger.getShouldLog()){
									Toast.makeText(getActivity(), "No Videos Available Right Now!!",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				};

				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});

	}

	/**
	 * Same steps as getVideo except that false is passed to playVideoCampaign.
	 */
	public void getVideoNonIncent(){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						if(message.arg1 == 1){
							if(tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(false , "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else{
								if(Logger.getShouldLog()){
									Toast.makeText(getActivity(), "No Videos Available Right Now!!",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				};

				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});

	}
	
	/**
	 * Same steps and arguments as getVideoNonIncent.
	 */
	public void getVideoWithoutIntent(){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						if(message.arg1 == 1){
							if(tellalinManager.isVideoAvailable()) {
								tellalinManager.playVideoCampaign(false , "TellalinSample");
								setVideoCompletedListener();
								setVideoGratifiedListener();
								setVideoDisplayedListener();
								setVideoSkippedListener();
								setVideoClosedListener();
							}
							else{
								if(Logger.getShouldLog()){
									Toast.makeText(getActivity(), "No Videos Available Right Now!!",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				};

				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});

	}

	/**
	 * Forwards a reward only when getCoinStatus equals "1", ignoring case; any other status,
	 * including null, sends nothing to Unity.
	 */
	void setVideoGratifiedListener(){
		tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
			@Override
			public void onVideoGratified(VideoResponse videoResponse) {

				if("1".equalsIgnoreCase(videoResponse.getCoinStatus())){
					if(Logger.getShouldLog()){
						// A null transaction id also takes this branch, since
						// "".equalsIgnoreCase(null) is false; either way Unity receives only the
						// coin count.
						if(!"".equalsIgnoreCase(videoResponse.getTransactionId())){
							Toast.makeText(getActivity(), "Points earned " + videoResponse.getCoins() + " with transaction id "+videoResponse.getTransactionId(),
									Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getActivity(), "Points earned " + videoResponse.getCoins(),
									Toast.LENGTH_LONG).show();
						}
					}
					Logger.e("VideoGratifiedListener: Earned points:- " + videoResponse.getCoins());//send message to Unity
					// Payload is the coin count as text, e.g. 10 becomes "10".
					UnityPlayer.UnitySendMessage(gameObjectName , videoGratifiedListenerMethodName , "" + videoResponse.getCoins() );

				}
			}
		});
	}

	/**
	 * Sends the fixed text "video completed" to Unity, with a toast only when logging is on.
	 */
	void setVideoCompletedListener(){
		tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {
			@Override
			public void onVideoCompleted() {
				Logger.e("setVideoCompletedListener: Calling unity method");
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Video Completed",
							Toast.LENGTH_LONG).show();
				}
				UnityPlayer.UnitySendMessage(gameObjectName , videoCompletedListenerMethodName , "video completed" );



			}
		});
	}

	/**
	 * Sends a fixed sentence to Unity, not a flag, so the Unity method must accept any text.
	 */
	void setVideoSkippedListener(){
		tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
			@Override
			public void onVideoSkipped() {
				Logger.e("setVideoSkippedListener: Calling unity method");
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Video Skipped",
							Toast.LENGTH_LONG).show();
				}
				UnityPlayer.UnitySendMessage(gameObjectName , videoSkippedListenerMethodName , "You skipped the video" );

			}
		});
	}
	void setVideoDisplayedListener(){
		tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
			@Override
			public void onVideoDisplayed() {
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Video Displayed",
							Toast.LENGTH_LONG).show();
				}
				// The payload is the string "true", not a boolean.
				UnityPlayer.UnitySendMessage(gameObjectName , videoDisplayedListenerMethodName , "true" );
			}
		});
	}
	void setVideoClosedListener(){
		tellalinManager.setVideoClosedListener(new VideoClosedListener() {
			@Override
			public void onVideoClosed(boolean isBack) {
				Logger.e("setVideoClosedListener: Calling unity method");
				if(Logger.getShouldLog()){
					Toast.makeText(getActivity(), "Video Closed",
							Toast.LENGTH_LONG).show();
				}
				// isBack chooses which of two fixed sentences goes to the same Unity method.
				if(isBack){
					UnityPlayer.UnitySendMessage(gameObjectName , videoClosedListenerMethodName , "You closed the video with back press" );
				}else{
					UnityPlayer.UnitySendMessage(gameObjectName , videoClosedListenerMethodName , "You closed the video" );
				}
			}
		});
	}

	/**
	 * Runs getPendingCoins on the UI thread through the same Handler pattern; any result comes
	 * back through the coin listener set in initValues.
	 */
	public void getPendingCoinsFromTellalin(){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						if(message.arg1 == 1)
							tellalinManager.getPendingCoins(getActivity());
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Shows the given text whether or not Logger.getShouldLog is true, unlike the callback toasts
	 * in this class.
	 */
	public void showToast(final String message){
		getActivity().runOnUiThread(new Runnable() {

			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1)
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}


	/**
	 * Calls the manager directly on the caller's thread with no UI-thread hop, so it needs
	 * initValues to have run.
	 */
	public boolean isVideoAvailableTellalin(){
		return tellalinManager.isVideoAvailable();
	}

	/**
	 * Forwards the flag unchanged inside handleMessage.
	 */
	public void setSkipVideoOrNot(final boolean shouldSkip){
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1)
							tellalinManager.setSkipVideo(shouldSkip);
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	} 
	/**
	 * Forwards the skip time unchanged; its log line uses the same text as setSkipVideoOrNot.
	 */
	public void setDefaultSkipTime(final int defaultSkipTime){
		Logger.d("Set Skip Video method Called");
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1)
							tellalinManager.setDefaultSkipTime(defaultSkipTime);
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * Forwards the age string unchanged; no parsing or range check happens here.
	 */
	public void setTheAge(final String age){
		Logger.d("SetAge called with age"+age);

		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setAge(age);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
		// setAge runs later from the handler even when called on the UI thread, so this line is
		// logged before the age is actually set.
		Logger.d("SetAge finished with age"+age);

	}
	/**
	 * Like the profile setters below, passes the value through unchanged to the matching
	 * TellalinManager setter inside handleMessage, with no validation or conversion here.
	 */
	public void setTheBirthday(final String birthday){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setBirthday(birthday);
						
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheContent_type(final String content_type){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setContent_type(content_type);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheEducation_Information(final String education_information){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setEducation_Information(education_information);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheEmployment_Status(final String employment_status){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setEmployment_Status(employment_status);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheFacebook_ID(final String facebook_ID){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setFacebook_ID(facebook_ID);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheLocation(final String location){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setLocation(location);
						
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheMarital_Status(final String marital_status){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setMarital_Status(marital_status);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheName(final String name){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setName(name);
							
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheNationality(final String nationality){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setNationality(nationality);
						
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setSex(final String sex){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setSex(sex);
						
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	public void setTheTwitter_Handle(final String twitter_handle){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setTwitter_Handle(twitter_handle);
								
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	/**
	 * The array reference is passed without copying, so changes the caller makes before the
	 * handler runs are seen by setPubs.
	 */
	public void setThePubs(final String[] pubs){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setPubs(pubs);
								
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}

	public void setThirdPartyUserId(final String thirdPartyUserId){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.setThirdPartyUserId(thirdPartyUserId);

						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	
	/**
	 * Passes the current activity to the manager; this object was registered in initValues as the
	 * offer-wall listener.
	 */
	public void checkCampaignAvailable(){
		getActivity().runOnUiThread(new Runnable() {
			final Message msg = new Message();
			public void run() {
				if(Looper.myLooper() == null)
				{
					Looper.prepare();
				}
				mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if(msg.arg1 == 1){
							tellalinManager.checkCampaignAvailable(getActivity());
						}
					}
				};
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				if(Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
			}
		});
	}
	
	/**
	 * Direct call on the caller's thread, with the same precondition as isVideoAvailableTellalin.
	 */
	public int getVideoVc(){
		return tellalinManager.getVideoVc();		
	}

	/**
	 * Static, and forwards the flag to TellalinManager.setDebug; the toasts in this class are
	 * gated separately by Logger.getShouldLog.
	 */
	public static void setDebug(boolean shouldLog){
		Logger.d("set DEBUG method Called");
		TellalinManager.setDebug(shouldLog);

	}

	/**
	 * Writes the message through Logger at error level, whatever its content.
	 */
	public static void showLog(String message){
		Logger.e(message);

	}
	/**
	 * Sends the fixed "500,123456" to the hard-coded method name "CoinResponseWithTransIDListener"
	 * instead of coinsResponseWithTransIDListenerMethodName, using the same count,id format as
	 * earnedCoins.
	 */
	public void testListener(){
		String returnStr = "500,123456";
		UnityPlayer.UnitySendMessage(gameObjectName , "CoinResponseWithTransIDListener" , returnStr );
	}

	/**
	 * The toast uses the supplied context rather than getActivity; Unity receives one of two fixed
	 * sentences on the same method name.
	 */
	public void onOfferWallCampaignCheck(Context context,
			boolean isCampaignAvailable) {
		if(isCampaignAvailable){
			if(Logger.getShouldLog()){
				Toast.makeText(context, "OfferWall Campaigns Available!!",
						Toast.LENGTH_LONG).show();
			}
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "OfferWall Campaigns Available!!");	
		}else{
			if(Logger.getShouldLog()){
				Toast.makeText(context, "No OfferWall Campaigns Available!!",
						Toast.LENGTH_LONG).show();
			}
			UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "No OfferWall Campaigns Available!!");
		}
	}
	/**
	 * Unity receives a fixed sentence on offerWallClosedListenerMethodName; the toast appears only
	 * when logging is on.
	 */
	public void onOfferWallClosed(Context context) {
		if(Logger.getShouldLog()){
			Toast.makeText(context, "Offer wall is closed!!",
					Toast.LENGTH_LONG).show();
		}
		UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName, "Offer wall is closed!!");
		
	}
	

	
}
