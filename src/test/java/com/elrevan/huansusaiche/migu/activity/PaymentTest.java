/*
 * Checks each billing path of PayActivity (China Mobile, Unicom, Telecom, UC pay and the
 * pay-choice dialog) by calling its static entry points. Where work is posted, the test runs the
 * main looper, then reads what reached Unity through Game.unityGot, along with SDK log lines and
 * toasts. Utils.nextPayResult and EgamePay.nextAnswer pick the answer for the next pay only and
 * fall back to FAILED after it, so each test sets them just before the call they affect.
 */
package com.elrevan.huansusaiche.migu.activity;

import static com.elrevan.huansusaiche.migu.activity.Game.PAID;
import static com.elrevan.huansusaiche.migu.activity.Game.UNPAID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.paysdk.SDKCore;

import com.elrevan.huansusaiche.uc.R;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Shared prefix of the SDKCore.pay log line; the amount and pay_code follow it.
     */
    private static final String UC_ORDER = "pay app_name=幻速赛车 product_name=钻石 order_amount=";

    @Test
    public void chinaMobileBillingTellsUnityAndShowsAToast() {
        Game.start("46000");
        // GameInterface.doBilling as shown calls back at once with PAY_FAILED, so Unity gets 0 and
        // the failure toast appears without running the looper.
        PayActivity.MyPayCMCC("cmcc01");

        assertTrue(Game.logs("GameInterface").contains("doBilling cmcc01"));
        assertEquals(Arrays.asList(UNPAID), Game.unityGot());
        assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chinaMobileResults() {
        Game.start("46000");
        // Results are fed straight into payCallback: result 1 with data "0" is expected to count
        // as paid, 1 with "10" as an SMS timeout, and 3 as a cancel.
        PayActivity.payCallback.onResult(1, "cmcc01", "0");
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        PayActivity.payCallback.onResult(1, "cmcc01", "10");
        assertEquals("短信计费超时", ShadowToast.getTextOfLatestToast());
        PayActivity.payCallback.onResult(3, "cmcc01", null);
        assertEquals("取消购买！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(PAID, UNPAID, UNPAID), Game.unityGot());
    }

    @Test
    public void unicomBillingRunsOnTheMainThreadAndTellsUnity() {
        Game.start("46001");
        PayActivity.MyPayCUCC("cucc01");
        // MyPayCUCC only posts the call to the main thread, so Utils.pay has not run yet.
        assertTrue(Game.logs("Utils").isEmpty());

        Game.runMainThread();
        assertEquals(Arrays.asList("pay cucc01"), Game.logs("Utils"));
        assertEquals(Arrays.asList(UNPAID), Game.unityGot());
    }

    @Test
    public void unicomResults() {
        Game.start("46001");
        Utils.nextPayResult = Utils.PAID;
        PayActivity.MyPayCUCC("cucc01");
        Game.runMainThread();
        assertEquals(Arrays.asList(PAID), Game.unityGot());

        Utils.nextPayResult = 4;
        PayActivity.MyPayCUCC("cucc01");
        Game.runMainThread();
        // Utils.pay passes 4 on unchanged, and for it nothing is expected to reach Unity, so the
        // list still holds only the first PAID.
        assertEquals(Arrays.asList(PAID), Game.unityGot());
    }

    @Test
    public void telecomBillingAsksForSmsOnTheMainThread() {
        Game.start("46003");
        PayActivity.MyPayCTCC("ctcc01");
        // The single entry is the EgamePay.init logged at startup, because pay waits for the
        // looper.
        assertEquals(1, Game.logs("EgamePay").size());

        Game.runMainThread();
        String pay = Game.logs("EgamePay").get(1);
        // The logged params map is expected to carry the alias and an sms priority.
        assertTrue(pay, pay.contains("toolsAlias=ctcc01") && pay.contains("priority=sms"));
        assertEquals(Arrays.asList(UNPAID), Game.unityGot());
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telecomResults() {
        Game.start("46003");
        EgamePay.nextAnswer = EgamePay.SMS_NOT_SENT;
        PayActivity.MyPayCTCC("ctcc01");
        Game.runMainThread();
        assertEquals("计费短信发送失败,检查手机及卡", ShadowToast.getTextOfLatestToast());

        EgamePay.nextAnswer = EgamePay.CANCELLED;
        PayActivity.MyPayCTCC("ctcc01");
        Game.runMainThread();
        EgamePay.nextAnswer = EgamePay.PAID;
        PayActivity.MyPayCTCC("ctcc01");
        Game.runMainThread();
        assertEquals(Arrays.asList(UNPAID, UNPAID, PAID), Game.unityGot());
        // Only the unsent-SMS failure shows a toast; the cancel and the success show none, so the
        // count stays 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void simCardErrorShowsAToast() {
        // An empty SIM operator matches no carrier.
        Game.start("");
        PayActivity.PaySimCardError();
        assertEquals("支付失败,请检查SIM卡!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ucPayBillsTheProductJustGiven() {
        Game.start("46000");
        PayActivity.ShowMyPayDialog("first", 3);
        PayActivity.ShowMyPayDialog("second", 6);

        // subList(1, 3) skips the registerEnvironment line logged at startup. Each call is
        // expected to bill its own code and amount, not the ones from an earlier call.
        assertEquals(Arrays.asList(UC_ORDER + "3 pay_code=first", UC_ORDER + "6 pay_code=second"),
                Game.logs("SDKCore").subList(1, 3));
        // JYPaySDKListener posts its Unity message, so the two unpaid answers appear only after
        // the looper runs.
        Game.runMainThread();
        assertEquals(Arrays.asList(UNPAID, UNPAID), Game.unityGot());
    }

    @Test
    public void ucPayReportedPaidTellsUnityOnTheHandlersLooper() {
        Game.start("46000");
        new JYPaySDKListener(new Handler(Looper.getMainLooper())).callback(SDKCore.PAY_SUCCESS, "p");
        assertEquals(Collections.emptyList(), Game.unityGot());

        Game.runMainThread();
        assertEquals(Arrays.asList(PAID), Game.unityGot());
    }

    @Test
    public void payDialogSmsButtonFollowsTheOperator() {
        // Each row gives the SIM operator, the log tag of the SDK expected to bill, and the text
        // its newest line must hold.
        String[][] cases = {{"46000", "GameInterface", "doBilling p01"},
                {"46001", "Utils", "pay p01"}, {"46003", "EgamePay", "toolsAlias=p01"}};
        for (String[] sim : cases) {
            Game.start(sim[0]);
            assertFalse(clickInPayDialog(R.id.ll_smspay_sogou).isShowing());
            Game.runMainThread();
            // Reads the newest line, because every start in the loop adds lines under the same
            // tag.
            String last = Game.logs(sim[1]).get(Game.logs(sim[1]).size() - 1);
            assertTrue(last, last.contains(sim[2]));
        }

        Game.start("");
        // With no known operator, the dialog stays open and a toast asks for another way to pay.
        assertTrue(clickInPayDialog(R.id.ll_smspay_sogou).isShowing());
        assertEquals("短信支付失败!请用其他方式支付.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payDialogOtherButtonStartsUcPayWithTheGivenAmount() {
        Game.start("46000");
        Dialog dialog = clickInPayDialog(R.id.ll_sogoupay);
        assertFalse(dialog.isShowing());
        // Index 1, because index 0 is the registerEnvironment line from startup.
        String pay = Game.logs("SDKCore").get(1);
        // The 6 passed to ShowDialog becomes order_amount.
        assertTrue(pay, pay.startsWith(UC_ORDER + "6 "));
        assertEquals("九游支付中心", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payDialogBackKeyDismissesAndTellsUnity() {
        Game.start("46000");
        PayActivity.ShowDialog("p01", 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is expected to both close the dialog and report unpaid to Unity.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(UNPAID), Game.unityGot());
    }

    /**
     * Opens the pay dialog for p01 at 6 and clicks the given view. performClick returns true only
     * when a click listener is set, so the assert also checks that the view is wired.
     */
    private static Dialog clickInPayDialog(int button) {
        PayActivity.ShowDialog("p01", 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(button).performClick());
        return dialog;
    }
}
