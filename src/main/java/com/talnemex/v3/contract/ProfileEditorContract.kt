/*
 * Defines the profile create and edit screen as states the view renders plus callbacks it invokes.
 * The view receives each State through renderState. NewProfileInput and ProfileEditor carry the
 * current values and lambdas that the view calls on user input. Loading and Saving carry no data.
 * Dialog methods also take lambdas for the view to call on the user's choice.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AvatarInfo
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.SelectableOption

object ProfileEditorContract {

    sealed class State {
        object Loading : State()

        /**
         * create defaults to null, so the view must handle a state with no create action.
         */
        data class NewProfileInput(
            val name: String,
            val onNameChanged: (String) -> Unit,
            val create: (() -> Unit)? = null
        ) : State()

        /**
         * birthYear, gender, isKid, delete and switchToThisProfile are nullable, so the view must
         * handle each of them being absent.
         */
        data class ProfileEditor(
            val name: String,
            val onNameChanged: (String) -> Unit,
            val nameInputError: String?,
            val birthYear: SelectableOption<Int>?,
            val gender: SelectableOption<Gender>?,
            val isKid: Boolean?,
            val onIsKidChanged: (Boolean) -> Unit,
            val ageRestriction: SelectableOption<ContentAgeRestriction>,
            val isCurrentProfile: Boolean,
            val avatar: AvatarInfo,
            val changeAvatar: () -> Unit,
            val delete: (() -> Unit)?,
            val switchToThisProfile: (() -> Unit)?
        ) : State()

        object Saving : State()
    }

    interface Presenter

    interface View {
        val pinCodeValidatorView: PinCodeValidator.View
        fun renderState(state: State)
        fun showSaveErrorDialog(text: String, closeWithoutSave: () -> Unit)
        fun showDeleteErrorDialog()
        fun closePage()
        fun closeAndGoTo(page: PageItem, showWelcomeForUser: String?)
        fun showCancelSaveDialog(cancelSave: () -> Unit)

        fun showAvatarSelectionDialog(availableAvatars: List<AvatarItem>, select: (AvatarItem) -> Unit)

        fun showEnableParentalControlDialog(enableParentalControl: () -> Unit)

        fun showSetPinCodeDialog(setPinCode: () -> Unit)

        fun goToSetPinCodePageAndEnableParentalControl()
    }
}
