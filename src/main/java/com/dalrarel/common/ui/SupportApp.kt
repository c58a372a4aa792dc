/*
 * Application base class that sets up app-wide services at startup. onCreate runs onConfig and
 * then onReleaseConfig. onConfig fills the ServiceLocator, registers the data sync adapters and
 * initialises DataSyncManager, asks Firebase for the messaging token, and registers a
 * locale-change receiver. Subclasses adjust this sequence by overriding the open hooks, and pushId
 * is filled in later when the token request completes.
 */
package com.dalrarel.common.ui

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager

import com.facebook.stetho.Stetho
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import com.dalrarel.common.models.user.IUserSessionAware
import com.dalrarel.common.ui.core.datasync.DataSyncManager
import com.dalrarel.common.ui.core.datasync.adapter.IDataSyncAdapter
import com.dalrarel.common.ui.core.datasync.adapter.impl.LanguagesSyncAdapter
import com.dalrarel.common.ui.receivers.ActionLocaleChangedBroadcastReceiver
import com.dalrarel.common.utils.ServiceLocator

public abstract class SupportApp : Application(), IApplicationAware {
  /**
   * Stays null until the asynchronous token request in configureFirebase succeeds, and stays null
   * if that request fails.
   */
  public var pushId: String? = null

  public override fun onCreate() {
    super.onCreate()
    this.onConfig()
    // Runs after onConfig, so Crashlytics collection is switched on only once the rest of startup
    // has been configured.
    this.onReleaseConfig()
  }

  public open fun onConfig() {
    this.onFillServiceLocator()
    this.configureDataSyncManager()
    this.configureFirebase()
    this.onRegisterReceivers()
  }

  public open fun onDebugConfig() {
    Stetho.initializeWithDefaults(this)
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
  }

  public open fun onReleaseConfig() {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
  }

  /**
   * By default only LanguagesSyncAdapter is added; an override that skips super drops it.
   */
  public open fun onConfigureDataSyncManagerAdapters(adapterList: MutableList<IDataSyncAdapter>) {
    adapterList.add(LanguagesSyncAdapter())
  }

  public open fun onFillServiceLocator() {
    // The keys are KClass toString() strings, so any lookup has to build its key the same way to
    // find these entries.
    ServiceLocator.add(IBrandsUrlConfigure::class.toString(), BrandsUrlConfigure)
    ServiceLocator.add(IUserSessionAware::class.toString(), UserSessionAwareImpl)
  }

  public open fun onRegisterReceivers() {
    this.registerReceiver(ActionLocaleChangedBroadcastReceiver(),
        IntentFilter(Intent.ACTION_LOCALE_CHANGED))
  }

  @Suppress("UNCHECKED_CAST")
  public override fun <T : Any?> getMetaDataByKey(key: String, defaultValue: T): T {
    val result = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key)
    // A missing key yields null, so the default is returned; for example,
    // getMetaDataByKey("absent", 5) returns 5.
    return result as? T ?: defaultValue
  }

  private fun configureDataSyncManager() {
    val manager: DataSyncManager = DataSyncManager
    // The list is filled by the overridable hook and then handed to the manager in one call, so
    // all adapters are in place before init runs.
    manager.addAdapter(ArrayList<IDataSyncAdapter>().apply {
      this@SupportApp.onConfigureDataSyncManagerAdapters(this)
    })
    manager.init(this.getBaseContext())
  }

  private fun configureFirebase() {
    // The token arrives asynchronously, so pushId may still be null for some time after onCreate
    // returns.
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(OnCompleteListener<String> { task ->
      if (!task.isSuccessful()) {
        // On failure the callback returns early, leaving pushId at whatever value it already held.
        return@OnCompleteListener
      }

      this@SupportApp.pushId = task.getResult()
    })
  }
}
