/*
 * Runs a secure-session handshake with the e-bike and reports its outcome as a Boolean. execute
 * launches a background coroutine that checks the CHAP status is NOT_INIT, subscribes to CHAP
 * state updates, sends the start command and then waits a fixed time. onUpdateChapState answers a
 * challenge or completes the shared deferred with true or false. Every completion path first
 * unsubscribes and marks the challenge finished, and errors or a timeout complete the deferred
 * exceptionally so that await rethrows them.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure

import android.util.Log
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.CHAPData
import com.dalrarel.common.models.objects.ebike.installation.CHAPStatusEnum
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartSecureSessionInteract private constructor() {

    /**
     * Shared between execute and the completion helpers; each execute call replaces it with a new
     * deferred.
     */
    private lateinit var completableDeferred : CompletableDeferred<Boolean>
    private val TAG = "INSTALL_CONF"

    companion object {
        /**
         * If SUCCESS or FAIL has not completed the deferred by the end of this wait after the
         * start command, the call fails with TimeoutException.
         */
        private const val MAX_TIME_ALLOW_TO_WAIT_SESSION_IN_MILLIS = 1000L

        @JvmStatic
        fun getInstance(): StartSecureSessionInteract{
            return StartSecureSessionInteract()
        }
    }

    private val chapStateInteract : ChapStateInteract by lazy {
        // Created on first use; it routes CHAP state updates to onUpdateChapState.
        ChapStateInteract(onUpdateState = this::onUpdateChapState)
    }

    suspend fun execute(): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        completableDeferred = deferred

        GlobalScope
            .launch(Dispatchers.Default) {
                try {
                    Log.d(TAG, "Start Secure Session")
                    // Any status other than NOT_INIT means a handshake is already under way, so
                    // this call fails at once through onCompleteException.
                    if (Ebike.installationConfiguration.chapData.status != CHAPStatusEnum.NOT_INIT){
                        throw java.lang.IllegalStateException("A secure session dialog is going on, please wait until this completed")
                    }
                    chapStateInteract.subscribe()
                    sendStartSecureSessionCmd()
                    // The full delay always runs, even if the session finishes earlier; afterwards
                    // it throws only if nothing has completed the deferred.
                    delay(MAX_TIME_ALLOW_TO_WAIT_SESSION_IN_MILLIS)
                    if (!deferred.isCompleted) throw TimeoutException()
                } catch (e: Exception) {
                    Log.d(TAG, "Exception at start Secure Session -> ${e.message}" )
                    onCompleteException(e)
                }
            }

        // Suspends until SUCCESS gives true or FAIL gives false, or rethrows the exception raised
        // in the coroutine.
        return deferred.await()
    }

    /**
     * Passes a true or false result to onSuccess, while a timeout or state exception is printed
     * and passed to onError.
     */
    suspend fun execute(onSuccess: (Boolean) -> Unit, onError: ((Exception) -> Unit)) {
        try {
            onSuccess(execute())
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    private fun sendStartSecureSessionCmd() = Ebike.command()
        .sendSecureSessionStart()

    /**
     * Appends a fixed suffix to the challenge, hashes its UTF-8 bytes with MD5 and sends the
     * digest to the bike as lowercase hex.
     */
    private fun resolveChallenge(challenge: String) {
        try {
            val md5 = MessageDigest.getInstance("MD5")

            val securityS = "${challenge}SALT_PLACEHOLDER"

            val b = securityS.toByteArray(Charset.forName("UTF-8"))
            md5.update(b, 0, b.size)

            // Signum 1 keeps the number non-negative so the hex has no minus sign, but leading
            // zeros are dropped: a digest starting 0x0a gives hex starting "a", shorter than 32
            // characters.
            val md5Sum = BigInteger(1, md5.digest())

            // Convert message digest into hex value
            val finalChallenge = md5Sum.toString(16)

            Ebike.command().sendChallenge(finalChallenge)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    internal fun onUpdateChapState(chapData: CHAPData) {
        Log.d(TAG, "onUpdateChapState CALLED ${chapData.status.name}")
        when(chapData.status){
            // A RESOLVE_CHALLENGE update with a null challenge is ignored, and the else branch
            // ignores every other status.
            CHAPStatusEnum.RESOLVE_CHALLENGE -> { chapData.challenge?.let(this::resolveChallenge) }
            CHAPStatusEnum.SUCCESS -> { onCompleteSuccess() }
            CHAPStatusEnum.FAIL -> { onCompleteFail() }
            else -> {}
        }
    }

    private fun onCompleteSuccess() {
        onFinishOperation()
        completableDeferred.complete(true)
    }

    private fun onCompleteFail() {
        onFinishOperation()
        completableDeferred.complete(false)
    }

    private fun onCompleteException(ex: Exception) {
        onFinishOperation()
        completableDeferred.completeExceptionally(ex)
    }

    /**
     * Runs before each completion, so the subscription and CHAP state are cleared before the
     * waiting caller resumes.
     */
    private fun onFinishOperation() {
        chapStateInteract.unSubscribe()
        Ebike.installationConfiguration.onFinishChallenge()
    }
}
