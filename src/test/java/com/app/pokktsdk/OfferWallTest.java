/*
 * Drives the offer wall end to end under Robolectric. openWall calls getCoins on the test activity
 * and builds the TellalinManager activity from the intent it started. takeOffers fetches the wall
 * page from the test server, parses its offers with OFFER and hands them to the page's JavaScript
 * interface, and install delivers PACKAGE_ADDED by hand. Transaction rows are read straight from
 * tbl_transaction through DataBase, and coin callbacks land in the shared events list through
 * recordCoins. Each test starts from the SDK state that TellalinTestBase resets, and
 * initWithoutCaching fills the static TellalinManager fields with the props values.
 */
package com.app.pokktsdk;

import static com.app.pokktsdk.InitAndCachingTest.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.app.util.DataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * The offer wall, taking its offers, and pending coins.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends TellalinTestBase
{
	/**
	 * Captures the six data- attributes of one offer, in this fixed order and separated by single
	 * spaces; groups 1 to 6 are t_id, points, type, install type, package name and url. An offer
	 * written with its attributes in another order or spacing is not matched.
	 */
	private static final Pattern OFFER = Pattern.compile("data-tid=\"([^\"]*)\" data-points=\"([^\"]*)\" data-type=\"([^\"]*)\" "
			+ "data-install=\"([^\"]*)\" data-pkg=\"([^\"]*)\" data-url=\"([^\"]*)\"");

	@Test
	public void offerWallLoadsTheRequestInItsOwnWindow() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		// No asset is given here, so the two-argument getCoins is used and the loaded URL must
		// carry no asset_value.
		TellalinManager wall = openWall(manager, false, null).get();

		// The web view must be the first child of the content view, so the wall shows it as its
		// whole window.
		assertSame(wall.adscreen.adview, ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0));
		String url = shadowOf(wall.adscreen.adview).getLastLoadedUrl();
		// uid and appid come from the props that initWithoutCaching passed, not from the manifest.
		assertTrue(url, url.startsWith("https://www.adsdk.example/mobile/userInfo?uid=props-user&appid=props-app&"));
		assertFalse(url.contains("asset_value"));
		WebViewClient client = shadowOf(wall.adscreen.adview).getWebViewClient();
		// A link on the SDK's own host stays in the web view (false); a link to any other host
		// returns true and starts an activity with that URL as its data, which the next assert
		// reads.
		assertFalse(client.shouldOverrideUrlLoading(wall.adscreen.adview, "https://www.adsdk.example/mobile/offer/1"));
		assertTrue(client.shouldOverrideUrlLoading(wall.adscreen.adview, "https://elsewhere.example/page"));
		assertEquals("https://elsewhere.example/page", shadowOf(wall).getNextStartedActivity().getDataString());

		// An asset of "250" picks the three-argument getCoins, and the request gains
		// &asset_value=250.
		TellalinManager assetWall = openWall(manager, true, "250").get();
		assertTrue(shadowOf(assetWall.adscreen.adview).getLastLoadedUrl().contains("&asset_value=250"));
	}

	@Test
	public void takenOffersBecomeTransactionRows() throws Exception
	{
		TellalinManager wall = openWall(initWithoutCaching(), false, null).get();
		// takeOffers returns the web offer at index 0 and the app offer at index 1.
		List<String[]> offers = takeOffers(wall);

		List<String> opened = new ArrayList<String>();
		// Drains every activity that taking the offers started; each one must be an ACTION_VIEW.
		for(Intent intent = shadowOf(wall).getNextStartedActivity(); intent != null; intent = shadowOf(wall).getNextStartedActivity())
		{
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			opened.add(intent.getDataString());
		}
		// The app offer opens its store page by package name, while the web offer opens its own
		// url.
		assertTrue(opened.contains("market://details?id=com.tellalin.game.alpha"));
		assertTrue(opened.contains(offers.get(0)[5]));
		// Taking both offers leaves a single row; the app offer's row is written only when its
		// package is installed.
		assertEquals(1, rows().size());

		// Installing an unrelated package adds nothing; only the package named by the app offer
		// adds a row.
		install("com.tellalin.game.other");
		assertEquals(1, rows().size());
		install("com.tellalin.game.alpha");
		List<String> rows = rows();
		assertEquals(2, rows.size());
		// The new row holds 50 points, type 0, install type appinstall, the package name and an
		// empty status.
		assertTrue(rows.toString(), rows.get(1).endsWith("|50|0|appinstall|com.tellalin.game.alpha|"));
	}

	@Test
	public void pendingCoinsCreditConvertedOffersOnly() throws Exception
	{
		final TellalinManager manager = initWithoutCaching();
		manager.setCoinResponseListener(recordCoins());
		List<String[]> offers = takeOffers(openWall(manager, false, null).get());
		install("com.tellalin.game.alpha");
		DataBase d = new DataBase(activity).open();
		// Adds a row for t_id 999 that no taken offer produced. The events below show that the
		// pending check drops it without crediting its 70 points.
		d.insertAlert("tbl_transaction", "999", "70", "1", "", "", "");
		d.close();

		// First check: the installed app offer is credited with 50 coins and its t_id, and row 999
		// is removed. Only the web offer's row remains (points 20, type 1).
		manager.getPendingCoins(activity);
		// waitForRows keeps running the looper until the background check has finished.
		waitForRows(manager, 1);
		assertEquals("[earned:50," + offers.get(1)[0] + "]", events.toString());
		assertTrue(rows().get(0).startsWith(offers.get(0)[0] + "|20|1|"));

		// The web offer's url is visited before the second check; that check then credits its 20
		// coins and leaves no rows.
		Constant.reqGet(offers.get(0)[5]);
		manager.getPendingCoins(activity);
		waitForRows(manager, 0);
		assertEquals("[earned:50," + offers.get(1)[0] + ", earned:20," + offers.get(0)[0] + "]", events.toString());
	}

	@Test
	public void noPendingCoinsFailsTheRequest() throws Exception
	{
		TellalinManager manager = initWithoutCaching();
		manager.setCoinResponseListener(recordCoins());
		manager.getPendingCoins(activity);

		// With an empty transaction table, requestFailed runs at once with this message, and no
		// looper wait is needed.
		assertEquals("[failed:No pending coins available]", events.toString());
	}

	@Test
	public void backKeyGoesBackInThePageThenClosesTheWall() throws Exception
	{
		TellalinManager wall = openWall(initWithoutCaching(), false, null).get();
		ShadowWebView page = shadowOf(wall.adscreen.adview);
		// Gives the page a two-entry history, so it can go back exactly once.
		page.pushEntryToHistory(page.getLastLoadedUrl());
		page.pushEntryToHistory("http://www.adsdk.example/mobile/offer/1");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		// The first back key goes back in the page and returns true; the wall stays open.
		assertTrue(wall.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(wall.isFinishing());

		// With no history left, the second back key finishes the wall, and Unity receives
		// OfferwallClosed with an empty message.
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(wall.isFinishing());
		assertTrue(unityGot("OfferwallClosed", "").call());
	}

	@Test
	public void returningToTheWallClosesItWhenCloseOnSuccessIsSet() throws Exception
	{
		ActivityController<TellalinManager> wall = openWall(initWithoutCaching(), true, null);
		assertFalse(wall.get().isFinishing());

		// A pause followed by a resume, as when the user returns from an offer's page, finishes
		// the wall when closeOnSuccess was true.
		wall.pause().resume();
		assertTrue(wall.get().isFinishing());
		assertTrue(unityGot("OfferwallClosed", "").call());
	}

	@Test
	public void wallKeepsItsConfigurationAcrossSaveAndRestore() throws Exception
	{
		ActivityController<TellalinManager> wall = openWall(initWithoutCaching(), false, null);
		Bundle state = new Bundle();
		// The bundle is saved before the static fields are overwritten, so only the restore can
		// bring back the props values checked below.
		wall.saveInstanceState(state);
		TellalinManager.applicationId = "other";
		TellalinManager.securityKey = "other";
		TellalinManager.UID = "other";
		TellalinManager.integrationType = TellalinManager.INTEGRATION_TYPE_VIDEO;

		wall.get().onRestoreInstanceState(state);
		assertEquals("props-app", TellalinManager.applicationId);
		assertEquals("props-key", TellalinManager.securityKey);
		assertEquals("props-user", TellalinManager.UID);
		assertEquals(TellalinManager.INTEGRATION_TYPE_ALL, TellalinManager.integrationType);
	}

	/** Opens the offer wall as an app does: getCoins, then the activity that it starts. */
	private ActivityController<TellalinManager> openWall(TellalinManager manager, boolean closeOnSuccess, String asset)
	{
		// A null asset picks the two-argument getCoins, which sends no asset_value.
		if(asset == null)
		{
			manager.getCoins(activity, closeOnSuccess);
		}
		else
		{
			manager.getCoins(activity, asset, closeOnSuccess);
		}
		// getCoins only starts the wall activity. The test builds that activity itself from the
		// intent, which must carry firstTimeLaunch=true.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("firstTimeLaunch", false));
		// setup runs create, start and resume, so the page request has been made by the time this
		// returns.
		return Robolectric.buildActivity(TellalinManager.class, intent).setup();
	}

	/**
	 * Takes the web offer, then the app offer, of the server's offer wall page through the
	 * page's JavaScript interface.
	 * @return the offers as {t_id, points, type, app_install_type, pkg_name, url}, web offer first.
	 */
	private List<String[]> takeOffers(TellalinManager wall) throws Exception
	{
		// Fetches the same URL that the web view loaded, so the offers parsed here are the ones
		// the wall shows.
		String page = Constant.reqGet(shadowOf(wall.adscreen.adview).getLastLoadedUrl());
		List<String[]> offers = new ArrayList<String[]>();
		Matcher matcher = OFFER.matcher(page);
		while(matcher.find())
		{
			// Inserting at index 0 reverses the page order, so the offer that comes last on the
			// page ends up first in the list.
			offers.add(0, new String[] {matcher.group(1), matcher.group(2), matcher.group(3), matcher.group(4), matcher.group(5), matcher.group(6)});
		}
		// The interface object is the one that the wall registered on its web view under
		// JAVASCRIPT_INTERFACE.
		GetCoinScreen.MyJavaScriptInterface page_js = (GetCoinScreen.MyJavaScriptInterface) shadowOf(wall.adscreen.adview).getJavascriptInterface(GetCoinScreen.JAVASCRIPT_INTERFACE);
		for(String[] offer : offers)
		{
			// Calls takeOffer the way the page's script would, with the six attributes in pattern
			// order.
			page_js.takeOffer(offer[0], offer[1], offer[2], offer[3], offer[4], offer[5]);
		}
		return offers;
	}

	/**
	 * Delivers PACKAGE_ADDED to the receivers that the manifest registers for it
	 * (Robolectric's own delivery leaves out the filter's data scheme).
	 */
	private void install(String pkg)
	{
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		int delivered = 0;
		// Calls onReceive directly on every application receiver whose filter has PACKAGE_ADDED,
		// and counts them.
		for(ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers())
		{
			if(wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED))
			{
				wrapper.getBroadcastReceiver().onReceive(activity, intent);
				delivered++;
			}
		}
		// Exactly one receiver must match; otherwise an install would be handled twice or not at
		// all.
		assertEquals(1, delivered);
	}

	/** The rows of tbl_transaction as "t_id|points|type|app_install_type|pkg_name|status". */
	private List<String> rows()
	{
		DataBase d = new DataBase(activity).open();
		Cursor c = d.fetchAllAlerts("tbl_transaction", 0);
		List<String> rows = new ArrayList<String>();
		while(c.moveToNext())
		{
			// Joins columns 1 to 6 in the order given in the javadoc; column 0 is left out.
			rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));
		}
		c.close();
		d.close();
		return rows;
	}

	/** Waits until the pending coins check has gone through every row and leaves {@code count}. */
	private void waitForRows(final TellalinManager manager, final int count) throws Exception
	{
		waitFor(count + " rows left", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The row count alone is not enough: manager.c must also be null before the check
				// counts as finished.
				return manager.c == null && rows().size() == count;
			}
		});
	}

	/**
	 * Records coin callbacks into events as "earned:coins", "earned:coins,transactionId" and
	 * "failed:message", the strings the tests compare against.
	 */
	private CoinResponseListener recordCoins()
	{
		return new CoinResponseListener()
		{
			@Override
			public void earnedCoins(int coins)
			{
				event("earned:" + coins);
			}

			@Override
			public void earnedCoins(int coins, String transactionId)
			{
				event("earned:" + coins + "," + transactionId);
			}

			@Override
			public void requestFailed(String message)
			{
				event("failed:" + message);
			}
		};
	}
}
