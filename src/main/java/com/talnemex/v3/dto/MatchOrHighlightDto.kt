/*
 * Wraps a MatchDto or a MatchHighlightDto under one sealed type, so a when over both subclasses is
 * exhaustive.
 */
package com.talnemex.v3.dto

sealed class MatchOrHighlightDto {
    class Match(val item: MatchDto) : MatchOrHighlightDto()
    class Highlight(val item: MatchHighlightDto) : MatchOrHighlightDto()
}
