/*
 * One place choice: Code is what gets sent, and Name is what toString shows.
 */
package com.obvevo.divorceddatingsite;

public class ProfilePlace
{
	public String Code;
	public String Name;

	@Override
	public String toString()
	{
		return Name;
	}
}
