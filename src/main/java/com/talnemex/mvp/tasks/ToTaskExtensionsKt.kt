/*
 * Wraps interactors and raw RxJava 1 streams into Task objects. The interactor overloads call
 * interact immediately, passing either the given params or a new NoParams, and pass the interactor
 * itself as the task's key. The raw-stream overloads take the key as an argument. Every callback
 * defaults to a no-op.
 */
package com.talnemex.mvp.tasks

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor
import rx.Completable
import rx.Observable
import rx.Single

/**
 * onError comes before onNext, so a trailing lambda binds to onNext, as in toTask(p) { show(it) }.
 */
fun <Result, Params> ObservableInteractor<Result, Params>.toTask(
        params: Params,
        onError: ((Throwable) -> Unit) = {},
        onNext: ((Result) -> Unit) = {}
): Task = RxObservableTask(this, interact(params), onNext, onError)

/**
 * Builds a new NoParams on every call and otherwise matches the overload above.
 */
fun <Result> ObservableInteractor<Result, NoParams>.toTask(
        onError: ((Throwable) -> Unit) = {},
        onNext: ((Result) -> Unit) = {}
): Task = RxObservableTask(this, interact(NoParams()), onNext, onError)


/**
 * The Single form: onSuccess receives the one result.
 */
fun <Result, Params> SingleInteractor<Result, Params>.toTask(
        params: Params,
        onError: ((Throwable) -> Unit) = {},
        onSuccess: ((Result) -> Unit) = {}
): Task = RxSingleTask(this, interact(params), onSuccess, onError)

fun <Result> SingleInteractor<Result, NoParams>.toTask(
        onError: ((Throwable) -> Unit) = {},
        onSuccess: ((Result) -> Unit) = {}
): Task = RxSingleTask(this, interact(NoParams()), onSuccess, onError)


/**
 * The Completable form: onComplete takes no value.
 */
fun <Params> CompletableInteractor<Params>.toTask(
        params: Params,
        onError: ((Throwable) -> Unit) = {},
        onComplete: (() -> Unit) = {}
): Task = RxCompletableTask(this, interact(params), onComplete, onError)

fun CompletableInteractor<NoParams>.toTask(
        onError: ((Throwable) -> Unit) = {},
        onComplete: (() -> Unit) = {}
): Task = RxCompletableTask(this, interact(NoParams()), onComplete, onError)


/**
 * If key is omitted, each call gets its own new Object as the key.
 */
fun Completable.toTask(
        onError: ((Throwable) -> Unit) = {},
        onComplete: (() -> Unit) = {},
        key: Any = Object()
): Task = RxCompletableTask(key, this, onComplete, onError)

fun <T> Single<T>.toTask(
        onError: ((Throwable) -> Unit) = {},
        onSuccess: ((T) -> Unit) = {},
        key: Any = Object()
): Task = RxSingleTask(key, this, onSuccess, onError)

fun <T> Observable<T>.toTask(
        onError: ((Throwable) -> Unit) = {},
        onNext: ((T) -> Unit) = {},
        key: Any = Object()
): Task = RxObservableTask(key, this, onNext, onError)
