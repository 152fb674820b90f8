package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PageItem

internal class PageArgs(
    private val page: PageItem,
    private val clean: Boolean,
    private val showWelcomeFor: String?
) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        // Pages with their own argument item pass that; others pass the page itself
        putSerializable("item", page.pageArgsItem ?: page)
        // Back navigation is always hidden for pages opened through these args.
        putBoolean("hide_back", true)
        putBoolean("clean", clean)
        // A null value is stored as null, meaning no welcome is shown for anyone.
        putString("show_welcome_for", showWelcomeFor)
    }
}
