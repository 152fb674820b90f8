/*
 * Marks series entries as a kind of ShortVodItem and adds no members.
 */
package com.talnemex.v3.items

interface ShortSeriesItem : ShortVodItem
