/*
 * Hosts the game and bridges its purchase requests to carrier SMS billing (GameInterface, Utils,
 * EgamePay) and to UC payment (SDKCore). onCreate stores the activity and the SIM operator name in
 * static fields, and sets up every SDK. The static pay methods depend on that state, so they need
 * onCreate to have run first. Every billing path reports its outcome to Unity by calling
 * MyPayForUnityCallBack on the "Services" object, with "1" for success and "0" for failure or
 * cancel. Each lifecycle callback is also forwarded to UCGameSdk.
 */
package com.elrevan.huansusaiche.migu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;

import com.miniclip.ontherun.OnTheRunActivity;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.elrevan.huansusaiche.uc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持中国移动手机支付、联通手机支付、电信手机支付功能、UC支付
 * 
 * @see GameInterface
 * @see Utils
 * @see EgamePay
 *
 */
public class PayActivity extends OnTheRunActivity {
	/**
	 * Message codes: HANDLER_INIT_SUCC is handled by handler; HANDLER_PAY_CALLBACK and
	 * HANDLER_SHOW_ERROR_DIALOG are handled by jyHandler.
	 */
	public static final int HANDLER_INIT_SUCC = 1;
	public static final int HANDLER_PAY_CALLBACK = 2;
	public static final int HANDLER_SHOW_ERROR_DIALOG = -1;
	/**
	 * Created in onCreate. On HANDLER_INIT_SUCC it opens ShowDialog with the product last stored
	 * by ShowMyPayDialog.
	 */
	private static Handler handler;
	/**
	 * Null until onCreate runs. Every static pay method, toast and exit callback uses it as its
	 * context.
	 */
	static Activity thisActivity;// 当前的activity

	/**
	 * Bound to the main looper, so work posted here runs on the UI thread whichever thread calls
	 * the static methods.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	// 运营商名称
	private static String operatorName = "";
	/**
	 * Overwritten on each ShowMyPayDialog call. jyPay sends ProductID as pay_code, even when it is
	 * called from ShowDialog with other arguments.
	 */
	private static String ProductID = "";
	private static int ChannelProductId = 0;

