package com.bd.images.birthday_songmaker;

final class ImageItem{
    public String imageUrl;
    public String title;
}
