/*
 * Turns Retrofit failures into app errors. HTTP failures go to handleHttpError, which reads the
 * body as BaseServerResponse, may post a page switch or alert to the last started activity's UI
 * thread, and returns an HttpError. Network failures with no response and no interrupted-I/O cause
 * count as offline: OfflineHelper is told and an HttpError with STATUS_NO_CONNECTION is returned.
 * Any other failure is returned unchanged.
 */
package com.talnemex.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.UiThread;

import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.app.Page;
import com.talnemex.data.meta.ApiError;
import com.talnemex.lib.R;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Messenger;
import com.talnemex.utils.OfflineHelper;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

import java.io.InterruptedIOException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ApiErrorHandler implements ErrorHandler
{
	private static final String RESTRICTED_BY_IP = "restricted_by_ip";
	private static final String RESTRICTED_BY_GEO = "restricted_by_geo";
	private static final String UNAVAILABLE_IN_COUNTRY = "service_unavailable_in_country";
	private static final String OBSOLETE_CLIENT = "obsolete_client";
	private static final String OUTDATED_API = "outdated_api";

	@Override
	public Throwable handleError(RetrofitError cause)
	{
		// The status is -1 when there is no response, which is the same value as
		// ApiErrors.STATUS_NO_CONNECTION.
		final int status = getStatusCode(cause);
		LogTv.d(this, "handleError status = ", status, " kind ", cause.getKind(), " cause ", cause.getCause()); 
		if (cause.getKind() == RetrofitError.Kind.HTTP)
			return handleHttpError(cause, status);
		else
		{
			// For example, a NETWORK failure with no response gives -1 and counts as offline,
			// unless its cause is an InterruptedIOException such as a socket timeout.
			if (isCauseOffline(cause, status))
			{
				OfflineHelper.getInstance().onOfflineDetected();
				return new HttpError(cause, ApiErrors.STATUS_NO_CONNECTION);
			}
			else
				return cause;
		}
	}

	/**
	 * Accepts a raw RetrofitError or an HttpError, in which case it recurses into the source; any
	 * other Throwable is not offline.
	 */
	public static boolean isOfflineError(Throwable error)
	{
		if (error instanceof RetrofitError)
		{
			RetrofitError retrofitError = (RetrofitError) error;
			return isCauseOffline(retrofitError, getStatusCode(retrofitError));
		}
		else
		if (error instanceof HttpError)
			return isOfflineError(((HttpError) error).getSource());

		return false;
	}

	private static int getStatusCode(RetrofitError cause) 
	{
		return cause.getResponse() == null ? -1 : cause.getResponse().getStatus();
	}

	private static boolean isCauseOffline(RetrofitError cause, int status) {
		return status == ApiErrors.STATUS_NO_CONNECTION &&
			cause.getKind() == RetrofitError.Kind.NETWORK &&
			(cause.getCause() == null || !(cause.getCause() instanceof InterruptedIOException));
	}

	private Throwable handleHttpError(final RetrofitError cause, int status) {
		// getBodyAs can return null, for example when there is no response, so response is
		// null-checked from here on.
		final BaseServerResponse response = (BaseServerResponse) cause
				.getBodyAs(BaseServerResponse.class);
		
		LogTv.d(this, "handle error:", response == null ? "empty response " : response.getErrorsSet(), ". code:", status);

		// 404 also stays silent, and a body without errors shows nothing; the HttpError below is
		// returned in every case.
		if (status != 401 && status != 404 && response != null && response.hasErrors())
			// if the 401 status, we'll try to reauthorize so don't bother the user by showing a message
		{
			final Activity activity = LastStartedActivityLink.getActivity();
			if (activity != null && !activity.isFinishing())
			{
				// notifyError is @UiThread, so it is posted to the activity instead of being
				// called here.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// recheck the state, since it may have changed
						if (!activity.isFinishing())
							notifyError(response, cause, activity);
					}
				});
			}
		}
		
		return new HttpError(cause, status, response == null ? null : response.getErrorsSet());
	}

	@UiThread
	private void notifyError(BaseServerResponse response, final RetrofitError cause, final Activity activity)
	{
		// Only the first ApiError decides the reaction; get(0) relies on the hasErrors check made
		// before posting.
		final ApiError error = response.getErrors().get(0);
		if (showGeoRestrictionMessage(activity, cause, error))
			return;
		else if (showObsoleteClientMessage(activity, error))
			return;

		final String message = error.getTitle();


		// For any other error, only a debug line with the HTTP reason and the error title is
		// logged, and nothing is shown.
		if (cause != null && cause.getResponse() != null
		&&  cause.getResponse().getReason() != null)
		{
			LogTv.d(this, cause.getResponse().getReason() + " " + message);
		}
		else
			return;


		
	}

	/**
	 * Both obsolete_client and outdated_api lead to a non-cancelable alert whose button opens the
	 * configured market link with ACTION_VIEW.
	 */
	private boolean showObsoleteClientMessage(final Activity activity, ApiError error)
	{
		if (!OBSOLETE_CLIENT.equals(error.getCode()) && !OUTDATED_API.equals(error.getCode()))
			return false;
		
		Messenger.getInstance().alert(activity, 100)
			.setTitle(R.string.obsolete_client_title)
			.setMessage(R.string.obsolete_client_message)
			.setCancelable(false)
			.setPositiveButton(R.string.google_play, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String link = ConfigManager.getInstance().getConfig().getTalnemexRussiaMarketLink();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					activity.startActivity(intent);
					dialog.dismiss();
				}
			}).show();
		return true;
	}

	private boolean showGeoRestrictionMessage(Activity activity, RetrofitError cause, ApiError error)
	{
		final int status = getStatusCode(cause);
		String errorCode = error.getCode();
		// Only a 403 with one of the three geo or IP codes opens GEO_RESTRICT. For example, 403
		// with restricted_by_ip does, but 451 with the same code does not.
		if (status == 403
		&& (UNAVAILABLE_IN_COUNTRY.equals(errorCode) || RESTRICTED_BY_GEO.equals(errorCode) || RESTRICTED_BY_IP.equals(errorCode)))
		{
			PageManager.getInstance().showPage(activity, Page.GEO_RESTRICT);
			return true;
		} else {
			return false;
		}
	}
}
