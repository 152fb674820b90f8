/*
 * Adds device token, access token and device id headers to outgoing requests, and recovers from
 * authorization errors reported in error bodies. As an Interceptor it rewrites each request
 * through createAuthorizedRequest, registering the device synchronously if no device token is
 * held. As an Authenticator it parses the error body, refreshes the device or access token as the
 * errors require, and returns a re-signed request for OkHttp to retry, or null to give up. One
 * shared instance holds the tokens, and the access token is loaded from and saved to shared
 * preferences.
 */
package com.talnemex.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.api.util.ApiUtils;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.meta.AccessToken;
import com.talnemex.data.meta.AccessTokenResponse;
import com.talnemex.data.meta.DeviceToken;
import com.talnemex.lib.R;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.UserChangeNotifier;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TokenAuthenticator implements Authenticator, Interceptor {

  private static final TokenAuthenticator INSTANCE = new TokenAuthenticator();
  /**
   * Minimum gap between access token refreshes; within 60 s of a successful refresh, further
   * invalid-token errors reuse the current token.
   */
  private static final long REFRESH_ACCESS_TOKEN_TIMEOUT_MS = 60 * 1000;
  private static final String DEVICE_TOKEN_HEADER = "Device-Token";
  private static final String ACCESS_TOKEN_HEADER = "Access-Token";
  private static final String DEVICE_ID_HEADER = "Device-Id";

  @Nullable
  private DeviceToken mDeviceToken;
  private AccessToken mAccessToken = AccessToken.readFromSharedPreferences();
  private long mLastTokenRefreshTime = 0;

  /**
   * Read once from resources; when false, user_authentication_required errors never open sign-in.
   */
  private final boolean mUserAuthRequired = TvApplication.getInstance()
                                                         .getResources()
                                                         .getBoolean(R.bool.user_need_auth);

  public static TokenAuthenticator getInstance() {
    return INSTANCE;
  }

  private TokenAuthenticator() {
  }

  /**
   * Registers the device on the io scheduler without waiting; failures are only logged.
   */
  public void requestDeviceTokenAsync() {
    Single.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final DeviceToken data = new ApiAuth().registerDevice().getData();
        setDeviceToken(data);
        return null;
      }
    }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
      @Override
      public void call(Void result) {
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        LogTv.e(TokenAuthenticator.this, throwable);
      }
    });
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(createAuthorizedRequest(chain.request()));
  }

  @Override
  public Request authenticate(Route route, Response response) {
    try {
      final BaseServerResponse baseServerResponse = ApiUtils.INSTANCE
          .getGSON()
          .fromJson(response.body().charStream(), BaseServerResponse.class);
      // Passes the token the failed request carried, so a refresh can tell whether another thread
      // already replaced it.
      if (baseServerResponse != null &&
          handleAuthorizationErrors(baseServerResponse, response.request()
                                                                .header(ACCESS_TOKEN_HEADER))) {
        return createAuthorizedRequest(response.request());
      }
    } catch (Exception e) {
      LogTv.d(this, e);
    }
    return null;
  }

  private Request createAuthorizedRequest(Request request) {
    final DeviceToken deviceToken = getDeviceTokenSync();
    final Request.Builder newRequestBuilder = request.newBuilder();
    if (deviceToken != null) {
      // header() replaces any existing value, so a retried request carries the new tokens instead
      // of the stale ones.
      newRequestBuilder.header(DEVICE_TOKEN_HEADER, deviceToken.getDeviceToken());
    }
    if (mAccessToken != null) {
      newRequestBuilder.header(ACCESS_TOKEN_HEADER, mAccessToken.getAccessToken());
    }
    // The device id is set on every request, whether or not any token is held.
    newRequestBuilder.header(DEVICE_ID_HEADER, DeviceIdUtils.getDeviceId());
    return newRequestBuilder.build();
  }

  /**
   * Returns whether a retry can succeed. For example, with invalid_access_token alone, the refresh
   * makes the stored token differ from the one sent, so the result is true. If
   * user_authentication_required is also present and sign-in is required, the sign-in page opens
   * and the result is forced to false.
   */
  private boolean handleAuthorizationErrors(@NonNull BaseServerResponse serverResponse,
                                            String accessToken) {
    boolean resendRequest = false;
    if (serverResponse.hasError("device_authentication_required") ||
        serverResponse.hasError("invalid_device_token")) {
      refreshDeviceTokenSync();
      resendRequest = getDeviceTokenSync() != null;
    }
    if (serverResponse.hasError("invalid_access_token")) {
      refreshAccessTokenSync(accessToken);
      resendRequest = resendRequest || (mAccessToken != null &&
                                        !TextUtils.equals(mAccessToken.getAccessToken(),
                                                          accessToken));
    }
    if (serverResponse.hasError("user_authentication_required") && mUserAuthRequired) {
      PageUtil.showSignIn();
      resendRequest = false;
    }
    return resendRequest;
  }

  /**
   * Skips the refresh when no token is stored, or when the failed request used an older token than
   * the current one, which is then already the newer token.
   */
  private void refreshAccessTokenSync(String oldAccessToken) {
    if (mAccessToken == null) {
      return;
    }

    if (!TextUtils.isEmpty(oldAccessToken) &&
        !TextUtils.equals(oldAccessToken, mAccessToken.getAccessToken())) {
      return;
    }

    refreshAccessTokenSyncInternal();

  }


  /**
   * Synchronized so concurrent 401s wait for one refresh; the timestamp check then stops the
   * waiting threads from refreshing again. The timestamp moves only on success, so a failed
   * refresh can be retried at once.
   */
  private synchronized void refreshAccessTokenSyncInternal() {
    if (System.currentTimeMillis() - mLastTokenRefreshTime > REFRESH_ACCESS_TOKEN_TIMEOUT_MS) {
      try {
        ApiAuth apiAuth = new ApiAuth();
        handleAccessToken(apiAuth.refreshAccessToken(mAccessToken.getRefreshToken()));
        mLastTokenRefreshTime = System.currentTimeMillis();
      } catch (Throwable th) {
        LogTv.e(this, th);
        // Only an HTTP 401 as the cause ends the session; other failures keep the old token for a
        // later retry.
        if (isRefreshTokenAuthError(th.getCause())) {
          cleanAccessToken();
          PageUtil.showSignIn();
        }
      }
    }
  }

  public void handleAccessToken(AccessTokenResponse accessTokenResponse) {
    setAccessToken(accessTokenResponse.getAccessToken());
  }

  public void cleanAccessToken() {
    setAccessToken(null);
    try {
      // Also clears the token client's HTTP cache, so no responses cached before sign-out remain.
      ApiClient.getTokenClient().cache().evictAll();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void setAccessToken(AccessToken accessToken) {
    mAccessToken = accessToken;
    AccessToken.saveToSharedPreferences(mAccessToken);
    // Every change, clearing included, is saved and announced to account listeners.
    UserChangeNotifier.getInstance().onAccountChanged();
  }

  public boolean isUserAuthorized() {
    return mAccessToken != null;
  }

  public boolean userNeedAuth() {
    return mUserAuthRequired && !isUserAuthorized();
  }

  /**
   * Shares the lock with refreshDeviceTokenSync, so only one registration runs while other threads
   * wait for a missing token.
   */
  private synchronized DeviceToken getDeviceTokenSync() {
    if (mDeviceToken == null) {
      refreshDeviceTokenSync();
    }
    return mDeviceToken;
  }

  public AccessToken getAccessToken() {
    return mAccessToken;
  }

  private synchronized void refreshDeviceTokenSync() {
    final DeviceToken data = new ApiAuth().registerDevice().getData();
    setDeviceToken(data);
  }

  private void setDeviceToken(DeviceToken deviceToken) {
    mDeviceToken = deviceToken;
  }

  /**
   * Only an HttpError with status 401 counts; any other cause, null included, gives false.
   */
  private static boolean isRefreshTokenAuthError(Throwable throwable) {
    if (throwable instanceof HttpError) {
      return ((HttpError) throwable).hasStatus(HttpURLConnection.HTTP_UNAUTHORIZED);
    } else {
      return false;
    }
  }
}
