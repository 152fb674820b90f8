/*
 * Callbacks marking the start and the end of a load, so a listener can show and hide a busy state.
 */
package com.talnemex.baselib.activity;

public interface ILoadingListener {

    void startLoading();

    void stopLoading();

}
