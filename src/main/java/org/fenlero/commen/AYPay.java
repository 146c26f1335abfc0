/*
 * Bridges the game's static SDK* entry points to one AYPay instance that wraps the EgamePay
 * billing SDK. The constructor takes an Activity, reports pay platform 0 to FenleroCommen, lays a
 * logo view over the screen, fills the pay-ID table and calls EgamePay.init. Each static SDK*
 * method forwards to actInstance, so actInstance must be set before any of them runs. A purchase
 * goes from DoRecharge to EgamePay.pay on the UI thread and ends in offLineListener. DoRecharge
 * and the listener share m_bPayWait, m_nowPayID and m_payExStr, which allows only one purchase at
 * a time.
 */
package org.fenlero.commen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

import org.fenlero.TDSingleTel.egame.R;
import org.json.JSONException;
import org.json.JSONObject;

public class AYPay {
	public static final int HANDLER_EXIT = 5;

	/**
	 * The static SDK* wrappers and rtnActivity read this field, and the wrappers dereference it
	 * with no null check.
	 */
	public static AYPay actInstance = null;

	int m_payPlat = 0;

	boolean m_bInit = false;

	boolean m_bLoginWait = false;

	boolean m_bFristLoginUI = true;

	String m_payCBUrl = "";

	String m_playerName = "";

	int m_playerLvl = 0;
	
	private View _view = null;

	// 计费ID表
	private HashMap<String, String> m_productMap = new HashMap<String, String>();

