/*
 * Hands results from a worker thread to the main thread. A Handler is bound to the context's main
 * Looper, and each send posts a Message whose what code picks the callback: 0 calls onSuccess, 1
 * calls onError. SuggestionApi.httpGet creates one per finished request.
 */
package com.alravik.floattool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher<T> {
    Handler handler;
    public CallbackDispatcher(Context context, final SuggestionApi.StringCallback callback) {
        Looper looper = context.getMainLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The success path calls toString on msg.obj, so whatever T is sent arrives as a
                // String. A null result would throw here on the main thread.
                if (msg.what == 0) {
                    callback.onSuccess(msg.obj.toString());
                }else if (msg.what == 1) {
                    callback.onError((Exception) msg.obj);
                }
            }
        };
    }
    /**
     * Message.obtain reuses pooled messages. Because sendMessage queues the message, the callback
     * runs later on the main thread, not inside this call.
     */
    public void sendError(Exception e) {
        Message msg = Message.obtain();
        msg.obj = e;
        msg.what = 1;
        handler.sendMessage(msg);
    }
    public void sendResult(T result) {
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = 0;
        handler.sendMessage(msg);
    }
}
