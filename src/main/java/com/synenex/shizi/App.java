package com.synenex.shizi;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.hawk.Hawk;

/**
 * The Application. {@link #app} is the running instance, read wherever a Context is needed.
 */
public class App extends Application {

    public static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Hawk.init(this).build();
        Fresco.initialize(this);
    }
}
