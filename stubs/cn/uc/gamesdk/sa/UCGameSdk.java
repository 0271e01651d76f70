/* Stand-in for the UC (九游) game SDK, a sign-in and channel service that can't be had here: it
 * keeps the callbacks by slot, reports init on slot 0, logs each lifecycle event and shows a plain
 * exit/continue prompt. */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {
    public static final int INIT_SUCCEEDED = 1;
    /** Exit prompt status: the player chose to exit. */
    public static final int EXIT = 10;
    /** Exit prompt status: the player chose to go on playing. */
    public static final int CONTINUE = 11;

    private static final UCGameSdk DEFAULT = new UCGameSdk();
    private final Map<Integer, UCCallbackListener<String>> callbacks =
            new HashMap<Integer, UCCallbackListener<String>>();

    public static UCGameSdk defaultSdk() {
        return DEFAULT;
    }

    public void setCallback(int slot, UCCallbackListener<String> listener) {
        callbacks.put(slot, listener);
    }

    public void init(Activity activity, Bundle data) {
        Log.i("UCGameSdk", "init");
        UCCallbackListener<String> listener = callbacks.get(0);
        if (listener != null) {
            listener.callback(INIT_SUCCEEDED, "init");
        }
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle event) {
        Log.i("UCGameSdk", "lifeCycle " + event);
    }

    public void exit(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(EXIT, "exit");
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(CONTINUE, "continue");
                    }
                })
                .show();
    }
}
