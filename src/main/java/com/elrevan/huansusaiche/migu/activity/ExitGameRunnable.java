/*
 * First step of the exit chain: it asks the UC SDK to exit, and ExitGameCallback handles the
 * result.
 */
package com.elrevan.huansusaiche.migu.activity;

import cn.uc.gamesdk.sa.UCGameSdk;

class ExitGameRunnable implements Runnable {
    public void run() {
        UCGameSdk.defaultSdk().exit(PayActivity.thisActivity,new ExitGameCallback(this));
    }

}
