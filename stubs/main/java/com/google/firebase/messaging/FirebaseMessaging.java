/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose servers can't be
 * reached here. It holds only what the app calls: getInstance() and getToken(). The push token is made
 * on this install: a random id, kept in the app's private SharedPreferences, so every call (and every
 * start) hands out the same one until the app's data is cleared. The Task comes from the real
 * play-services-tasks library.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
  private static final String PREFS = "firebase_messaging";
  private static final String KEY_TOKEN = "push_token";

  private static FirebaseMessaging instance;

  private FirebaseMessaging() {
  }

  public static synchronized FirebaseMessaging getInstance() {
    if (instance == null) {
      instance = new FirebaseMessaging();
    }
    return instance;
  }

  public Task<String> getToken() {
    Context context = currentApplication();
    if (context == null) {
      return Tasks.forException(new IllegalStateException("no application to keep the token in"));
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    synchronized (this) {
      String token = prefs.getString(KEY_TOKEN, null);
      if (token == null) {
        token = UUID.randomUUID().toString();
        prefs.edit().putString(KEY_TOKEN, token).apply();
      }
      return Tasks.forResult(token);
    }
  }

  // getInstance() takes no Context, so the running application is looked up the way the platform
  // keeps it (the real library gets it from a ContentProvider that its manifest adds).
  private static Context currentApplication() {
    try {
      Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
      return (Context) app;
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
