package com.elrevan.huansusaiche.migu.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game screen as Android does, and reads what the app logged and what Unity got. */
final class Game {
    static final String PAID = "Services.MyPayForUnityCallBack(1)";
    static final String UNPAID = "Services.MyPayForUnityCallBack(0)";

    /** Launches the app's launcher activity with a SIM of the given MCC+MNC. */
    static ActivityController<PayActivity> start(String simOperator) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperator(simOperator);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(PayActivity.class, launch).setup();
    }

    static void runMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What UnityPlayer.UnitySendMessage was given, in order. */
    static List<String> unityGot() {
        return logs("Unity");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