	/** 浮窗显示消息 */
	public static final int HANDLER_SHOWHIDEFLOAT = 4;
	String TAG = "TAG";

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs AYPay, so
	 * ShowHideFloatTool messages are handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HANDLER_SHOWHIDEFLOAT: {
				int isShow = msg.arg1;
				break;
			}
			}
		}
	};
	/**
	 * Set when DoRecharge accepts a request and cleared by every listener callback or by the
	 * unknown-ID branch; while it is true, further DoRecharge calls only show a toast.
	 */
	boolean m_bPayWait = false;
	String m_payExStr = "";
	String m_nowPayID = "";

	// 支付监听
	private EgamePayListener offLineListener = new EgamePayListener() {
		@Override
		public void paySuccess(Map<String, String> params) {
			final String payID = m_nowPayID;
			// The pay ID and extra string reach FenleroCommen before the three fields below are
			// reset; clearing them first would report empty values.
			FenleroCommen.SDKPaySuccCB(payID, m_payExStr);

			final String res = "道具" + params.get("toolsAlias") + "支付成功";
			Toast.makeText(m_activity, res, Toast.LENGTH_SHORT).show();
			m_bPayWait = false;
			m_payExStr = "";
			m_nowPayID = "";
		}

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			final String res = "道具" + params.get("toolsAlias") + "支付失败" + " 错误代码:"
					+ errorInt;
			Toast.makeText(m_activity, res, Toast.LENGTH_SHORT).show();
			// Failure and cancel only reset the pending state and show a toast, so FenleroCommen
			// hears only about successful payments.
			m_bPayWait = false;
			m_payExStr = "";
			m_nowPayID = "";
		}

		@Override
		public void payCancel(Map<String, String> params) {
			final String res = "道具" + params.get("toolsAlias") + "支付取消";
			Toast.makeText(m_activity, res, Toast.LENGTH_SHORT).show();
			m_bPayWait = false;
			m_payExStr = "";
			m_nowPayID = "";
		}
	};

	// 是否隐藏浮窗
	int m_isShowFloat = 0;

	// 活动配置
	Activity m_activity = null;

	// 功能
	private void initSDK() {
		// The logo layout fills the activity over its existing content, and DoLogin later removes
		// it by detaching _view from its parent.
		_view = LayoutInflater.from(m_activity).inflate(R.layout.aylogo_layout,null);
		 LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		m_activity.addContentView(_view, params);

		// 计费点表
		m_productMap.clear();
		// This table maps the game's pay IDs to EgamePay tool aliases, and the IDs are not
		// contiguous; an ID missing here, such as "006", is rejected in DoRecharge with a
		// not-found toast.
		m_productMap.put("001", "TOOL1");
		m_productMap.put("002", "TOOL2");
		m_productMap.put("003", "TOOL3");
		m_productMap.put("004", "TOOL4");
		m_productMap.put("005", "TOOL5");
		m_productMap.put("008", "TOOL6");
		m_productMap.put("009", "TOOL7");
		m_productMap.put("010", "TOOL8");
		m_productMap.put("012", "TOOL9");
		m_productMap.put("013", "TOOL10");
		m_productMap.put("016", "TOOL11");
		m_productMap.put("017", "TOOL12");

		// 初始化计费SDK
		EgamePay.init(m_activity);

		return;
	}

	public static AYPay rtnActivity() {
		return actInstance;
	}

	public int GetChannel() {
		int channelID = 0;

		try {
			ApplicationInfo appInfo = m_activity.getPackageManager()
					.getApplicationInfo(m_activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the integer manifest meta-data SUBCHANNEL_ID, and the method returns 0 if the
			// package lookup throws.
			channelID = appInfo.metaData.getInt("SUBCHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelID;
	}

	// 功能
	public AYPay(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException; that Activity
		// is then used for UI-thread posts, toasts and every EgamePay call.
		m_activity = (Activity) context;

		FenleroCommen.SetPayPlat(m_payPlat);
		initSDK();
	}

	// 功能
	public void DoLogin() {
		// The view is removed on the UI thread, and nulling _view makes any later DoLogin do
		// nothing.
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				if(null!=_view){
					((ViewGroup)_view.getParent()).removeView(_view);
					_view = null;
				}
			
			}
		});
	}

	// 切换
	public void ChangeLogin() {

	}

	// 功能
	public void GoToUserCenter() {
		EgamePay.moreGame(m_activity);
	}

	// 功能
	public void DoRecharge(String payID, String exStr) {
		// For example, SDKPay("003", x) with no purchase pending stores the ID, finds TOOL3 and
		// starts EgamePay.pay; a second call before any callback falls into the outer else and
		// only shows a toast.
		if (m_bPayWait == false) {
			m_bPayWait = true;
			m_payExStr = exStr;
			m_nowPayID = payID;

			if (m_productMap.containsKey(m_nowPayID)) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The runnable reads m_nowPayID when it runs rather than when it is
						// posted; the pay-wait flag keeps that field unchanged in between.
						HashMap<String, String> payParams = new HashMap<String, String>();
						payParams.put("toolsAlias",
								m_productMap.get(m_nowPayID));
						payParams.put("priority", "sms");

						EgamePay.pay(m_activity, payParams, offLineListener);

					}
				});
			} else {
				// An unknown ID clears the pending state at once so that the next request is
				// accepted.
				m_bPayWait = false;
				m_payExStr = "";
				m_nowPayID = "";
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(m_activity, "找不到该支付点！",
								Toast.LENGTH_SHORT).show();

					}
				});
			}

		} else {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_activity, "购买中！勿重复请求！",
							Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	// 改变浮窗显示
	public void ShowHideFloatTool(int isShow) {
		// Remembers the last requested state so that ShowHideFloat_Back can restore it on resume.
		m_isShowFloat = isShow;

		Message msg = new Message();
		msg.what = HANDLER_SHOWHIDEFLOAT;
		msg.arg1 = isShow;
		mHandler.sendMessage(msg);
	}

	// 处理返回
	public void ShowHideFloat_Back(int isShow) {
		// 隐藏浮窗
		if (isShow == 0) {
		}
		// 显示浮窗
		else {
			// On resume the float is shown again only if it was last requested as shown, while
			// isShow 0 from onPause does nothing.
			if (m_isShowFloat != 0) {
				ShowHideFloatTool(1);
			}
		}
	}

	// 功能
	public void SetPayCBUrl(String url) {
		m_payCBUrl = url;
	}

	// 功能
	public boolean ExitGame() {
		// Returns true immediately, and the result of the exit dialog arrives later: exit finishes
		// the activity and then calls ExitGameAtOnce, while cancel does nothing.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.exit(m_activity, new EgameExitListener(){
					@Override
					public void exit(){
						m_activity.finish();
						ExitGameAtOnce();
					}
					@Override
					public void cancel(){}
				});
			}
		});
		return true;
	}

	// 立即退出
	public void ExitGameAtOnce() {
		FenleroCommen.ExitAtOnceCB();
	}

	// 设置玩家信息
	public void SetPlayerInfo(String info) {
		try {
			// Expects JSON such as {"pn":"hero","lvl":5}; bad JSON or a missing key throws
			// JSONException, which is only printed, so pn may already be updated while lvl keeps
			// its old value.
			JSONObject json = new JSONObject(info);
			m_playerName = json.getString("pn");
			m_playerLvl = json.getInt("lvl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		ShowHideFloat_Back(1);
	}

	public void onStop() {
	}

	public void onPause() {
		ShowHideFloat_Back(0);
		// On pause, the name AYLuaSaveDB is passed to FenleroCommen.AYLuaFunNO.
		FenleroCommen.AYLuaFunNO("AYLuaSaveDB");
		Log.e("tag", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	public static void SDKInit() {

	}

	public static void SDKLogin() {
		actInstance.DoLogin();
	}

	public static void SDKChangeLogin() {
		actInstance.ChangeLogin();
	}

	public static void SDKGotoCenter() {
		actInstance.GoToUserCenter();
	}

	public static void SDKPay(String payID, String exStr) {
		actInstance.DoRecharge(payID, exStr);
	}

	public static void SDKShowHideFloatBtn(boolean isShow) {
		// Maps false to 0 and true to 1 for ShowHideFloatTool.
		int i = 0;
		if (!isShow)
			i = 0;
		else
			i = 1;

		actInstance.ShowHideFloatTool(i);
	}

	public static void SDKSetPayCBUrl(String url) {
		actInstance.SetPayCBUrl(url);
	}

	public static boolean SDKStartExit() {
		return actInstance.ExitGame();
	}

	public static void SDKExitGame() {
		actInstance.ExitGameAtOnce();
	}

	public static void SDKSetPlayerInfo(String info) {
		actInstance.SetPlayerInfo(info);
	}
}
