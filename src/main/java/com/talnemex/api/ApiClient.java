/*
 * Builds and caches the app's shared HTTP clients and the singletons they use. Both lazy client
 * getters go through one builder method: the token client gets a disk cache, the token
 * authenticator (passed both as authenticator and as an interceptor) and the client-auth
 * interceptor, while the no-cache client gets only client auth. Each build adds the
 * circuit-breaker and connection-restore interceptors after the caller's ones, and adds the cURL
 * logger if its preference is on at that moment.
 */
package com.talnemex.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnemex.api.util.ClientAuthInterceptor;
import com.talnemex.api.util.PersistentCookieStore;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.curllog.CurlLoggerInterceptor;
import com.talnemex.lib.R;
import com.talnemex.utils.CurlLogEnabledPreference;
import com.talnemex.utils.LocalJsonClient;
import com.talnemex.utils.Util;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit.ErrorHandler;

public class ApiClient
{
	private static LocalJsonClient localClient;
	private static OkHttpClient tokenClient;
	private static OkHttpClient noCacheClient;

	private static TokenAuthenticator sTokenAuth = TokenAuthenticator.getInstance();
	private static ClientAuthInterceptor sClientAuth = new ClientAuthInterceptor();
	private static ErrorHandler sApiErrorHandler = new ApiErrorHandler();
	private static CircuitBreakerInterceptor sBreakerInterceptor = new CircuitBreakerInterceptor();
	private static ConnectionRestoreInterceptor sConnectionRestoreInterceptor = new ConnectionRestoreInterceptor();

	private static CurlLoggerInterceptor sCurlLoggerInterceptor = new CurlLoggerInterceptor("cURL");

	public static LocalJsonClient getLocalClient(@NonNull Context context) {
		// Built once from the first context passed in; later contexts are ignored.
		if (localClient == null)
			localClient = new LocalJsonClient(context);

		return localClient;
	}

	public static ErrorHandler getErrorHandler()
	{
		return sApiErrorHandler;
	}

	public static OkHttpClient getTokenClient()
	{
		if (tokenClient == null)
		{
			// The same TokenAuthenticator instance is the client authenticator and also the first
			// application interceptor, ahead of client auth.
			tokenClient = createClient(
					ApplicationBase.getInstance(),
					sTokenAuth,
					Util.createDefaultApiClientCacheDir(ApplicationBase.getInstance()),
					sTokenAuth,
					sClientAuth
			);
		}
		return tokenClient;
	}

	public static OkHttpClient getNoCacheClient()
	{
		if (noCacheClient == null)
		{
			// No authenticator and no cache directory, so responses are never stored on disk and
			// auth challenges are not retried here.
			noCacheClient = createClient(ApplicationBase.getInstance(), null, null, sClientAuth);
		}
		return noCacheClient;
	}

	public static void evictConnections() {
		// Only the token client's pool is cleared; the no-cache client keeps its connections.
		if (tokenClient != null && tokenClient.connectionPool() != null)
			tokenClient.connectionPool().evictAll();
	}

	public static TokenAuthenticator getTokenAuthenticator()
	{
		return sTokenAuth;
	}

	private static OkHttpClient createClient(Context context, TokenAuthenticator tokenAuthenticator, File cacheDir, Interceptor... interceptors)
	{
		final OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.retryOnConnectionFailure(true);
		builder.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS);
		
		if(context.getResources().getBoolean(R.bool.ignore_hostname_verify_for_server_url))
		{
			// The exempt host is read once per build from the server URL resource.
			final String host = Uri.parse(context.getString(R.string.server_url)).getHost();
			builder.hostnameVerifier(new HostnameVerifier()
			{
				@Override
				public boolean verify(String hostname, SSLSession session)
				{
					// Only the server's own host goes without the name check; other hosts are checked.
					return hostname.equalsIgnoreCase(host) || OkHostnameVerifier.INSTANCE.verify(hostname, session);
				}
			});
		}

		final CookieManager cookieJar = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
		// Every client build replaces the process-wide default cookie handler, so the most
		// recently built client's manager becomes the default.
		CookieHandler.setDefault(cookieJar);
		builder.cookieJar(new JavaNetCookieJar(cookieJar));

		if(cacheDir != null)
			builder.cache(new Cache(cacheDir, Util.calculateDiskCacheSize(cacheDir)));

		if (tokenAuthenticator != null)
			builder.authenticator(tokenAuthenticator);

		// OkHttp runs application interceptors in the order they are added, so caller interceptors
		// run before the breaker and restore interceptors.
		if (interceptors != null) {
			for (Interceptor interceptor : interceptors) {
				builder.addInterceptor(interceptor);
			}
		}
		builder.addInterceptor(sBreakerInterceptor);
		builder.addInterceptor(sConnectionRestoreInterceptor);
		// Read only when a client is built; since clients are cached, changing the preference
		// later leaves existing clients unchanged.
		if (CurlLogEnabledPreference.INSTANCE.getValue().booleanValue())
			builder.addInterceptor(sCurlLoggerInterceptor);

		return builder.build();
	}
}
