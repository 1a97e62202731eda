package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;

/**
 * Receives PACKAGE_ADDED: the install of the package of the app offer that the user took on
 * the offer wall becomes a {@code tbl_transaction} row, which the pending coins check credits.
 */
public class AppInstallBroadcastReceiver extends BroadcastReceiver
{
	static final String TABLE = "tbl_transaction";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other broadcasts, and ones without a package uri, are ignored.
		if(!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null)
		{
			return;
		}
		// The data uri has the form "package:<name>", so its scheme-specific part is the package
		// name.
		String pkg_name = intent.getData().getSchemeSpecificPart();
		Settings setting = Settings.getInstance(context);
		Logger.e("AppInstallBroadcastReceiver installed " + pkg_name + ", waiting for " + setting.getPakcage_install());
		// Only the package recorded by takeOffer counts, and only while the install flag is set;
		// any other install leaves the offer waiting.
		if(setting.getAppInstall() && pkg_name.equals(setting.getPakcage_install()))
		{
			DataBase d = new DataBase(context).open();
			d.insertAlert(TABLE, setting.getT_id(), setting.getPoints(), "0", setting.getAPPINSTALLED_TYPE(), pkg_name, "");
			d.close();
			// Both are cleared after the insert so a reinstall of the same package adds no second
			// row.
			setting.setAppInstall(false);
			setting.setPakcage_install("");
			printAllDbRecords(context);
		}
	}

	/**
	 * Logs the rows of {@code tbl_transaction}.
	 */
	static void printAllDbRecords(Context context)
	{
		DataBase d = new DataBase(context).open();
		Cursor c = d.fetchAllAlerts(TABLE, 0);
		while(c.moveToNext())
		{
			// Columns are read by position, so this depends on the table's column order.
			Logger.d(TABLE + " row: id=" + c.getInt(0) + ", t_id=" + c.getString(1) + ", points=" + c.getString(2)
					+ ", type=" + c.getString(3) + ", app_install_type=" + c.getString(4) + ", pkg_name=" + c.getString(5)
					+ ", status=" + c.getString(6));
		}
		c.close();
		d.close();
	}
}
