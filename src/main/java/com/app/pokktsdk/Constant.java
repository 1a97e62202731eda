package com.app.pokktsdk;

import android.content.Context;

import com.app.util.Logger;
import com.app.util.VideoPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the SDK: the server requests, reading JSON answers, and the folders
 * of the local video cache (one set of folders per application id).
 */
class Constant {

	/**
	 * In milliseconds; DownloadTask uses it as well.
	 */
	static final int TIMEOUT = 30000;
	/**
	 * Any other method value sends PUT.
	 */
	static final int METHOD_POST = 1;

	/**
	 * A value is there when it is not null, not blank and not the text "null"
	 * (callers pass {@code String.valueOf(null)}).
	 */
	static boolean hasValue(String value)
	{
		// The check trims and ignores case, so " NULL " counts as no value.
		return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
	}

	static String getStringFromJson(JSONObject json, String key)
	{
		try
		{
			// A missing key and a JSON null both give "".
			if(json.has(key) && !json.isNull(key))
			{
				return json.getString(key).trim();
			}
		}
		catch (JSONException e)
		{
			Logger.printStackTrace(e);
		}
		return "";
	}

	static String reqGet(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// For statuses of 400 and above, getInputStream throws an IOException instead of returning
		// a body.
		return readResponse(connection);
	}

	/**
	 * Sends the form parameters with POST ({@code method} 1) or PUT (any other value).
	 */
	static String reqPostORPut(String url, String params, int method) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method == METHOD_POST ? "POST" : "PUT");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// params must already be form-encoded; they are written as they are.
		try(OutputStream out = connection.getOutputStream())
		{
			out.write(params.getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			// readResponse, which disconnects, is not reached on a write failure, so the
			// connection is disconnected here.
			connection.disconnect();
			throw e;
		}
		return readResponse(connection);
	}

	private static String readResponse(HttpURLConnection connection) throws IOException
	{
		try
		{
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while((read = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	static String getVideoFolderName(Context context, String appId)
	{
		return getCacheFolder(context, appId, "videos");
	}

	static String getVideoPartFolderName(Context context, String appId)
	{
		return getCacheFolder(context, appId, "videos_part");
	}

	static String getImageFolderName(Context context, String appId)
	{
		return getCacheFolder(context, appId, "images");
	}

	static String getImagePartFolderName(Context context, String appId)
	{
		return getCacheFolder(context, appId, "images_part");
	}

	private static String getCacheFolder(Context context, String appId, String name)
	{
		// For example, app id "42" and name "videos_part" give <filesDir>/tellalin_42/videos_part.
		return new File(new File(context.getFilesDir(), "tellalin_" + appId), name).getAbsolutePath();
	}

	/**
	 * The local file of a campaign's media in {@code folder}: named by the ad id and the url's file name.
	 * With no url it is the file already cached in the folder, or "" when there is none.
	 * @param createFolder true to make the folder when it is missing.
	 */
	static String getFileName(Context context, String url, String adId, String folder, boolean createFolder)
	{
		File dir = new File(folder);
		if(createFolder)
		{
			dir.mkdirs();
		}
		// With no url, the first file in name order is returned, or "" when the folder is empty or
		// missing.
		if(!hasValue(url))
		{
			ArrayList<String> files = getAllVideos(context, folder);
			return files == null ? "" : new File(dir, files.get(0)).getAbsolutePath();
		}
		// For example, url ".../clip.mp4?x=1" with ad id " 7 " gives "7_clip.mp4"; a url ending in
		// '/' gives "7_".
		String name = url.substring(url.lastIndexOf('/') + 1);
		if(name.indexOf('?') >= 0)
		{
			name = name.substring(0, name.indexOf('?'));
		}
		return new File(dir, adId.trim() + "_" + name).getAbsolutePath();
	}

	/**
	 * @return the names of the files in {@code folder}, or null when there is none.
	 */
	static ArrayList<String> getAllVideos(Context context, String folder)
	{
		// list() returns null when the folder is missing or is not a directory.
		String[] names = new File(folder).list();
		if(names == null || names.length == 0)
		{
			return null;
		}
		// Sorted because File.list has no defined order, so the first file is stable.
		Arrays.sort(names);
		return new ArrayList<String>(Arrays.asList(names));
	}

	/**
	 * Forgets the cached video: its files and its campaign's record.
	 */
	static void deleteVideoRecord(Context context)
	{
		File[] files = new File(getVideoFolderName(context, TellalinManager.applicationId)).listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				// Failed deletes are ignored.
				file.delete();
			}
		}
		VideoPrefs.getInstance(context);
		VideoPrefs.clearInstance();
	}
}
