/*
 * Immutable analytics settings holding one nullable account code, passed to listener factories.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

data class AnalyticsClientConfig(val npawAccountCode: String?)
