// Stand-in for the Cast framework module of Google Play services (cast.framework.dynamite, a host
// program, not rebuilt here). DynamiteModule loads it locally (see its ModuleDescriptor) where Play
// services is absent. It keeps the session manager's bookkeeping: when a media route is selected
// whose control category belongs to a session provider, it asks that provider for a session, makes
// it current and starts it; the session's own notifications reach the SessionManagerListeners.
// Cast receivers are not discovered here, so no Cast session is ever asked for.
package com.google.android.gms.cast.framework.internal

import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.zzh
import com.google.android.gms.cast.framework.zzk
import com.google.android.gms.cast.framework.zzl
import com.google.android.gms.cast.framework.zzn
import com.google.android.gms.cast.framework.zzp
import com.google.android.gms.cast.framework.zzs
import com.google.android.gms.cast.framework.zzt
import com.google.android.gms.cast.framework.zzv
import com.google.android.gms.cast.framework.zzx
import com.google.android.gms.cast.framework.zzz
import com.google.android.gms.cast.framework.media.internal.zzi
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.cast.zzag
import com.google.android.gms.internal.cast.zzai
import java.util.UUID

/** ICastDynamiteModule: the factory the framework's client classes ask for their implementations. */
class CastDynamiteModuleImpl : Binder(), zzag {
    init {
        attachInterface(this, "com.google.android.gms.cast.framework.internal.ICastDynamiteModule")
    }

    override fun asBinder(): IBinder = this

    // newCastContextImpl
    override fun zza(context: IObjectWrapper, options: CastOptions, router: zzai, providers: Map<*, *>): zzh =
        CastContextImpl(ObjectWrapper.unwrap<Context>(context), providers.entries.associate { it.key as String to it.value as IBinder })

    // newSessionImpl
    override fun zza(category: String, sessionId: String, proxy: zzz): zzs = SessionImpl(category, sessionId, proxy)

    // newCastSessionImpl, newReconnectionServiceImpl, newFetchBitmapTaskImpl: no Cast receiver is found here.
    override fun zza(options: CastOptions, session: IObjectWrapper, listener: com.google.android.gms.cast.framework.zzf): zzk? = null

    override fun zza(service: IObjectWrapper, sessionManager: IObjectWrapper, discoveryManager: IObjectWrapper): zzp? = null

    override fun zza(context: IObjectWrapper, callback: zzi, maxWidth: Int, maxHeight: Int, scale: Boolean,
                     bytes: Long, a: Int, b: Int, c: Int): com.google.android.gms.cast.framework.media.internal.zzh? = null

    companion object {
        private var sessionManager: SessionManagerImpl? = null
    }

    /** ICastContext */
    private class CastContextImpl(context: Context, private val providers: Map<String, IBinder>) : Binder(), zzh {
        private val selector = MediaRouteSelector.Builder().addControlCategories(providers.keys).build()
        private val manager = SessionManagerImpl().also { sessionManager = it }

