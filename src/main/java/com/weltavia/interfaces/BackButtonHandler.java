/*
 * Declares a single no-argument, no-result callback that implementing classes must provide.
 */
package com.weltavia.interfaces;

public interface BackButtonHandler {

    public void addBackButtonHandler();
}
