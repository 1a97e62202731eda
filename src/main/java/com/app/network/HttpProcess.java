/*
 * Sends a list of name-value pairs to a URL as a UTF-8 url-encoded POST form and returns the
 * response body read fully as UTF-8 text. The request has a fixed length. An HTTP error status
 * yields null, while I/O failures propagate as IOException. The connection is released on every
 * path.
 */
package com.app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Network helper: posts url-encoded form parameters to the server and returns
 * the response body.
 */
public class HttpProcess {

	/**
	 * The same 30-second limit applies to connecting and to each read.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Posts the parameters as an application/x-www-form-urlencoded form.
	 * @return the trimmed response body, or null when the server answered with an HTTP error status
	 */
	public static String postDataOnServerPOST(String url, ArrayList<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// With null or empty params, the request is sent with an empty body of length 0.
		if (params != null) {
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Names and values are encoded separately, so "&" or "=" inside them cannot split
				// a pair. For example, the name "a b" with the value "x&y" becomes "a+b=x%26y". A
				// null value sends "key=".
				body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				body.append('=');
				body.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		byte[] data = body.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is the UTF-8 byte count, not the character count. Any other number would
			// make the request body mismatch its declared length.
			connection.setFixedLengthStreamingMode(data.length);

			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			// For any status from 400 up, null is returned without reading the error body, and the
			// outer finally still disconnects.
			if (status >= 400) {
				return null;
			}

			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int read;
				while ((read = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, read);
				}
				// Leading and trailing whitespace, such as a final newline, is removed before the
				// caller parses the body.
				return new String(buffer.toByteArray(), "UTF-8").trim();
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