        init {
            MediaRouter.getInstance(context).addCallback(selector, object : MediaRouter.Callback() {
                override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    val category = providers.keys.firstOrNull { route.supportsControlCategory(it) } ?: return
                    val provider = providers.getValue(category)
                        .queryLocalInterface("com.google.android.gms.cast.framework.ISessionProvider") as zzx
                    // createSession: the provider answers with the new Session's ISession.
                    manager.start(ObjectWrapper.unwrap(provider.zzo(UUID.randomUUID().toString())), route.extras)
                }

                override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) {
                    if (providers.keys.any { route.supportsControlCategory(it) }) manager.zza(true, true)
                }
            })
        }

        override fun asBinder(): IBinder = this

        // the merged route selector
        override fun zzaf(): Bundle = selector.asBundle()

        override fun zzag(): zzt = manager

        // the discovery manager: discovery is MediaRouter's own here
        override fun zzah(): zzn? = null

        // setReceiverApplicationId
        override fun zza(applicationId: String, providers: Map<*, *>) {}

        // isApplicationVisible
        override fun zzy(): Boolean = false
    }

    /** ISessionManager */
    private class SessionManagerImpl : Binder(), zzt {
        val listeners = mutableListOf<zzv>()
        var current: SessionImpl? = null

        fun start(session: SessionImpl, extras: Bundle?) {
            current = session
            session.state = State.CONNECTING
            tell { it.zza(session.proxy.zzal()) }
            session.proxy.onStarting(extras)
            session.proxy.start(extras)
        }

        fun tell(call: (zzv) -> Unit) = listeners.toList().forEach(call)

        override fun asBinder(): IBinder = this

        // the current session
        override fun zzak(): IObjectWrapper = current?.proxy?.zzal() ?: ObjectWrapper.wrap(null)

        override fun zza(listener: zzv) {
            listeners.add(listener)
        }

        override fun zzb(listener: zzv) {
            val target = ObjectWrapper.unwrap<Any>(listener.zzad())
            listeners.removeAll { ObjectWrapper.unwrap<Any>(it.zzad()) == target }
        }

        // Cast state listeners: the app registers none.
        override fun zza(listener: zzl) {}

        override fun zzb(listener: zzl) {}

        // endCurrentSession
        override fun zza(always: Boolean, stopCasting: Boolean) {
            val impl = current ?: return
            impl.state = State.DISCONNECTING
            tell { it.zzb(impl.proxy.zzal()) }
            impl.proxy.end(stopCasting)
        }

        override fun zzai(): IObjectWrapper = ObjectWrapper.wrap(this)

        override fun getCastState(): Int = when (current?.state) {
            State.CONNECTED -> CastState.CONNECTED
            State.CONNECTING -> CastState.CONNECTING
            else -> CastState.NOT_CONNECTED
        }

        // startSession from an intent: only route selection starts sessions here
        override fun zzd(extras: Bundle) {}
    }

    private enum class State { CONNECTING, CONNECTED, SUSPENDED, DISCONNECTING, DISCONNECTED }

    /** ISession: the state of one session, told by its own notifications. */
    private class SessionImpl(private val category: String, private val sessionId: String, val proxy: zzz) : Binder(), zzs {
        var state = State.DISCONNECTED

        private fun change(newState: State, call: (zzv, IObjectWrapper) -> Unit) {
            state = newState
            val manager = sessionManager ?: return
            if (newState == State.DISCONNECTED && manager.current === this) manager.current = null
            manager.tell { call(it, proxy.zzal()) }
        }

        override fun asBinder(): IBinder = this

        override fun zzaj(): IObjectWrapper = ObjectWrapper.wrap(this)

        override fun getCategory(): String = category

        override fun getSessionId(): String = sessionId

        override fun isConnected(): Boolean = state == State.CONNECTED

        override fun isConnecting(): Boolean = state == State.CONNECTING

        override fun isDisconnecting(): Boolean = state == State.DISCONNECTING

        override fun isDisconnected(): Boolean = state == State.DISCONNECTED

        override fun isResuming(): Boolean = false

        override fun isSuspended(): Boolean = state == State.SUSPENDED

        override fun notifySessionStarted(sessionId: String) = change(State.CONNECTED) { l, s -> l.zza(s, sessionId) }

        override fun notifyFailedToStartSession(error: Int) = change(State.DISCONNECTED) { l, s -> l.zza(s, error) }

        override fun notifySessionEnded(error: Int) = change(State.DISCONNECTED) { l, s -> l.zzb(s, error) }

        override fun notifySessionResumed(wasSuspended: Boolean) = change(State.CONNECTED) { l, s -> l.zza(s, wasSuspended) }

        override fun notifyFailedToResumeSession(error: Int) = change(State.DISCONNECTED) { l, s -> l.zzc(s, error) }

        override fun notifySessionSuspended(reason: Int) = change(State.SUSPENDED) { l, s -> l.zzd(s, reason) }
    }
}
