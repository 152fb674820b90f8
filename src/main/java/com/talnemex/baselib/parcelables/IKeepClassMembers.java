package com.talnemex.baselib.parcelables;

/**
 * Interface is used to indicate class, whose fields and methods should remain unchanged by obfuscating.
 */
public interface IKeepClassMembers {
}
