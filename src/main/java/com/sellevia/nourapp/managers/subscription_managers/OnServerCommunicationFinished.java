/*
 * Callback through which each request reports whether the server answered and what it returned.
 */
package com.sellevia.nourapp.managers.subscription_managers;

public interface OnServerCommunicationFinished<T> {
    void onFinish(boolean connected, T output);
}
