package com.app.pokktsdk;

/**
 * Notified with the result of a pending coins request.
 */
public interface CoinResponseListener
{
	/**
	 * Two forms: one with the coins only, one that also carries a transaction id.
	 */
	public void earnedCoins(int coins);
	public void earnedCoins(int coins, String transactionId);
	public void requestFailed(String message);
}
