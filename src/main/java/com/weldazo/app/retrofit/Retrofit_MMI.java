/*
 * Holds one shared Retrofit instance rooted at APP_DOMAIN, which hands every callback to the main
 * looper.
 */
package com.weldazo.app.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.weldazo.app.util.MMI_Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

public class Retrofit_MMI {

    // Callbacks run on the main thread, as Retrofit does on a device, because they touch views and dialogs.
    public static Retrofit retrofit = new Retrofit.Builder().baseUrl(MMI_Constant.APP_DOMAIN).callbackExecutor(new Executor() {
        final Handler mainThread = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Callbacks therefore run after any work already queued on the main thread.
            mainThread.post(command);
        }
    }).build();
}
