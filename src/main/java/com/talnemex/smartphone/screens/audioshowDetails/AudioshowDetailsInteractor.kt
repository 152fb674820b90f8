/*
 * Fetches one audioshow's details by id from Api and maps the result into an Observable of
 * AudioshowDetailsItem.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.api.Api
import rx.Observable

object AudioshowDetailsInteractor {

    fun interact(id: String): Observable<AudioshowDetailsItem> =
            Api().audioshowDetails(id).toObservable()
                    .map { AudioshowDetailsItem.from(it) }
}
