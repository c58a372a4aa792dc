/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose servers can't be
 * reached here. It holds only what the app calls: getInstance() and
 * setCrashlyticsCollectionEnabled(boolean). No crash is reported; the switch is only kept.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
  private static FirebaseCrashlytics instance;

  private volatile boolean collectionEnabled;

  private FirebaseCrashlytics() {
  }

  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null) {
      instance = new FirebaseCrashlytics();
    }
    return instance;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    this.collectionEnabled = enabled;
  }
}
