/*
 * Bridges an ad and reward manager to a Unity game. onCreate creates the manager, registers this
 * activity and its listeners, and each manager callback becomes a UnityPlayer.UnitySendMessage
 * call aimed at gameObjectName, using a method name the game stored through the setters. Calls
 * from the game, such as requests for coins, videos or profile values, go to the UI thread through
 * runOnUiThread and a freshly built Handler, which forwards one message to the matching manager
 * method. The static activity field, the manager and the shared mHandler are all assigned here and
 * read by those paths. So onCreate must run before any bridge method, and the game must set the
 * object and method names before the events they name occur.
 */
package com.app.pokktsdk.unity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.unity3d.player.UnityPlayerActivity;

/**
 * Acts as the Unity player activity and the offer wall listener at once, so offer wall events
 * arrive through the two public callbacks at the end of the class rather than through a separate
 * object.
 */
public class TellalinUnityActivity extends UnityPlayerActivity implements OfferWallEventListener {

    /**
     * Target object for every UnitySendMessage call. It is read each time a callback fires, not
     * when the callback is registered, so a later setGameObjectName call also redirects events
     * from listeners registered earlier.
     */
    private String gameObjectName = "";
    /**
     * Each method-name field starts empty and is filled by its setter. Callbacks read these fields
     * when they fire, so the game may set the names in any order, as long as each one is set
     * before its event.
     */
    private String coinsResponseListenerMethodName = "";
    private String coinsResponseWithTransIDListenerMethodName = "";
    private String coinsResponseFailedListenerMethodName = "";
    private String videoClosedListenerMethodName = "";
    private String videoSkippedListenerMethodName = "";
    private String videoDisplayedListenerMethodName = "";
    private String videoGratifiedListenerMethodName = "";
    private String videoCompletedListenerMethodName = "";
    private String downloadCompletedListenerMethodName = "";
    private String downloadFailedListenerMethodName = "";
    private String offerWallCampaignListenerMethodName = "";
    private String offerWallClosedListenerMethodName = "";

    /**
     * Names the Unity method that receives coin awards carrying a transaction id, in the
     * comma-joined form built in earnedCoins(int, String).
     */
    public void setCoinsResponseWithTransIDListenerMethodName(String __coinsResponseWithTransIDListenerMethodName){
        this.coinsResponseWithTransIDListenerMethodName = __coinsResponseWithTransIDListenerMethodName;
    }

    /**
     * Names the Unity method that receives the fixed text "0" when a coin request fails.
     */
    public void setCoinsResponseFailedListenerMethodName(String __coinsResponseFailedListenerMethodName){
        this.coinsResponseFailedListenerMethodName = __coinsResponseFailedListenerMethodName;
    }

    /**
     * Names the Unity method told when a video closes; the text it receives depends on whether the
     * back button closed the video.
     */
    public void setVideoClosedListenerMethodName(String __videoClosedListenerMethodName){
        this.videoClosedListenerMethodName = __videoClosedListenerMethodName;
    }

    public void setVideoSkippedListenerMethodName(String __videoSkippedListenerMethodName){
        this.videoSkippedListenerMethodName = __videoSkippedListenerMethodName;
    }

    public void setVideoDisplayedListenerMethodName(String __videoDisplayedListenerMethodName){
        this.videoDisplayedListenerMethodName = __videoDisplayedListenerMethodName;
    }

    /**
     * This method receives the coin count only for gratified responses whose coin status is "1".
     */
    public void setVideoGratifiedListenerMethodName(String __videoGratifiedListenerMethodName){
        this.videoGratifiedListenerMethodName = __videoGratifiedListenerMethodName;
    }

    public void setVideoCompletedListenerMethodName(String __videoCompletedListenerMethodName){
        this.videoCompletedListenerMethodName = __videoCompletedListenerMethodName;
    }


    /**
     * The method named here receives an empty payload, because the completion callback does not
     * forward its argument.
     */
    public void setDownloadCompletedListenerMethodName(String __downloadCompletedListenerMethodName){
        this.downloadCompletedListenerMethodName = __downloadCompletedListenerMethodName;
    }

    public void setDownloadFailedListenerMethodName(String __downloadFailedListenerMethodName){
        this.downloadFailedListenerMethodName = __downloadFailedListenerMethodName;
    }

