/*
 * Supplies SearchResultFragmentBase with the audioshow search interactor by overriding its
 * interactor property.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetAudioshowsSerachResultInteractor

class AudioshowSearchResultFragment : SearchResultFragmentBase() {
    override val interactor: GetAudioshowsSerachResultInteractor = GetAudioshowsSerachResultInteractor()
}
