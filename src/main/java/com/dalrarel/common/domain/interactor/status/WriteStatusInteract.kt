/*
 * Runs a secure-session operation that writes an activation or demo status code to the bike and
 * reports the result. The start hook checks that no write is pending and starts listening for
 * status updates. The execute hook sends the code. The finish hook tells the shared installation
 * configuration that the write is over, then stops listening. Status updates reach onUpdate, which
 * ends the operation only on FAIL or SUCCESS.
 */
package com.dalrarel.common.domain.interactor.status

import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.interactor.secure.AbstractSecureOperationInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.StatusData
import com.dalrarel.common.models.objects.ebike.installation.WriteStatusEnum

class WriteStatusInteract private constructor(
  startSecureSessionInteract: StartSecureSessionInteract
) : AbstractSecureOperationInteract<WriteStatusInteract.Params>(
  startSecureSessionInteract
) {

  private val TAG = "INSTALL_CONF"

  /**
   * Created on first use. It reports each status update to onUpdate.
   */
  private val writeStatusStateInteract by lazy { WriteStatusStateInteract(::onUpdate) }

  /* Protected Methods ************************************************************************** */
  override fun onStartSecureOperation() {
    // Any status other than NOT_INIT means an earlier write has not been cleared, so a second
    // write is refused rather than overlapped.
    if (Ebike.installationConfiguration.statusData.status != WriteStatusEnum.NOT_INIT)
      throw IllegalStateException("A write status operation is going on, please wait until this completed")

    writeStatusStateInteract.subscribe()
  }

  override suspend fun onExecuteSecureOperation(params: Params) {
    // Sends the enum's numeric code; DEMO_MODE, for example, writes 1.
    Ebike.command().writeStatus(params.status.code)
  }

  override fun onFinishSecureOperation() {
    Ebike.installationConfiguration.onFinishWriteStatus()
    // Disposing here lets a later start subscribe again, since subscribe only skips when the
    // current subscription is still live.
    writeStatusStateInteract.unSubscribe()
  }

  /* Private Methods **************************************************************************** */

  private fun onUpdate(statusData: StatusData) {
    // Only FAIL and SUCCESS finish the operation; every other status is ignored while the write is
    // in progress.
    when(statusData.status) {
      WriteStatusEnum.FAIL          -> onCompleteFail()
      WriteStatusEnum.SUCCESS       -> onCompleteSuccess()
      else -> {}
    }
  }

  /* Static Methods ***************************************************************************** */
  companion object {
    @JvmStatic
    fun getInstance(
      startSecureSessionInteract: StartSecureSessionInteract
    ) = WriteStatusInteract(
      startSecureSessionInteract
    )
  }

  data class Params(
    val status: WriteStatusInteract.Params.StatusEnum
  ) : AbstractSecureOperationInteract.ISecureOperationParams {

    enum class StatusEnum(val code: Int) {
      ACTIVATED(0),
      DEMO_MODE(1)
    }
  }
}
