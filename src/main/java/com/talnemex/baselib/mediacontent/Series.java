/*
 * Extends MovieMetadata with the number of seasons.
 */
package com.talnemex.baselib.mediacontent;

public interface Series extends MovieMetadata {

    int getSeasonsCount();
}
