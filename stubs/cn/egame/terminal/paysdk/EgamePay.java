/* Stand-in for China Telecom's billing SDK, which can't be had here: pay sends no SMS and answers
 * payFailed, unless a test's own call sets its answer. */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    public static final int PAID = 0;
    public static final int CANCELLED = -1;
    /** payFailed code of a billing SMS that could not be sent. */
    public static final int SMS_NOT_SENT = 207;
    public static final int FAILED = -2;

    /** What the next pay answers: PAID, CANCELLED or a payFailed code. Only a test sets it, and
     * it goes back to FAILED after each pay. */
    public static int nextAnswer = FAILED;

    public static void init(Activity activity) {
        Log.i("EgamePay", "init " + activity.getClass().getName());
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i("EgamePay", "pay " + params);
        int answer = nextAnswer;
        nextAnswer = FAILED;
        if (answer == PAID) {
            listener.paySuccess(params);
        } else if (answer == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, answer);
        }
    }
}
