package com.talnemex.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PlayerPresenter
import com.talnemex.v3.view.PlayerView
import com.talnemex.widgets.MinimizableLayout

/**
 * Plays a trailer (Page.TRAILER) or a match highlight (Page.HIGHLIGHT), passed under "item", in the
 * player alone; back closes it.
 */
class ExtraVideoActivity : MvpPageContainerActivity<PlayerPresenter, PlayerView>() {

    /**
     * Content starts playing as soon as it is set, without waiting for the user.
     */
    override fun createMvpPresenter() = PlayerPresenter {}.apply { autoplayRequired = true }

    override fun createMvpView(): PlayerView {
        setContentView(R.layout.activity_extra_video)
        // The player fills the screen from the start, since this activity shows nothing else.
        val playerContainer = findViewById<MinimizableLayout>(R.id.playerContainer).apply { maximize() }
        return PlayerView(this, playerContainer, RouterImpl(this))
    }

    /** The view is attached by now, so the content starts playing. */
    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, so the content is set again each time. Any other extra, or none,
        // gives null content.
        val content = when (val item = intent.getSerializableExtra("item")) {
            is TrailerItem -> PlayableContent.fromTrailer(item)
            is MatchHighlightItem -> PlayableContent.fromHighlight(item)
            else -> null
        }
        doWhenPresenterReady { it.setContent(content, null, true) }
    }
}
