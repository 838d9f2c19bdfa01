package com.b.a.a;

import com.b.a.i;
import com.b.a.k;
import com.b.a.m;

import java.io.UnsupportedEncodingException;

public final class h extends k
{
  private final m.b<String> listener;

  protected final void a(Object paramObject)
  {
    // Any object that is not a String throws ClassCastException here.
    String str = (String)paramObject;
    this.listener.a(str);
  }

  private h(int paramInt, String paramString, m.b<String> paramb, m.a parama)
  {
    super(paramInt, paramString, parama);
    this.listener = paramb;
  }

  public h(String paramString, m.b<String> paramb, m.a parama)
  {
    this(0, paramString, paramb, parama);
  }

  protected final m<String> a(i parami)
  {
    String str;
    try
    {
      // Uses the charset derived from parami.b. If the name is not supported, it falls back to the
      // platform default charset.
      str = new String(parami.a, android.arch.lifecycle.a.a_2.a(parami.b));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      str = new String(parami.a);
    }
    return m.a(str, android.arch.lifecycle.a.a_2.a(parami));
  }
}
