/*
 * Labels a Roku request; RxRequestTask uses it in its failure log.
 */
package com.connectsdk.utils;

/** The Roku ECP calls the app makes: a key press or an app launch. */
public enum RokuRequestTypes {
    keypress,
    launch
}
