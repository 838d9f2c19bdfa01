/*
 * Collects written bytes in buffers borrowed from a ByteArrayPool rather than new arrays: each
 * write first makes room, swapping in a larger pooled buffer when needed, and close gives the last
 * buffer back to the pool.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PoolingByteArrayOutputStream extends ByteArrayOutputStream
{
  private final ByteArrayPool pool;

  public PoolingByteArrayOutputStream(ByteArrayPool pool, int size)
  {
    this.pool = pool;
    // Asks for at least 256 bytes, so a size of 0 or below still starts with room.
    this.buf = this.pool.getBuf(Math.max(size, 256));
  }

  public final void close()
    throws IOException
  {
    this.pool.returnBuf(this.buf);
    this.buf = null;
    super.close();
  }

  public final void finalize()
  {
    this.pool.returnBuf(this.buf);
  }

  private void ensureCapacity(int length)
  {
    if (this.count + length > this.buf.length)
    {
      // Asks for twice the needed total: count 300 plus length 100 requests 800.
      byte[] newBuf = this.pool.getBuf(2 * (length + this.count));
      System.arraycopy(this.buf, 0, newBuf, 0, this.count);
      this.pool.returnBuf(this.buf);
      this.buf = newBuf;
    }
  }

  public final synchronized void write(byte[] buffer, int offset, int length)
  {
    ensureCapacity(length);
    super.write(buffer, offset, length);
  }

  public final synchronized void write(int oneByte)
  {
    ensureCapacity(1);
    super.write(oneByte);
  }
}
