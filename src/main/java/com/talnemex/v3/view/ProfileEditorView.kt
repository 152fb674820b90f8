/*
 * Backs the profile editor screen by exposing the child views the presenter drives: name input,
 * save, delete and create commands, gender, birth year, age restriction, avatar and kid-profile
 * selectors, a loading indicator and a PIN validator. It also holds observable title and profile
 * fields for data binding. Navigation goes through the router, and the dialogs are built on the
 * current activity, so each dialog is skipped when there is no activity.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.talnemex.smartphone.R
import com.talnemex.utils.RxPhoneUtils
import com.talnemex.v3.contract.Command
import com.talnemex.v3.contract.ProfileEditor
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.navigation.Router

class ProfileEditorView(
        viewContext: ViewContext,
        fragmentManager: FragmentManager,
        private val router: Router
) : ObservableView<ProfileEditor.Presenter>(viewContext), ProfileEditor.View {
    /**
     * Always null, so this screen has no set-current command.
     */
    override val setCurrentCommandView: Command.View? = null

    override val loadingIndicatorView = LoadingIndicatorView(viewContext)

    override val nameInputView = TextInputView(viewContext)

    override val saveCommandView = CommandView(viewContext)

    override val deleteCommandView = CommandView(viewContext)

    override val createNewProfileCommandView = CommandView(viewContext)

    override val genderView = GenderSelectionView(viewContext)

    override val birthYearView = YearSelectionView(viewContext)

    override val ageRestrictionView = AgeRestrictionSelectionView(viewContext)

    override val avatarSelectionView = AvatarSelectionView(viewContext)

    override val kidProfilePropertyView = BooleanPropertyView(viewContext)

    /**
     * Unlike the other child views, this one is built from the fragment manager rather than the
     * view context.
     */
    override val pinValidatorView = PinCodeValidatorView(fragmentManager)

    val title = ObservableField<String>()

    /**
     * Bound by the layout and filled by showProfile.
     */
    val profile = ObservableField<ProfileItem?>()

    override fun close() {
        // Finishes only an attached activity that is not already finishing, so repeated close
        // calls do nothing extra.
        activity?.takeIf { !it.isFinishing }?.finish()
    }

    override fun goToPage(page: PageItem, withGreeting: String?) {
        router.showPage(page, withGreeting)
    }

    override fun showProfile(profile: ProfileItem) {
        this.profile.set(profile)
    }

    /**
     * The dialog has just an OK button, which only dismisses it.
     */
    override fun showError(@StringRes errorRes: Int) {
        activity?.let {
            AlertDialog.Builder(it)
                    .setMessage(errorRes)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }

    /**
     * Returns the result of RxPhoneUtils.showAlertDialog with create and not-now choices, or null
     * when there is no activity.
     */
    override fun showPinSettingSuggestionDialog() = activity?.let { context ->
        RxPhoneUtils.showAlertDialog(
                context,
                getString(R.string.set_pin_suggestion_title),
                getString(R.string.set_pin_suggestion_message),
                getString(R.string.create),
                getString(R.string.not_now)
        )
    }

    /**
     * Same dialog shape as the PIN suggestion, with activate and not-now choices.
     */
    override fun showParentalControlEnablingSuggestionDialog() = activity?.let { context ->
        RxPhoneUtils.showAlertDialog(
                context,
                getString(R.string.parental_control),
                getString(R.string.enable_parental_control_suggestion_message),
                getString(R.string.activate),
                getString(R.string.not_now)
        )
    }
}
