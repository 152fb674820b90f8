/*
 * Tracks the user's up or down vote per item id for one content type. Votes loaded or changed
 * through the API go into an in-memory map and are pushed on a subject, so observeVoteById emits
 * again after each toggle. The map is cleared each time the current profile id changes. Toggles
 * open sign-in for signed-out users; otherwise they add, switch or delete a vote by comparing
 * against the cached value.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Api
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.Page
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.dto.VoteDto
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.VoteItem
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

abstract class VotesManager(val type: ContentType) {
    private val cache = HashMap<String, VoteItem?>()
    private val statusChanges = PublishSubject.create<Pair<String, VoteItem?>>()

    init {
        ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy(onNext = { cache.clear() })
    }

    /**
     * The seed pair (id, null) triggers the first load, and a null pushed after a delete triggers
     * a reload, while a pushed vote is emitted as is; switchMap drops an unfinished load when a
     * newer change arrives.
     */
    fun observeVoteById(id: String): Observable<VoteItem?> {
        return statusChanges
                .filter { it.first == id }
                .startWith(id to null)
                .switchMap { (id, vote) ->
                    when {
                        // Signed-out users get null without any request.
                        !TokenAuthenticator.getInstance().isUserAuthorized() -> Observable.just(null)
                        vote == null -> observeVote(id).toObservable()
                        else -> Observable.just(vote)
                    }
                }
    }

    private fun observeVote(id: String): Single<VoteItem> {
        return fromCache(id) ?: Api()
                .getVote(type.key, id)
                .map {
                    val vote = VoteItem.fromDto(it)
                    cache.put(id, vote)
                    vote
                }
    }

    private fun fromCache(id: String): Single<VoteItem>? {
        cache[id]?.let {
            return Single.just(it)
        }
        return null
    }

    /**
     * Only the cache decides, so with no cached vote this always sends an up vote.
     */
    fun toggleVoteUp(id: String) = requiredSignIn {
        if (cache[id] == VoteItem.UP) deleteVote(id) else voteUp(id)
    }

    fun toggleVoteDown(id: String) = requiredSignIn {
        if (cache[id] == VoteItem.DOWN) deleteVote(id) else voteDown(id)
    }

    private fun requiredSignIn(action: () -> Completable): Completable {
        return if (!TokenAuthenticator.getInstance().isUserAuthorized()) {
            PageManager.getInstance().showPage(Page.SIGN_IN)
            // Completes at once after opening sign-in; the vote itself is not sent.
            Single.just(Unit).toCompletable()
        } else {
            action()
        }
    }

    private fun voteUp(id: String): Completable {
        return Api()
                .vote(type.key, id, VoteItem.UP.key).map { addToCache(id, it) }
                .toCompletable()
    }

    private fun voteDown(id: String): Completable {
        return Api()
                .vote(type.key, id, VoteItem.DOWN.key).map { addToCache(id, it) }
                .toCompletable()
    }

    /**
     * Only a completed delete clears the cache and notifies observers, so a failed delete leaves
     * them unchanged.
     */
    private fun deleteVote(id: String): Completable {
        return Api()
                .deleteVote(type.key, id).doOnCompleted { removeFromCache(id) }
    }

    private fun removeFromCache(id: String) {
        cache.remove(id)
        statusChanges.onNext(id to null)
    }

    private fun addToCache(id: String, vote: VoteDto) {
        val item = VoteItem.fromDto(vote)
        cache[id] = item
        statusChanges.onNext(id to item)
    }
}
