/*
 * Routes a deeplink Uri to a registered action by matching its authority and path segments against
 * link patterns, then builds a Bundle of arguments for that action. The addPage overloads split
 * each pattern on "/" and mark "{name}" segments as named. launch splits the Uri the same way and
 * picks the first registered link whose segment count, literal segments and required query values
 * all match. It then fills a Bundle from page args, named segments, query parameters and embedded
 * extras. With no match, the default action runs with an empty Bundle, so registration order
 * decides which of several matching links wins.
 */
package com.talnemex.deeplink

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.talnemex.utils.LogTv

open class DeeplinkBase<Router> {
    private val links = ArrayList<Link<Router>>()
    private var defaultAction: ((Router, Bundle) -> Unit)? = null
    private var launchListener: LaunchListener? = null

    fun setDefaultAction(action: (Router, Bundle) -> Unit): DeeplinkBase<Router> {
        defaultAction = action
        return this
    }

    fun addPage(link: String, action: (Router, Bundle) -> Unit, vararg requiredArgs: String): DeeplinkBase<Router> =
        addPage(link, null, action, *requiredArgs)

    fun addPage(link: String, args: Bundle?, action: (Router, Bundle) -> Unit, vararg requiredArgs: String): DeeplinkBase<Router> =
        addPage(link, args, action, requiredArgs.map { it to null })

    fun addPage(link: String, action: (Router, Bundle) -> Unit, requiredArgsWithValues: List<Pair<String, String?>>): DeeplinkBase<Router> =
        addPage(link, null, action, requiredArgsWithValues)

    fun addPage(link: String, args: Bundle?, action: (Router, Bundle) -> Unit, requiredArgsWithValues: List<Pair<String, String?>>): DeeplinkBase<Router> {
        // Trailing empty segments are dropped, so "movie/{id}/" yields the same two sections as
        // "movie/{id}": a literal "movie" and a named "id".
        val pathSections = link.split("/".toRegex())
            .dropLastWhile { it.isEmpty() }
            .map { createPathSection(it) }
        addLinkInternal(pathSections, args, requiredArgsWithValues, action)
        return this
    }

    fun setLaunchListener(listener: LaunchListener) {
        launchListener = listener
    }

    private fun isNamedPathSection(sectionText: String) =
        sectionText.startsWith("{") && sectionText.endsWith("}")

    private fun createPathSection(sectionText: String) =
        if (isNamedPathSection(sectionText))
            PathSection(sectionText.substring(1, sectionText.length - 1), true)
        else
            PathSection(sectionText, false)

    private fun addLinkInternal(pathSections: List<PathSection>, args: Bundle?, requiredArgsValues: List<Pair<String, String?>>, action: (Router, Bundle) -> Unit) {
        links.add(Link(pathSections, args, requiredArgsValues, action))
    }

    fun launch(uri: Uri?, router: Router) = launch(uri, null, router)

    /**
     * The listener fires only when some action actually runs. A null uri or no matching link
     * leaves args as an empty Bundle.
     */
    fun launch(uri: Uri?, extras: Bundle?, router: Router) {
        LogTv.d(this, "Deeplink: ", uri)
        val sectionFromUri = getSectionFromUri(uri)
        val appropriateLink = getAppropriateLink(uri, sectionFromUri)
        val args = if (uri != null && appropriateLink != null) {
            val argsFromUri = buildArgsForUri(uri, appropriateLink, sectionFromUri)
            argsFromUri.apply {
                // Extras nested under INTENT_EXTRAS are added last, so they overwrite any Uri
                // argument with the same key.
                val embeddedExtras = extras?.getBundle(INTENT_EXTRAS) ?: Bundle()
                putAll(embeddedExtras)
            }
        } else Bundle()
        (appropriateLink?.action ?: defaultAction)?.let {
            launchListener?.onLaunch(uri?.toString())
            it.invoke(router, args)
        }
    }

