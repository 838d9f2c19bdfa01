// Stand-in for Volley's HTTP stack type (com.android.volley.toolbox.HttpStack). The app passes null,
// which means the default stack: HttpURLConnection, the only one the RequestQueue stand-in has.
package com.android.volley.toolbox;

public interface HttpStack {
}
