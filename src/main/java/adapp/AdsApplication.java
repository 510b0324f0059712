/*
 * Gives every ads application subclass one AppConfig field that the subclass both sets and reads.
 */
package adapp;

import android.app.Application;

import app.config.AppConfig;

/**
 * Application base of the ads setup: the subclass fills appConfig in onCreate.
 */
public abstract class AdsApplication extends Application {
    protected AppConfig appConfig;
}
