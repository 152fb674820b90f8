package com.talnemex.utils

import android.content.Context
import android.view.Menu

import androidx.mediarouter.app.MediaRouteChooserDialog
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
            // CastButtonFactory (the build's Cast framework is androidx) needs an androidx MediaRouteActionProvider on
            // the item, which the support library's menus can't hold: the item opens the route chooser itself.
            menu.findItem(menuId).setOnMenuItemClickListener {
                val selector = CastContext.getSharedInstance(context).mergedSelector
                MediaRouteChooserDialog(context).apply { routeSelector = selector }.show()
                true
            }
        } catch (e: Exception) {
            LogTv.e(this, e)
        }
    }
}
