/*
 * Application startup hook that loads a native library, then registers the application with the UC
 * payment SDK.
 */
package com.elrevan.huansusaiche.migu.application;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class MyApplication extends Application {
    @Override
	public void onCreate() {
    	//载入本地库
    	System.loadLibrary("megjb");
    	//注册环境信息
    	SDKCore.registerEnvironment(this);
	}
}
