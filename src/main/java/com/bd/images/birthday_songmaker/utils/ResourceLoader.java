package com.bd.images.birthday_songmaker.utils;

import android.content.res.Resources;

/**
 * Holds the app's resources for the sticker views; Activity_output only constructs it.
 */
public class ResourceLoader {
    private final Resources resources;

    public ResourceLoader(Resources resources) {
        this.resources = resources;
    }
}
