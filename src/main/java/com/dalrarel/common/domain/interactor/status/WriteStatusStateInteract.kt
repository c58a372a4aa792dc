/*
 * Forwards installation STATUS_UPDATE events from RxBus to a callback, handing it the current
 * status data read from the shared Ebike object. subscribe and unSubscribe bracket the period in
 * which the callback fires.
 */
package com.dalrarel.common.domain.interactor.status

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.InstallationConfiguration
import com.dalrarel.common.models.objects.ebike.installation.StatusData
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WriteStatusStateInteract(
  val onUpdateState: (status: StatusData) -> Unit
) {
  var disposable: Disposable? = null

  /* Public Methods ***************************************************************************** */
  fun subscribe() {
    // True when disposable is null or already disposed, so repeated subscribe calls never stack a
    // second live subscription.
    if (disposable?.isDisposed != false)
      disposable = RxBus.listen(InstallationConfiguration.Events::class.java)
        .subscribeOn(Schedulers.io())
        .filter { it == InstallationConfiguration.Events.STATUS_UPDATE }
        .subscribe {
          // The event carries no data, so the status is read from shared state at delivery time.
          onUpdateState(Ebike.installationConfiguration.statusData)
        }
  }

  /* Public Methods ***************************************************************************** */
  fun unSubscribe() {
    disposable?.dispose()
  }
}
