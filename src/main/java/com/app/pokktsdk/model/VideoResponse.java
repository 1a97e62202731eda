/*
 * Holds an immutable reward result: a coin count plus three strings. The constructor turns each
 * null string into "", so every getter returns a non-null value.
 */
package com.app.pokktsdk.model;

/**
 * The server's answer to a videoStatus/campaign request, handed to {@code VideoGratifiedListener}.
 */
public class VideoResponse
{
	private int coins;
	private String coinStatus = "";
	private String transactionId = "";
	private String message = "";

	public VideoResponse(int coins, String coinStatus, String transactionId, String message)
	{
		this.coins = coins;
		this.coinStatus = (coinStatus == null) ? "" : coinStatus;
		this.transactionId = (transactionId == null) ? "" : transactionId;
		this.message = (message == null) ? "" : message;
	}

	public int getCoins()
	{
		return coins;
	}

	public String getCoinStatus()
	{
		return coinStatus;
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		// Prints all four fields for logging; a field emptied by the constructor shows as nothing
		// after its equals sign.
		return "VideoResponse{coins=" + coins + ", coinStatus=" + coinStatus
				+ ", transactionId=" + transactionId + ", message=" + message + "}";
	}
}
