/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves.
 * It talks to no push service: register() makes a registration id from the app and the sender ids it is given.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class GoogleCloudMessaging
{
	private final Context context;

	private GoogleCloudMessaging(Context context)
	{
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context)
	{
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException
	{
		return context.getPackageName() + ":" + Integer.toHexString(Arrays.hashCode(senderIds));
	}
}