    private fun getSectionFromUri(uri: Uri?): Array<String> {
        val originSections = (uri?.run { authority + path } ?: "").run {
            if (length > 1 && startsWith("/")) substring(1) // drop first "/"
            else this
        }
        return if (originSections.isEmpty()) {
            emptyArray()
        } else {
            originSections.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
    }

    private fun getAppropriateLink(uri: Uri?, pathSections: Array<String>): Link<Router>? {
        uri ?: return null
        // The earliest registered link that fits wins, even when a later one would also match.
        return links.firstOrNull {
            isValidPath(it, pathSections) && hasAllRequiredArgs(it, uri)
        }
    }

    private fun buildArgsForUri(uri: Uri, link: Link<Router>, pathSections: Array<String>): Bundle {
        val args = link.pageArgs?.let { Bundle(it) } ?: Bundle()

        // isValidPath has already ensured both lists have the same length, so indexing
        // link.pathSections is in range.
        pathSections.indices.forEach { i ->
            val section = link.pathSections[i]
            if (section.isNamedSection) {
                args.putString(section.text, pathSections[i])
            }
        }

        uri.getQueryParameterNamesCompat().forEach { parseQueryparam(it, uri, args) }
        return args
    }

    private fun Uri.getQueryParameterNamesCompat(): Set<String> {
        val query = encodedQuery
        if (query.isNullOrEmpty()) {
            return emptySet()
        }
        // A LinkedHashSet keeps the first-seen order and collapses repeated parameter names into
        // one.
        val names = LinkedHashSet<String>()
        var start = 0
        do {
            val next = query.indexOf('&', start)
            val end = if (next == -1) query.length else next
            var separator = query.indexOf('=', start)
            // For "a&b=1" the first '=' lies past the '&', so it is clamped and the whole "a" is
            // taken as a name with no value.
            if (separator > end || separator == -1) {
                separator = end
            }
            val name = query.substring(start, separator)
            names.add(Uri.decode(name))
            // Continue after the '&' that ends this parameter.
            start = end + 1
        } while (start < query.length)
        return names.toSet()
    }

    private fun hasAllRequiredArgs(link: Link<Router>, uri: Uri): Boolean {
        return link.requiredArgsValues
            .find { (name, value) ->
                val queryValue = uri.getQueryParameter(name)
                // A null expected value only requires the parameter to be present and non-empty.
                // Otherwise the value must equal the query value exactly. The link qualifies when
                // no requirement fails.
                if (value == null) queryValue.isNullOrEmpty()
                else !TextUtils.equals(value, queryValue)
            } == null
    }

    private fun isValidPath(link: Link<Router>, pathSections: Array<String>) =
        link.pathSections.size == pathSections.size && !link.pathSections.indices.any { i ->
            val section = link.pathSections[i]
            // Named sections accept any text. Literal sections must match exactly at the same
            // position.
            !section.isNamedSection && !TextUtils.equals(section.text, pathSections[i])
        }

    private fun parseQueryparam(name: String, uri: Uri, args: Bundle) {
        try {
            if (TextUtils.equals("autoplay", name)) {
                // "autoplay" is stored only as the boolean "force_start". "true" in any case gives
                // true, and any other value or a missing one gives false.
                args.putBoolean("force_start", uri.getQueryParameter(name).toBoolean())
                return
            }
        } catch (e: Exception) {
            LogTv.e(this, e)
        }
        // getQueryParameter returns the first value when a name repeats.
        args.putString(name, uri.getQueryParameter(name))
    }

    private class Link<Router>(
        val pathSections: List<PathSection>,
        val pageArgs: Bundle?,
        val requiredArgsValues: List<Pair<String, String?>>,
        val action: (Router, Bundle) -> Unit
    )

    private class PathSection(
        val text: String,
        val isNamedSection: Boolean
    )

    interface LaunchListener {
        fun onLaunch(url: String?)
    }

    companion object {
        private const val INTENT_EXTRAS = "intent_extras"
    }
}
