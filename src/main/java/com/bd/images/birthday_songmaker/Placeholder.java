/*
 * Declares an empty final class with no fields or methods.
 */
package com.bd.images.birthday_songmaker;

public final class Placeholder {
}
