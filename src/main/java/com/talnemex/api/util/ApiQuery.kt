package com.talnemex.api.util

/**
 * Query parameters of one request: plain key/value pairs, and relations to expand per type,
 * sent as expand[type]=a,b.
 */
class ApiQuery {
    private val params = LinkedHashMap<String, String>()
    private val expands = LinkedHashMap<String, Expand>()

    /**
     * A null value is sent empty, which clears that field on the server.
     */
    fun put(key: String, value: String?): ApiQuery {
        params[key] = value ?: ""
        return this
    }

    /**
     * Calls for the same type share one Expand, so relations add up.
     */
    fun expand(type: String): Expand = expands.getOrPut(type) { Expand() }

    /**
     * The default parameters followed by this query's; a key of this query wins.
     */
    fun fill(defaults: Map<String, String>): Map<String, String> {
        val result = LinkedHashMap(defaults)
        result.putAll(params)
        // Relations keep their order and repeats collapse: with("a", "b", "a") sends
        // expand[type]=a,b.
        expands.forEach { (type, expand) -> result["expand[$type]"] = expand.relations.joinToString(",") }
        return result
    }

    class Expand {
        internal val relations = LinkedHashSet<String>()

        fun with(vararg relation: String): Expand {
            relations.addAll(relation)
            return this
        }
    }
}
