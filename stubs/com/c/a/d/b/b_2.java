// Stand-in for the disk-cache strategy enum of the image loading library com.c.a (Glide-like),
// obfuscated as com.c.a.d.b.b_2; the app passes SOURCE.
package com.c.a.d.b;

public enum b_2 {
    SOURCE
}
