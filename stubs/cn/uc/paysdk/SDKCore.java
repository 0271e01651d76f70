/* Stand-in for the UC (九游) pay SDK, a billing service that can't be had here: pay takes no money
 * and answers its listener unpaid. */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class SDKCore {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = -1;

    public static void registerEnvironment(Application application) {
        Log.i("SDKCore", "registerEnvironment " + application.getClass().getName());
    }

    public static void pay(Activity activity, Intent payIntent, UCCallbackListener<String> listener) {
        Log.i("SDKCore", "pay app_name=" + payIntent.getStringExtra("app_name")
                + " product_name=" + payIntent.getStringExtra("product_name")
                + " order_amount=" + payIntent.getStringExtra("order_amount")
                + " pay_code=" + payIntent.getStringExtra("pay_code"));
        listener.callback(PAY_FAILED, payIntent.getStringExtra("pay_code"));
    }
}
