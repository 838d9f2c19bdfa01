// Stand-in for Volley's byte-array pool (com.android.volley.toolbox.ByteArrayPool), written from its
// user PoolingByteArrayOutputStream: getBuf(int) takes a buffer of at least that size, returnBuf(byte[])
// gives one back; the pool keeps at most `limit` bytes, dropping the oldest first.
package com.android.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

public final class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int limit;
    private int size;

    public ByteArrayPool(int limit) {
        this.limit = limit;
    }

    public synchronized byte[] getBuf(int length) {
        for (int n = 0; n < buffers.size(); n++) {
            byte[] buffer = buffers.get(n);
            if (buffer.length >= length) {
                size -= buffer.length;
                return buffers.remove(n);
            }
        }
        return new byte[length];
    }

    public synchronized void returnBuf(byte[] buffer) {
        if (buffer == null || buffer.length > limit) return;
        buffers.add(buffer);
        size += buffer.length;
        while (size > limit) size -= buffers.remove(0).length;
    }
}
