/*
 * Builds the main menu state as a stream by combining the profile list, the API-defined pages, the
 * dev menu flag, the current page id and a local profile selection flag, and re-emits whenever any
 * of them changes. The selection flag lives in a field, and the subject only signals;
 * toggleModeProfileSelection and switchModeProfileSelectionOff update the field first and then
 * push the signal so the stream rereads it. In selection mode the menu lists the other profiles
 * and account entries, otherwise pages and service entries. Local entries are built once at
 * construction from string, drawable and boolean resources.
 */
package com.talnemex.v3.items

import android.support.annotation.BoolRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

import com.talnemex.api.ApiClient
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.MainMenu
import com.talnemex.v3.entities.CurrentPageManager
import com.talnemex.v3.entities.DevMenuManager
import com.talnemex.v3.interactors.pages.GetApiDefinedPagesListInteractor
import com.talnemex.v3.interactors.profile.ObserveProfilesListInteractor

import rx.Observable
import rx.functions.Func5
import rx.subjects.PublishSubject

class ObserveMainMenuStateInteractor : ObservableInteractor<MainMenu.State, NoParams> {
    private val resources = TvApplication.getInstance().resources

    /**
     * listOfNotNull drops each entry whose visibility boolean resource is false, so hidden service
     * pages never reach the menu.
     */
    private val servicePages = listOfNotNull<MainMenu.Item.Page>(
            createMenuPage(Page.SETTINGS, R.drawable.ic_menu_settings, R.string.nav_menu_settings, R.bool.menu_settings_visibility),
            createMenuPage(Page.FAQ, R.drawable.ic_question, R.string.nav_menu_faq, R.bool.menu_faq_visibility),
            createMenuPage(Page.FEEDBACK, R.drawable.ic_menu_feedback, R.string.nav_menu_feedback, R.bool.menu_feedback_visibility),
            createMenuPage(Page.ABOUT, R.drawable.ic_menu_info, R.string.nav_menu_about, R.bool.menu_about_visibility)
    )
    /**
     * Passing true as the fourth argument matches the overload without a condition, so these two
     * entries are always built and marked secure.
     */
    private val account = createMenuPage(Page.ACCOUNT, R.drawable.ic_account, R.string.account, true)
    private val profileManager = createMenuPage(Page.USER_PROFILES, R.drawable.ic_profile_management, R.string.profiles_management, true)
    /**
     * With secure named and no condition, the call resolves to the overload that needs no
     * defaults, so the dev page is always created; whether it shows depends on the dev menu flag.
     */
    private val devPage = createMenuPage(Page.DEV_MENU, R.drawable.ic_menu_settings, R.string.dev_menu_label, secure = false)

    private val observeProfiles = ObserveProfilesListInteractor()
    private val loadPages = GetApiDefinedPagesListInteractor()

    /**
     * Shared by every stream that interact returns on this instance, and read through the subject
     * below.
     */
    private var profileSelectionMode = false
    /**
     * Emits only Unit as a signal; the value itself is read from profileSelectionMode.
     */
    private val profileSelectionModeSubject = PublishSubject.create<Unit>()

    override fun interact(params: NoParams): Observable<MainMenu.State> {
        // A user who is not authorized at subscription time starts outside selection mode.
        if (!TokenAuthenticator.getInstance().isUserAuthorized)
            profileSelectionMode = false

        val profiles = observeProfiles.interact(params)
        val currentPage = CurrentPageManager.observeCurrentPage()

        // combineLatest emits only after all five sources have emitted once. startWith gives the
        // selection source its first value, and distinctUntilChanged drops signals that leave the
        // flag unchanged, such as switching off when it is already off.
        return Observable.combineLatest(
                profiles,
                loadPages.interact(params).toObservable(),
                DevMenuManager.observeDevMenuEnabled(),
                currentPage,
                profileSelectionModeSubject.startWith(Unit).map { profileSelectionMode }.distinctUntilChanged(),
                Func5 { profiles: List<ProfileItem>, pages: List<PageItem>, devMenuEnabled: Boolean, currentPageId: String?, profileSelectionMode: Boolean ->
                    val currentProfile = profiles.firstOrNull { it.isCurrent }
                    // A null or kid current profile gets neither the profile management nor the
                    // account entry, because isKid == false holds only for a non-kid profile. In
                    // page mode each page is marked current when its id equals the current page
                    // id.
                    MainMenu.State(
                            primaryItems =
                            if (this@ObserveMainMenuStateInteractor.profileSelectionMode)
                                listOfNotNull(*profiles
                                        .filter { !it.isCurrent }
                                        .map { MainMenu.Item.Profile(it) }
                                        .toTypedArray(), if (currentProfile?.isKid == false) profileManager else null)
                            else
                                listOfNotNull(*pages.map { MainMenu.Item.Page(it, it.id == currentPageId) }.toTypedArray(), if (devMenuEnabled) devPage else null),
                            secondaryItems = if (this@ObserveMainMenuStateInteractor.profileSelectionMode)
                                listOfNotNull(if (currentProfile?.isKid == false) account else null)
                            else
                                servicePages,
                            header = MenuHeader(
                                    currentProfile,
                                    ApiClient.getTokenAuthenticator().userNeedAuth(),
                                    ApiClient.getTokenAuthenticator().isUserAuthorized,
                                    profileSelectionMode
                            ),
                            profileSelectionMode = profileSelectionMode
                    )
                })
    }

    /**
     * The field must be set before onNext, because the mapped source reads the field when the
     * signal arrives.
     */
    fun switchModeProfileSelectionOff() {
        profileSelectionMode = false
        profileSelectionModeSubject.onNext(Unit)
    }

    /**
     * Each call flips the flag, so two calls restore the previous mode, and each change still
     * passes distinctUntilChanged.
     */
    fun toggleModeProfileSelection() {
        profileSelectionMode = !profileSelectionMode
        profileSelectionModeSubject.onNext(Unit)
    }

    /**
     * Returns null when no condition resource is given or it resolves to false; for example, a
     * false menu_faq_visibility leaves FAQ out.
     */
    private fun createMenuPage(action: String,
                               @DrawableRes iconRes: Int,
                               @StringRes textRes: Int,
                               @BoolRes conditionRes: Int? = null,
                               secure: Boolean = false) = if (conditionRes != null && resources.getBoolean(conditionRes)) {
        createMenuPage(
                action,
                iconRes,
                textRes,
                secure)
    } else null

    /**
     * Local pages carry an icon resource and use action as id, slug and page action.
     */
    private fun createMenuPage(action: String,
                               @DrawableRes iconRes: Int,
                               @StringRes textRes: Int,
                               secure: Boolean) = MainMenu.Item.Page(PageItem(
            id = action,
            slug = action,
            name = resources.getString(textRes),
            pageAction = action,
            predefinedImageRes = iconRes
    ), false, secure)
}
