/* Stand-in for China Unicom's billing SDK, which can't be had here: getSimType reads the SIM's
 * operator for real, pay sends no SMS and answers unpaid unless a test's own call sets its answer. */
package com.unicom.dcLoader;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Utils {
    public static final int PAID = 1;
    public static final int FAILED = 2;

    /** What the next pay answers; only a test sets it, and it goes back to FAILED after each pay. */
    public static int nextPayResult = FAILED;

    private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
    private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");
    private static final Utils INSTANCE = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int result, int resultType, String description);
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    /** The SIM's operator from its MCC+MNC. */
    public String getSimType(Context context) {
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony.getSimOperator();
        if (MOBILE.contains(operator)) {
            return "chinamobile";
        } else if (UNICOM.contains(operator)) {
            return "chinaunicom";
        } else if (TELECOM.contains(operator)) {
            return "chinatelecom";
        }
        return "unknown";
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        Log.i("Utils", "pay " + payCode);
        int result = nextPayResult;
        nextPayResult = FAILED;
        listener.PayResult(payCode, result, 0, result == PAID ? "paid" : "not paid");
    }
}
