/* Stand-in for China Mobile's billing SDK, which can't be had here: no SMS is sent, so doBilling
 * always answers unpaid, and exit shows a plain confirm/cancel prompt. */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
    /** Result code of a payment that failed. */
    public static final int PAY_FAILED = 2;

    public interface ILoginCallback {
        void onResult(int resultCode, String message, Object data);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object data);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity, String appName, ILoginCallback callback) {
        Log.i("GameInterface", "initializeApp " + activity.getClass().getName());
    }

    public static void doBilling(Activity activity, int billingType, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex);
        callback.onResult(PAY_FAILED, billingIndex, null);
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
