package com.cn.dorrazo.g;

/**
 * The splash screen's settings; filename names a file in the assets, filesize its byte count.
 */
public final class logo
{
	public static int time = 3000;
	public static int style = 1;
	public static String color = "#FFFFFF";
	public static String filename = "splash.png";
	/**
	 * gduse finishes at once when the splash file's size differs from this.
	 */
	public static int filesize = 261;
}
