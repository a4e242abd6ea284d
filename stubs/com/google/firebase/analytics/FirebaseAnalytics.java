package com.google.firebase.analytics;

/**
 * Stand-in for the analytics library, which is not served; only the type is used.
 */
public class FirebaseAnalytics {
}
