/*
 * Bridges a Unity game to the TellalinManager video and coin SDK through a lazily created
 * singleton. The constructor asks the UI thread to build the shared static manager, using the map
 * from setParams if it is already set, and then registers download and coin listeners. Most public
 * actions post a Runnable to the UI thread that creates a Handler and sends it one message with
 * arg1 set to 1; the handler then makes the SDK call on a later turn of the main looper. SDK
 * callbacks are forwarded to Unity through TellalinNativeExtension.NotifyUnity as an event name
 * plus a string payload, with a Toast added when Logger.getShouldLog() is true. Call setParams
 * before the first instance() call, and let initValues finish before calling any method that uses
 * the manager.
 */
package com.tellalin.unity;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.app.pokktsdk.CoinResponseListener;
import com.app.pokktsdk.DownloadCompleteListener;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.VideoClosedListener;
import com.app.pokktsdk.VideoCompletedListener;
import com.app.pokktsdk.VideoDisplayedListener;
import com.app.pokktsdk.VideoGratifiedListener;
import com.app.pokktsdk.VideoSkippedListener;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class TellalinManagerHandler {


  /**
   * Created on the first instance() call and reused afterwards, so the UI-thread setup in the
   * constructor runs once per process.
   */
  private static TellalinManagerHandler _instance;
  /**
   * Every posted action replaces this handler with a new one. Each Runnable keeps its own Handler
   * reference until it sends its message, so the field only holds the most recent one.
   */
  private static Handler _handler = null;
  /**
   * Filled by setParams and read once, by initValues. If it is still null at that point, the
   * manager is created without configuration.
   */
  private static Map<String, Object> _params = null;
  /**
   * Assigned only in initValues, on the UI thread. Until then it is null, and every method that
   * dereferences it would throw.
   */
  private static TellalinManager _tellalinManager = null;
  public static String UnityListenerGOName = "tellalinDispatcher";

  // Unity  method triggers
  private String VideoClosedEvent = "VideoClosed";
  private String VideoDisplayedEvent = "VideoDisplayed";
  private String VideoSkippedEvent = "VideoSkipped";

  /**
   * These names are the first argument to NotifyUnity. The Unity side tells callbacks apart by
   * matching these exact strings.
   */
  private String VideoCompletedEvent = "VideoCompleted";
  private String VideoGratifiedEvent = "VideoGratified";
  private String ShowIntentEvent = "ShowIntent";
  private String DownloadCompletedEvent = "DownloadCompleted";
  private String DownloadFailedEvent = "DownloadFailed";
  private String CoinResponseEvent = "CoinResponse";
  private String CoinResponseWithTransIdEvent = "CoinResponseWithTransId";
  private String CoinResponseFailedEvent = "CoinResponseFailed";
  private String CampaignAvailabilityEvent = "CampaignAvailability";
  private String OfferwallClosedEvent = "OfferwallClosed";


  /**
   * If UnityPlayer.currentActivity is null, getActivity().runOnUiThread throws. The catch only
   * logs it, so the manager is never created, and instance() will not retry because _instance is
   * already set.
   */
  private TellalinManagerHandler() {
    try {
      startTheValues();
    } catch (Exception xe) {
      Log.i("Prime31", "unkown exception occurred locating getActivity(): " + xe.getMessage());
    }
  }

  /**
   * Returns the single handler and builds it on first use. The constructor only schedules
   * initValues, so the manager may not exist yet when this returns, unless the caller is already
   * on the UI thread.
   */
  public static TellalinManagerHandler instance() {
    if (_instance == null) {
      _instance = new TellalinManagerHandler();
    }
    return _instance;
  }


  /**
   * Reads UnityPlayer's static current activity. Every SDK call, Toast and runOnUiThread in this
   * class depends on it being non-null.
   */
  protected static Activity getActivity() {
    return UnityPlayer.currentActivity;
  }


  /**
   * Parses five comma-separated fields. For example, "key,app,user,2,true" yields security_key
   * "key", application_id "app", U_ID "user", integration_type 2 and auto_cache_video true. Fields
   * after the fifth are ignored, and auto_cache_video is true only for the exact lowercase "true".
   */
  public static void setParams(String initInfo){
    // Cleared first so that a failed parse leaves no earlier configuration behind. Fewer than five
    // fields, a non-numeric fourth field, or a null string all end with _params null.
    _params = null;

    try{
      String[] initValues = initInfo.split(",");
      Map<String, Object> parm = new HashMap<>();
      parm.put("security_key",initValues[0]);
      parm.put("application_id",initValues[1]);
      parm.put("U_ID",initValues[2]);
      parm.put("integration_type",Integer.parseInt(initValues[3]));
      parm.put("auto_cache_video","true".equals(initValues[4]));
      // Published only after all five puts succeed, so _params is never a partly filled map.
      _params = parm;

    }catch (Exception ex){
      // malformed input leaves the params unset
    }



  }


  /**
   * runOnUiThread runs the Runnable at once when called on the UI thread, and otherwise queues it
   * there. Either way, initValues always runs on the UI thread.
   */
  public void startTheValues() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        initValues();
      }
    });
  }


   /**
    * Chooses the SDK factory by whether setParams produced a map. The two listeners are registered
    * only after _tellalinManager is assigned, because both dereference it.
    */
   void initValues(){
    Logger.d("Calling Init Values");
    // Only logged; the version takes no part in any decision here.
    final int currentApiVersion = Build.VERSION.SDK_INT;
    Logger.d("Using Build Version "+ currentApiVersion);
    if(_params == null)
      _tellalinManager = TellalinManager.getInstance(getActivity());
    else
      _tellalinManager = TellalinManager.getInstance(getActivity(),_params);

    setDownloadCompleteListener();
    setCoinResponseListener();

  }


 /**
  * Reports a finished download to Unity with vc as a decimal string. A failure sends an empty
  * payload, and its info text only appears in the optional Toast.
  */
 private void setDownloadCompleteListener(){
   _tellalinManager.setDownloadCompletionlListener(new DownloadCompleteListener() {
     @Override
     public void onDownloadCompletion(int vc) {
       TellalinNativeExtension.NotifyUnity(DownloadCompletedEvent,String.valueOf(vc));
       if (Logger.getShouldLog()) Toast.makeText(getActivity(), "downloaded complete", Toast.LENGTH_LONG).show();
     }

     @Override
     public void onDownloadFailed(String info) {
       TellalinNativeExtension.NotifyUnity(DownloadFailedEvent,"");
       if (Logger.getShouldLog()) Toast.makeText(getActivity(), "video download error: "+info,  Toast.LENGTH_LONG).show();

     }
   });
 }


 /**
  * Maps the three coin callbacks to separate Unity events. The plain count is sent as a number
  * string, the count with a transaction id as "coins,id", and a failed request always as "0".
  */
 private void setCoinResponseListener(){

   //Set Coin Response Listener

   _tellalinManager.setCoinResponseListener(new CoinResponseListener() {
     @Override
     public void earnedCoins(int coins) {
       TellalinNativeExtension.NotifyUnity(CoinResponseEvent,String.valueOf(coins));

       if (Logger.getShouldLog())
       Toast.makeText(getActivity(), "Points earned " + coins, Toast.LENGTH_LONG).show();
     }

     @Override
     public void earnedCoins(int coins, String transaction_id) {
       // Joined with a comma, so 25 coins with id "abc" becomes "25,abc". The Unity side has to
       // split on the first comma.
       String coinInfo = coins+","+transaction_id;
       TellalinNativeExtension.NotifyUnity(CoinResponseWithTransIdEvent,coinInfo);
       if (Logger.getShouldLog())
       Toast.makeText(getActivity(), "Points earned " + coins + " with transaction id " + transaction_id, Toast.LENGTH_LONG).show();
     }

     @Override
     public void requestFailed(String message) {
       TellalinNativeExtension.NotifyUnity(CoinResponseFailedEvent,"0");
       if (Logger.getShouldLog()) Toast.makeText(getActivity(), "Request not successful :" + message, Toast.LENGTH_LONG).show();
     }
   });

 }

  /**
   * Asks the SDK for coins, with an optional limit given as text. "50" calls getCoins with the
   * original string "50". Null, empty, non-numeric or "0" input parses to 0 and calls the overload
   * without a limit. A negative value such as "-5" is non-zero, so it is passed on as the string.
   */
  public void getFreeCoins(final String limit){
    getActivity().runOnUiThread(new Runnable() {
      // This Message is created when the Runnable is built and sent once. The handleMessage
      // parameter of the same name hides it inside the handler.
      final Message msg = new Message();
      public void run() {
        //Logic to get current Free Coins
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        // The no-argument Handler binds to the current thread's looper, here the main one. The SDK
        // call therefore runs after this run() returns, not inside it.
        _handler = new Handler() {
          public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {
              int lim = 0;
              if (limit != null && limit.length() != 0) {

                try
                {
                   lim = Integer.parseInt(limit);
                }
                catch (NumberFormatException e)
                {
                  lim = 0;

                }


              }
              if(lim == 0)
            _tellalinManager.getCoins(getActivity(), false);
              else
                _tellalinManager.getCoins(getActivity(),limit, false);
            }
          }
        };
        // arg1 = 1 is the only value handleMessage acts on. A message without it would be ignored.
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        // Looper.loop blocks the thread. It is reached only when a looper was prepared on a thread
        // other than the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });
  }


  /**
   * Plays a campaign with the first argument true, which is the only difference from
   * getVideoNonIncent. When no video is available, nothing is sent to Unity; there is only the
   * optional Toast.
   */
  public void getVideo() {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();

      public void run() {
        //Logic to get a video


        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {

              // Availability is checked on the UI thread when the message is handled, not when
              // getVideo is called.
              if (_tellalinManager.isVideoAvailable()) {
                _tellalinManager.playVideoCampaign(true, "TellalinSample");
                // The five video listeners are registered right after playVideoCampaign returns,
                // inside the same handler call. So registration always follows the play request
                // and does not precede it.
                setVideoCompletedListener();
                setVideoGratifiedListener();

                //Set Video Displayed Listener
                setVideoDisplayedListener();

                //Set Video Skipped Listener
                setVideoSkippedListener();

                //Set Video Closed Listener
                setVideoClosedListener();


              } else {
                if (Logger.getShouldLog())
                Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
              }
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  /**
   * Like getVideo, except that the campaign is played with false as its first argument.
   */
  public void getVideoNonIncent() {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();

      public void run() {
        //Logic to get a video


        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {

              if (_tellalinManager.isVideoAvailable()) {
                _tellalinManager.playVideoCampaign(false, "TellalinSample");
                //Set CampaignListener
                setVideoCompletedListener();
                setVideoGratifiedListener();

                //Set Video Displayed Listener
                setVideoDisplayedListener();

                //Set Video Skipped Listener
                setVideoSkippedListener();

                //Set Video Closed Listener
                setVideoClosedListener();


              } else {
                if (Logger.getShouldLog())
                Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
              }
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }


  /**
   * Plays like getVideoNonIncent. When no video is available, it sends ShowIntent with an empty
   * payload so Unity can fall back to something else. That event goes out whether or not logging
   * is on.
   */
  public void getVideoWithIntent() {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();

      public void run() {
        //Logic to get a video


        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {

              if (_tellalinManager.isVideoAvailable()) {
                _tellalinManager.playVideoCampaign(false, "TellalinSample");
                //Set CampaignListener
                setVideoCompletedListener();
                setVideoGratifiedListener();

                //Set Video Displayed Listener
                setVideoDisplayedListener();

                //Set Video Skipped Listener
                setVideoSkippedListener();

                //Set Video Closed Listener
                setVideoClosedListener();


              } else {

                TellalinNativeExtension.NotifyUnity(ShowIntentEvent,"");
                if (Logger.getShouldLog())
                Toast.makeText(getActivity(), "No Videos Available Right Now!!", Toast.LENGTH_LONG).show();
              }
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  /**
   * Asks the SDK to cache a video campaign, from a UI-thread handler. Completion or failure comes
   * back through the download listener registered in initValues.
   */
  public void checkVideoCache() {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.cacheVideoCampaign(getActivity());
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  /**
   * Sends VideoGratified with the coin count only when the response's coin status is "1". Any
   * other status, including null, is silently dropped.
   */
  void setVideoGratifiedListener(){

    //Set  Video Gratified Listener
    _tellalinManager.setVideoGratifiedListener(new VideoGratifiedListener() {
      /** This Method gets called whenever a video is played and the user is awarded with some coins*/
      public void onVideoGratified(VideoResponse response) {
        // Logged at error level regardless of the getShouldLog flag. This calls
        // response.toString(), so a null response would throw here.
        Logger.e("video gratified, response: " + response.toString());

        if ("1".equalsIgnoreCase(response.getCoinStatus())) {
          // notify the Unity Container

          TellalinNativeExtension.NotifyUnity(VideoGratifiedEvent, String.valueOf(response.getCoins()));
          if(Logger.getShouldLog()){
            String message = "";
            // An empty transaction id gives the shorter message. A null id does not equal "", so
            // it takes the second branch and prints "null".
            if("".equalsIgnoreCase(response.getTransactionId())){
              message = "Points earned " + response.getCoins();
            }
            else {
              message = "Points earned " + response.getCoins() + " with transaction id " + response.getTransactionId();
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
          }
        }}});
  }

  /**
   * Forwards completion with a fixed text payload. Unity gets the same string every time, whatever
   * video finished.
   */
  void setVideoCompletedListener(){

    //set video campaign listener
    _tellalinManager.setVideoCompletedListener(new VideoCompletedListener() {

      @Override
      public void onVideoCompleted() {
        TellalinNativeExtension.NotifyUnity(VideoCompletedEvent, "Video completed!");
        if (Logger.getShouldLog()) Toast.makeText(getActivity(), "Video Completed",  Toast.LENGTH_LONG).show();


      }
    });
  }

  void setVideoSkippedListener(){
    //Set Video Skipped Listener
    _tellalinManager.setVideoSkippedListener(new VideoSkippedListener() {
      @Override
      public void onVideoSkipped() {
        TellalinNativeExtension.NotifyUnity(VideoSkippedEvent,"You skipped the video!");
        if (Logger.getShouldLog()) Toast.makeText(getActivity(), "Video Skipped", Toast.LENGTH_LONG).show();
      }
    });

  }

 /**
  * Sends VideoDisplayed with the constant payload "true". The payload carries no other state.
  */
 void setVideoDisplayedListener() {
    //Set Video Displayed Listener
    _tellalinManager.setVideoDisplayedListener(new VideoDisplayedListener() {
      @Override
      public void onVideoDisplayed() {
        TellalinNativeExtension.NotifyUnity(VideoDisplayedEvent,"true");
        if (Logger.getShouldLog()) Toast.makeText(getActivity(), "Video Displayed", Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Sends VideoClosed with one of two texts, chosen by whether the user closed the video with the
   * back button.
   */
  void setVideoClosedListener(){
    //Set Video Closed Listener
    _tellalinManager.setVideoClosedListener(new VideoClosedListener() {
      @Override
      public void onVideoClosed(boolean isClosedByBackPress) {
        String message = "Video closed!";
        if(isClosedByBackPress) {
          message = "You closed the video with back press!";
        }
        TellalinNativeExtension.NotifyUnity(VideoClosedEvent, message);
        if (Logger.getShouldLog()) Toast.makeText(getActivity(), "Video Closed", Toast.LENGTH_LONG).show();
      }
    });

  }

  /**
   * Asks the SDK for pending coins from a UI-thread handler. Results arrive through the coin
   * listener set in initValues, not through a return value.
   */
  public void getPendingCoinsFromTellalin(){

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();

      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {

            if (msg.arg1 == 1) {

               _tellalinManager.getPendingCoins(getActivity());


            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });
  }





  /**
   * Shows a Unity-supplied message as a long Toast. Unlike the listener Toasts, this one does not
   * depend on getShouldLog.
   */
  public void showToast(final String message) {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }


  /**
   * Runs synchronously on the caller's thread, unlike most other public methods here. It needs
   * _tellalinManager to have been created already.
   */
  public boolean isVideoAvailableTellalin(){

    return  _tellalinManager.isVideoAvailable();
  }

  /**
   * Passes the flag to the SDK later, on the UI thread. The log line runs right away, before the
   * setting takes effect.
   */
  public void setSkipVideoOrNot(final boolean shouldSkip){

    Logger.d("Set Skip Video method Called");
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {

              _tellalinManager.setSkipVideo(shouldSkip);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });


  }
  /**
   * Forwards the skip time unchanged, with no range check here.
   */
  public void setDefaultSkipTime(final int defaultSkipTime){

    Logger.d("Set Skip Video method Called");
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setDefaultSkipTime(defaultSkipTime);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });


  }

  /**
   * The "finished" log is written right after posting. Since the handler call always waits for a
   * later main-looper turn, it appears before setAge has actually run.
   */
  public void setTheAge(final String age){


    Logger.d("SetAge called with age"+age);

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setAge(age);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

    Logger.d("SetAge finished with age"+age);
  }

  /**
   * This and the setThe* methods below all follow the same pattern. Each forwards one string to
   * the matching SDK setter on a later main-looper turn, with no validation or conversion.
   */
  public void setTheBirthday(final String birthday) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setBirthday(birthday);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }


  public void setTheContent_type(final String content_type) {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setContent_type(content_type);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void setTheEducation_Information(final String education_information) {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setEducation_Information(education_information);


            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void setTheEmployment_Status(final String employment_status) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setEmployment_Status(employment_status);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });



  }

  public void setTheFacebook_ID(final String facebook_ID) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setFacebook_ID(facebook_ID);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void setTheLocation(final String location) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setLocation(location);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void setTheMarital_Status(final String marital_status) {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setMarital_Status(marital_status);
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void  setTheName(final String name) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setName(name);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  public void setTheNationality(final String nationality) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setNationality(nationality);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });
  }

  public void setSex(final String sex) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setSex(sex);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });
  }

  public void setTheTwitter_Handle(final String twitter_handle) {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setTwitter_Handle(twitter_handle);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }

  /**
   * The array reference is captured and read when the message is handled. Changes the caller makes
   * to its elements before then will be seen by setPubs.
   */
  public void setThePubs(final String[] pubs) {

    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setPubs(pubs);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });


  }

  /**
   * Forwarded unchanged, like the profile setters above.
   */
  public void setThirdPartyUserId(final String thirdPartyUserId){
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.setThirdPartyUserId(thirdPartyUserId);

            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });

  }


  /**
   * Starts an availability check. The result is expected back via notifyOfferwallCampaignEvent,
   * which sends it to Unity.
   */
  public void checkOfferwallCampaign() {
    getActivity().runOnUiThread(new Runnable() {
      final Message msg = new Message();
      public void run() {
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        _handler = new Handler() {
          public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
              _tellalinManager.checkCampaignAvailable(getActivity());
            }
          }
        };
        msg.arg1 = 1;
        _handler.sendMessage(msg);
        if (Looper.myLooper() != Looper.getMainLooper()) Looper.loop();

      }
    });
  }
  /**
   * Converts the flag to the literal text "true" or "false" for Unity. Unlike the request methods,
   * it calls NotifyUnity on the caller's thread.
   */
  public void notifyOfferwallCampaignEvent(boolean isAvailable){
    TellalinNativeExtension.NotifyUnity(CampaignAvailabilityEvent, isAvailable ? "true":"false");
  }

  /**
   * Tells Unity the offerwall closed. The payload is always empty.
   */
  public void notifyOfferwallClosedEvent(){
    TellalinNativeExtension.NotifyUnity(OfferwallClosedEvent,"");
  }


  /**
   * Static, so it can be called before instance(). It goes straight to the SDK's static flag
   * without touching the UI thread.
   */
  public static void setDebug(boolean value){
    Logger.d("set DEBUG method Called");
    TellalinManager.setDebug(value);
  }

  /**
   * Writes Unity-supplied text to the SDK logger at error level.
   */
  public static  void showLog(String msg){
    Logger.e(msg);
  }


  /**
   * A synchronous read on the caller's thread. It requires initValues to have created the manager.
   */
  public int getVideoVc() {
    return _tellalinManager.getVideoVc();
  }
  /*
  * returns the current version of the tellalin sdk running.
  */
  public static  String getSDKVersion(){
    return TellalinManager.getSdkVersion();
  }


}
