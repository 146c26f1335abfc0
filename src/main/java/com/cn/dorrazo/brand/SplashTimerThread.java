/*
 * Times the overlay splash off the UI thread: after SplashScreen.delay ms it asks the handler to
 * build the overlay, then after logo.time ms more it asks the handler to hide it.
 */
package com.cn.dorrazo.brand;

import com.cn.dorrazo.g.logo;

final class SplashTimerThread extends Thread
{

	public final void run()
	{
		try
		{
			Thread.sleep(SplashScreen.delay);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		SplashScreen.handler.sendEmptyMessage(2);
		try
		{
			Thread.sleep(logo.time);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		SplashScreen.handler.sendEmptyMessage(1);
	}
}
