package com.talnemex.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.support.v4.content.pm.ShortcutInfoCompat
import android.support.v4.content.pm.ShortcutManagerCompat
import android.support.v4.graphics.drawable.IconCompat
import com.talnemex.app.TvApplication
import com.talnemex.widgets.BaseImageView
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Pins a link to the home screen, its icon loaded from the web.
 */
object Shortcut {
    private val context: Context
        get() = TvApplication.getInstance()

    fun isFeatureAvailable(): Boolean = ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    /**
     * The icon is loaded in the background; inset is the padding in pixels around it, half on
     * each side. The shortcut opens uri.
     */
    fun create(iconUrl: String, name: String, uri: Uri, inset: Float) {
        // Picasso's get() blocks, so the load runs on the io scheduler and pinning on the main
        // thread. A failed load is only logged and nothing is pinned.
        Single.fromCallable { BaseImageView.getPicasso(context).load(iconUrl).get() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pin(it, name, uri, inset) }, { LogTv.e(this, it) })
    }

    private fun pin(logo: Bitmap, name: String, uri: Uri, inset: Float) {
        // E.g. a 96 by 96 logo with inset 16 gives a 112 by 112 icon, the logo drawn at (8, 8); a
        // fractional size is truncated by toInt.
        val icon = Bitmap.createBitmap((logo.width + inset).toInt(), (logo.height + inset).toInt(), Bitmap.Config.ARGB_8888)
        Canvas(icon).drawBitmap(logo, inset / 2, inset / 2, null)
        // The uri string is the shortcut id, so shortcuts for the same uri share one id.
        val info = ShortcutInfoCompat.Builder(context, uri.toString())
                .setShortLabel(name)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(Intent(Intent.ACTION_VIEW, uri))
                .build()
        // With no callback, there is no notice of whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}
