/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), whose servers can't be
 * reached here. It holds only what the app calls: getInstance(Context) and
 * setAnalyticsCollectionEnabled(boolean). Nothing is collected or sent; the switch is only kept.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  private volatile boolean collectionEnabled = true;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    this.collectionEnabled = enabled;
  }
}
