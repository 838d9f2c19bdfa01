package com.b.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class g extends ByteArrayOutputStream
{
  private final b pool;

  public g(b paramByteArrayPool, int paramInt)
  {
    this.pool = paramByteArrayPool;
    // The requested size is never below 256 bytes, so a hint of 10 still asks for 256.
    this.buf = this.pool.a(Math.max(paramInt, 256));
  }

  public final void close()
    throws IOException
  {
    this.pool.a(this.buf);
    this.buf = null;
    super.close();
  }

  public final void finalize()
  {
    this.pool.a(this.buf);
  }

  private void ensureCapacity(int paramInt)
  {
    if (this.count + paramInt > this.buf.length)
    {
      // Asks for twice the needed size. With count 300 and 100 more bytes it asks for 800, so
      // small writes that follow do not grow it again.
      byte[] arrayOfByte = this.pool.a(2 * (paramInt + this.count));
      System.arraycopy(this.buf, 0, arrayOfByte, 0, this.count);
      // The old contents are copied out before the old array goes to the pool.
      this.pool.a(this.buf);
      this.buf = arrayOfByte;
    }
  }

  public final synchronized void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    ensureCapacity(paramInt2);
    super.write(paramArrayOfByte, paramInt1, paramInt2);
  }

  public final synchronized void write(int paramInt)
  {
    ensureCapacity(1);
    super.write(paramInt);
  }
}
