package com.cn.dorrazo.brand;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler
{
	public final void handleMessage(Message msg)
	{
		// what 2 builds the overlay, what 1 hides it as GONE.
		if(msg.what == 1)
		{
			if(SplashScreen.layout != null)
			{
				SplashScreen.layout.setVisibility(8);
			}
		}
		else if(msg.what == 2)
		{
			SplashScreen.buildLayout();
		}
	}
}
