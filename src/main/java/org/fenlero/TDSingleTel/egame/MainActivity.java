/*
 * Launch activity that, on creation, fills AppContextHolder with itself and its component, then
 * starts the splash and the data pack install and creates the AYPay and VersionManager instances.
 * Its resume, pause and stop callbacks forward to the AYPay instance it made.
 */
package org.fenlero.TDSingleTel.egame;

import android.app.Activity;
import android.os.Bundle;

import com.cn.dorrazo.Tool.AppContextHolder;
import com.cn.dorrazo.brand.SplashScreen;
import com.cn.dorrazo.datapack.DataPackInstaller;

import org.fenlero.commen.AYPay;
import org.fenlero.commen.VersionManager;

/**
 * The launch activity: starts the splash, the data pack install and the game's pay and update glue.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The holder is filled before the calls below, so code that reads it, such as
		// AppController.showToast, finds this activity.
		AppContextHolder.context = this;
		AppContextHolder.activity = this;
		AppContextHolder.component = getComponentName();
		SplashScreen.show();
		DataPackInstaller.startInstall();
		AYPay.actInstance = new AYPay(this);
		VersionManager.actInstance = new VersionManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// actInstance is set in onCreate, which Android always runs before onResume.
		AYPay.actInstance.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AYPay.actInstance.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AYPay.actInstance.onStop();
	}
}
