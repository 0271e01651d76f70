/*
 * Ends the game when the player confirms the exit prompt that GameInterface.exit shows: on confirm
 * it finishes the shared PayActivity.thisActivity, and on cancel it only logs.
 */
package com.elrevan.huansusaiche.migu.activity;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

class ExitConfirmCallback implements GameInterface.GameExitCallback {
    final ExitGameCallback exitCallback;

    ExitConfirmCallback(ExitGameCallback exitCallback) {
        this.exitCallback = exitCallback;
    }
    public void onConfirmExit() {
        PayActivity.thisActivity.finish();
        Log.d("gameexit++","九游退出调用咪咕退出游戏");
    }

    public void onCancelExit() {
        Log.d("gameexit++","exitcanceled");
    }
}
