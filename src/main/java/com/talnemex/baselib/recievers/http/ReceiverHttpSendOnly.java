/*
 * Builds a fire-and-forget HTTP task from the "url" extra; a null bundle yields no task, and
 * onFailure does nothing.
 */
package com.talnemex.baselib.recievers.http;

import android.os.Bundle;

import com.talnemex.utils.http.tasks.HttpTaskNoAnswer;

public class ReceiverHttpSendOnly extends RecieverHttpBase<HttpTaskNoAnswer> {

	@Override
	protected HttpTaskNoAnswer createTask(Bundle extras) {
		if (extras == null)
			return null;
		String url = extras.getString("url");
		return new HttpTaskNoAnswer(url);
	}

	@Override
	public void onFailure(Bundle extras) {
	}

}
