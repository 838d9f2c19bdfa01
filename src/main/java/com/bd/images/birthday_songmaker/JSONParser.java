package com.bd.images.birthday_songmaker;

/**
 * Activity_home makes one and uses nothing of it.
 */
public class JSONParser {
}
