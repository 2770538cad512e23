package com.alravik.floattool;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class App extends Application {
    /**
     * Set in onCreate, before any window or helper reads it.
     */
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here, so code started from this point on can read App.instance.
        instance = this;
        // Logger prints nothing until an adapter is added; this one writes to logcat.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
