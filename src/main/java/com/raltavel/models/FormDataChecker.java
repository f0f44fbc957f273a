/*
 * Static checks for form input: every text must be non-empty, or at least one filter must be on.
 */
package com.raltavel.models;

import java.util.ArrayList;

public class FormDataChecker
{
	public static boolean hasValidInput(ArrayList<String> textStrings)
	{
		for (String input : textStrings)
		{
			if (input == null || "".equals(input))
			{
				return false;
			}
		}
		// An empty list counts as valid.
		return true;
	}

	public static boolean hasAtLeastOneFilterSelected(ArrayList<Boolean> filters)
	{
		for (boolean isFilterOn : filters)
		{
			if (isFilterOn)
			{
				return true;
			}
		}
		// An empty list returns false.
		return false;
	}
}
