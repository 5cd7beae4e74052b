/*
 * Age helper behind the age part of each ResultProfileAdapter details line.
 */
package com.obvevo.divorceddatingsite;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;

public class Helper
{
	/** The age, as text, of someone born on birth_date (yyyy-MM-dd); "" when it is no such date. */
	public static String BirthDateToAge(String birth_date)
	{
		try
		{
			// Period.between counts only completed years, so someone turning 41 tomorrow is still
			// shown as 40.
			return String.valueOf(Period.between(LocalDate.parse(birth_date), LocalDate.now()).getYears());
		}
		catch (DateTimeParseException e)
		{
			return "";
		}
	}
}
