/*
 * Drives a profile editing screen. The presenter holds one ProfileItem, pushes its fields into
 * bound child presenters for name, gender, birth year, kid flag, age restriction and avatar, and
 * reads them back when saving. On attach it either reuses the held profile or fetches the current
 * one, and it fetches avatars separately. Any edit in a child calls onDataChanged, which enables
 * create or save depending on whether the profile is new; onProfileLoaded refills every field and
 * disables both again. Saving, deleting and switching run as tasks through runWhileViewAttached,
 * with the loading indicator shown while they run.
 */
package com.talnemex.v3.presenter

import android.os.Bundle
import android.support.annotation.StringRes
import android.text.TextUtils
import com.talnemex.app.Page
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.contract.ProfileEditor
import com.talnemex.v3.interactors.pages.GetMainPageInteractor
import com.talnemex.v3.interactors.profile.DeleteProfileInteractor
import com.talnemex.v3.interactors.profile.GetAvailableAvatars
import com.talnemex.v3.interactors.profile.GetCurrentProfileInteractor
import com.talnemex.v3.interactors.profile.SwitchProfileInteractor
import com.talnemex.v3.interactors.profile.UpdateProfileInteractor
import com.talnemex.v3.interactors.profile.params.ProfileUpdateParams
import com.talnemex.v3.interactors.profile.params.SuggestWhenProfileSaved
import com.talnemex.v3.interactors.security.ChangeParentalControlInteractor
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.presenter.listeners.OnSelectionChangedListener
import java.util.Calendar
import java.util.Random

/**
 * profile is null only when built by current(); from() always supplies a profile, creating a new
 * one when given null.
 */
class ProfileEditorPresenter private constructor(var profile: ProfileItem?) : MvpPresenter<ProfileEditor.View>(), ProfileEditor.Presenter {
    private val deleteProfile = DeleteProfileInteractor()
    private val updateProfile = UpdateProfileInteractor()
    private val switchProfile = SwitchProfileInteractor()
    private val getAvailableAvatars = GetAvailableAvatars()
    private val getCurrentProfile = GetCurrentProfileInteractor()
    private val changeParentalControl = ChangeParentalControlInteractor()
    internal val getMainPage = GetMainPageInteractor()

    /**
     * One PIN validator serves both switching profiles and enabling parental control.
     */
    private val pinValidator: PinCodeValidatorPresenter = bindChildTo(PinCodeValidatorPresenter()) { it.pinValidatorView }
    /**
     * Each child is bound with a lambda that picks its sub-view from the editor view; text edits
     * feed onDataChanged.
     */
    private val namePresenter = bindChildTo(TextInputPresenter(object : TextInputPresenter.OnTextChangedListener {
        override fun onTextChanged() {
            onDataChanged()
        }
    })) { it.nameInputView }
    private val saveCommand: CommandPresenter = bindChildTo(object : CommandPresenter() {
        override fun onClick() {
            saveUser()
        }
    }) { it.saveCommandView }
    private val deleteCommand: CommandPresenter = bindChildTo(object : CommandPresenter() {
        override fun onClick() {
            deleteUser()
        }
    }) { it.deleteCommandView }
    /**
     * Creating and saving both run saveUser; onDataChanged enables one or the other according to
     * profile.isNew.
     */
    private val createNewCommand: CommandPresenter = bindChildTo(object : CommandPresenter() {
        override fun onClick() {
            saveUser()
        }
    }) { it.createNewProfileCommandView }
    private val setCurrentCommand: CommandPresenter = bindChildTo(object : CommandPresenter() {
        override fun onClick() {
            setCurrent()
        }
    }) { it.setCurrentCommandView }
    private val onSelectionChangedListener = object : OnSelectionChangedListener {
        override fun onSelectionChanged() {
            onDataChanged()
        }
    }
    private val yearSelection = bindChildTo(SingleChoiceSelectionPresenter(createAvailableYears(), onSelectionChangedListener)) { it.birthYearView }
    private val genderSelection = bindChildTo(SingleChoiceSelectionPresenter(createAvailableGenders(), onSelectionChangedListener)) { it.genderView }

    private val kidProperty = bindChildTo(BooleanPropertyPresenter({
        onDataChanged()
    })) { it.kidProfilePropertyView }

