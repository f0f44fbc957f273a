/*
 * Checks one string against the platform's email pattern. The whole string must match, and null
 * throws.
 */
package com.drarevan.lib.util;

import android.util.Patterns;

public class StringUtils
{
	/**
	 * True for a single address such as "name@example.com"; blank gives false.
	 */
	public static boolean isValidEmail(String email)
	{
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
