/*
 * Mutable holder of the request data: publisher keys, app and device details, and user profile
 * values, kept as strings with default "". TellalinManager fills it and reads it back to build its
 * server requests. Each setter stores its argument as given, and a null passed in replaces the ""
 * default. Numeric values such as screen sizes, densities and the timestamp are held as text, so
 * callers convert them where they need numbers.
 */
package com.app.pokktsdk;

/**
 * Holds the publisher, user and device data that {@link TellalinManager} collects for its server requests.
 */
public class TellalinPackage
{
	/**
	 * Every String field starts as "", so a getter returns "" rather than null until a setter has
	 * stored something else.
	 */
	private String advertisingID = "";
	private String age = "";
	private String androidID = "";
	private String app_bundle_name = "";
	private String app_version = "";
	private String appid = "";
	private String asset_value = "";
	private String birthday = "";
	private String carrier_name = "";
	/**
	 * This boolean, like limitAdTrackingEnabled, starts as false.
	 */
	private boolean close_on_success_slag;
	private String connection_type = "";
	private String device_id = "";
	private String device_model = "";
	private String device_type = "";
	private String education = "";
	private String email_address = "";
	private String employment = "";
	private String facebook_id = "";
	private String language = "";
	private boolean limitAdTrackingEnabled;
	private String location = "";
	private String mac_address = "";
	private String marital_status = "";
	private String maturity_rating = "";
	private String mobile_no = "";
	private String name = "";
	private String nationality = "";
	private String os_version = "";
	private String page = "";
	private String pub_meta = "";
	private String screen_density_category = "";
	/**
	 * The density and size values are strings, so any formatting, such as decimals, is whatever
	 * the caller set.
	 */
	private String screen_density_x = "";
	private String screen_density_y = "";
	private String screen_height = "";
	private String sdk_version = "";
	/**
	 * This key is separate from the access key that Settings keeps for the video status post.
	 */
	private String security_key = "";
	private String sex = "";
	private String source = "";
	private String third_party_user_id = "";
	/**
	 * The timestamp is text, and its format is whatever the caller set.
	 */
	private String timestamp = "";
	private String token = "";
	private String twitter_handle = "";
	private String uid = "";

	public String getAdvertisingID()
	{
		return advertisingID;
	}

	public void setAdvertisingID(String advertisingID)
	{
		this.advertisingID = advertisingID;
	}

	public String getAge()
	{
		return age;
	}

	public String getAndroidID()
	{
		return androidID;
	}

	public void setAndroidID(String androidID)
	{
		this.androidID = androidID;
	}

	public String getApp_bundle_name()
	{
		return app_bundle_name;
	}

	public void setApp_bundle_name(String app_bundle_name)
	{
		this.app_bundle_name = app_bundle_name;
	}

	public String getApp_version()
	{
		return app_version;
	}

	public void setApp_version(String app_version)
	{
		this.app_version = app_version;
	}

	public String getAppid()
	{
		return appid;
	}

	public void setAppid(String appid)
	{
		// GetCoinScreen reads this value through getAppid when it logs the offer wall load.
		this.appid = appid;
	}

	public String getAsset_value()
	{
		return asset_value;
	}

	public void setAsset_value(String asset_value)
	{
		this.asset_value = asset_value;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public String getCarrier_name()
	{
		return carrier_name;
	}

	public void setCarrier_name(String carrier_name)
	{
		this.carrier_name = carrier_name;
	}

	public void setClose_on_success_slag(boolean close_on_success_slag)
	{
		this.close_on_success_slag = close_on_success_slag;
	}

	public String getConnection_type()
	{
		return connection_type;
	}

	public void setConnection_type(String connection_type)
	{
		this.connection_type = connection_type;
	}

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public String getDevice_model()
	{
		return device_model;
	}

	public void setDevice_model(String device_model)
	{
		this.device_model = device_model;
	}

	public String getDevice_type()
	{
		return device_type;
	}

	public void setDevice_type(String device_type)
	{
		this.device_type = device_type;
	}

	public String getEducation()
	{
		return education;
	}

	public String getEmail_address()
	{
		return email_address;
	}

	public void setEmail_address(String email_address)
	{
		this.email_address = email_address;
	}

	public String getEmployment()
	{
		return employment;
	}

	public String getFacebook_id()
	{
		return facebook_id;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public boolean isLimitAdTrackingEnabled()
	{
		return limitAdTrackingEnabled;
	}

	public void setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled)
	{
		// Only this member and close_on_success_slag hold booleans; every other value is a string.
		this.limitAdTrackingEnabled = limitAdTrackingEnabled;
	}

	public String getLocation()
	{
		return location;
	}

	public String getMac_address()
	{
		return mac_address;
	}

	public void setMac_address(String mac_address)
	{
		this.mac_address = mac_address;
	}

	public String getMarital_status()
	{
		return marital_status;
	}

	public String getMaturity_rating()
	{
		return maturity_rating;
	}

	public void setMaturity_rating(String maturity_rating)
	{
		this.maturity_rating = maturity_rating;
	}

	public String getMobile_no()
	{
		return mobile_no;
	}

	public void setMobile_no(String mobile_no)
	{
		this.mobile_no = mobile_no;
	}

	public String getName()
	{
		return name;
	}

	public String getNationality()
	{
		return nationality;
	}

	public String getOs_version()
	{
		return os_version;
	}

	public void setOs_version(String os_version)
	{
		this.os_version = os_version;
	}

	public String getPage()
	{
		return page;
	}

	public void setPage(String page)
	{
		this.page = page;
	}

	public String getPub_meta()
	{
		return pub_meta;
	}

	public void setPub_meta(String pub_meta)
	{
		this.pub_meta = pub_meta;
	}

	public String getScreen_density_category()
	{
		return screen_density_category;
	}

	public void setScreen_density_category(String screen_density_category)
	{
		this.screen_density_category = screen_density_category;
	}

	public String getScreen_density_x()
	{
		return screen_density_x;
	}

	public void setScreen_density_x(String screen_density_x)
	{
		this.screen_density_x = screen_density_x;
	}

	public String getScreen_density_y()
	{
		return screen_density_y;
	}

	public void setScreen_density_y(String screen_density_y)
	{
		this.screen_density_y = screen_density_y;
	}

	public String getScreen_height()
	{
		return screen_height;
	}

	public void setScreen_height(String screen_height)
	{
		this.screen_height = screen_height;
	}

	public String getSdk_version()
	{
		return sdk_version;
	}

	public void setSdk_version(String sdk_version)
	{
		this.sdk_version = sdk_version;
	}

	public String getSecurity_key()
	{
		return security_key;
	}

	public void setSecurity_key(String security_key)
	{
		this.security_key = security_key;
	}

	public String getSex()
	{
		return sex;
	}

	public String getSource()
	{
		return source;
	}

	public String getThird_party_user_id()
	{
		return third_party_user_id;
	}

	public void setThird_party_user_id(String third_party_user_id)
	{
		this.third_party_user_id = third_party_user_id;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getTwitter_handle()
	{
		return twitter_handle;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}
}
