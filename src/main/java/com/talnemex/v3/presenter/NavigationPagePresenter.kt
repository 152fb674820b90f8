/*
 * Presenter for NavigationPageView that adds nothing to the MvpPresenter base.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.view.NavigationPageView

class NavigationPagePresenter : MvpPresenter<NavigationPageView>()
