/*
 * Builds a round avatar drawable off the main thread. The fluent setters store the state; build
 * runs buildImageInternal on the IO scheduler and delivers the result on the main thread. The
 * image comes from the first case that applies: the loaded avatar if one is set, the tinted
 * new-user icon if isNew, and otherwise the first letter of the name, with any null result falling
 * back to the new-user icon. A background colour, the image and an optional "current" overlay are
 * stacked, drawn into a size×size bitmap and clipped to a circle.
 */
package com.talnemex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory

import com.talnemex.baselib.parcelables.IImageBase
import com.talnemex.kotlin.extensions.rx.Rx
import com.talnemex.lib.R
import com.talnemex.textdrawable.TextDrawable

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AvatarImageBuilder(
        private var avatar: IImageBase? = null,
        private var name: String? = null,
        private var isNew: Boolean = false,
        private var isCurrent: Boolean = false
) {

    fun setAvatar(avatar: IImageBase?): AvatarImageBuilder {
        this.avatar = avatar
        return this
    }

    fun setName(name: String?): AvatarImageBuilder {
        this.name = name
        return this
    }

    fun setNew(isNew: Boolean): AvatarImageBuilder {
        this.isNew = isNew
        return this
    }

    fun setCurrent(isCurrent: Boolean): AvatarImageBuilder {
        this.isCurrent = isCurrent
        return this
    }

    fun build(context: Context, size: Int): Single<Drawable> {
        return Rx.single {
            buildImageInternal(context, size)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Blocks on get() until the image loads, which is why it must run on the IO thread that build
     * uses.
     */
    private fun loadUserAvatar(context: Context, size: Int, image: IImageBase?): Drawable? {
        if (image == null) return null
        return try {
            // Any load failure becomes null, so the caller uses the new-user icon.
            ImageUtils.loadImage(context, image).into(size, size).get()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Never returns null: if the resource can't be loaded, an empty ColorDrawable is used.
     */
    private fun getNewUserAvatar(context: Context): Drawable {
        return ContextCompat.getDrawable(context, R.drawable.ic_new_user_inset)?.apply {
            DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.ui_kit_grey_4))
        } ?: ColorDrawable()
    }

    /**
     * An empty or null name gives null, and otherwise only the first character is drawn: "anna"
     * becomes "A".
     */
    private fun getNamedUserAvatar(context: Context, size: Int, name: String?): Drawable? {
        return when {
            name.isNullOrEmpty() -> null
            else -> TextDrawable.builder(context)
                    .beginConfig()
                    .textColorRes(R.color.default_accent_color)
                    .sizePix(size, size)
                    .bold()
                    .backgroundColorRes(android.R.color.transparent)
                    .endConfig()
                    .buildRound(name.substring(0, 1).toUpperCase())
        }
    }

    private fun buildImageInternal(context: Context, size: Int): Drawable {
        val resultAvatar = when {
            // If an avatar is set but fails to load, the result is the new-user icon even when a
            // name is present.
            avatar != null -> loadUserAvatar(context, size, avatar)
            isNew -> getNewUserAvatar(context)
            else -> getNamedUserAvatar(context, size, name)
        } ?: getNewUserAvatar(context)
        val background = ColorDrawable(ContextCompat.getColor(context, R.color.profile_avatar_background))
        // LayerDrawable draws the array in order, so the background is at the bottom and the
        // overlay, when added, is on top.
        val drawables = mutableListOf(background, resultAvatar).apply {
            if (isCurrent) ContextCompat.getDrawable(context, R.drawable.circle_profile_avatar_current_overlay)?.let(::add)
        }.toTypedArray()

        // The bitmap keeps the layers fixed at the requested size before they are rounded.
        val layerDrawable = LayerDrawable(drawables).drawableToBitmap(size)
        // A radius of half the size makes a circle: size 96 gives 48. An odd size such as 97 also
        // gives 48.
        return RoundedBitmapDrawableFactory.create(context.resources, layerDrawable)
                .apply { cornerRadius = (size / 2).toFloat() }
    }

    private fun Drawable.drawableToBitmap(size: Int): Bitmap {
        // Bounds must be set first, because a drawable with empty bounds draws nothing.
        setBounds(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
