/*
 * Checks that launching the app through its launch intent builds MyApplication and drives the game
 * screen to resumed, with each payment SDK set up on the way. Each SDK's calls are read back from
 * the log tag it writes under.
 */
package com.elrevan.huansusaiche.migu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrevan.huansusaiche.migu.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void androidCreatesTheAppThenStartsTheGameScreen() {
        PayActivity activity = Game.start("46000").get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Game.logs("SDKCore").contains("registerEnvironment " + MyApplication.class.getName()));
        assertTrue(activity.isResumed());
        assertTrue(Game.logs("GameInterface").contains("initializeApp " + PayActivity.class.getName()));
        assertTrue(Game.logs("EgamePay").contains("init " + PayActivity.class.getName()));
        // A fresh launch is expected to give the UC SDK init first, then exactly one create, start
        // and resume, in that order.
        assertEquals(Arrays.asList("init", "lifeCycle LIFE_ON_CREATE", "lifeCycle LIFE_ON_START",
                "lifeCycle LIFE_ON_RESUME"), Game.logs("UCGameSdk"));
    }
}
