/*
 * Generic Volley request that sends either form params or a raw JSON body. It decodes the reply
 * with Gson into a configured class, returns raw bytes, or returns the body as a String. Callers
 * construct it, then set the response model, headers, params or JSON body and the response
 * listener through the setters, then queue it. These must be set before dispatch, because Volley
 * reads them while sending and parsing.
 */
package com.edu.tutelz.managers.apis.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class NetworkRequest<T> extends Request<T> {

    public static final String AUTHENTICATION_KEY = "authentication_token";

    private final Gson gson = new Gson();
    private Class<T> clazz;
    private Map<String, String> params;
    private Map<String, String> headers;
    private Response.Listener<T> responseListener;
    /**
     * Static and shared by every instance, so setBaseUrl must run before the first request is
     * built with the method-taking constructor, which reads it at construction time.
     */
    private static String baseUrl;
    private String jsonBody;
    /**
     * Field initializers run before constructor bodies, so this 10000 ms value is already set when
     * the constructors call setTimeout.
     */
    private int timeoutRequest = 10000;

    public NetworkRequest(int method, String url, Response.ErrorListener listener) {
        super(method, "https://" + baseUrl + url, listener);
        setTimeout();
        setShouldCache(true);
    }

    public NetworkRequest(String url, Response.ErrorListener listener) {
        super(Method.GET, url, listener);
        setTimeout();
        setShouldCache(true);
    }

    public static void setBaseUrl(String serverPath) {
        baseUrl = serverPath;
    }

    private void setTimeout() {
        // 10 s initial timeout, up to 3 retries; Volley grows the timeout by the default backoff
        // multiplier on each retry.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutRequest, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        this.setRetryPolicy(policy);
    }

    public void setResponseModel(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setResponseListener(Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
    }


    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params == null ? super.getParams() : params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected void deliverResponse(T response) {
        // responseListener must be set before the response is delivered; it is used without a null
        // check.
        responseListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // byte[] responses skip charset decoding and return the raw body.
            if (clazz != null && clazz == byte[].class) {
                return Response.success((T) response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (clazz != null) {
                return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // With no model set, the decoded body is returned as a String, so T must be String
                // in that case.
                return (Response<T>) Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            // Any decoding or Gson failure becomes a ParseError, which reaches the error listener
            // instead of the response listener.
            return Response.error(new ParseError(e));
        }
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A JSON body takes precedence over params: when it is set, super.getBody, which would
        // encode getParams, is not called, and the content type below becomes application/json.
        if (jsonBody != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bytes = jsonBody.getBytes();
            bos.write(bytes, 0, bytes.length);
            return bos.toByteArray();
        }

        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        if (jsonBody != null) {
            return "application/json";
        }
        return super.getBodyContentType();
    }
}
