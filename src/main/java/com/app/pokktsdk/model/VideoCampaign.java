/*
 * Serializable holder for one video campaign's fields, all kept as text, with getters and setters
 * and no logic of its own. Every field starts as "", so a campaign that is only partly filled
 * still returns a non-null value for each field it never set. Numeric-looking values such as vc,
 * skip and video_time are stored as strings, so whoever reads them must parse them.
 */
package com.app.pokktsdk.model;

import java.io.Serializable;

/**
 * A video campaign as returned by the server; passed to the video screen as an Intent extra.
 */
public class VideoCampaign implements Serializable
{
	/**
	 * Pinning the version id means that rebuilding the class does not change it by itself, so a
	 * serialized campaign read back by the same class still deserializes instead of failing with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The "" defaults are what keep unset fields non-null; removing them makes unset getters
	 * return null.
	 */
	private String offer_id = "";
	private String campaign_id = "";
	private String offer_title = "";
	private String campaign_description = "";
	private String campaign_form_url = "";
	private String maxlead = "";
	private String video_time = "";
	private String camp_success_limit = "";
	private String video_type = "";
	private String adid = "";
	private String skip = "";
	private String track_id = "";
	private String banner_src = "";
	private String banner_click_url = "";
	private String vc = "";

	public String getOffer_id()
	{
		return offer_id;
	}

	/**
	 * Each setter stores the value exactly as given, so passing null replaces the "" default with
	 * null and ends the non-null guarantee for that field.
	 */
	public void setOffer_id(String offer_id)
	{
		this.offer_id = offer_id;
	}

	public String getCampaign_id()
	{
		return campaign_id;
	}

	public void setCampaign_id(String campaign_id)
	{
		this.campaign_id = campaign_id;
	}

	public String getOffer_title()
	{
		return offer_title;
	}

	public void setOffer_title(String offer_title)
	{
		this.offer_title = offer_title;
	}

	public String getCampaign_description()
	{
		return campaign_description;
	}

	public void setCampaign_description(String campaign_description)
	{
		this.campaign_description = campaign_description;
	}

	public String getCampaign_form_url()
	{
		return campaign_form_url;
	}

	public void setCampaign_form_url(String campaign_form_url)
	{
		this.campaign_form_url = campaign_form_url;
	}

	public String getMaxlead()
	{
		return maxlead;
	}

	public void setMaxlead(String maxlead)
	{
		this.maxlead = maxlead;
	}

	public String getVideo_time()
	{
		return video_time;
	}

	public void setVideo_time(String video_time)
	{
		this.video_time = video_time;
	}

	public String getCamp_success_limit()
	{
		return camp_success_limit;
	}

	public void setCamp_success_limit(String camp_success_limit)
	{
		this.camp_success_limit = camp_success_limit;
	}

	public String getVideo_type()
	{
		return video_type;
	}

	public void setVideo_type(String video_type)
	{
		this.video_type = video_type;
	}

	public String getAdid()
	{
		return adid;
	}

	public void setAdid(String adid)
	{
		this.adid = adid;
	}

	public String getSkip()
	{
		return skip;
	}

	public void setSkip(String skip)
	{
		this.skip = skip;
	}

	public String getTrack_id()
	{
		return track_id;
	}

	public void setTrack_id(String track_id)
	{
		this.track_id = track_id;
	}

	public String getBanner_src()
	{
		return banner_src;
	}

	public void setBanner_src(String banner_src)
	{
		this.banner_src = banner_src;
	}

	public String getBanner_click_url()
	{
		return banner_click_url;
	}

	public void setBanner_click_url(String banner_click_url)
	{
		this.banner_click_url = banner_click_url;
	}

	public String getVc()
	{
		return vc;
	}

	public void setVc(String vc)
	{
		this.vc = vc;
	}
}
