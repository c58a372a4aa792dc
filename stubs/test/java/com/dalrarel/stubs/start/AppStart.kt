/*
 * START HARNESS (stubs/): the host's part of starting the app under Robolectric, shared by the
 * launcher (StartApp) and the job tests. It does what the phone and the system do, no more:
 * starts the backend stand-in and points the app's base-URL setting (`dealer.api.baseUrl`) at it,
 * lets Robolectric create the application named in the manifest (DalrarelDealerApp), launches the
 * manifest's launcher activity (SplashScreenActivity), then runs the main looper and starts the
 * activities the app asks for (as the system would) until the screen settles. It reads the texts
 * visible on screen and draws the screen into a PNG.
 *
 * The test class must carry @LazyApplication(LazyApplication.LazyLoad.ON), so that the app is
 * created by launch() after the backend is up, as on a phone where the server is already there.
 *
 *     val start = AppStart()                 // backend stand-in up; start.backend.state editable
 *     start.launch()                         // or launch(AppStart.Session.STORED) { … }
 *     start.visibleTexts()                   // what the user reads, top to bottom
 *     start.click("Sign in"); start.settle()
 *     start.setNetwork(false)                // the phone's network goes, comes back with true
 *     start.toBackgroundAndBack()            // home button, then back to the app
 *     start.stop()                           // in @After
 */
package com.dalrarel.stubs.start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.factory.DalrarelDealerFactorySessionCache
import com.dalrarel.stubs.backend.BackendStandIn
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Modifier
import java.time.Duration

class AppStart {

    /** The seed user's state on the phone when the app starts. */
    enum class Session {
        /** Nothing stored: a first start, or after logout. */
        NONE,
        /** The seed user signed in on an earlier run: the session and preferences are in the app's Room database. */
        STORED
    }

    val backend: BackendStandIn = BackendStandIn.start()

    /** Intents the app started that no activity of the app answers (the store page, a mail app, …), in order. */
    val externalIntents = mutableListOf<Intent>()

    /** The activities started, oldest first; destroyed ones are dropped. */
    private val activities = mutableListOf<ActivityController<out Activity>>()

    /** Index into backend.requests at the moment the launcher activity was started. */
    private var requestsAtLaunch = 0

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The activity in front, or null once all are finished. */
    val foreground: Activity? get() = activities.lastOrNull()?.get()

    /** "METHOD path -> status" of each backend request the app made from the launch on. */
    val requestsSinceLaunch: List<String>
        get() = synchronized(backend.requests) { backend.requests.drop(requestsAtLaunch) }

    /**
     * Starts the app: a new process ([resetProcess]), the base-URL setting pointed at the backend,
     * the application created from the manifest, the seed user's [session] stored if asked, [beforeSplash]
     * (the backend's state can still be changed there), the launcher activity started, and the main
     * looper run until the screen settles.
     */
    fun launch(session: Session = Session.NONE, beforeSplash: AppStart.() -> Unit = {}): AppStart {
        check(RuntimeEnvironment.application == null) {
            "The application already exists; annotate the test class with @LazyApplication(LazyApplication.LazyLoad.ON)"
        }
        resetProcess()
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // The device's own id, which every phone has (Robolectric's settings start empty).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        if (session == Session.STORED) storeSeedSession()
        beforeSplash()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        requestsAtLaunch = backend.requests.size
        startActivity(launcher) ?: error("the manifest names no launcher activity")
        settle()
        return this
    }

    /** The process ends: activities destroyed, the backend stopped, the app's singletons emptied for whatever runs next. */
    fun stop() {
        activities.asReversed().forEachIndexed { i, it -> runCatching { retire(it, inFront = i == 0) } }
        activities.clear()
        runCatching { backend.stop() }
        System.clearProperty(BASE_URL_PROPERTY)
        resetProcess()
    }

