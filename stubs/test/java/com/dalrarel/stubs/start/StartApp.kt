/*
 * THE START (stubs/): the launcher README names. It starts the app under Robolectric through the
 * start harness (AppStart): backend stand-in up, the app created from the manifest, the launcher
 * activity (SplashScreenActivity) started and run until the first screen settles; then it prints
 * the texts on screen and saves the screen as target/start-screen.png.
 *
 *     mvn -B -o test -Pstart                          # no session stored: the landing screen
 *     mvn -B -o test -Pstart -Dstart.session=stored   # the seed user signed in before: home
 */
package com.dalrarel.stubs.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val session = AppStart.Session.valueOf(System.getProperty("start.session", "none").uppercase())
        val start = AppStart()
        try {
            start.launch(session)
            val png = start.screenshot(File("target/start-screen.png"))
            println()
            println("Backend stand-in: ${start.backend.baseUrl} (seed user ${start.backend.state.users.first().email}, session: $session)")
            println("Requests: ${start.requestsSinceLaunch}")
            println("On screen: ${start.foreground?.javaClass?.name}")
            start.visibleTexts().forEach { println("  | $it") }
            start.externalIntents.forEach { println("Not answered by the app (goes to the system or another app): $it") }
            println("Screen saved to ${png.absolutePath}")
            println()
        } finally {
            start.stop()
        }
    }
}
