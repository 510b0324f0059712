/*
 * A plain subclass of the full-screen ad holder, the type that load requests fill.
 */
package model;

import models.AppOpenAd;

/**
 * The empty holder a screen hands to a full-screen ad request; the request fills it.
 */
public class AppOpenAdObject extends AppOpenAd {

    public AppOpenAdObject() {
    }
}
