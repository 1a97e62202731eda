package com.evvetec.libplugin;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to scan one file, so that it shows up in the
 * gallery and other media applications.
 */
public class MediaScannerActivity implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection connection;
	private String path;

	/**
	 * One scan at a time: a second call before the first completes replaces both path and
	 * connection.
	 */
	public void ScanMedia(Context context, String path) {
		this.path = path;
		connection = new MediaScannerConnection(context, this);
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer it from the file extension.
		connection.scanFile(path, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects after the single file has been scanned.
		connection.disconnect();
	}
}
