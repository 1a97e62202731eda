package com.app.pokktsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Looks up the e-mail address of the user's Google account on the device.
 */
class UserEmailFetcher {

	/**
	 * @return the name of the first Google account, or "" when there is none
	 * @throws SecurityException when the accounts may not be read
	 */
	static String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		// Only accounts of type "com.google" are read, and only the first is used; a null name
		// counts as no account.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		if (accounts == null || accounts.length == 0 || accounts[0].name == null) {
			return "";
		}
		return accounts[0].name;
	}
}