    private val ageRestriction = bindChildTo(SingleChoiceSelectionPresenter(createAvailableAgeRestrictions(), onSelectionChangedListener)) { it.ageRestrictionView }

    /**
     * Starts with no options; loadAvatarsIfNeeded fills them once the avatar list arrives.
     */
    private val avatarSelection = bindChildTo(SingleChoiceSelectionPresenter<AvatarItem>(listOf(), onSelectionChangedListener)) { it.avatarSelectionView }

    private val loadingIndicator = bindChildTo(LoadingIndicatorPresenter()) { it.loadingIndicatorView }

    /**
     * avatarsLoaded stops avatars being fetched again on a later attach; profileShown tells
     * onViewAttached whether the children already hold the profile's values.
     */
    private var avatarsLoaded = false
    private var profileShown = false

    /**
     * Runs after any user edit and keeps setCurrent disabled until onProfileLoaded runs again.
     * Setting the kid flag while ADULT is selected lowers the choice to TEENS before the options
     * are rebuilt without ADULT, so the selection stays among the offered options.
     */
    private fun onDataChanged() {
        createNewCommand.isEnabled = profile != null && profile!!.isNew
        saveCommand.isEnabled = profile != null && !profile!!.isNew
        setCurrentCommand.isEnabled = false
        if (ageRestriction.selectedOption == ContentAgeRestriction.ADULT && kidProperty.value)
            ageRestriction.selectedOption = ContentAgeRestriction.TEENS
        ageRestriction.availableOptions = createAvailableAgeRestrictions()
    }

    /**
     * Copies the profile's fields into the children, using blanks for null, and resets the
     * commands. Delete needs a saved, non-current profile that is not the account creator, and the
     * kid toggle is locked for the account creator. saveUser also calls this with the profile it
     * gets back from a successful update.
     */
    private fun onProfileLoaded(profile: ProfileItem?) {
        this.profile = profile
        this.profileShown = true
        loadingIndicator.setStateLoading(false)
        namePresenter.text = profile?.name ?: ""
        genderSelection.selectedOption = profile?.gender

        kidProperty.enabled = profile != null && !profile.isAccountCreator
        kidProperty.setValue(profile != null && profile.isKid)

        ageRestriction.selectedOption = profile?.ageRestriction
        ageRestriction.availableOptions = createAvailableAgeRestrictions()
        avatarSelection.selectedOption = profile?.avatar
        yearSelection.selectedOption = profile?.birthYear
        createNewCommand.isEnabled = false
        deleteCommand.isEnabled = profile != null && !profile.isAccountCreator && !profile.isNew && !profile.isCurrent
        saveCommand.isEnabled = false
        updateSetCurrentCommand()
    }

