/*
 * Shows the user's cards. The activity inflates its layout and looks up the loading indicator, the
 * no-internet and no-cards stubs, and the list. These are passed to a MyCardsView, which the
 * presenter drives. The presenter is built with no arguments.
 */
package com.talnemex.v3.activity

import android.view.View
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.MyCards
import com.talnemex.v3.presenter.MyCardsPresenter
import com.talnemex.v3.view.MyCardsView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.RecyclerViewTv6

class MyCardsActivity : MvpActivity<MyCardsPresenter, MyCards.View>() {

    override fun createMvpView(): MyCards.View {
        // The layout has to be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_my_cards)
        val loadingIndicator = findViewById<AppCompatProgressBar>(R.id.loadingIndicator)
        val noInternetStub = findViewById<View>(R.id.noInternetStub)
        val noCardsStub = findViewById<View>(R.id.noCardsStub)
        val list = findViewById<RecyclerViewTv6>(R.id.list)
        // The order of the arguments must match the MyCardsView constructor: indicator,
        // no-internet stub, no-cards stub, then list.
        return MyCardsView(loadingIndicator, noInternetStub, noCardsStub, list)
    }

    override fun createMvpPresenter() = MyCardsPresenter()
}
