/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry here serves.
 * It talks to no push service: register() makes a registration id from the sender ids it is given.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class GoogleCloudMessaging
{
	public static GoogleCloudMessaging getInstance(Context context)
	{
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException
	{
		// This never throws, whereas the real register can fail with an IOException.
		return Integer.toHexString(Arrays.hashCode(senderIds));
	}
}
