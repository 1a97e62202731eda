/*
 * Keeps a set of per-video values (ids, a click URL, skip and vc counters, a gratified flag) in a
 * private preferences file named VideoPrefs, reached through one lazily created shared instance.
 * Each setter commits its value at once, and each getter returns a fixed default when its key is
 * absent: an empty string, -1 for skip, 0 for vc, false for gratified. clearInstance wipes the
 * file but keeps the instance, so later getInstance calls return the same object.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPrefs {


    private SharedPreferences pref;
    private static VideoPrefs store;

    private String Ad_Id = "ad_id";
    private String Campaign_Id = "campaign_id";
    private String Offer_Id = "offer_id";
    private String Track_Id = "track_id";
    private String Banner_Click_Url = "banner_click_url";
    private String Skip = "skip";
    private String Vc = "vc";
    private String Is_Gratified = "is_gratified";

    private VideoPrefs(Context context) {
        pref = context.getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call builds the instance, so the context passed on any later call is ignored.
     */
    public static VideoPrefs getInstance(Context context) {
        if (store == null)
            store = new VideoPrefs(context);
        return store;
    }

    /**
     * Writes the reset values and then clears every key, so afterwards each getter falls back to
     * its default. If getInstance has not been called yet, store is null, the first setter throws,
     * and the exception is only logged.
     */
    public static void clearInstance(){
        try {
            store.setAd_Id("");
            store.setCampaign_Id("");
            store.setOffer_Id("");
            store.setTrack_Id("");
            store.setBanner_Click_Url("");
            store.setSkip(-1);
            store.setVc(0);
            store.pref.edit().clear().commit();
        }
        catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    public String getAd_Id() {
        return pref.getString(Ad_Id, "");
    }
    public void setAd_Id(String val) {
        pref.edit().putString(Ad_Id, val).commit();
    }

    public String getCampaign_Id() {
        return pref.getString(Campaign_Id, "");
    }
    public void setCampaign_Id(String val) {
        pref.edit().putString(Campaign_Id, val).commit();
    }

    public String getOffer_Id() {
        return pref.getString(Offer_Id, "");
    }
    public void setOffer_Id(String val) {
        pref.edit().putString(Offer_Id, val).commit();
    }

    public String getTrack_Id() {
        return pref.getString(Track_Id, "");
    }
    public void setTrack_Id(String val) {
        pref.edit().putString(Track_Id, val).commit();
    }

    public String getBanner_Click_Url() {
        return pref.getString(Banner_Click_Url, "");
    }
    public void setBanner_Click_Url(String val) {
        pref.edit().putString(Banner_Click_Url, val).commit();
    }

    /**
     * An absent key reads as -1, the same value clearInstance writes before clearing.
     */
    public int getSkip() {
        return pref.getInt(Skip, -1);
    }
    public void setSkip(int val) {
        pref.edit().putInt(Skip, val).commit();
    }

    public int getVc() {
        return pref.getInt(Vc, 0);
    }
    public void setVc(int val) {
        pref.edit().putInt(Vc, val).commit();
    }

    public boolean getGratified() {
        return pref.getBoolean(Is_Gratified, false);
    }

    public void setGratified(boolean val) {
        pref.edit().putBoolean(Is_Gratified, val).commit();
    }
}
