package com.cn.dorrazo.g;

/**
 * The data pack's settings: size is the byte count of the asset yougais_appdata.sos, xc true
 * extracts it on the calling thread instead of InstallThread.
 */
public final class sddata
{
	/**
	 * A pack of another size extracts nothing and shows an error toast.
	 */
	public static int size = 357;
	public static boolean xc = false;
}
