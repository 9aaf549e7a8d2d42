/*
 * Sets up shared state when the process starts. onCreate first stores the application context in a
 * static field, so code without its own Context can reach it through getContext, which returns
 * null before onCreate runs. It then gives the OrbjetProvider the ContentModelFactory singleton
 * and hands the ContentProvider the singletons of the orbjet, local, UPnP, playlist and input mode
 * providers.
 */
package com.pelderen.android.hitachi.app;

import android.app.Application;
import android.content.Context;

import com.pelderen.android.hitachi.provider.ContentModelFactory;
import com.pelderen.android.hitachi.provider.ContentProvider;
import com.pelderen.android.hitachi.provider.InputModeProvider;
import com.pelderen.android.hitachi.provider.LocalProvider;
import com.pelderen.android.hitachi.provider.OrbjetProvider;
import com.pelderen.android.hitachi.provider.PlaylistProvider;
import com.pelderen.android.hitachi.upnp.UPnPProvider;

/**
 * <b>File:</b> AllPlayApplication.java<br>
 * <b>Description:</b> The application: keeps its context and joins the ContentProvider to
 * every provider.
 */
public class AllPlayApplication extends Application {

    /**
     * The application context, not an activity, so keeping it in a static field holds no screen
     * alive.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        OrbjetProvider orbjetProvider = OrbjetProvider.getInstance();
        orbjetProvider.setContentModelFactory(ContentModelFactory.getInstance());

        ContentProvider contentProvider = ContentProvider.getInstance();
        contentProvider.setOrbjetProvider(orbjetProvider);
        contentProvider.setLocalProvider(LocalProvider.getInstance());
        contentProvider.setUPnPProvider(UPnPProvider.getInstance());
        contentProvider.setPlaylistProvider(PlaylistProvider.getInstance());
        contentProvider.setInputModeProvider(InputModeProvider.getInstance());
    }
}
