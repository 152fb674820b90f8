/*
 * Retrofit 1 declarations of the authentication and account endpoints: device registration, OAuth
 * token grants, user registration and confirmation, password reset, and availability and validity
 * checks. Most calls return Observables. registerDevice and refreshAccessToken return plain types,
 * so they block the calling thread and report failure by throwing. Form methods send their @Field
 * values as a form-urlencoded body, while QueryMap and Query values go into the URL.
 */
package com.talnemex.api;

import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.Device;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.data.CodeValidity;
import com.talnemex.data.UserAvailability;
import com.talnemex.data.meta.AccessTokenResponse;
import com.talnemex.data.meta.DeviceToken;
import com.talnemex.v3.dto.PasswordResetWithoutConfirmationStatusDto;
import com.talnemex.v3.dto.UserConfirmationStatusDto;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface RestApiAuthInterface {
    /**
     * The Device object is serialized as the JSON body by the configured converter.
     */
    @POST("/v1/devices.json")
    OneItemResponse<DeviceToken> registerDevice(@QueryMap Map<String, String> queryParams, @Body Device device);

    /**
     * The grant type is fixed in the path's query string, so only the credentials travel as form
     * fields.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    Observable<AccessTokenResponse> authorize(
            @Field("username") String login,
            @Field("password") String password,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    /**
     * Uses the well-known OAuth out-of-band redirect URN, so the code is exchanged without a
     * redirect target.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=authorization_code&redirect_uri=urn:ietf:wg:oauth:2.0:oob")
    Observable<AccessTokenResponse> authorizeByCode(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("code") String code
    );

    /**
     * An assertion grant of type same_account: the current token is sent as the assertion along
     * with the target user_id.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=assertion&assertion_type=same_account")
    Observable<AccessTokenResponse> switchUser(
            @QueryMap Map<String, String> queryParams,
            @Field("user_id") String userId,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("assertion") String token
    );

    /**
     * The same assertion grant, with assertion_type msisdn.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=assertion&assertion_type=msisdn")
    Observable<AccessTokenResponse> authorizeByToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("assertion") String token,
            @Field("user_id") String userId
    );

    /**
     * The only token call with a plain return type; it completes or throws before returning.
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    AccessTokenResponse refreshAccessToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("refresh_token") String refreshToken
    );

    /**
     * The Java names differ from the wire names: the email argument is sent as username and the
     * username argument as name.
     */
    @FormUrlEncoded
    @POST("/v1/users")
    Observable<BaseServerResponse> registerUser(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String email,
            @Field("password") String password,
            @Field("name") String username,
            @Field("email") String emailFormField
    );

    @FormUrlEncoded
    @POST("/v1/users/confirmations/codes")
    Observable<BaseServerResponse> resendConfirmation(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String username
    );

    @FormUrlEncoded
    @POST("/v1/users/confirmations")
    Observable<BaseServerResponse> confirmUser(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String username,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST("/v1/users/passwords")
    Observable<BaseServerResponse> sendPassword(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String email
    );

    @FormUrlEncoded
    @POST("/v1/users/passwords/codes")
    Observable<BaseServerResponse> sendPasswordResetCode(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String email
    );

    /**
     * Same PUT path as resetPassword, but without a code field.
     */
    @FormUrlEncoded
    @PUT("/v1/users/passwords")
    Observable<BaseServerResponse> resetPasswordWithoutConfirmation(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String username,
            @Field("password") String newPassword
    );

    @FormUrlEncoded
    @PUT("/v1/users/passwords")
    Observable<BaseServerResponse> resetPassword(
            @QueryMap Map<String, String> queryParams,
            @Field("username") String email,
            @Field("code") String resetCode,
            @Field("password") String newPassword
    );

    @GET("/v1/users/username_availability")
    Observable<OneItemResponse<UserAvailability>> checkUserAvailability(@QueryMap Map<String, String> queryParams);

    /**
     * These GET lookups pass the username in the query string, since the requests carry no form
     * body.
     */
    @GET("/v1/users/confirmation_status")
    Observable<OneItemResponse<UserConfirmationStatusDto>> checkUserConfirmationStatus(
            @QueryMap Map<String, String> queryParams,
            @Query("username") String email
    );

    @GET("/v1/users/password_reset_without_confirmation_status")
    Observable<OneItemResponse<PasswordResetWithoutConfirmationStatusDto>> checkUserCanPasswordResetCall(
            @QueryMap Map<String, String> queryParams,
            @Query("username") String email
    );

    /**
     * Both the username and the code to check go in the query string.
     */
    @GET("/v1/users/passwords/codes/validity")
    Observable<OneItemResponse<CodeValidity>> validatePasswordResetCode(
            @QueryMap Map<String, String> queryParams,
            @Query("username") String email,
            @Query("code") String resetCode
    );
}
