/*
 * Holds the signed-in user's profile and an adult flag as shared Singles, and drops them when
 * UserChangeNotifier reports a newer user change. getCurrentProfile builds one cached network
 * request, and only while the user is authorized. The adult flag is derived from that profile's
 * birth date unless setAdult supplies it. invalidate and setAdult push into two subjects, and the
 * observe methods query again on each push and emit only changed values.
 */
package com.talnemex.cache

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.UserChangeNotifier
import com.talnemex.v3.items.ProfileItem
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject
import java.util.Calendar

object ProfileCache {

    val adultMinAge by lazy { TvApplication.getInstance().resources.getInteger(R.integer.adult_min_age) }

    /**
     * Time the current loader was created, starting at 0; any user change after it makes the
     * cached profile stale.
     */
    private var lastCacheTimestamp: Long = 0
    private var currentProfile: Single<ProfileItem?>? = null
    private var isAdult: Single<Boolean?>? = null
    /**
     * The whenUserChanged value that the adult flag belongs to.
     */
    private var adultUserChange: Long = 0
    private val currentProfileChanged: PublishSubject<Any> = PublishSubject.create()
    private val ageChanged = PublishSubject.create<Any>()


    fun invalidate(): ProfileCache {
        currentProfile = null
        isAdult = null
        currentProfileChanged.onNext(Any())
        return this
    }

    fun isAdult(): Single<Boolean?> {
        // Any different value resets the flag, not only a later one.
        if (UserChangeNotifier.getInstance().whenUserChanged() != adultUserChange) {
            isAdult = null
            adultUserChange = UserChangeNotifier.getInstance().whenUserChanged()
        }
        return isAdult ?: createAdultChecker()
    }

    fun setAdult(isAdult: Boolean) {
        this.isAdult = Single.just(isAdult)
        adultUserChange = UserChangeNotifier.getInstance().whenUserChanged()
        ageChanged.onNext(Any())
    }

    /**
     * startWith emits once on subscription; switchMap drops a pending load when a newer invalidate
     * arrives.
     */
    fun observeCurrentProfile(): Observable<ProfileItem?> = currentProfileChanged.startWith(System.currentTimeMillis())
            .switchMap {
                getCurrentProfile().toObservable()
            }
            .distinctUntilChanged()

    fun observeCurrentProfileChanged(): Observable<Unit> = currentProfileChanged
            .switchMap {
                getCurrentProfile().toObservable()
            }
            .map { it?.id }
            .distinctUntilChanged()
            .map {  }

    fun observeAdult(): Observable<Boolean?> = currentProfileChanged.mergeWith(ageChanged)
            .startWith(System.currentTimeMillis())
            .flatMap {
                isAdult().toObservable()
            }
            .distinctUntilChanged()


    /**
     * Synchronized so that concurrent callers share one loader rather than each starting a
     * request.
     */
    @Synchronized
    fun getCurrentProfile(): Single<ProfileItem?> {
        // Drop the cached profile if the user changed since it was loaded
        if (UserChangeNotifier.getInstance().whenUserChanged() > lastCacheTimestamp) {
            currentProfile = null
        }
            return currentProfile ?: createProfileLoader()
    }

    private fun createAdultChecker(): Single<Boolean?> =
            getCurrentProfile()
                    .map {
                        if (it?.birthDate != null) {
                            // Rolls only the year back: with adultMinAge 18, anyone born before
                            // this moment 18 years ago is adult.
                            Calendar.getInstance()
                                    .apply { roll(Calendar.YEAR, -adultMinAge) }
                                    .time
                                    .after(it.birthDate)
                        } else {
                            // Null means unknown, which observers can tell apart from false.
                            null
                        }
                    }
                    .also {
                        isAdult = it
                    }


    private fun createProfileLoader(): Single<ProfileItem?> {
        val tokenAuthenticator: TokenAuthenticator = TokenAuthenticator.getInstance()
        return if (tokenAuthenticator.isUserAuthorized) {
            val profile = ApiUser()
                    .getCurrentProfile()
                    .map { ProfileItem.fromData(it.data).withIsCurrent(true) }
                    .doOnError { currentProfile = null }
                    .toObservable()
                    .cache()
                    .toSingle()

            lastCacheTimestamp = System.currentTimeMillis()

            profile.also { currentProfile = profile }
        } else {
            // Not cached, so authorization is checked again on every call.
            Single.just<ProfileItem?>(null)
        }
    }
}
