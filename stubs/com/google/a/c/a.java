// Stand-in for the type token of the app's JSON library, obfuscated as com.google.a.c.a
// (Gson-like TypeToken): the app only makes `new a<ArrayList<ImageItem>>() {}` and drops it.
package com.google.a.c;

public class a<T> {
    protected a() {
    }
}
