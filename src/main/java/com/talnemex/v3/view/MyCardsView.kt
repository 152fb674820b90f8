/*
 * Shows the user's saved cards and switches between a loading indicator, an offline stub, the card
 * list and an empty-list stub according to the screen state the presenter pushes. Tapping delete
 * on a row opens a confirmation dialog, and a confirmed answer asks the presenter to delete that
 * card. The dialog's subscription is kept so it can be cancelled when the presenter detaches.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.RxPhoneUtils
import com.talnemex.utils.RxUtils
import com.talnemex.v3.adapters.CardViewHolder
import com.talnemex.v3.contract.MyCards
import com.talnemex.v3.items.CardItem
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import rx.Subscription

class MyCardsView(
        val loadingIndicator: View,
        val noInternetStub: View,
        val noCardsStub: View,
        val list: RecyclerView
) : MvpView<MyCards.Presenter>(), MyCards.View {
    /**
     * Replaced each time a dialog opens and cancelled in onPresenterDetached.
     */
    private var deleteDialog: Subscription? = null
    private val adapter = DiffAdapter.create {
        register(CardItem::class.java, R.layout.item_card, defaultMaxRecycledViewCount, false, { _, view ->
            CardViewHolder(view) { showDeleteDialog(it) }
        }, null)
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    override fun showState(state: ScreenState<List<CardItem>>) {
        loadingIndicator.setVisible(state.status == ScreenStatus.LOADING)
        noInternetStub.setVisible(state.status == ScreenStatus.OFFLINE)
        list.setVisible(state.status == ScreenStatus.CONTENT)
        (state.content.takeIf { state.status == ScreenStatus.CONTENT })?.let {
            adapter.showItems(it)
            noCardsStub.setVisible(it.isEmpty())
        }
    }

    fun showDeleteDialog(item: CardItem) {
        // The presenter is null-checked because it may detach before the user answers; only a true
        // result deletes the card.
        deleteDialog = RxPhoneUtils.isAllowedDialog(list.context, message = resources.getString(R.string.delete_card_question, resources.getString(R.string.payment_existing_card, item.last4)))
                .subscribeBy { if (it) presenter?.deleteCard(item) }
    }

    override fun onPresenterDetached() {
        super.onPresenterDetached()
        // Cancelling here drops any open dialog, so a late confirmation cannot reach a detached
        // presenter.
        deleteDialog = RxUtils.unsubscribe(deleteDialog)
    }
}
