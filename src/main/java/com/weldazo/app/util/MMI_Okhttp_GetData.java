/*
 * Blocking POST helper around one OkHttpClient; execute waits for the reply, so callers must run
 * it off the main thread.
 */
package com.weldazo.app.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MMI_Okhttp_GetData {

    OkHttpClient client = new OkHttpClient();

    // Posts the body to the url and returns the text of the reply; an error status throws, as a
    // failed connection does.
    public String runPost(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response, and with it the connection, on every path,
        // including the thrown error.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
