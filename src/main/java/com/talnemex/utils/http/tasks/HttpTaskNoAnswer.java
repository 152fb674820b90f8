/*
 * Builds an Apache HTTP request whose response body is ignored. Callers collect query, form, PUT,
 * PATCH and header parameters in separate lists. onCreateHttpRequest then picks the method, merges
 * the query parameters into the URL and encodes a body, and onHttpRequestCreated stamps the
 * headers onto the finished request. The method comes from an integer code, and -1 lets queued
 * POST parameters or a null post collection select POST. Bodies are form-encoded unless a queued
 * Content-Type header is exactly application/json, and any failure while building yields a null
 * request.
 */
package com.talnemex.utils.http.tasks;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnemex.utils.LogTv;
import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.StringEntity;

/** Получение данных с сервера без возврата результата */
public class HttpTaskNoAnswer extends HttpTaskBase {
    private final String mUrl;
    private final ArrayList<NameValuePair> mPostParams = new ArrayList<NameValuePair>();
    private final ArrayList<NameValuePair> mPutParams = new ArrayList<NameValuePair>();
    private final ArrayList<NameValuePair> mPatchParams = new ArrayList<NameValuePair>();
    private final ArrayList<NameValuePair> mHeaderParams = new ArrayList<NameValuePair>();
    private final ArrayList<NameValuePair> mGetParams = new ArrayList<NameValuePair>();
    /**
     * Code read by the switch in onCreateHttpRequest: 0 PUT, 1 DELETE, 2 HEAD, 3 OPTIONS, 4 TRACE,
     * 5 GET, 6 POST, 7 PATCH. -1 lets the parameters decide, and any unlisted code falls to GET.
     */
    private int mRequestType;
    private static final String TAG = "HttpTaskNoAnswer";

    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json";
    protected static final String ENCODING_UTF_8 = "UTF-8";
    private static final String COMPRESSION = "compress, gzip";

    /**
     * Set when setPostParams receives null. It forces a POST with an empty form body even though
     * no parameters are queued.
     */
    private boolean mUseEmptyPost;

    public HttpTaskNoAnswer(String url) {
        // -1 — тип запроса определяется автоматически
        this(url, -1);
    }

    public HttpTaskNoAnswer(String url, int requestType) {
        mRequestType = requestType;
        mUrl = url;
    }

    public boolean hasPostParams() {
        return mPostParams != null && mPostParams.size() > 0;
    }

    public void addGetParams(List<? extends NameValuePair> params) {
        mGetParams.addAll(params);
    }

    public <T extends NameValuePair> void addGetParam(final T param) {
        mGetParams.add(param);
    }

