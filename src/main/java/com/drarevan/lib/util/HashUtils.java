/*
 * Produces lowercase hex SHA-256 digests of strings, optionally wrapping the input in two fixed
 * salts before hashing.
 */
package com.drarevan.lib.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils
{
	private final static String SALT_A = "SALT_A_PLACEHOLDER";
	private final static String SALT_B = "SALT_B_PLACEHOLDER";

	public static String sha256(final String base)
	{
		MessageDigest digester = null;
		try
		{
			digester = MessageDigest.getInstance("SHA-256");
		}
		catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		}
		digester.reset();
		// getBytes uses the platform default charset, so the digest depends on it for non-ASCII
		// input.
		byte[] hash = digester.digest(base.getBytes());
		return bin2hex(hash);
	}

	public static String sha256_Salted(final String base)
	{
		// SALT_A is put in front of the input and SALT_B after it.
		return sha256(SALT_A + base + SALT_B);
	}

	private static String bin2hex(byte[] data)
	{
		// The width keeps leading zeros, e.g. a 32-byte digest formats with "%064x". The signum 1
		// keeps a high first byte from making the number negative.
		return String.format(
				"%0" + (data.length * 2) + "x",
				new BigInteger(1, data));
	}
}
