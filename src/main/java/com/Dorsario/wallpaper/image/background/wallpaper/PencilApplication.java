package com.Dorsario.wallpaper.image.background.wallpaper;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Seeds the "pencil" preferences with the app's own settings before any screen reads them.
 * Values that are already stored stay.
 */
public class PencilApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.setDefaultValues(this, "pencil", 0, R.xml.pencil, false);
    }
}
