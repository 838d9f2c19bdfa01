// Stand-in for the byte-array pool of the app's HTTP library, obfuscated as com.b.a.a.b
// (Volley-like), written from its user com.b.a.a.g: a(int) takes a buffer of at least that size,
// a(byte[]) gives one back; the pool keeps at most `limit` bytes, dropping the oldest first.
package com.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class b {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int limit;
    private int size;

    public b(int limit) {
        this.limit = limit;
    }

    public synchronized byte[] a(int length) {
        for (int n = 0; n < buffers.size(); n++) {
            byte[] buffer = buffers.get(n);
            if (buffer.length >= length) {
                size -= buffer.length;
                return buffers.remove(n);
            }
        }
        return new byte[length];
    }

    public synchronized void a(byte[] buffer) {
        if (buffer == null || buffer.length > limit) return;
        buffers.add(buffer);
        size += buffer.length;
        while (size > limit) size -= buffers.remove(0).length;
    }
}
