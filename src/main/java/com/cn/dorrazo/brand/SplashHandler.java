/*
 * Runs splash steps on the Looper thread it was created on: message 2 builds the overlay and
 * message 1 hides it.
 */
package com.cn.dorrazo.brand;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SplashHandler extends Handler
{
	public final void handleMessage(Message msg)
	{
		if(msg.what == 1)
		{
			// A message 1 that arrives before any build has nothing to hide.
			if(SplashScreen.layout != null)
			{
				SplashScreen.layout.setVisibility(View.GONE);
			}
		}
		else if(msg.what == 2)
		{
			SplashScreen.buildLayout();
		}
	}
}
