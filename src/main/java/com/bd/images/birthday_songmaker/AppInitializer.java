package com.bd.images.birthday_songmaker;

import android.content.Context;

/**
 * ActivityAllSong makes one with the application context and uses nothing of it.
 */
public class AppInitializer {
    public AppInitializer(Context context) {
    }
}
