package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class to store and retrieve shared preferences
 *
 */
public class Settings {

    /**
     * This is the app's default shared preference file, which other code may also read and write.
     * Keys defined here must not reuse names that other code stores with a different meaning or
     * type.
     */
    private SharedPreferences pref;
    private static Settings store;

    /**
     * These key strings are what is stored in the preference file, spelling included. Renaming one
     * leaves values saved under the old key unreachable, and the getters then return their
     * defaults.
     */
    private String PRE_PACKGE_INSTALL = "pakcage_install";
    private String PRE_POINTS = "points";
    private String PRE_T_ID = "t_id";
    private String PRE_WEBDIRECT = "webdirect";
    private String PRE_APPINSTALLED = "appinstall";
    private String PRE_APPINSTALLED_TYPE = "appinstall_type";
    private String PRE_CLOSE_ON_SUCCESS_FLAG = "close_on_success_slag";
    private String PRE_ASSET_VALUE = "asset_value";
    private String PRE_MOBILE_NUMBER = "mobile_number";
    private String PRE_EMAIL_ADDRESS = "email_address";
    private String PRE_MATURITY_RATING = "maturity_rating";

    private String PRE_IS_VIDEO_CAMPAIGN = "videocampaign";
    private String PRE_VIDEO_CAMPAIGN_URL = "videocampaign_url";
    private String PRE_Is_Video_Rest_Api_Called = "restapicalled";
    private String Access_Key = "accesskey";
    private String GetVideoList_Result = "videolistresult";
    private String Pending_Success_Param = "pending_success_param";
    private String Name = "pub_name";
    private String Age = "pub_age";
    private String Sex = "pub_sex";
    private String Location = "pub_location";
    private String Martial_Status = "pub_maritual_status";
    private String Birthday = "pub_birhtday";
    private String Facebook_ID = "pub_fb_id";
    private String Twitter_Handle = "pub_twitter";
    private String Education_Information = "pub_education";
    private String Nationality = "pub_nationality";
    private String Employment_Status = "pub_employ_status";
    private String Content_type = "pub_content_type";
    private String pubs = "pub_extra";
    private String Video_Vc = "video_vc";

