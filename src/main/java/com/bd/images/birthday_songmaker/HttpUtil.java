/*
 * Sends one blocking HTTP request with Apache HttpClient and returns the response body as a
 * string, or null when the request fails or the response has no entity.
 */
package com.bd.images.birthday_songmaker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * method 2 sends a POST carrying apiKey in a "key" header, and method 1 sends a plain GET; for
     * any other value response stays null and the getEntity call below throws a
     * NullPointerException that none of the catch blocks handles.
     */
    public static String request(String url, int method, List<NameValuePair> parameter, String apiKey) {
        String responsebody = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            // A new DefaultHttpClient is made on each call; the call blocks until the response
            // arrives, so it must not run on the UI thread.
            if (method == 2) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("key", apiKey);
                response = httpClient.execute(httpPost);
            } else if (method == 1) {
                HttpGet httpGet = new HttpGet(url);
                response = httpClient.execute(httpGet);
            }
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                // The whole body is read into memory as one string.
                responsebody = EntityUtils.toString(resEntity);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException | IllegalStateException e) { // no host in the address
            e.printStackTrace();
        }
        // Still null if any caught exception occurred or the response had no entity.
        return responsebody;
    }
}
