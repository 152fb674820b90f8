/*
 * Shows a profile's avatar image, built asynchronously from the avatar image, profile name, new
 * flag and current flag at the view's height. Each setter stores state and calls reloadAvatar only
 * on change, which clears the drawable, cancels any pending build and starts a new one. Loading
 * waits until the view has a height and no drawable; loadFromCache retries it, and detaching
 * cancels the pending build.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.AvatarImageBuilder
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ProfileItem
import rx.Subscription

class AvatarView : BaseImageView {

    private var profile: ProfileItem? = null
    private var avatar: AvatarItem? = null
    private var ignoreCurrent = false

    private var subscription: Subscription? = null

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    fun setIgnoreCurrent(ignoreCurrent: Boolean) {
        if (this.ignoreCurrent != ignoreCurrent) {
            this.ignoreCurrent = ignoreCurrent
            reloadAvatar()
        }
    }

    fun setProfile(profile: ProfileItem?) {
        if (this.profile != profile) {
            this.profile = profile
            this.avatar = profile?.avatar
            reloadAvatar()
        }
    }

    fun setAvatar(avatar: AvatarItem?) {
        // Also reloads when a null avatar is set while a profile exists, even if the avatar was
        // already null.
        if (this.avatar != avatar || (avatar == null && this.profile != null)) {
            this.avatar = avatar
            reloadAvatar()
        }
    }

    private fun reloadAvatar() {
        resetHasDrawable()
        dropSubscription()
        updateAvatar()
    }

    private fun updateAvatar() {
        // Skips when already drawn, unmeasured (height 0), with nothing to draw, or while a build
        // is in flight.
        if (!hasDrawable() && height > 0 && (profile != null || avatar != null) && subscription == null) {
            scaleType = ImageView.ScaleType.CENTER
            dropSubscription()
            // ignoreCurrent suppresses the current flag; on error the drawable is cleared.
            subscription = AvatarImageBuilder(avatar?.image, profile?.name, profile?.isNew ?: false, (profile?.isCurrent ?: false) && !ignoreCurrent)
                .build(context, height)
                .subscribeBy(onError = {
                    setDrawableInternal(null)
                    dropSubscription()
                }, onSuccess = {
                    setDrawableInternal(it)
                    dropSubscription()
                })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dropSubscription()
    }

    override fun loadFromCache() {
        updateAvatar()
        super.loadFromCache()
    }

    private fun dropSubscription() {
        subscription?.unsubscribe()
        subscription = null
    }
}