	/**
	 * Lowest accepted versionCode: a versionCode of 519 fails the check and 520 passes.
	 */
	private static int wxMinVersionCode = 520;
	/**
	 * Must be created before aliSdkInit runs, because that method passes it to JYPaySDKListener.
	 */
	private Handler jyHandler;
	private TelephonyManager telMgr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		Log.d("operatorName", Utils.getInstances().getSimType(thisActivity)
				.toString());
		// Read once here, so a SIM change after launch is not seen by ShowDialog.
		operatorName = Utils.getInstances().getSimType(thisActivity)
				.toString();
		// 移动计费初始化
		GameInterface.initializeApp(this,null, new GameInterface.ILoginCallback() {

			@Override
			public void onResult(int paramInt, String paramString,
					Object paramObject) {

			}
		});
		EgamePay.init(this);// 电信支付
		// Created on the thread that runs onCreate, so its messages are handled there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HANDLER_INIT_SUCC:
					ShowDialog(ProductID, ChannelProductId);
					break;
				}
			}
		};
		// initHandler comes first so that jyHandler is non-null when aliSdkInit registers the slot
		// 1 listener.
		initHandler();
		aliSdkInit();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_CREATE);

	}

	/**
	 * UC sdk回调设置及初始化
	 */
	private  void aliSdkInit(){

		// Registers an empty listener in callback slot 0 and a JYPaySDKListener on jyHandler in
		// slot 1.
		UCGameSdk.defaultSdk().setCallback(0,
    		new UCCallbackListener<String>(){
	    		@Override
	    		public void callback(int statuscode, String msg) {
	    			
	    		}
			});
	    
	    UCGameSdk.defaultSdk().setCallback(1, new JYPaySDKListener(jyHandler));
	    
	    // Initialises with an empty Bundle. Any exception is only printed, so onCreate still
	    // finishes.
	    try {
			Bundle payInitData = new Bundle();
			UCGameSdk.defaultSdk().init(this, payInitData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {
		jyHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// 阿里支付用到的handler
				case HANDLER_SHOW_ERROR_DIALOG:
					break;
				case HANDLER_PAY_CALLBACK:
					// Returns early if the activity is finishing. Otherwise this case ends with no
					// further action.
					if (PayActivity.this.isFinishing())
						return;
					break;
				}

			}
		};
	}

	/*
	 * 获取运营商名称
	 */
	public static String GetSimOperatorName() {
		return operatorName;
	}

	/**
	 * 判断手机是否安装微信且版本不低于wxMinVersionCode
	 */
	public static boolean isWeixinAvilible(Context context) {
		Log.d("isWeixinAvilible", "Start");
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Flags 0 requests basic info for every installed package. If the list is null, the method
		// returns false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				// Returns on the first package named com.tencent.mm whose versionCode is at least
				// wxMinVersionCode.
				if (pinfo.get(i).packageName.equals("com.tencent.mm")
						&& pinfo.get(i).versionCode >= wxMinVersionCode) {
					Log.d("isWeixinAvilible",
							String.valueOf(pinfo.get(i).versionName));
					Log.d("isWeixinAvilible",
							String.valueOf(pinfo.get(i).versionCode));
					return true;
				}
			}
		}
		return false;
	}

	// 支付回调
	final static GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = null;
			// resultCode 1 counts as success unless obj's text is "10", which is reported as "0".
			// Code 2 and every other code also send "0". Each case shows a toast on thisActivity.
			switch (resultCode) {
			case 1:
				if ("10".equals(obj.toString())) {
					result = "短信计费超时";
					UnityPlayer.UnitySendMessage("Services",
							"MyPayForUnityCallBack", "0");// 发送支付失败讯息
				} else {
					result = "购买成功！";
					UnityPlayer.UnitySendMessage("Services",
							"MyPayForUnityCallBack", "1"); // 发送支付成功讯息
				}
				break;

			case 2:
				result = "购买失败！";
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
				break;
			default:
				result = "取消购买！";
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
				Log.d("payCallback", "支付取消");
				break;
			}
			Toast.makeText(thisActivity, result, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 联通支付
	 * 
	 * @param code
	 */
	public static void MyPayCUCC(final String code) {
		Log.d("UnicomPayTest", "code:  " + code);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main looper. The final code is captured for the posted task, and
				// Unicom results go to offLineListener.
				Utils.getInstances().pay(thisActivity, code, offLineListener);
			}
		});
	}

	/**
	 * 中国移动支付
	 * 
	 * @param paycode
	 *            支付代码
	 */
	public static void MyPayCMCC(String paycode) {
		// Results arrive in payCallback, which sends "1" or "0" to Unity.
		GameInterface.doBilling(thisActivity,
				2, paycode, null, payCallback);
	}

	/**
	 * 中国电信支付
	 * 
	 * @param toolStr
	 *            商品代码
	 */
	public static void MyPayCTCC(String toolStr) {
		Log.d("TelecomPayActivity", "MyPayStart");
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", toolStr);
		Log.d("TelecomPayActivity", "TOOLSTR" + toolStr);
		// Both params go to EgamePay through TELPay: toolsAlias carries the product code and
		// priority is "sms".
		payParams.put("priority", "sms");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("TelecomPayActivity", "run");
				TELPay(payParams);
			}
		});

	}

	/**
	 * 获取手机状态异常
	 */
	public static void PaySimCardError() {
		Toast.makeText(thisActivity, "支付失败,请检查SIM卡!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用电信支付
	 * 
	 * @param payParams
	 *            支付代码等参数
	 * @see EgamePay
	 * @see EgamePayListener
	 */
	private static void TELPay(final HashMap<String, String> payParams) {
		// paySuccess sends "1". payFailed and payCancel send "0".
		EgamePay.pay(thisActivity, payParams, new EgamePayListener() {
			// 购买成功
			@Override
			public void paySuccess(Map<String, String> params) {
				Log.d("TelecomPayActivity", "paySuccess");
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "1");// 发送支付成功讯息
			}

			// 购买失败
			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				Log.d("TelecomPayActivity", "payFailed" + errorCode);

				// The toast is skipped when there is no activity, but Unity still gets "0" below.
				// errorCode 207 gets its own message.
				if (thisActivity != null) {
					if (errorCode == 207) {
						Toast.makeText(
								thisActivity.getApplicationContext(),
								"计费短信发送失败,检查手机及卡", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(
								thisActivity.getApplicationContext(), "购买失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
			}

			@Override
			public void payCancel(Map<String, String> params) {
				Log.d("TelecomPayActivity", "payCancel");
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
			}
		});

	}

	private static void exitGame() {
		Log.d("gameexit++", "exitin");
		// Posts ExitGameRunnable so that the UC exit call runs on the main thread.
		mHandler.post(new ExitGameRunnable());
	}

	/**
	 * 记录商品信息并直接发起九游支付
	 * 
	 * @param productId
	 *            商品代码
	 * @param channelProductId
	 *            计费代码
	 */
	public static void ShowMyPayDialog(String productId, int channelProductId) {
		Log.d("ShowMyPayDialog", "ShowMyPayDialog");
		// Stores the product so that jyPay and the HANDLER_INIT_SUCC dialog can read it later.
		// Payment then goes straight to UC, with no dialog.
		ProductID = productId;
		ChannelProductId = channelProductId;
		StartPay(401, ChannelProductId);

	}

	public static void ShowDialog(final String productId,
			final int channelProductId) {
		Log.d("ShowMyPayDialog", "showDiaStart");
		View layout = LayoutInflater.from(thisActivity)
				.inflate(R.layout.iapppay_dialog_main_sogou, null);

		Log.d("ShowMyPayDialog", "showDiaSuccess1");
		final Dialog dialog = new AlertDialog.Builder(thisActivity).create();
		Log.d("ShowMyPayDialog", "showDiaSuccess2");
		// Not cancelable, so the back key does not close the dialog by itself. The key listener
		// below dismisses it and sends "0" to Unity.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dialog.dismiss();
					UnityPlayer.UnitySendMessage("Services",
							"MyPayForUnityCallBack", "0"); // 发送支付取消讯息
					break;

				default:
					break;
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}
		});
		Log.d("ShowMyPayDialog", "showDiaSuccess3");
		// Set after show(), because show() first installs the dialog's own content, which would
		// replace a view set earlier.
		dialog.getWindow().setContentView(layout);
		Log.d("ShowMyPayDialog", "showDiaSuccess");
		LinearLayout payButtonSms = layout
				.findViewById(R.id.ll_smspay_sogou);
		LinearLayout payButtonAli = layout
				.findViewById(R.id.ll_sogoupay);

		Log.d("ShowMyPayDialog", "showDiaSuccess4");
		payButtonSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Branches are checked in order, so for example "chinatelecom" fails the first two
				// checks and goes to MyPayCTCC. In every branch productId is passed as the carrier
				// pay code.
				if (operatorName.contains("chinamobile")) {

					dialog.dismiss();
					MyPayCMCC(productId);

				} else if (operatorName.contains("chinaunicom")) {

					dialog.dismiss();
					MyPayCUCC(productId);
				} else if (operatorName.contains("tele")) {

					dialog.dismiss();
					MyPayCTCC(productId);
				} else {
					Toast.makeText(thisActivity, "短信支付失败!请用其他方式支付.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		payButtonAli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// Goes to jyPay, where channelProductId becomes order_amount and the static
				// ProductID, not this productId, becomes pay_code.
				StartPay(401, channelProductId);
				Toast.makeText(thisActivity, "九游支付中心", Toast.LENGTH_SHORT)
						.show();

			}
		});
		Log.d("ShowMyPayDialog", "showDiaSuccessend");
	}

	// CUCC回调函数
	private static Utils.UnipayPayResultListener offLineListener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String payCode, int result, int resultType, String description) {
			// Result 1 sends "1" and results 2 and 3 send "0". Any other result sends nothing, so
			// Unity gets no reply.
			switch (result) {
			case 1:
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "1"); // 发送支付成功讯息
				Log.d("UnicomPayTest", "完整的计费点编码:" + result + "   当前结果描述: "
						+ description);
				break;
			case 2:
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
				Log.d("UnicomPayTest", "完整的计费点编码:" + result + "   当前结果描述: "
						+ description);
				break;
			case 3:
				UnityPlayer.UnitySendMessage("Services",
						"MyPayForUnityCallBack", "0");// 发送支付失败讯息
				Log.d("UnicomPayTest", "完整的计费点编码:" + result + "   当前结果描述: "
						+ description);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 发起支付,目前统一走九游支付

	 * @param payMethod
	 *            支付方式
	 * @param channelProductId
	 *            计费代码
	 */

	private static void StartPay(int payMethod, int channelProductId) {
		// payMethod is ignored, and every call goes to jyPay.
		jyPay(channelProductId);
	}

	/**
	 * 九游sdk
	 * 
	 * @param channelProductId
	 *            订单金额
	 */
	private static void jyPay(int channelProductId) {
		Intent payIntent = new Intent();
		payIntent.putExtra("app_name", "幻速赛车");
		payIntent.putExtra("product_name", "钻石");
		// Passed as a decimal string, for example 600 becomes "600".
		payIntent.putExtra("order_amount", String.valueOf(channelProductId));
		payIntent.putExtra("pay_code", ProductID);

		try {
			// Results go to a JYPaySDKListener built on the main-looper mHandler, not on
			// jyHandler. If pay throws, the stack trace is printed and Unity gets no reply.
			SDKCore.pay(thisActivity, payIntent, new JYPaySDKListener(mHandler));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends the same LIFE_ON_START event that onStart sends.
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	public void onResume() {
		super.onResume();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	public void onPause() {
		super.onPause();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_STOP);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UCGameSdk.defaultSdk().lifeCycle(thisActivity, ActivityLifeCycle.LIFE_ON_DESTROY);
	}


}
