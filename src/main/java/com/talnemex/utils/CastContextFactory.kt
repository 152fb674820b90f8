package com.talnemex.utils

import android.content.Context
import android.view.Menu

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.talnemex.app.TvApplication

object CastContextFactory {

    @JvmOverloads
    fun getSharedInstance(context: Context = TvApplication.getInstance()): CastContext?  {
        var castContext: CastContext? = null
        try {
            castContext = CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            LogTv.e(this, e)
        }

        return castContext
    }

    @JvmOverloads
    fun setUpMediaRouteButton(context: Context = TvApplication.getInstance(), menu: Menu, menuId: Int) {
        try {
            CastButtonFactory.setUpMediaRouteButton(context, menu, menuId)
        } catch (e: Exception) {
            LogTv.e(this, e)
        }
    }
}
