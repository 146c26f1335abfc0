package com.cn.dorrazo.Tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

/**
 * The running app's context, activity and launch component, set by the launch activity.
 */
public final class AppContextHolder
{
	/**
	 * All three stay null until MainActivity.onCreate sets them; showToast reads context.
	 */
	public static Context context;
	public static Activity activity;
	public static ComponentName component;
}
