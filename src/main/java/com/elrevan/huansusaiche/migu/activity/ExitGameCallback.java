/*
 * Second step of the exit chain, receiving the UC SDK exit result. Only status code 10 goes on to
 * the GameInterface exit prompt, which is handled by ExitConfirmCallback. Any other code only logs
 * and the game keeps running.
 */
package com.elrevan.huansusaiche.migu.activity;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

class ExitGameCallback implements UCCallbackListener<String> {
    final ExitGameRunnable runnable;

    ExitGameCallback(ExitGameRunnable runnable) {
        this.runnable = runnable;
    }

    public void callback(int statuscode, String data) {
        if(10 == statuscode){
            Log.d("gameexit++","九游退出调用咪咕开始");
            GameInterface.exit(PayActivity.thisActivity,new ExitConfirmCallback(this));
        }else {
            Log.d("gameexit++","九游退出调用咪咕取消退出");
        }
    }
}
