package com.talnemex.baselib.parcelables;

/**
 * Interface is used to indicate class, whose name should remain unchanged by obfuscating.
 */
public interface IKeepClassNames {
}
