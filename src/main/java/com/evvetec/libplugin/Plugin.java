/*
 * Static helpers for a Unity player host: posting a notification that briefly wakes the screen,
 * showing a toast, passing a file path to a media scanner helper, reading the app's version name,
 * and splitting the network operator code into its country and network parts. The notification and
 * toast helpers rely on UnityPlayer.currentActivity being set, while the others take a Context
 * from the caller.
 */
package com.evvetec.libplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evvetec.notifplugin.R;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class Plugin {
	
	public static void createNotification(String title, String desc){

		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		Intent notificationIntent = new Intent();
		// Wraps an empty intent so the notification has a content intent; FLAG_UPDATE_CURRENT
		// reuses any matching PendingIntent with request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(UnityPlayer.currentActivity,
				0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification n = new Notification.Builder(UnityPlayer.currentActivity).setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis()).setSound(sound)
			     .setContentTitle(title).setContentText(desc)
			     .setTicker(desc)
			     .setContentIntent(contentIntent).getNotification();


		n.flags |= Notification.FLAG_AUTO_CANCEL;
  
    	
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
     
        // The app_name resource id serves as the notification id, so each new call replaces the
        // previous notification instead of adding another.
        notificationManager.notify(R.string.app_name, n);
      
        
            
        PowerManager pm = (PowerManager) UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
	    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; the timer below
	    // releases it after 5000 ms and then cancels itself so its thread ends.
	    PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
        PowerManager.FULL_WAKE_LOCK, "GCM_PUSH"); 
        mWakelock.acquire();

        // Release the wake lock after five seconds
        final Timer timer = new Timer();               
	    timer.schedule(new TimerTask() {
	         @Override
	         public void run() {
	             mWakelock.release();
	             timer.cancel();
	         }
	     }, 5000);

	}
	
	public static void showToast(final String text){
		 // A toast must be shown from the UI thread, so the call is posted there from whatever
		 // thread invokes this method.
		 UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
		        @Override
			       public void run(){
		        	Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT).show();
			   }
		 });
		 
	}
	public static void scanMedia(Context context,String filepath){
		MediaScannerActivity monitor = new MediaScannerActivity();
		monitor.ScanMedia(context, filepath);
		
	}
	
	
	  /**
	   * Returns null when the package lookup fails.
	   */
	  public static String getVersion(Context ctx) {
	        String version = null;
	        PackageInfo pInfo;
	        try {
	            pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	            version = pInfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        return version;
	    }
	  

	public static String getMNC(Context context) {

		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String networkOperator = tel.getNetworkOperator();

		String mnc = "-1";

		// The operator string is the three-digit MCC followed by the MNC, so "310260" gives an MNC
		// of "260"; with three or fewer characters the result stays "-1".
		if (networkOperator != null && networkOperator.length() > 3) {

			mnc = networkOperator.substring(3);
		}

		return mnc;
	}
	public static String getMCC(Context context) {

		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String networkOperator = tel.getNetworkOperator();

		String mcc = "-1";

		// Needs at least three characters, so "310260" yields "310"; a shorter or null value
		// returns "-1".
		if (networkOperator != null && networkOperator.length() >= 3) {

			mcc = networkOperator.substring(0, 3);
		}

		return mcc;
	}

}
