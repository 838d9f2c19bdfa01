// Stand-in for the JSON mapper of the app's JSON library, obfuscated as com.google.a.d_2
// (Gson-like): the app only makes one and drops it.
package com.google.a;

public final class d_2 {
}
