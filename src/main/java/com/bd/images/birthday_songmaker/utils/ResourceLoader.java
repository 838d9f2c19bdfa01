package com.bd.images.birthday_songmaker.utils;

import android.content.res.Resources;

/**
 * Activity_output makes one with the app's resources and uses nothing of it.
 */
public class ResourceLoader {
    public ResourceLoader(Resources resources) {
    }
}
