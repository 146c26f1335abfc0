// Stand-in for the carrier's billing SDK (not to be had here). It charges nothing: every pay
// answers unpaid unless a test sets answerPaid itself.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
	/** The error code of an unpaid answer. */
	public static final int PAY_FAILED = -1;

	/** Set only by a test's own call: pay then answers paid. */
	public static boolean answerPaid = false;

	/** How often moreGame was asked; it opens nothing. */
	public static int moreGameAsked = 0;

	public static void init(Activity activity) {
	}

	/** Answers later on the main thread, as a pay screen would. */
	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answerPaid) {
					listener.paySuccess(params);
				} else {
					listener.payFailed(params, PAY_FAILED);
				}
			}
		});
	}

	public static void moreGame(Activity activity) {
		moreGameAsked++;
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}
}