    public void addGetParam(final String name, final String value) {
        // The name goes through String.valueOf, so a null name is sent as the text "null". The
        // value is captured exactly as given.
        mGetParams.add(new NameValuePair() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getName() {
                return String.valueOf(name);
            }
        });
    }

    public void addPostParam(final String name, final String value) {
        mPostParams.add(new NameValuePair() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getName() {
                return String.valueOf(name);
            }
        });
    }

    public void addPostParams(List<? extends NameValuePair> params) {
        mPostParams.addAll(params);
    }

    public void addPutParam(final String name, final String value) {
        mPutParams.add(new NameValuePair() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getName() {
                return String.valueOf(name);
            }
        });
    }

    public void addPatchParam(final String name, final String value) {
        mPatchParams.add(new NameValuePair() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getName() {
                return String.valueOf(name);
            }
        });
    }

    public void addHeaderParam(final String name, final String value) {
        mHeaderParams.add(new NameValuePair() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getName() {
                // Unlike the parameter helpers, header names are returned as given, without
                // String.valueOf.
                return name;
            }
        });
    }

    public void addHeaderParam(NameValuePair nvp) {
        mHeaderParams.add(nvp);
    }

    public void setPostParams(Collection<? extends NameValuePair> postParams) {
        // A non-null collection is appended to any parameters already queued and clears the
        // empty-POST flag. Null queues nothing but forces a POST.
        if (postParams != null) {
            mUseEmptyPost = false;
            mPostParams.addAll(postParams);
        } else {
            mUseEmptyPost = true;
        }
    }

    public void setHeaderParams(Collection<? extends NameValuePair> headerParams) {
        mHeaderParams.addAll(headerParams);
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public ArrayList<NameValuePair> getGetParams() {
        return mGetParams;
    }

    /** Формирует запрос */
    @Override
    protected HttpRequestBase onCreateHttpRequest() {
        try {
            URI uri = HttpTaskCreateHelper.createUri(mUrl, mGetParams);
            if (uri == null)
                return null;

            int requestType = mRequestType;
            // An empty POST overrides whatever type was set, so setPostParams(null) after
            // setRequestType(0) still sends POST.
            if (mUseEmptyPost)
                requestType = 6;

            // при автоматическом типе наличие POST-параметров означает POST
            switch (!mPostParams.isEmpty() && mRequestType == -1 ? 6 : requestType) {
                // Code -1 with no queued POST parameters lands here, so the automatic choice for a
                // bare URL is GET.
                default:
                case 5: {
                    return new HttpGet(uri);
                }
                case 2: {
                    return new HttpHead(uri);
                }
                case 3: {
                    return new HttpOptions(uri);
                }

                case 1: {
                    return new HttpDelete(uri);
                }
                case 4: {
                    return new HttpTrace(uri);
                }
                case 6: {
                    // POST gets a body even when nothing is queued, an empty form entity. PUT and
                    // PATCH below attach one only when their own lists are non-empty.
                    HttpPost httpPost = new HttpPost(uri);
                    // If encoding fails, createEntity throws and no request is sent.
                    HttpEntity entity = createEntity(mPostParams, mHeaderParams);
                    httpPost.setEntity(entity);
                    return httpPost;
                }
                case 0: {
                    HttpPut httpPut = new HttpPut(uri);
                    if (!mPutParams.isEmpty()) {
                        // Headers are passed along because the body encoding depends on the queued
                        // Content-Type.
                        HttpEntity entity = createEntity(mPutParams, mHeaderParams);
                        httpPut.setEntity(entity);
                    }
                    return httpPut;
                }
                case 7: {
                    HttpPatch httpPatch = new HttpPatch(uri);
                    if (!mPatchParams.isEmpty()) {
                        HttpEntity entity = createEntity(mPatchParams, mHeaderParams);
                        httpPatch.setEntity(entity);
                    }
                    return httpPatch;
                }
            }
        } catch (Exception e) {
            // Whatever goes wrong while building, including a bad URI, is logged and reported to
            // the caller as a null request.
            LogTv.e(this, e);
            return null;
        }
    }

    /** Обрабатывает запрос */
    @Override
    protected void onHttpRequestCreated(final HttpRequestBase baseRequest) {
        // Заголовки
        for (NameValuePair nameValuePair : mHeaderParams) {
            // setHeader replaces an earlier header of the same name, so a name queued twice keeps
            // its last value. Accept-Encoding is set after this loop and therefore replaces any
            // queued value.
            baseRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
        }

        // Компрессия
        baseRequest.setHeader(ACCEPT_ENCODING, COMPRESSION);

        // Добавляем заголовок ВМП, если он есть
        if (!TextUtils.isEmpty(sVipHeader)) {
            // This header is set after the queued headers, so it overrides a queued header with
            // the same name.
            baseRequest.setHeader("X-User-VID", sVipHeader);
        }
    }

    /** При получении результата запроса */
    @Override
    protected void onTaskComplete(int statusCode, HttpResponse response) {
        /** Nothing to do */
    }

    public boolean isHttpGet() {
        // True for the explicit GET code. It is also true for -1 when no POST parameters are
        // queued and no empty POST was requested.
        return mRequestType == 5 || (mPostParams.isEmpty() && !mUseEmptyPost && mRequestType == -1);
    }

    private HttpEntity createEntity(ArrayList<NameValuePair> params, final ArrayList<NameValuePair> headrParams) {
        HttpEntity entity = null;

        String contentType = null;

        // Only the first header named exactly Content-Type, compared case-sensitively, decides the
        // encoding.
        if (headrParams != null) {
            for (NameValuePair headerParam : headrParams) {
                if (CONTENT_TYPE.equals(headerParam.getName())) {
                    contentType = headerParam.getValue();
                    break;
                }
            }
        }
        try {
            // The match is exact, so a type such as application/json; charset=utf-8 falls through
            // to form encoding.
            if (CONTENT_TYPE_JSON.equals(contentType) && params != null) {
                JsonObject json = new JsonObject();
                JsonParser jsonParser = new JsonParser();
                for (NameValuePair param : params) {
                    // Each value is parsed as JSON, so strings must carry their own quotes: the
                    // value "\"a\"" becomes "a", while "5" becomes the number 5. If any value
                    // fails to parse, the catch below fails the request.
                    json.add(param.getName(), jsonParser.parse(param.getValue()));
                }
                String requestBody = json.toString();
                entity = new StringEntity(requestBody, ENCODING_UTF_8);
                ((StringEntity) entity).setContentType(contentType);
            } else {
                entity = new UrlEncodedFormEntity(params, ENCODING_UTF_8);
            }
        } catch (Exception e) {
            // Wrapping lets the checked encoding exception leave a method that declares none.
            // onCreateHttpRequest catches it and returns null.
            throw new IllegalArgumentException(e);
        }

        return entity;
    }

    public static URI createUri(String url, final List<? extends NameValuePair> params) {
        ArrayList<NameValuePair> nameValuePairs;
        // The caller's list is copied, so merging the URL's own query below never modifies it.
        if (params == null)
            nameValuePairs = new ArrayList<NameValuePair>();
        else
            nameValuePairs = new ArrayList<NameValuePair>(params);

        try {
            URI uri = new URI(url);

            try {
                // With no extra parameters, the URL is returned untouched. Parsing here only
                // checks the query, and a malformed query goes to the fallback below.
                if (nameValuePairs.isEmpty()) {
                    URLEncodedUtils.parse(uri, ENCODING_UTF_8);
                    return uri; // если  нет параметров возвращаем uri, иначе как и было он задвоит их при создании
                }

                nameValuePairs.addAll(URLEncodedUtils.parse(uri, ENCODING_UTF_8));

            } catch (IllegalArgumentException e) {
                // строку параметров разобрать не удалось — кодируем её целиком
                LogTv.e(TAG, e);

                // The fallback keeps everything up to and including the first '?' and
                // percent-encodes the rest as one value, so "a=b c" becomes "a%3Db+c". Any given
                // parameters are dropped on this path.
                int start = url.indexOf("?");
                if (start > 0) {
                    String encode = url.substring(0, start + 1) + URLEncoder.encode(url.substring(start + 1), ENCODING_UTF_8);
                    return new URI(encode);
                }
            }

            String query = URLEncodedUtils.format(nameValuePairs, ENCODING_UTF_8);

            // Rebuilding from parts keeps the scheme, host, port, path and fragment and replaces
            // only the query.
            return URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), query, uri.getFragment());
        } catch (Exception e) {
            // Any URI syntax or encoding error ends here as a logged null result.
            LogTv.e(TAG, e);
            return null;
        }
    }

    /**
     * Запрос PATCH
     */
    private static final class HttpPatch extends HttpEntityEnclosingRequestBase {

        /**
         * Returned as the request method. Because the class is entity-enclosing, code 7 can attach
         * a body the same way PUT does.
         */
        private static final String METHOD_NAME = "PATCH";

        public HttpPatch() {
            super();
        }

        public HttpPatch(final URI uri) {
            super();
            setURI(uri);
        }

        /**
         * @throws IllegalArgumentException if the uri is invalid.
         */
        public HttpPatch(final String uri) {
            super();
            setURI(URI.create(uri));
        }

        @Override
        public String getMethod() {
            return METHOD_NAME;
        }

    }
}