    /**
     * The method named here receives one of two fixed texts, depending on whether offer wall
     * campaigns were found.
     */
    public void setOfferWallCampaignListenerMethodName(String offerWallCampaignListenerMethodName) {
        this.offerWallCampaignListenerMethodName = offerWallCampaignListenerMethodName;
    }

    public void setOfferWallClosedListenerMethodName(String offerWallClosedListenerMethodName) {
        this.offerWallClosedListenerMethodName = offerWallClosedListenerMethodName;
    }

    /**
     * Created in onCreate and used by every bridge method, so a bridge call made before onCreate
     * finds it null.
     */
    TellalinManager tellalinManager;

    /**
     * Shared by all bridge methods. Each call replaces it with a new Handler bound to the looper
     * of the thread running the Runnable, so the field only points at the handler built by the
     * latest call.
     */
    Handler mHandler;
    /**
     * Static so that code holding no instance can reach the live activity. onCreate overwrites it,
     * so after the activity is re-created it points at the newest instance, and the bridge methods
     * post work through it rather than through this.
     */
    public static TellalinUnityActivity activity;

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {

        // The Unity player setup in the superclass runs before the manager is created.
        super.onCreate(savedInstanceState);
        // Turning logging on also enables the debug toasts, since every callback checks
        // Logger.getShouldLog before showing one.
        Logger.setShouldLog(true);
        Logger.e("On Create Called");
        // Must be assigned before getInstance and the listener setup below, which use the static
        // field rather than this.
        activity = this;
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        Logger.d("Using Build Version " + currentApiVersion);
        // The download listener, coin listener and offer wall listener are registered once here,
        // while the video listeners are registered only when a video starts playing.
        tellalinManager = TellalinManager.getInstance(activity);
        tellalinManager.setOfferWallEventListener(this);
        setDownloadCompleteListener();
        setCoinResponseListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests pending coins on every resume, including the first one right after onCreate;
        // any award comes back through the coin listener registered in onCreate.
        tellalinManager.getPendingCoins(activity);
    }

    public void setGameObjectName(String __gameObjectName) {
        // Logged at error level so the chosen object name shows up whenever logging is on.
        Logger.e("gameObjectName:--------------------------------" + __gameObjectName);
        this.gameObjectName = __gameObjectName;
    }
    public void setCoinsResponseListenerMethodName(String __coinsResponseListenerMethodName) {
        Logger.e("setCoinsResponseListenerMethodName:--------------------------------" + __coinsResponseListenerMethodName);
        this.coinsResponseListenerMethodName = __coinsResponseListenerMethodName;
    }

