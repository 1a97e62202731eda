/*
 * Robolectric tests that drive TellalinManager through initialising, caching a video, checking
 * campaign availability and building the offer wall request. They run against the base class's
 * test server, whose recorded request lines and cleartext traffic they inspect. Asynchronous
 * results are awaited with waitFor, polling either download events recorded by recordDownloads or
 * messages captured by the UnityPlayer stub. Private parsing and the pure filter helpers are also
 * checked directly, using reflection and fixed JSON strings.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Initialise, cache a video, campaign availability, user profile; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InitAndCachingTest extends TellalinTestBase
{
	@Test
	public void initialiseFromManifestRegistersAndStartsCaching() throws Exception
	{
		initAndCache();

		assertEquals("tellalin-demo-app", TellalinManager.applicationId);
		assertEquals("demo-user", TellalinManager.UID);
		String accessKey = Settings.getInstance(activity).getAccess_Key();
		// Index 1 is checked, so the video list request must be the second request the server
		// records, carrying the access key stored in Settings. Cleartext must stay empty; if it
		// does not, its content is shown as the failure message.
		assertTrue(server.requests.get(1).startsWith("GET /index.php/api/getVideoList/user/key/" + accessKey + "/appId/tellalin-demo-app/"));
		assertTrue(server.cleartext.toString(), server.cleartext.isEmpty());
	}

	@Test
	public void cacheVideoCampaignDownloadsTheVideoAndReportsItsVc() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		manager.setDownloadCompletionlListener(recordDownloads());
		assertEquals("props-app", TellalinManager.applicationId);
		// Initialising without caching makes no request; the first request comes from
		// cacheVideoCampaign.
		assertTrue(server.requests.isEmpty());

		manager.cacheVideoCampaign(activity);
		// The recorded event carries the vc reported for the downloaded video, here 10, which
		// getVideoVc returns afterwards.
		waitFor("the download", eventSeen("completed:10"));

		assertTrue(manager.isVideoAvailable());
		assertEquals(10, manager.getVideoVc());
		// The cached file must be named after its ad id and be 4096 bytes long, so the whole body
		// was written to disk.
		File video = new File(Constant.getFileName(activity, "", "", Constant.getVideoFolderName(activity, "props-app"), false));
		assertEquals("ad1_ad1.mp4", video.getName());
		assertEquals(4096, video.length());
	}

	@Test
	public void cachingWithAnAccessKeyTheServerNeverIssuedFails() throws Exception
	{
		Settings.getInstance(activity).setAccess_Key("never-issued");
		TellalinManager manager = initWithoutCaching();
		manager.setDownloadCompletionlListener(recordDownloads());

		manager.cacheVideoCampaign(activity);
		waitFor("the failure", eventSeen("failed:Invalid access key"));

		assertFalse(manager.isVideoAvailable());
		// After the failure there is no cached video list at all, not just an empty one, so
		// getAllVideos returns null.
		assertNull(Constant.getAllVideos(activity, Constant.getVideoFolderName(activity, "props-app")));
	}

	@Test
	public void campaignCheckIsTrueUntilEveryListedPackageIsInstalled() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		// With neither listed package installed, the check reports "true"; once both are
		// installed, the same check reports "false".
		manager.checkCampaignAvailable(activity);
		waitFor("the campaign check", unityGot("CampaignAvailability", "true"));

		for(String pkg : new String[] {"com.tellalin.game.alpha", "com.tellalin.game.beta"})
		{
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		manager.checkCampaignAvailable(activity);
		waitFor("the second campaign check", unityGot("CampaignAvailability", "false"));
		// The last request seen is the campaign check's, and it must ask for a JSON response.
		assertTrue(server.requests.get(server.requests.size() - 1).contains("&res_type=json"));

		manager.setDownloadCompletionlListener(recordDownloads());
		// Caching still succeeds after the check, relying on the registration that the check
		// performed.
		manager.cacheVideoCampaign(activity);
		waitFor("caching after the check's registration", eventSeen("completed:10"));
	}

	@Test
	public void profileReachesTheOfferWallRequest() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		assertFalse(offerWallUrl(manager).contains("opt_userid"));

		manager.setName("Ann Lee");
		manager.setAge("30");
		manager.setEducation_Information("MSc");
		manager.setContent_type("games");
		manager.setPubs(new String[] {"p1", "p2"});
		manager.setThirdPartyUserId("player-7");
		String url = offerWallUrl(manager);

		assertTrue(url, url.contains("&pub_meta={\"name\":\"Ann%20Lee\",\"age\":\"30\",\"education\":\"MSc\",\"content_type\":\"games\",\"pubs\":[\"p1\",\"p2\"]}"));
		assertTrue(url, url.endsWith("&opt_userid=player-7"));
	}

	@Test
	public void videoListParsingFollowsStatusAndActive() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		// getDeclaredMethod and setAccessible are needed because the parser cannot be called
		// directly from here.
		Method parse = TellalinManager.class.getDeclaredMethod("parseVideoListResponse", android.content.Context.class, String.class);
		parse.setAccessible(true);

		// Status "1" returns true, fills videoList with one campaign and copies offer id, skip and
		// vc into VideoPrefs as "7", 4 and 30.
		assertTrue((Boolean) parse.invoke(manager, activity, "{\"status\":\"1\",\"message\":\"ok\",\"others\":[{\"offer_id\":\"7\",\"campaign_id\":\"8\","
				+ "\"campaign_description\":\"d\",\"adid\":\"ad7\",\"skip\":\"4\",\"vc\":\"30\",\"campaign_form_url\":\"http://vdo.adsdk.example/media/ad7.mp4\"}]}"));
		assertEquals(1, manager.videoList.size());
		VideoPrefs prefs = VideoPrefs.getInstance(activity);
		assertEquals("7", prefs.getOffer_Id());
		assertEquals(4, prefs.getSkip());
		assertEquals(30, prefs.getVc());

		// Status "0" with no active flag returns false and keeps the server message, and the
		// stored offer id stays "7".
		assertFalse((Boolean) parse.invoke(manager, activity, "{\"status\":\"0\",\"message\":\"No campaign\",\"others\":[{\"offer_id\":\"9\"}]}"));
		assertEquals("No campaign", manager.getVideoListMsg);
		assertEquals("7", prefs.getOffer_Id());

		// Status "0" with active "1" still returns true, but no campaign is added, so videoList
		// ends empty.
		assertTrue((Boolean) parse.invoke(manager, activity, "{\"status\":\"0\",\"message\":\"still active\",\"others\":[{\"active\":\"1\"}]}"));
		assertTrue(manager.videoList.isEmpty());
	}

	@Test
	public void campaignListFilterDropsInstalledPackagesAtTheirIndexes() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		JSONArray array = new JSONArray(Arrays.asList("a", "b", "c", "d"));
		// Removing indexes 1 and 3 from a, b, c, d leaves a and c; an empty index list gives back
		// an array equal to the input.
		assertEquals("[\"a\",\"c\"]", manager.removeFromJSONArray(array, new ArrayList<Integer>(Arrays.asList(1, 3))).toString());
		assertEquals(array, manager.removeFromJSONArray(array, new ArrayList<Integer>()));

		PackageInfo info = new PackageInfo();
		info.packageName = "com.installed";
		shadowOf(activity.getPackageManager()).installPackage(info);
		// Of three campaigns, the one whose package is installed is dropped, leaving 2; text that
		// is not JSON gives 0.
		assertEquals(2, manager.filterCampaignList("{\"campaigns\":[{\"package_name\":\"x.one\"},{\"package_name\":\"com.installed\"},{\"package_name\":\"x.two\"}]}"));
		assertEquals(0, manager.filterCampaignList("not json"));
	}

	@Test
	public void hasValueRefusesNullBlankAndTheTextNull()
	{
		// hasValue rejects null, blank text and the word null written in any case, but accepts
		// "0".
		assertFalse(Constant.hasValue(null));
		assertFalse(Constant.hasValue(" "));
		assertFalse(Constant.hasValue(String.valueOf((Object) null)));
		assertFalse(Constant.hasValue("NULL"));
		assertTrue(Constant.hasValue("0"));
	}

	/** Opens the offer wall as an app does and gives the url its WebView loads. */
	private String offerWallUrl(TellalinManager manager)
	{
		// getCoins with false starts the offer wall activity. The test rebuilds that activity from
		// the recorded intent and reads the URL its WebView loaded last.
		manager.getCoins(activity, false);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, intent).setup().get();
		WebView adview = wall.adscreen.adview;
		return shadowOf(adview).getLastLoadedUrl();
	}

	static Callable<Boolean> unityGot(String method, String message)
	{
		// Messages without an explicit game object are matched against the default receiver name.
		return unityGot("tellalinDispatcher", method, message);
	}

	/** Whether UnityPlayer.UnitySendMessage has been sent this message, asked each time the wait polls. */
	static Callable<Boolean> unityGot(final String gameObject, final String method, final String message)
	{
		return new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The check runs again on every poll, so it turns true as soon as the message has
				// been sent.
				return sent(gameObject, method, message);
			}
		};
	}

	static boolean sent(String gameObject, String method, String message)
	{
		// The scan locks the shared message list, so it does not race with messages added while it
		// runs.
		synchronized(UnityPlayer.messages)
		{
			for(String[] sent : UnityPlayer.messages)
			{
				// A match needs all three strings equal, in the order game object, method,
				// message.
				if(Arrays.equals(new String[] {gameObject, method, message}, sent))
				{
					return true;
				}
			}
			return false;
		}
	}
}
