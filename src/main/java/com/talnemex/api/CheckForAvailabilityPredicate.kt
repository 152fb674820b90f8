/*
 * Predicate over a country availability response that returns whatever the response's
 * invalidData() check reports.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.CountryAvailability

internal object CheckForAvailabilityPredicate : (OneItemResponse<CountryAvailability>) -> Boolean {
    override fun invoke(response: OneItemResponse<CountryAvailability>) = response.invalidData()
}