    /**
     * Registers one listener whose two callbacks forward download outcomes to Unity.
     */
    private void setDownloadCompleteListener() {
        tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {

            @Override
            public void onDownloadCompletion(int vc) {
                Logger.e("TellalinManagerHandler: video downloaded");
                Logger.e("------------------------------------" + downloadCompletedListenerMethodName);
                // The vc argument is not forwarded; Unity gets only an empty payload as a
                // completion signal.
                UnityPlayer.UnitySendMessage(gameObjectName, downloadCompletedListenerMethodName, "");

            }

            @Override
            public void onDownloadFailed(String message) {
                // Shows the failure toast only while logging is enabled, which onCreate turns on.
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "video download error: " + message, Toast.LENGTH_LONG).show();
                }
                Logger.e("TellalinManagerHandler: video download error: " + message);
                Logger.e("------------------------------------" + downloadFailedListenerMethodName);
                // The failure message goes only to the toast and the log; Unity again receives an
                // empty payload.
                UnityPlayer.UnitySendMessage(gameObjectName, downloadFailedListenerMethodName, "");
            }
        });
    }

    /**
     * A single coin listener handles three outcomes, each routed to its own Unity method: a plain
     * award, an award with a transaction id, and a failure.
     */
    private void setCoinResponseListener() {
        tellalinManager.setCoinResponseListener(new CoinResponseListener() {

            @Override
            public void earnedCoins(int coins) {
                Logger.e("TellalinManagerHandler: earned coins" + coins);
                // The count becomes text through string concatenation, so 25 coins arrive in Unity
                // as "25".
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseListenerMethodName, "" + coins);
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "Points earned " + coins, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void earnedCoins(int coins, String transaction_id) {
                // Joins count and id with a comma, so 25 coins with id "abc" reach Unity as
                // "25,abc", and the Unity side splits on the comma. A null id is concatenated as
                // the text "null".
                String value = coins + "," + transaction_id;
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, value);
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, "Points earned " + coins + " with transaction id " + transaction_id, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void requestFailed(String message) {
                // Failures send the fixed text "0" to a separate method, so the game can tell a
                // failed request from an award; the failure message itself appears only in the
                // toast.
                UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseFailedListenerMethodName, "0");
                if (Logger.getShouldLog()) {
                    Toast.makeText(activity, message + " for offerwall", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Every bridge method below follows this pattern. runOnUiThread runs the Runnable at once when
     * called on the UI thread and otherwise queues it there. The Runnable prepares a looper only
     * if the thread has none, builds a Handler on it, sends one message with arg1 set to 1, and
     * starts loop only when the looper is not the main one. On the UI thread the main looper is
     * already running, so the message is handled on a later turn of the main loop, after run
     * returns.
     */
    public void getFreeCoinsFromTellalin() {
        activity.runOnUiThread(new Runnable() {
            // Created once per call, because a Message that is already queued cannot be sent
            // again.
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // The no-argument Handler binds to the current thread's looper, which is why
                // prepare has to come first on a thread that has none.
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // arg1 equal to 1 marks the message this Runnable sent; any other value is
                        // ignored.
                        if (msg.arg1 == 1) {
                            // The false second argument is passed through unchanged; any coins
                            // come back through the coin listener rather than a return value.
                            tellalinManager.getCoins(activity, false);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                // loop blocks until its looper quits, so it is started only off the main thread,
                // where nothing else would drive the queue.
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }

    


    /**
     * Plays a video with true as the first argument, but only when the manager reports one
     * available. On the unavailable path the only effect is an optional toast, so Unity receives
     * no message.
     */
    public void getVideo(){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            if(tellalinManager.isVideoAvailable())
                            {
                                // All five video listeners are registered after playVideoCampaign
                                // returns, and again on every play, each time handing the manager
                                // new anonymous objects.
                                tellalinManager.playVideoCampaign(true,"TellalinSample");
                                setVideoCompletedListener();
                                setVideoGratifiedListener();
                                setVideoDisplayedListener();
                                setVideoSkippedListener();
                                setVideoClosedListener();
                            }
                            else
                            {
                                // Availability failures are visible only as a toast, and only
                                // while logging is on.
                                if(Logger.getShouldLog()){
                                    Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }

    /**
     * Same as getVideo except that playVideoCampaign receives false as its first argument.
     */
    public void getVideoNonIncent(){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            if(tellalinManager.isVideoAvailable())
                            {
                                tellalinManager.playVideoCampaign(false,"TellalinSample");
                                setVideoCompletedListener();
                                setVideoGratifiedListener();
                                setVideoDisplayedListener();
                                setVideoSkippedListener();
                                setVideoClosedListener();
                            }
                            else
                            {
                                if(Logger.getShouldLog()){
                                    Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }

    /**
     * Body matches getVideoNonIncent exactly, including the false first argument.
     */
    public void getVideoWithoutIntent(){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            if(tellalinManager.isVideoAvailable())
                            {
                                tellalinManager.playVideoCampaign(false,"TellalinSample");
                                setVideoCompletedListener();
                                setVideoGratifiedListener();
                                setVideoDisplayedListener();
                                setVideoSkippedListener();
                                setVideoClosedListener();
                            }
                            else
                            {
                                if(Logger.getShouldLog()){
                                    Toast.makeText(activity, "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }


    /**
     * Forwards coins to Unity only when the coin status equals "1", ignoring case.
     * String.equalsIgnoreCase returns false for null, so a null status sends nothing.
     */
    void setVideoGratifiedListener() {
        tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
            @Override
            public void onVideoGratified(VideoResponse videoResponse) {
                if("1".equalsIgnoreCase(videoResponse.getCoinStatus()))
                {
                    if(Logger.getShouldLog()){
                        // An empty transaction id picks the shorter toast. A null id fails this
                        // equality test and takes the first branch, which prints "null" as the id.
                        if(!"".equalsIgnoreCase(videoResponse.getTransactionId())){
                            Toast.makeText(activity, "Points earned " + videoResponse.getCoins() + " with transaction id " + videoResponse.getTransactionId(), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(activity, "Points earned " + videoResponse.getCoins(), Toast.LENGTH_LONG).show();
                        }
                    }
                    Logger.e("VideoGratifiedListener: Earned points:- " + videoResponse.getCoins());
                    // Only the coin count is sent, as text; the transaction id stays on the Java
                    // side for this callback.
                    UnityPlayer.UnitySendMessage(gameObjectName, videoGratifiedListenerMethodName, "" + videoResponse.getCoins());
                }
            }
        });
    }

    /**
     * Sends the fixed text "video completed" to the completed-method name each time the manager
     * reports completion.
     */
    void setVideoCompletedListener() {
        tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {

            @Override
            public void onVideoCompleted() {
                Logger.e("setVideoCompletedListener: Calling unity method");
                if(Logger.getShouldLog()){
                    Toast.makeText(activity, "Video Completed", Toast.LENGTH_LONG).show();
                }
                UnityPlayer.UnitySendMessage(gameObjectName, videoCompletedListenerMethodName, "video completed");
            }
        });
    }

    /**
     * Sends a fixed sentence to the skipped-method name; the toast appears only while logging is
     * on.
     */
    void setVideoSkippedListener() {
        tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
            @Override
            public void onVideoSkipped() {
                Logger.e("setVideoSkippedListener: Calling unity method");
                if(Logger.getShouldLog()){
                    Toast.makeText(activity, "Video Skipped", Toast.LENGTH_LONG).show();
                }
                UnityPlayer.UnitySendMessage(gameObjectName, videoSkippedListenerMethodName, "You skipped the video");
            }
        });
    }

    /**
     * Sends the text "true" as the payload, so the Unity method gets a string, not a boolean.
     */
    void setVideoDisplayedListener() {
        tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
            @Override
            public void onVideoDisplayed() {
                if(Logger.getShouldLog()){
                    Toast.makeText(activity, "Video Displayed", Toast.LENGTH_LONG).show();
                }
                UnityPlayer.UnitySendMessage(gameObjectName, videoDisplayedListenerMethodName, "true");
            }
        });
    }

    /**
     * A single Unity method receives both kinds of close, with the text telling them apart.
     */
    void setVideoClosedListener() {
        tellalinManager.setVideoClosedListener(new VideoClosedListener() {
            @Override
            public void onVideoClosed(boolean backButton) {
                Logger.e("setVideoClosedListener: Calling unity method");
                if(Logger.getShouldLog()){
                    Toast.makeText(activity, "Video Closed", Toast.LENGTH_LONG).show();
                }
                // backButton chooses between two fixed texts sent to the same method, so the game
                // must compare strings to know how the video was closed.
                if(backButton){
                    UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video with back press");
                }else{
                    UnityPlayer.UnitySendMessage(gameObjectName, videoClosedListenerMethodName, "You closed the video");
                }
            }
        });
    }





    /**
     * Makes the same pending-coins request as onResume, but when the game asks for it; results
     * arrive through the coin listener.
     */
    public void getPendingCoinsFromTellalin(){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.getPendingCoins(activity);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }

    /**
     * Unlike the callback toasts, this one is shown whatever the logging flag says.
     */
    public void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            // message is a final parameter, so the handler can still read it after
                            // showToast has returned.
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });

    }

    /**
     * Runs directly on the caller's thread rather than through the UI-thread pattern, so the
     * answer is returned synchronously.
     */
    public boolean isVideoAvailableTellalin(){
        return tellalinManager.isVideoAvailable();
    }




    /**
     * Forwards the flag unchanged to the manager on the UI thread; the log line is written before
     * the work is queued.
     */
    public void setSkipVideoOrNot(final boolean shouldSkip) {
        Logger.d("Set Skip Video method Called");
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setSkipVideo(shouldSkip);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });

    }

    public void setDefaultSkipTime(final int defaultSkipTime) {

        // Logs the same text as setSkipVideoOrNot, so the two calls cannot be told apart in the
        // log.
        Logger.d("Set Skip Video method Called");
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setDefaultSkipTime(defaultSkipTime);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });

    }

    /**
     * The age is kept as a string and passed unchanged; no parsing or range check happens here.
     */
    public void setTheAge(final String  age){
        Logger.d("SetAge called with age" + age);

        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setAge(age);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
        // Written once the work is queued, not once setAge has run. Even on the UI thread, setAge
        // waits for the handler message, which is handled after this method returns.
        Logger.d("SetAge finished with age" + age);
    }
    /**
     * Each profile setter from here on follows the setTheAge pattern and hands its string
     * unchanged to the manager's matching setter on the UI thread.
     */
    public void setTheBirthday(final String birthday){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setBirthday(birthday);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Passed through as given; any checking of allowed values would happen inside the manager.
     */
    public void setTheContent_type(final String content_type){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setContent_type(content_type);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheEducation_Information(final String education_information){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setEducation_Information(education_information);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheEmployment_Status(final String employment_status){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setEmployment_Status(employment_status);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding; the value is captured as a final parameter for the inner handler.
     */
    public void setTheFacebook_ID(final String facebook_ID){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setFacebook_ID(facebook_ID);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Location arrives as a single string and is passed on without being split or parsed.
     */
    public void setTheLocation(final String location){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setLocation(location);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheMarital_Status(final String marital_status){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setMarital_Status(marital_status);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheName(final String name){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setName(name);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheNationality(final String nationality){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setNationality(nationality);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Named without the "The" used by its neighbours; the Unity side must call it by this exact
     * name.
     */
    public void setSex(final String sex){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();

            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setSex(sex);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Same UI-thread forwarding as the other profile setters.
     */
    public void setTheTwitter_Handle(final String twitter_handle){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();
            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setTwitter_Handle(twitter_handle);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * The array reference is captured, not copied, so any change the caller makes before the
     * handler runs is what the manager receives.
     */
    public void setThePubs(final String[] pubs){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();
            @Override
            public void run() {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            tellalinManager.setPubs(pubs);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }


    /**
     * Same UI-thread forwarding; this variant braces its prepare call but behaves like the others.
     */
    public void setThirdPartyUserId(final String thirdPartyUserId){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();
            @Override
            public void run() {
                if(Looper.myLooper() == null){
                    Looper.prepare();
                }
                mHandler  = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.arg1==1){
                            tellalinManager.setThirdPartyUserId(thirdPartyUserId);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }
    /**
     * Returns no result; this activity is the registered offer wall listener, and
     * onOfferWallCampaignCheck is where the availability answer reaches Unity.
     */
    public void checkCampaignAvailable(){
        activity.runOnUiThread(new Runnable() {
            final Message msg = new Message();
            @Override
            public void run() {
                if(Looper.myLooper() == null){
                    Looper.prepare();
                }
                mHandler  = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.arg1==1){
                            tellalinManager.checkCampaignAvailable(activity);
                        }
                    }
                };
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();
            }
        });
    }


    /**
     * Called directly and answered synchronously, like isVideoAvailableTellalin.
     */
    public int getVideoVc(){
        return tellalinManager.getVideoVc();
    }

    /**
     * Static so the game can call it without the activity instance; it does not change the Logger
     * flag set in onCreate.
     */
    public static void setDebug(boolean debug) {
        Logger.d("set DEBUG method Called");
        TellalinManager.setDebug(debug);
    }

    /**
     * Static entry point that lets the game write to the same log at error level.
     */
    public static void showLog(String msg) {
        Logger.e(msg);
    }



    /**
     * Sends a fixed comma-joined string to the transaction-id method, so the game can test its
     * parsing of the earnedCoins(int, String) format without a real award.
     */
    public void testListener() {
        String value = "500,123456";
        UnityPlayer.UnitySendMessage(gameObjectName, coinsResponseWithTransIDListenerMethodName, value);
    }

    /**
     * The toast uses the context passed in rather than activity. Both outcomes go to the same
     * Unity method and differ only in their text, so the game must compare strings.
     */
    public void onOfferWallCampaignCheck(Context context, boolean campaignsAvailable){
        if(campaignsAvailable){
            if(Logger.getShouldLog()){
                Toast.makeText(context,"OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
            }
            UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "OfferWall Campaigns Available!!");
        }
        else{
            if(Logger.getShouldLog()){
                Toast.makeText(context,"No OfferWall Campaigns Available!!", Toast.LENGTH_LONG).show();
            }
            UnityPlayer.UnitySendMessage(gameObjectName, offerWallCampaignListenerMethodName, "No OfferWall Campaigns Available!!");
        }
    }

    /**
     * Sends a fixed message to the closed-method name each time the manager reports that the offer
     * wall closed.
     */
    public void onOfferWallClosed(Context context){
        if(Logger.getShouldLog()){
            Toast.makeText(context,"Offer wall is closed!!", Toast.LENGTH_LONG).show();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, offerWallClosedListenerMethodName, "Offer wall is closed!!");
    }
}
