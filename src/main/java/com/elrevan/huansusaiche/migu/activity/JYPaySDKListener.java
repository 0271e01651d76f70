package com.elrevan.huansusaiche.migu.activity;

import android.os.Handler;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;

import com.unity3d.player.UnityPlayer;

/**
 * UC (九游) pay result listener. On its handler's looper it tells Unity "1" when the SDK reports
 * paid and "0" for anything else.
 */
class JYPaySDKListener implements UCCallbackListener<String> {
    final Handler handler;

    JYPaySDKListener(Handler handler) {
        this.handler = handler;
    }

    public void callback(final int statuscode, String data) {
        handler.post(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("Services", "MyPayForUnityCallBack",
                        statuscode == SDKCore.PAY_SUCCESS ? "1" : "0");
            }
        });
    }
}
