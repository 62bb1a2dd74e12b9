package com.crashlytics.android;

/** Stand-in for the Crashlytics kit that Fabric.with starts; it holds nothing. */
public class Crashlytics {
}
