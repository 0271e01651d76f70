/*
 * Drives PayActivity through lifecycle changes, a SIM operator query, a package version check and
 * the two-step exit flow, reading results from the log and from Robolectric's package manager and
 * dialog shadows. The exit tests call the private exitGame by reflection, then answer the prompts
 * with click. click always acts on the newest AlertDialog and runs the main looper, so any posted
 * work and the next prompt appear before the following click.
 */
package com.elrevan.huansusaiche.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExitLifecycleAndQueriesTest {
    @Test
    public void everyLifecycleEventReachesTheUcSdk() {
        ActivityController<PayActivity> game = Game.start("46000");
        // restart() runs onRestart and then onStart, and both are expected to report
        // LIFE_ON_START, which is why START appears twice after STOP in the list below.
        game.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();

        assertEquals(Arrays.asList("init", "lifeCycle LIFE_ON_CREATE", "lifeCycle LIFE_ON_START",
                "lifeCycle LIFE_ON_RESUME", "lifeCycle LIFE_ON_PAUSE", "lifeCycle LIFE_ON_STOP",
                "lifeCycle LIFE_ON_START", "lifeCycle LIFE_ON_START", "lifeCycle LIFE_ON_RESUME",
                "lifeCycle LIFE_ON_NEW_INTENT", "lifeCycle LIFE_ON_PAUSE", "lifeCycle LIFE_ON_STOP",
                "lifeCycle LIFE_ON_DESTROY"), Game.logs("UCGameSdk"));
    }

    @Test
    public void operatorNameIsTheSimsOperator() {
        Game.start("46001");
        // 46001 is in the Unicom list of Utils.getSimType, so the expected name is chinaunicom.
        assertEquals("chinaunicom", PayActivity.GetSimOperatorName());
    }

    @Test
    public void weixinCountsFromVersion520() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.versionCode = 519;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        assertFalse(PayActivity.isWeixinAvilible(RuntimeEnvironment.getApplication()));

        // Installing the same package name again replaces the entry, so the second query sees
        // version 520 where the first saw 519.
        weixin.versionCode = 520;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        assertTrue(PayActivity.isWeixinAvilible(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void exitConfirmedInBothPromptsFinishesTheGame() throws Exception {
        PayActivity activity = Game.start("46000").get();
        exitGame();
        // Both prompts must be confirmed: the positive button of the first is expected to open a
        // second, and only confirming that one finishes the activity.
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledInEitherPromptKeepsTheGame() throws Exception {
        PayActivity activity = Game.start("46000").get();
        exitGame();
        AlertDialog continued = click(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the first prompt opens no new dialog, so the one just clicked is still the
        // latest.
        assertSame(continued, ShadowAlertDialog.getLatestAlertDialog());

        exitGame();
        // This round confirms the first prompt and then cancels the second.
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    /** The game calls the private static exitGame by name. */
    private static void exitGame() throws Exception {
        // getDeclaredMethod and setAccessible are needed because exitGame is private, and
        // invoke(null) works because it is static.
        Method exitGame = PayActivity.class.getDeclaredMethod("exitGame");
        exitGame.setAccessible(true);
        exitGame.invoke(null);
        // Lets anything exitGame posted run, so its prompt exists before click reads
        // getLatestAlertDialog.
        Game.runMainThread();
    }

    private static AlertDialog click(int button) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        // Runs the button's work, which may open the next prompt or finish the activity.
        Game.runMainThread();
        return prompt;
    }
}
