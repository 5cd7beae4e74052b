/*
 * Plain holder for one notification: its text, click target and creation time.
 */
package com.obvevo.divorceddatingsite;

public class Notification
{
	public String Text;
	public String ClickType;
	public String ClickValue;
	public String CreatedAt;
}
