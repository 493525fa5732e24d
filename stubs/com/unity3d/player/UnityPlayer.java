/*
 * Prints object.method(message) lines.
 */
package com.unity3d.player;

/**
 * Stand-in for the Unity engine that hosts the plug-in: prints what the game is told.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println(object + "." + method + "(" + message + ")");
	}
}
