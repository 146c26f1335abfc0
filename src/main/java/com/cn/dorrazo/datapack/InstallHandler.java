/*
 * Applies DataPackInstaller's messages on the thread it was created on: 1 sets the dialog text, 2
 * shows a long toast, 3 dismisses the dialog and 4 restarts the app's launch activity. Each step
 * swallows its own exceptions, so a null dialog or a missing launch intent does not stop later
 * messages.
 */
package com.cn.dorrazo.datapack;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cn.dorrazo.Tool.AppContextHolder;

final class InstallHandler extends Handler
{
	public final void handleMessage(Message msg)
	{
		if(msg.what == 1)
		{
			if(DataPackInstaller.progressDialog != null)
			{
				try
				{
					DataPackInstaller.progressDialog.setMessage(msg.obj.toString());
				}
				catch(Exception e)
				{
				}
			}
		}
		else if(msg.what == 2)
		{
			try
			{
				Toast.makeText(AppContextHolder.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
			}
			catch(Exception e)
			{
			}
		}
		else if(msg.what == 3)
		{
			if(DataPackInstaller.progressDialog != null)
			{
				try
				{
					DataPackInstaller.progressDialog.dismiss();
				}
				catch(Exception e)
				{
					
				}
			}
		}
		else if(msg.what == 4)
		{
			try
			{
				Intent intent = AppContextHolder.context.getPackageManager().getLaunchIntentForPackage(AppContextHolder.context.getPackageName());
				// CLEAR_TOP removes any activities above an existing instance of the launch
				// activity in its task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AppContextHolder.context.startActivity(intent);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
