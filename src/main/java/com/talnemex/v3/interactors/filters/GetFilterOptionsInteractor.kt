/*
 * Loads genre, language and country filter options for one content type as three API requests and
 * combines them into one FilterOptions.
 */
package com.talnemex.v3.interactors.filters

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.FilterOptionItem
import com.talnemex.v3.items.FilterOptions
import rx.Single

class GetFilterOptionsInteractor(private val contentType: ContentType) : SingleInteractor<FilterOptions, NoParams> {
	override fun interact(params: NoParams): Single<FilterOptions> {
		// zip emits only after all three requests succeed, and if any of them fails, the combined
		// Single fails.
		return Single.zip(
				loadOptions("genres"),
				loadOptions("languages"),
				loadOptions("countries"),
				{ genres, languages, countries -> FilterOptions(genres, languages, countries) }
		)
	}

	private fun loadOptions(type: String): Single<List<FilterOptionItem>> {
		return Api().getFilterOptions(type, contentType.key)
				.map {
					it.map { FilterOptionItem(it.id, it.name) }
				}
	}
}
