/*
 * Fetches a URL and turns the body into text: parseNetworkResponse decodes the bytes with the
 * charset named in the headers and attaches a cache entry, and deliverResponse passes the
 * resulting String to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public final class StringRequest extends Request
{
  private final Response.Listener<String> listener;

  protected final void deliverResponse(Object response)
  {
    // The cast holds because parseNetworkResponse produces only String results.
    String str = (String)response;
    this.listener.onResponse(str);
  }

  private StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    super(method, url, errorListener);
    this.listener = listener;
  }

  public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    // 0 is Volley's Request.Method.GET.
    this(0, url, listener, errorListener);
  }

  protected final Response<String> parseNetworkResponse(NetworkResponse response)
  {
    String parsed;
    try
    {
      // Uses the charset derived from response.headers. If the name is not supported, it falls back to the
      // platform default charset.
      parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      parsed = new String(response.data);
    }
    // Attaches the cache entry that HttpHeaderParser builds from the response, so the text can be
    // cached with it.
    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
  }
}
