/*
 * Holds one image's URL, width, height, title and a selection flag.
 */
package com.bd.images.birthday_songmaker;

public final class ImageItem {
    public String imageUrl;
    public int width;
    public int height;
    public String title;
    private boolean selected = false;
}
