/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine cannot be had here).
 * It holds the activity Unity runs in and keeps every message sent to a game object,
 * so that the example and the tests can read what Unity would have received.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/** Each message as {gameObject, method, message}, in the order sent. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	/**
	 * Records only; Unity invokes the game object's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (messages) {
			messages.add(new String[] {gameObject, method, message});
		}
		System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