    private Settings(Context context) {//Constructor Settings
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the Context from the first call is kept. Later calls ignore their argument until
     * removeInstance drops the cached instance.
     */
    public static Settings getInstance(Context context) {//Returns Instance for Settings
        if (store == null)
            store = new Settings(context);
        return store;
    }

    /**
     * Only the cached wrapper is dropped. Stored values remain, and the next getInstance reads the
     * same default preference file.
     */
    public static void removeInstance() {
        store = null;
    }

    public void setName(String val) {//Set shared preference value for updated Name
        // commit writes synchronously on the calling thread, and its boolean result is ignored by
        // every setter in this class. Passing null removes the key, after which the getter returns
        // "".
        pref.edit().putString(Name, val).commit();
    }

    public String getName() {//Gets shared preference value for updated Name
        // The default for every String getter in this class is "", so a value that was never set
        // and one set to "" read the same.
        return pref.getString(Name, "");
    }

    public void setAge(String val) {//Set shared preference value for updated Age
        pref.edit().putString(Age, val).commit();
    }

    public String getAge() {//Gets shared preference value for updated Age
        return pref.getString(Age, "");
    }

    public void setSex(String val) {//Set shared preference value for updated Sex
        pref.edit().putString(Sex, val).commit();
    }

    public String getSex() {//Gets shared preference value for updated Sex
        return pref.getString(Sex, "");
    }

    public void setLocation(String val) {//Set shared preference for Location
        pref.edit().putString(Location, val).commit();
    }

    public String getLocation() {//Gets shared preference for Location
        return pref.getString(Location, "");
    }

    public void setMartial_Status(String val) {//Set shared preference for Martial_Status
        pref.edit().putString(Martial_Status, val).commit();
    }

    public String getMartial_Status() {//Gets shared preference for Martial_Status
        return pref.getString(Martial_Status, "");
    }

    public void setBirthday(String val) {//Set shared preference for Birthday
        pref.edit().putString(Birthday, val).commit();
    }

    public String getBirthday() {//Gets shared preference for Birthday
        return pref.getString(Birthday, "");
    }

    public void setFacebook_ID(String val) {//Set shared preference for Facebook ID
        pref.edit().putString(Facebook_ID, val).commit();
    }

    public String getFacebook_ID() {//Gets shared preference for Facebook ID
        return pref.getString(Facebook_ID, "");
    }

    public void setTwitter_Handle(String val) {//Set shared preference for Twitter Handle
        pref.edit().putString(Twitter_Handle, val).commit();
    }

    public String getTwitter_Handle() {//Gets shared preference for Twitter Handle
        return pref.getString(Twitter_Handle, "");
    }

    public void setEducation_Information(String val) {//Set shared preference for Education_Information
        pref.edit().putString(Education_Information, val).commit();
    }

    public String getEducation_Information() {//Gets shared preference for Education_Information
        return pref.getString(Education_Information, "");
    }

    public void setNationality(String val) {//Set shared preference for Nationality
        pref.edit().putString(Nationality, val).commit();
    }

    public String getNationality() {//Gets shared preference for Nationality
        return pref.getString(Nationality, "");
    }

    public void setEmployment_Status(String val) {//Set shared preference for Employment_Status
        pref.edit().putString(Employment_Status, val).commit();
    }

    public String getEmployment_Status() {//Gets shared preference for Employment_Status
        return pref.getString(Employment_Status, "");
    }

    public void setContent_type(String val) {//Set shared preference for Content_type
        pref.edit().putString(Content_type, val).commit();
    }

    public String getContent_type() {//Gets shared preference for Content_type
        return pref.getString(Content_type, "");
    }

    public void setPubs(String val) {//Set shared preference for pubs
        pref.edit().putString(pubs, val).commit();
    }

    public String getPubs() {//Gets shared preference for pubs
        return pref.getString(pubs, "");
    }

    public void setMaturity_rating(String val) {//Set shared preference for Marturity Rating
        pref.edit().putString(PRE_MATURITY_RATING, val).commit();
    }

    public String getMaturity_rating() {//Gets shared preference for Marturity Rating
        return pref.getString(PRE_MATURITY_RATING, "");
    }

    public void setEmail_address(String val) {//Set shared preference for email_address
        pref.edit().putString(PRE_EMAIL_ADDRESS, val).commit();
    }

    public String getEmail_address() {//Gets shared preference for email_address
        return pref.getString(PRE_EMAIL_ADDRESS, "");
    }

    public void setMobile_number(String val) {//Set shared preference for mobile_number
        pref.edit().putString(PRE_MOBILE_NUMBER, val).commit();
    }

    public String getMobile_number() {//Gets shared preference for mobile_number
        return pref.getString(PRE_MOBILE_NUMBER, "");
    }

    public void setAPPINSTALLED_TYPE(String val) {//Set shared preference for PRE_APPINSTALLED_TYPE
        pref.edit().putString(PRE_APPINSTALLED_TYPE, val).commit();
    }

    public String getAPPINSTALLED_TYPE() {//Gets shared preference for PRE_APPINSTALLED_TYPE
        return pref.getString(PRE_APPINSTALLED_TYPE, "");
    }

    /**
     * Each key holds a single type. Reading a key through a getter of another type throws
     * ClassCastException, so a key's setter and getter types must stay matched.
     */
    public void setAppInstall(boolean val) {
        pref.edit().putBoolean(PRE_APPINSTALLED, val).commit();
    }

    public boolean getAppInstall() {
        return pref.getBoolean(PRE_APPINSTALLED, false);
    }

    public void setWebdirect(boolean val) {//Set shared preference for PRE_WEBDIRECT Boolean
        pref.edit().putBoolean(PRE_WEBDIRECT, val).commit();
    }

    public boolean getWebdirect() {//Gets shared preference for PRE_WEBDIRECT Boolean
        return pref.getBoolean(PRE_WEBDIRECT, false);
    }

    public void setT_id(String val) {//Set shared preference for PRE_T_ID
        pref.edit().putString(PRE_T_ID, val).commit();
    }

    public String getT_id() {//Gets shared preference for PRE_T_ID
        return pref.getString(PRE_T_ID, "");
    }

    public void setPakcage_install(String val) {//Set shared preference for PRE_PACKGE_INSTALL
        // Every value is logged before it is stored.
        Logger.e("setPakcage_install " + val);
        pref.edit().putString(PRE_PACKGE_INSTALL, val).commit();
    }

    public String getPakcage_install() {//Gets shared preference for PRE_PACKGE_INSTALL
        return pref.getString(PRE_PACKGE_INSTALL, "");
    }

    /**
     * Points are stored as a String rather than a number and read back as "" when never set.
     * Callers that parse the value must handle the empty case.
     */
    public void setPoints(String val) {//Set shared preference for points
        pref.edit().putString(PRE_POINTS, val).commit();
    }

    public String getPoints() {//Gets shared preference for points
        return pref.getString(PRE_POINTS, "");
    }

    public boolean getPRE_CLOSE_ON_SUCCESS_FLAG() {//Gets shared preference for PRE_CLOSE_ON_SUCCESS_FLAG
        return pref.getBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, false);
    }