    /**
     * Runs the app until [done]: the backend and the stand-in bike answer on their own threads, so in real
     * time, settling each step; fails after [timeoutMillis] with what is on screen.
     */
    fun awaitUntil(what: String, timeoutMillis: Long = 30_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < deadline) {
                "no $what; ${foreground?.javaClass?.simpleName}: ${visibleTexts()} ; requests: $requestsSinceLaunch"
            }
            settle(quietMillis = 50)
        }
        settle(quietMillis = 50)
    }

    /**
     * Runs the main looper, with its clock moving in step with real time, and starts the activities
     * the app asks for, until nothing has happened for [quietMillis]: no task due on the main looper,
     * no backend request, no activity started or finished, and none of the app's worker threads
     * (coroutines, OkHttp, Room, the backend's) running.
     */
    fun settle(quietMillis: Long = 300, timeoutMillis: Long = 30_000) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        var seenRequests = backend.requests.size
        while (true) {
            var busy = false
            if (!looper.isIdle) {
                looper.idle()
                busy = true
            }
            if (runSystem()) busy = true
            val requests = backend.requests.size
            if (requests != seenRequests) {
                seenRequests = requests
                busy = true
            }
            val now = System.currentTimeMillis()
            if (busy || workersRunning()) quietSince = now
            else if (now - quietSince >= quietMillis) return
            check(now < deadline) { "the app did not settle within $timeoutMillis ms" }
            Thread.sleep(STEP_MILLIS)
            looper.idleFor(Duration.ofMillis(STEP_MILLIS))
        }
    }

    /** Whether a thread of the pools the app's background work runs on is running (an idle one waits parked). */
    private fun workersRunning(): Boolean = Thread.getAllStackTraces().keys.any { thread ->
        thread.state == Thread.State.RUNNABLE && WORKER_THREADS.any { thread.name.startsWith(it) }
    }

    /** The system's part: starts what the app asked for and retires finished activities. Whether anything changed. */
    private fun runSystem(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            if (startActivity(intent) == null) externalIntents.add(intent)
            changed = true
        }
        val finishing = activities.filter { it.get().isFinishing }
        if (finishing.isNotEmpty()) {
            val front = activities.last()
            finishing.forEach { retire(it, inFront = it === front) }
            activities.removeAll(finishing)
            // The one beneath comes back to the front.
            if (front in finishing) activities.lastOrNull()?.restart()?.resume()
            changed = true
        }
        return changed
    }

    /** Destroys a finished activity: the one in front is resumed, the ones beneath it are stopped already. */
    private fun retire(controller: ActivityController<out Activity>, inFront: Boolean) {
        if (inFront) controller.pause().stop()
        controller.destroy()
    }

    /** Starts the app's activity that answers [intent] in front of the current one; null if none of the app's does. */
    private fun startActivity(intent: Intent): Activity? {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == app.packageName } ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name, true, app.classLoader) as Class<Activity>
        val previous = activities.lastOrNull()
        previous?.pause()
        val controller = Robolectric.buildActivity(type, Intent(intent).setClassName(app, info.name)).setup()
        activities.add(controller)
        previous?.stop()
        return controller.get()
    }

    /** The user leaves the app (home button) and comes back to it: the activity in front is paused and stopped, then restarted and resumed. */
    fun toBackgroundAndBack() {
        val front = activities.last()
        front.pause().stop()
        settle()
        front.restart().resume()
    }

    /** The phone turns (a configuration change): the activity in front is recreated from its saved state. */
    fun turnPhone() {
        activities.last().recreate()
        settle()
    }

    /**
     * The phone's network goes away ([connected] false) or comes back: the active network the app
     * reads and the callbacks the app registered with ConnectivityManager, as the system reports it.
     * (The backend on 127.0.0.1 stays reachable; use backend.failNext for a request lost with it.)
     */
    fun setNetwork(connected: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(manager)
        if (!connected) {
            val network = manager.activeNetwork ?: return
            lostNetwork = network to manager.activeNetworkInfo
            shadow.setActiveNetworkInfo(null)
            shadow.networkCallbacks.toList().forEach { it.onLost(network) }
        } else {
            val (network, info) = lostNetwork ?: return
            lostNetwork = null
            shadow.setActiveNetworkInfo(info)
            shadow.networkCallbacks.toList().forEach { it.onAvailable(network) }
        }
    }

    private var lostNetwork: Pair<Network, NetworkInfo?>? = null

    /** The texts a user reads on screen, top to bottom: the activity in front, then the dialogs shown over it. */
    fun visibleTexts(): List<String> = windows().flatMap { root -> mutableListOf<String>().also { collectTexts(root, it) } }

    /** Clicks the shown view whose visible text is [text] (a button, a list entry), as a tap would. */
    fun click(text: String) {
        val view = windows().firstNotNullOfOrNull { findByText(it, text) }
            ?: throw AssertionError("no view shows \"$text\"; on screen: ${visibleTexts()}")
        check(view.performClick()) { "\"$text\" does not take clicks" }
    }

    /** Draws the screen (the activity in front and the dialogs over it) into [file] as a PNG. */
    fun screenshot(file: File): File {
        val roots = windows()
        val screen = roots.firstOrNull() ?: error("nothing on screen")
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        roots.drop(1).forEach { dialog ->
            canvas.drawColor(Color.argb(0x66, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun windows(): List<View> =
        listOfNotNull(foreground?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // Hidden, or laid out off screen (a pager's next page).
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        when (view) {
            is TextInputLayout -> view.hint?.takeIf { it.isNotBlank() }?.let { out.add(it.toString()) }
            is TextView -> (view.text?.takeIf { it.isNotBlank() } ?: view.hint?.takeIf { it.isNotBlank() })
                ?.let { out.add(it.toString()) }
            is WebView -> shadowOf(view).let { it.lastLoadDataWithBaseURL?.data ?: it.lastLoadData?.data }?.let { html ->
                out.add(html.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private fun findByText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text?.toString() == text) {
            // A label inside a clickable row or card stands for it.
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            return target ?: view
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) findByText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The seed user's session as an earlier run of the app left it: signed in through the app's own
     * repositories (session and preferences written to Room), then the in-memory copies dropped,
     * as a new process would find them.
     */
    private fun storeSeedSession() {
        val seedUser = backend.state.users.first()
        val userRepo: IUserRepo = ServiceLocator[IUserRepo::class.toString()]
        val preferencesRepo: IPreferencesRepo = ServiceLocator[IPreferencesRepo::class.toString()]
        runBlocking {
            val authenticated = userRepo.authenticate(seedUser.email, seedUser.password)
            preferencesRepo.set(authenticated.session.publicId, authenticated.preferences)
            preferencesRepo.clearCache()
        }
        DalrarelDealerFactorySessionCache.getSessionCache().clear()
        UserSessionAwareImpl.removeSessionData()
    }

    companion object {
        const val BASE_URL_PROPERTY = "dealer.api.baseUrl"
        /** The phone's ANDROID_ID. */
        const val DEVICE_ID = "5a1e0d3c9b7f2461"
        private const val STEP_MILLIS = 10L
        private val WORKER_THREADS = listOf("DefaultDispatcher-worker", "OkHttp", "arch_disk_io", "RxCachedThreadScheduler", "RxComputationThreadPool", "backend-stand-in")

        /**
         * The app's classes keep what a process holds in static fields (the factories' repositories,
         * the Room database, the language manager, the session token, the sync adapters, the
         * Firebase stand-ins), and Robolectric keeps those between tests. A new start empties them, as
         * a new process would: each static reference that is not final is set back to null (a Room
         * database closed first), and each final static collection is emptied.
         */
        fun resetProcess() {
            val loader = AppStart::class.java.classLoader
            PROCESS_STATE.flatMap { name -> if (name.endsWith(".*")) classesIn(name.removeSuffix(".*")) else listOf(name) }
                .mapNotNull { name -> runCatching { Class.forName(name, false, loader) }.getOrNull() }
                .forEach { type ->
                    type.declaredFields.filter { Modifier.isStatic(it.modifiers) }.forEach { field ->
                        field.isAccessible = true
                        // A primitive (OneClickListener's last tap time) goes back to its default, a constant stays.
                        if (field.type.isPrimitive) {
                            if (!Modifier.isFinal(field.modifiers)) field.set(null, java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(field.type, 1), 0))
                            return@forEach
                        }
                        val value = field.get(null)
                        if (!Modifier.isFinal(field.modifiers)) {
                            (value as? androidx.room.RoomDatabase)?.close()
                            field.set(null, null)
                        } else {
                            val held = if (value is Lazy<*>) value.takeIf { it.isInitialized() }?.value else value
                            (held as? MutableCollection<*>)?.clear()
                            (held as? MutableMap<*, *>)?.clear()
                        }
                    }
                }
        }

        private fun classesIn(packageName: String): List<String> {
            val url = AppStart::class.java.classLoader.getResource(packageName.replace('.', '/')) ?: return emptyList()
            return File(url.toURI()).list().orEmpty().filter { it.endsWith(".class") }.map { "$packageName.${it.removeSuffix(".class")}" }
        }

        private val PROCESS_STATE = listOf(
            "com.dalrarel.sbs_dealer.persistence.factory.*",
            "com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase",
            "com.dalrarel.common.persistence.network.client.FactoryHttpClient",
            "com.dalrarel.common.utils.ServiceLocator",
            "com.dalrarel.common.models.brand.BrandsUrlConfigure",
            "com.dalrarel.common.domain.core.languages.LanguageResourcesManager",
            "com.dalrarel.common.domain.managers.configuration.AppConfigurationManager",
            "com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl",
            "com.dalrarel.common.ui.core.MeasuresManager",
            "com.dalrarel.common.ui.core.datasync.DataSyncManager",
            "com.dalrarel.common.ui.core.platform.utils.OneClickListener",
            "com.google.firebase.crashlytics.FirebaseCrashlytics",
            "com.google.firebase.messaging.FirebaseMessaging",
            "com.google.firebase.analytics.FirebaseAnalytics",
        )
    }
}
