package com.talnemex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * A Retrofit client that answers from JSON files in the assets instead of the network: the
 * request path names the file, so /v1/pages.json is read from assets/v1/pages.json.
 */
public class LocalJsonClient implements Client {
    private final AssetManager mAssets;

    public LocalJsonClient(Context context) {
        mAssets = context.getAssets();
    }

    @Override
    public Response execute(Request request) throws IOException {
        final ByteArrayOutputStream json = new ByteArrayOutputStream();
        // Asset paths are relative, so the leading slash of the URL path is dropped; host and
        // query are ignored. A missing asset throws an IOException instead of giving a 404
        // response.
        try (InputStream in = mAssets.open(Uri.parse(request.getUrl()).getPath().substring(1))) {
            final byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                json.write(buffer, 0, read);
            }
        }
        // Always 200 with no headers, whatever the method or request body.
        return new Response(request.getUrl(), 200, "OK", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", json.toByteArray()));
    }
}
