/*
 * Callback contract for clicks on a subscription item and its unsubscribe action.
 */
package com.talnemex.v3.items.handlers

import com.talnemex.v3.items.SubscriptionItem

interface SubscriptionItemHandler {
    fun onSubscriptionClick(item: SubscriptionItem)
    fun onUnsubscribeClick(item: SubscriptionItem)
}
