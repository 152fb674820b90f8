/*
 * Serializable holder of a slug, a path and an optional title.
 */
package com.talnemex.libcommonutils.index

import java.io.Serializable

class ContentIndex(
    val slug: String,
    val path: String,
    val title: String?
) : Serializable
