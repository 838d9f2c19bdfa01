// Stand-in for the colour-change listener of the colour picker library the app calls under the
// obfuscated name com.d.a: a(colour) on each change the user makes in the picker.
package com.d.a;

public interface d {
    void a(int colour);
}