    /**
     * Three cases: a held profile that was already shown is only redisplayed; a held profile not
     * yet shown is pushed into the children; with no profile, the current one is fetched.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        loadAvatarsIfNeeded()
        if (profile != null) {
            if (profileShown) {
                profile?.let { view?.showProfile(it) }
            } else
                onProfileLoaded(profile)
        } else loadProfile()
    }

    private fun loadAvatarsIfNeeded() {
        if (!avatarsLoaded) {
            runWhileViewAttached(getAvailableAvatars.toTask { avatars ->
                avatarsLoaded = true
                avatarSelection.availableOptions = avatars
                // A new profile gets a random avatar from the loaded ones
                if (!avatars.isEmpty())
                    // The copy goes through onProfileLoaded, which replaces the held profile and
                    // resets the fields; with 4 avatars, nextInt(4) picks an index from 0 to 3.
                    profile?.takeIf { it.isNew }?.copy(avatar = avatars[Random().nextInt(avatars.size)])?.also { onProfileLoaded(it) }
            })
        }
    }

    private fun loadProfile() {
        if (profile == null) {
            loadingIndicator.setStateLoading(true)
            // Both paths clear the indicator; on error profile stays null, so the editor stays
            // empty.
            runWhileViewAttached(getCurrentProfile.toTask(onError = { loadingIndicator.setStateLoading(false) }) {
                loadingIndicator.setStateLoading(false)
                onProfileLoaded(it)
            })
        }
    }

    private fun saveUser() {
        // An empty name stops the save before the loading state is shown.
        if (TextUtils.isEmpty(namePresenter.text)) {
            namePresenter.setError(R.string.enter_your_name)
            return
        }
        val profile = profile ?: return
        loadingIndicator.setStateLoading(true)
        // Builds the edited copy from the children's current values; ProfileItem.dateByYear turns
        // the selected year into the birth date.
        val newProfile = profile.copy(name = namePresenter.text, gender = genderSelection.selectedOption,
                avatar = avatarSelection.selectedOption, isKid = kidProperty.value,
                birthDate = ProfileItem.dateByYear(yearSelection.selectedOption), ageRestriction = ageRestriction.selectedOption)

        runWhileViewAttached(updateProfile.toTask(
                params = ProfileUpdateParams(profile, newProfile),
                onError = {
                    loadingIndicator.setStateLoading(false)
                    showError(R.string.profile_save_error)
                },
                onSuccess = {
                    onProfileLoaded(it.profile)
                    when (it.suggestion) {
                        // Any suggestion is acted on only after the fields have been refreshed
                        // from the returned profile.
                        SuggestWhenProfileSaved.SET_PIN -> showSetPinDialog()
                        SuggestWhenProfileSaved.ENABLE_PARENTAL_CONTROL -> showEnableParentalControlDialog()
                        else -> {}
                    }
                }
        ))
    }

    private fun showEnableParentalControlDialog() {
        // Only a positive answer starts the PIN check and passes true to the parental control
        // interactor.
        view?.showParentalControlEnablingSuggestionDialog()?.subscribeBy {
            if (it)
                pinValidator.interactWithPinValidationIfNeeded(changeParentalControl, true)
        }
    }

    private fun showSetPinDialog() {
        view?.showPinSettingSuggestionDialog()?.subscribeBy {
            if (it)
                // On agreement, opens the PIN creation page with enable_parental_control set to
                // true in its arguments.
                PageManager.getInstance().showPage(Page.CREATE_PIN, Bundle().apply {
                    putBoolean("enable_parental_control", true)
                })
        }
    }

    private fun showError(@StringRes errorRes: Int) {
        view?.showError(errorRes)
    }

    private fun deleteUser() {
        // Only a saved profile can be deleted. On success the view closes; on failure an error
        // shows and the editor stays open.
        if (profile == null || profile?.isNew == true) return
        profile?.takeIf { !it.isNew }?.let { profile ->
            loadingIndicator.setStateLoading(true)
            runWhileViewAttached(deleteProfile.toTask(profile,
                    { loadingIndicator.setStateLoading(false); showError(R.string.profile_delete_error) },
                    { loadingIndicator.setStateLoading(false); view?.close() })
            )
        }
    }

    private fun setCurrent() {
        val profile = profile ?: return
        if (profile.isNew) return
        // The lambda passed to the validator fetches the main page and sends the view there
        // together with the profile's name.
        pinValidator.interactWithPinValidationIfNeeded(switchProfile, profile) {
            runWhileViewAttached(getMainPage.toTask {
                view?.goToPage(it, profile.name)
            })
        }
    }

    private fun updateSetCurrentCommand() {
        // A null profile makes both comparisons false, so the command stays disabled for it as
        // well as for new or already current profiles.
        setCurrentCommand.isEnabled = profile?.isCurrent == false && profile?.isNew == false
        profile?.also {
            view?.showProfile(it)
        }
    }

    /**
     * Yields 111 years, counting back from the current one: if the clock reads year Y, the list is
     * Y, Y-1, and so on down to Y-110.
     */
    private fun createAvailableYears(): List<Int> {
        val years = 0..110
        return years.map { Calendar.getInstance().apply { add(Calendar.YEAR, -it) }[Calendar.YEAR] }.toList()
    }

    private fun createAvailableGenders() = Gender.values().toList()

    /**
     * While the kid flag is set, ADULT is removed and every other restriction stays available.
     */
    private fun createAvailableAgeRestrictions() = ContentAgeRestriction.values().filter { !(kidProperty.value && it == ContentAgeRestriction.ADULT) }

    companion object {
        private const val availableYears = 110

        /**
         * current() starts with no profile, so onViewAttached fetches the current one; from()
         * turns null into ProfileItem.createNew(), so the editor starts on a new profile.
         */
        @JvmStatic
        fun current() = ProfileEditorPresenter(null)

        @JvmStatic
        fun from(profile: ProfileItem?) = ProfileEditorPresenter(profile ?: ProfileItem.createNew())
    }
}
