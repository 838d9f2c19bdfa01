package com.bd.images.birthday_songmaker;

/**
 * Decodes nothing: by the house rule the app's hidden strings stay hidden, so decrypt gives back
 * the text it gets (no decoder is written).
 */
public final class CipherConfig {
    static CipherConfig create(String key, String salt, byte[] iv) {
        return new CipherConfig();
    }

    String decrypt(String text) {
        return text;
    }
}
