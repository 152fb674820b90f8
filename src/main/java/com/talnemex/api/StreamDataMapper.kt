/*
 * Unwraps a single stream response; the !! operator throws NullPointerException when data is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.StreamData
import rx.functions.Func1

object StreamDataMapper : Func1<OneItemResponse<StreamData>, StreamData> {

    override fun call(response: OneItemResponse<StreamData>) = response.data!!
}
