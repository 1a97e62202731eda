/*
 * Bridges Unity and Android. NotifyUnity pushes a string message to the Unity GameObject whose
 * name is held in TellalinManagerHandler. NotifyAndroid takes string operation names sent from
 * Unity and dispatches each one to the matching handler method, parsing the parameter where the
 * target needs a boolean, int or array. The three query methods return their values synchronously
 * instead of going through a message.
 */
package com.tellalin.unity;

import com.app.util.Logger;
import com.unity3d.player.UnityPlayer;

public class TellalinNativeExtension {

    public static void NotifyUnity(String op, String message){
        // op names the method to invoke on that GameObject, and message is passed to it as its
        // single string argument.
        UnityPlayer.UnitySendMessage(TellalinManagerHandler.UnityListenerGOName, op, message);
    }

    /**
     * Operation names are matched case-sensitively with equals, so a null operation throws
     * NullPointerException. A name that matches no branch is only logged.
     */
    public static void NotifyAndroid(String operation, String param){
        //call plugin here
        Logger.d("[TELLALIN-JAVA] operation: " + operation + ", param: " + param);
        // setParams, setDebug, showLog and getSDKVersion are static on the handler, while every
        // other operation goes through instance().
        if (operation.equals("setParams")) {
            TellalinManagerHandler.setParams(param);
        } else if (operation.equals("getFreeCoins")) {
            TellalinManagerHandler.instance().getFreeCoins(param);
        } else if (operation.equals("getPendingCoins")) {
            TellalinManagerHandler.instance().getPendingCoinsFromTellalin();
        } else if (operation.equals("getVideo")) {
            TellalinManagerHandler.instance().getVideo();
        } else if (operation.equals("getVideoNonIncent")) {
            TellalinManagerHandler.instance().getVideoNonIncent();
        }else if (operation.equals("getVideoWithIntent")) {
            TellalinManagerHandler.instance().getVideoWithIntent();
        }else if (operation.equals("startVideoCaching")) {
            TellalinManagerHandler.instance().checkVideoCache();
        }else if (operation.equals("setSkipVideo")) {
            // Boolean.valueOf returns true only for "true" in any letter case; every other value,
            // including null, gives false.
            TellalinManagerHandler.instance().setSkipVideoOrNot(Boolean.valueOf(param));
        }else if (operation.equals("setDefaultSkipTime")){
            // Integer.valueOf throws NumberFormatException for non-numeric text, and it is not
            // caught here: "5" becomes 5, while "5s" throws.
            TellalinManagerHandler.instance().setDefaultSkipTime(Integer.valueOf(param));
        } else if (operation.equals("setAge")) {
            TellalinManagerHandler.instance().setTheAge(param);
        } else if (operation.equals("setBirthday")) {
            TellalinManagerHandler.instance().setTheBirthday(param);
        } else if (operation.equals("setContentType")) {
            TellalinManagerHandler.instance().setTheContent_type(param);
        } else if (operation.equals("setEducationType")) {
            TellalinManagerHandler.instance().setTheEducation_Information(param);
        } else if (operation.equals("setEmploymentStatus")) {
            TellalinManagerHandler.instance().setTheEmployment_Status(param);
        } else if (operation.equals("setFacebookId")) {
            TellalinManagerHandler.instance().setTheFacebook_ID(param);
        } else if (operation.equals("setLocation")) {
            TellalinManagerHandler.instance().setTheLocation(param);
        } else if (operation.equals("setMaritalStatus")) {
            TellalinManagerHandler.instance().setTheMarital_Status(param);
        } else if (operation.equals("setName")) {
            TellalinManagerHandler.instance().setTheName(param);
        } else if (operation.equals("setNationality")) {
            TellalinManagerHandler.instance().setTheNationality(param);
        } else if (operation.equals("setSex")) {
            TellalinManagerHandler.instance().setSex(param);
        } else if (operation.equals("setTwitterHandle")) {
            TellalinManagerHandler.instance().setTheTwitter_Handle(param);
        }else if (operation.equals("checkOfferwallCampaign")){
            TellalinManagerHandler.instance().checkOfferwallCampaign();
        }else if (operation.equals("setThePubs")){
            // The values are not trimmed, so "a, b" yields "a" and " b". Trailing empty strings
            // are dropped, and an empty param yields a single empty string.
            String[] pubs = param.split(",");
            TellalinManagerHandler.instance().setThePubs(pubs);
        }else if (operation.equals("setThirdPartyUserId")){
            TellalinManagerHandler.instance().setThirdPartyUserId(param);
        } else if (operation.equals("setDebug")) {
            // Unlike setSkipVideo, this check is case-sensitive: "True" gives false, and a null
            // param throws.
            TellalinManagerHandler.setDebug(param.equals("true"));
        } else if (operation.equals("showLog")) {
            TellalinManagerHandler.showLog(param);
        } else if (operation.equals("showMessage")){
            TellalinManagerHandler.instance().showToast(param);
        } else {
            Logger.d(        "Unknown operation requested : " + operation + ", with param: " + param);
        }
    }

    /**
     * These return their result straight to the caller rather than replying through NotifyUnity.
     */
    public static boolean isVideoAvailableOnAndroid(){
        return TellalinManagerHandler.instance().isVideoAvailableTellalin();
    }
    public static int getVideoVcOnAndroid(){
        return TellalinManagerHandler.instance().getVideoVc();
    }
    public static String getTellalinSDKVersionOnAndroid(){
        return TellalinManagerHandler.getSDKVersion();
    }

}
