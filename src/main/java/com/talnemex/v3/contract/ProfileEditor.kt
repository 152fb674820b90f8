/*
 * Defines the profile editor. The view shows a ProfileItem and exposes one sub-view for each
 * editable property and each command, most of them nullable, together with a required PIN
 * validator view. It also reports errors, closes, navigates and raises suggestion dialogs. The
 * presenter declares no members.
 */
package com.talnemex.v3.contract

import android.support.annotation.StringRes
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem
import rx.Single

object ProfileEditor {
    interface View {
        fun showProfile(profile: ProfileItem)
        val nameInputView: TextInput.View?
        val kidProfilePropertyView: BooleanProperty.View?
        val saveCommandView: Command.View?
        val createNewProfileCommandView: Command.View?
        val setCurrentCommandView: Command.View?
        val genderView: SingleChoiceSelection.View<Gender>?
        val avatarSelectionView: SingleChoiceSelection.View<AvatarItem>?
        val birthYearView: SingleChoiceSelection.View<Int>?
        val loadingIndicatorView: LoadingIndicator.View?
        val pinValidatorView: PinCodeValidator.View
        val deleteCommandView: Command.View?
        val ageRestrictionView: SingleChoiceSelection.View<ContentAgeRestriction>?
        fun close()
        fun showError(@StringRes errorRes: Int)
        /**
         * withGreeting is nullable, so navigation may happen without any greeting text.
         */
        fun goToPage(page: PageItem, withGreeting: String?)

        /**
         * Both suggestion dialogs return a nullable Single<Boolean>, so callers must handle a null
         * Single as well as the emitted answer.
         */
        fun showPinSettingSuggestionDialog(): Single<Boolean>?
        fun showParentalControlEnablingSuggestionDialog(): Single<Boolean>?
    }

    interface Presenter
}
