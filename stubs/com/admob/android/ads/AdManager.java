/*
 * Stand-in for the ad service's AdManager: the ad service is not rebuilt here. It only keeps the
 * test devices that Main names, so that the app builds and runs without the service.
 */
package com.admob.android.ads;

public class AdManager
{
	private static String[] testDevices;

	public static void setTestDevices(String[] devices)
	{
		testDevices = devices;
	}
}