    public void setPRE_CLOSE_ON_SUCCESS_FLAG(boolean val) {//Set shared preference for PRE_CLOSE_ON_SUCCESS_FLAG
        pref.edit().putBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, val).commit();
    }

    public String getPRE_ASSET_VALUE() {//Gets shared preference for PRE_ASSET_VALUE
        return pref.getString(PRE_ASSET_VALUE, "");
    }

    public void setPRE_ASSET_VALUE(String val) {//Set shared preference for PRE_ASSET_VALUE
        pref.edit().putString(PRE_ASSET_VALUE, val).commit();
    }

    public boolean getIsVideoCampaign() {//Gets shared preference for PRE_IS_VIDEO_CAMPAIGN
        return pref.getBoolean(PRE_IS_VIDEO_CAMPAIGN, false);
    }

    public void setIsVideoCampaign(boolean value) {//Set shared preference for PRE_IS_VIDEO_CAMPAIGN
        pref.edit().putBoolean(PRE_IS_VIDEO_CAMPAIGN, value).commit();
    }

    public void setVideoCampaignUrl(String value) {//Set shared preference for PRE_VIDEO_CAMPAIGN_URL
        pref.edit().putString(PRE_VIDEO_CAMPAIGN_URL, value).commit();
    }

    public String getVideoCampaignUrl() {//Gets shared preference for PRE_VIDEO_CAMPAIGN_URL
        return pref.getString(PRE_VIDEO_CAMPAIGN_URL, "");
    }

    public boolean getIs_Video_Rest_Api_Called() {//Gets shared preference for PRE_Is_Video_Rest_Api_Called
        return pref.getBoolean(PRE_Is_Video_Rest_Api_Called, false);
    }

    public void setIs_Video_Rest_Api_Called(boolean value) {//Set shared preference for PRE_Is_Video_Rest_Api_Called
        pref.edit().putBoolean(PRE_Is_Video_Rest_Api_Called, value).commit();
    }

    public String getAccess_Key() {//Gets shared preference for Access_Key
        return pref.getString(Access_Key, "");
    }

    public void setAccess_Key(String val) {//Set shared preference for Access_Key
        pref.edit().putString(Access_Key, val).commit();
    }

    public String getVideoList_Result() {//Gets shared preference for GetVideoList_Result
        return pref.getString(GetVideoList_Result, "");
    }

    public void setVideoList_Result(String val) {//Set shared preference for GetVideoList_Result
        pref.edit().putString(GetVideoList_Result, val).commit();
    }

    public String getPending_Success_Param() {//Gets shared preference for Pending_Success_Param
        return pref.getString(Pending_Success_Param, "");
    }

    public void setPending_Success_Param(String val) {//Set shared preference for Pending_Success_Param
        pref.edit().putString(Pending_Success_Param, val).commit();
    }

    /**
     * Returns 0 when the value was never set.
     */
    public int getVideo_Vc() {//Gets shared preference for Video_Vc
        return pref.getInt(Video_Vc,0);
    }

    public void setVideo_Vc(int val) {//Set shared preference for Video_Vc
        pref.edit().putInt(Video_Vc, val).commit();
    }

    /**
     * Unlike every other value here, this one is held only in memory and never written to
     * preferences. It reads "" again after removeInstance or a process restart.
     */
    private String thirdPartyUserId = "";

    public String getThirdPartyUserId() {//Gets ThirdPartyUserID
        return thirdPartyUserId;
    }

    public void setThirdPartyUserId(String thirdPartyUserId) {//Set ThirdPartyUserID
        this.thirdPartyUserId = thirdPartyUserId;
    }

}// End of com.app.util.Settings
