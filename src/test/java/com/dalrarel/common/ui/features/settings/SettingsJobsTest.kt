/*
 * Drives the dealer app's Settings screens under Robolectric, starting from launch with the stored
 * seed session: the menu, My brands, the profile with its avatar, date and number pickers, units
 * and language. launchSettings advances the clock, clears FileProvider's root cache and taps from
 * home to the settings menu. Tests then move with tap overloads for resource ids, visible texts
 * and views, each preceded by oneSecondLater. Profile rows are reached by adapter index through
 * row(), which scrolls the row into place, and dropdowns, dialogs and pickers are worked through
 * their widgets. save() taps and waits for a new backend request; results are checked on the seed
 * user's fields and preferences.
 */
package com.dalrarel.common.ui.features.settings

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import java.awt.image.BufferedImage
import java.io.File
import java.io.OutputStream
import javax.imageio.ImageIO
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu
import com.dalrarel.common.ui.core.platform.component.material.MaterialPreferenceItem
import com.dalrarel.common.ui.core.platform.component.material.date_picker.MaterialDatePickerText
import com.dalrarel.common.ui.core.platform.component.material.MaterialNumberPickerText
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity
import com.dalrarel.stubs.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/** Settings from the app's start, the seed user signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsJobsTest {

    /**
     * Adapter positions of the profile list; row(), rowView() and field() take these, so a row
     * added to the list shifts every later index.
     */
    private companion object {
        // The rows of the profile, in UserProfileViewModel's order.
        const val AVATAR = 0; const val BIOMETRY = 1; const val NAME = 2; const val SURNAME = 3; const val PREFIX = 4
        const val PHONE = 5; const val BIRTHDATE = 6; const val WEIGHT = 7; const val HEIGHT = 8; const val GENDER = 9; const val COUNTRY = 10
    }

    /**
     * One harness per test instance; JUnit creates a new instance for each test method.
     */
    private val start = AppStart()
    /**
     * A getter, not a stored value: each use reads the backend's first user anew.
     */
    private val seedUser get() = start.backend.state.users.first()

    @After
    fun tearDown() {
        start.stop()
        // Cleared after each test as well as before each launch in launchSettings.
        forgetFileProviderRoots()
    }

    /**
     * FileProvider keeps each authority's roots (the app's data folders) in a static cache, which
     * Robolectric carries from test to test while each test's app gets new folders: a new process has none.
     */
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun theMenuEntriesLeadToTheirScreens() {
        launchSettings()
        // The settings menu shows exactly these texts in this order: the title, five entries and
        // logout.
        assertEquals(
            listOf(R.id.settings_menu_textview_title_text, R.id.settings_menu_textview_personalinformation_text,
                R.id.settings_menu_textview_units_text, R.id.settings_menu_textview_mybrands_text,
                R.id.settings_menu_textview_privacysecurity_text, R.id.settings_menu_textview_language_text,
                R.id.settings_menu_button_logout_text).map { text(it) },
            start.visibleTexts()
        )
        // Each entry paired with the destination its tap must reach.
        for ((entry, screen) in listOf(
            R.id.settings_menu_textview_personalinformation_text to R.id.userProfileFragment,
            R.id.settings_menu_textview_units_text to R.id.UnitsSettingsFragment,
            R.id.settings_menu_textview_mybrands_text to R.id.myBrandsFragment,
            R.id.settings_menu_textview_privacysecurity_text to R.id.securityAndPrivacySettingsFragment,
            R.id.settings_menu_textview_language_text to R.id.LanguagesFragment
        )) {
            tap(entry)
            // Compared by resource entry name, so a failure names the screens rather than showing
            // two numbers.
            assertEquals(start.app.resources.getResourceEntryName(screen), destinationName())
            back()
            // Back must return to the settings menu before the next entry is tapped.
            assertEquals(R.id.SettingsFragment, destination())
        }
    }

    @Test
    fun myBrandsListsTheDealersBrandsWithTheirLogos() {
        // The dealer works with one of the backend's two brands.
        seedUser.brands.apply { clear(); add(2) }
        // The brands are set before launch, so the app's first request already sees only brand 2.
        launchSettings()
        tap(R.id.settings_menu_textview_mybrands_text)
        start.awaitUntil("the brands") { start.visibleTexts().contains("Velomar Cycles") }
        // Exactly the title and the one brand are shown.
        assertEquals(listOf(text(R.id.my_brands_textview_title_text), "Velomar Cycles"), start.visibleTexts())
        // The first child of the list is the only brand's row.
        val logo = screen<RecyclerView>(R.id.brandsList).getChildAt(0).findViewById<ImageView>(R.id.brandLogo)
        assertEquals(View.VISIBLE, logo.visibility)
        // The logo loads after the row shows; waits until the ImageView has a drawable.
        start.awaitUntil("the logo") { logo.drawable != null }
        assertTrue(start.requestsSinceLaunch.contains("GET brands/2/logos/logo -> 200"))

        // Read-only: a tap on the brand leads nowhere.
        tap("Velomar Cycles")
        // Still on My brands after the tap on the brand.
        assertEquals(R.id.myBrandsFragment, destination())
    }

    @Test
    fun theProfileLoadsFromTheBackendAndSavesBack_anEmptyNameIsRefused() {
        launchSettings()
        openProfile()
        // The seed record's values as the screen formats them, weight with its unit and the
        // birthdate with slashes.
        assertTrue(start.visibleTexts().containsAll(listOf("Dana Miller", "dealer@example.com", "Miller", "+34", "600123456", "12/04/1986", "72.5 kg")))
        // The name field's raw text, read through MaterialEditText.
        assertEquals("Dana", field(NAME).getValueText())
        // Height is read from the edit text, unit included.
        assertEquals("176 cm", rowView<EditText>(HEIGHT, R.id.textInputEditText).text.toString())
        // The gender dropdown's selected item, compared with the localised female text.
        assertEquals(text(R.id.female), rowView<MaterialExposedDropdownMenu>(GENDER, R.id.inputSelectedDialogFieldView).selectedItem?.itemText)
        assertEquals("Spain", rowView<MaterialExposedDropdownMenu>(COUNTRY, R.id.inputSelectedDialogFieldView).selectedItem?.itemText)

        // An empty name is typed and saved: the field's TextInputLayout must show the error and
        // the backend's firstname stays unchanged.
        type(NAME, "")
        save()
        assertEquals("The name is required", field(NAME).findViewById<TextInputLayout>(R.id.textInputLayout).error)
        assertEquals("Dana", seedUser.fields["firstname"])

        type(NAME, "Alex")
        type(SURNAME, "Moreno")
        // Tapping the biometry row switches it on; the check after the save expects
        // biometry_enabled true.
        tap(row(BIOMETRY))
        pick(PREFIX, "+44")
        type(PHONE, "7700900123")
        tap(rowView<View>(BIRTHDATE, R.id.textInputEditText))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months start at 0, so 0 is January: the date is 31 January 1990,
            // saved as 1990-01-31.
            updateDate(1990, 0, 31)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        start.settle()
        tap(rowView<View>(WEIGHT, R.id.textInputEditText))
        // 80 whole and 0 fraction in the number dialog give 80.0 kg.
        pickNumber(80, 0)
        tap(rowView<View>(HEIGHT, R.id.textInputEditText))
        // 181 and 0 give 181.0 cm.
        pickNumber(181, 0)
        pick(GENDER, text(R.id.male))
        pick(COUNTRY, "Italy")
        save()

        // The backend's fields after the save; numbers come back as Doubles, so 80.0 and not 80.
        val fields = seedUser.fields
        // The birthdate arrives as midnight with time fields, gender as MALE and country as its
        // code IT.
        assertEquals(listOf("Alex", "Moreno", "+44", "7700900123", "1990-01-31 00:00:00", 80.0, 181.0, "MALE", "IT"),
            listOf("firstname", "surname", "phone_prefix", "phone_number", "birthdate", "weight", "height", "gender", "country_code").map { fields[it] })
        // Biometry is kept in the preferences, not in the profile fields.
        assertEquals(true, seedUser.preferences["biometry_enabled"])
        // The avatar row's header shows the new first name and surname joined by a space.
        assertEquals("Alex Moreno", rowView<TextView>(AVATAR, R.id.profileName).text.toString())
    }

    @Test
    fun anAvatarFromTheGalleryOrTheCameraIsUploadedAndCanBeDeleted() {
        launchSettings()
        openProfile()

        // The gallery: no camera on this phone, the options are the library and delete.
        tap(rowView<View>(AVATAR, R.id.editImageBtn))
        choose(text(R.id.profile_button_image_picker_photo_library_text))
        // Robolectric's activity shadow records the activity the app started for a result.
        val gallery = start.foreground!!.let { shadowOf(it).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        // A 64x64 JPEG of one colour in the cache folder plays the photo picked from the gallery.
        val picked = File(start.app.cacheDir, "picked.jpg").also { writeJpeg(it.outputStream(), 0x3366CC) }
        // Delivers RESULT_OK with the file's Uri as the picked data, as a gallery app would.
        shadowOf(start.foreground!!).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        start.settle()
        save()
        // error fails with the screen state if the backend holds no avatar after the save.
        val uploaded = seedUser.avatar ?: error("no avatar on the backend; ${onScreen()}")
        assertEquals("image/jpeg", uploaded.contentType)
        // The avatar field holds a path with the avatars folder and the seed user's publicId.
        assertTrue((seedUser.fields["avatar"] as String).contains("avatars/${seedUser.publicId}"))

        // The camera: its app writes the photo where the intent says.
        shadowOf(start.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // With the camera feature on, the CAMERA permission granted and a resolve entry for
        // ACTION_IMAGE_CAPTURE, the image capture intent can resolve to an activity.
        shadowOf(start.app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(start.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        tap(rowView<View>(AVATAR, R.id.editImageBtn))
        choose(text(R.id.profile_button_image_picker_camera_roll_text))
        val camera = shadowOf(start.foreground!!).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The Uri the app put in EXTRA_OUTPUT; !! fails if the intent has none.
        @Suppress("DEPRECATION") val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a JPEG of another colour to that Uri through the content resolver, in place of
        // the camera app.
        start.app.contentResolver.openOutputStream(output)!!.use { writeJpeg(it, 0xCC3333) }
        // The result carries no data: the photo is read from the output Uri.
        shadowOf(start.foreground!!).receiveResult(camera.intent, Activity.RESULT_OK, null)
        start.settle()
        save()
        // Compared by reference: the second upload must leave a new avatar object on the backend.
        assertTrue(seedUser.avatar !== uploaded)

        tap(rowView<View>(AVATAR, R.id.editImageBtn))
        choose(text(R.id.profile_button_image_picker_photo_delete_text))
        save()
        // Deleting clears the backend's avatar and leaves an empty string in its field.
        assertNull(seedUser.avatar)
        assertEquals("", seedUser.fields["avatar"])
    }

    @Test
    fun theBirthDatePickerGivesBackTheDefaultLocaleAndReachesJanuary1900() {
        launchSettings()
        openProfile()
        // Saved so the finally block can restore it and later tests keep their locale.
        val before = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            tap(rowView<View>(BIRTHDATE, R.id.textInputEditText))
            val minDate = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.minDate
            // Opening the picker must leave the default locale as set.
            assertEquals(Locale.GERMANY, Locale.getDefault())
            // minDate read in a calendar of the default zone must be January 1900.
            assertEquals(listOf(1900, Calendar.JANUARY),
                Calendar.getInstance().apply { timeInMillis = minDate }.let { listOf(it[Calendar.YEAR], it[Calendar.MONTH]) })
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun theBirthDatePickerIsShownAgainAfterThePhoneTurns() {
        launchSettings()
        openProfile()
        tap(rowView<View>(BIRTHDATE, R.id.textInputEditText))
        // The rotation re-creates the activity; the picker must be shown again afterwards.
        start.turnPhone()
        assertTrue((ShadowDialog.getLatestDialog() as DatePickerDialog).isShowing)
    }

    @Test
    fun unitsAreSavedToThePreferencesAndTheProfileShowsItsNumbersInThem() {
        launchSettings()
        tap(R.id.settings_menu_textview_units_text)
        start.awaitUntil("the units") { start.visibleTexts().contains(text(R.id.measure_settings_textview_distance_km_text)) }
        // Indexes 0 to 4 are the units screen's rows for distance, elevation, temperature, height
        // and weight, not the profile constants.
        pick(0, text(R.id.measure_settings_textview_distance_mi_text))
        pick(1, text(R.id.measure_settings_textview_elevation_ft_text))
        pick(2, text(R.id.measure_settings_textview_temperature_f_text))
        pick(3, text(R.id.measure_settings_textview_height_in_text))
        pick(4, text(R.id.measure_settings_textview_weight_lb_text))
        save()
        // The saved units land in the backend's preferences as these codes.
        assertEquals(listOf("MI", "FT", "F", "IN", "LB"),
            listOf("unit_distance", "unit_elevation", "unit_temperature", "unit_height", "unit_weight").map { seedUser.preferences[it] })

        back()
        // Reopened after the units save, so the profile shows the same values in the new units:
        // 72.5 kg × 2.20462 ≈ 159.83, shown as 159.8 lb.
        openProfile()
        // 72.5 kg and 176 cm on the backend.
        assertEquals("159.8 lb", rowView<EditText>(WEIGHT, R.id.textInputEditText).text.toString())
        // The height picker's unit becomes in.
        assertEquals("in", rowView<MaterialNumberPickerText>(HEIGHT, R.id.inputNumberPickerView).unitText)
        // 176 cm ÷ 2.54 ≈ 69.291 in, checked within 0.01.
        assertEquals(69.29f, rowView<MaterialNumberPickerText>(HEIGHT, R.id.inputNumberPickerView).currentValue!!, 0.01f)
        // Confirmed as it opens, the picker gives the height to its one decimal place.
        tap(rowView<View>(HEIGHT, R.id.textInputEditText))
        (ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.settle()
        // After the confirm, 69.291 becomes 69.3, checked within 0.001.
        assertEquals(69.3f, rowView<MaterialNumberPickerText>(HEIGHT, R.id.inputNumberPickerView).currentValue!!, 0.001f)
    }

    @Test
    fun anotherLanguageUpdatesTheProfileAndTheScreensShowItsTexts() {
        launchSettings()
        tap(R.id.settings_menu_textview_language_text)
        // Waits for the language list to show the Spanish entry.
        start.awaitUntil("the languages") { start.visibleTexts().contains("Español") }
        tap("Español")
        save()
        start.awaitUntil("the Spanish texts") { start.visibleTexts().contains(spanish(R.id.language_textview_title_text)) }
        // The chosen language is saved to the profile's languages_id field.
        assertEquals("es_ES", seedUser.fields["languages_id"])
        // Some request for the es_ES strings must have been answered 200.
        assertTrue(start.requestsSinceLaunch.any { it.startsWith("GET languages/es_ES/strings") && it.endsWith("200") })
        back()
        // The settings menu shows its title and units entry in Spanish too.
        assertTrue(onScreen(), start.visibleTexts().containsAll(listOf(spanish(R.id.settings_menu_textview_title_text), spanish(R.id.settings_menu_textview_units_text))))
    }

    // ---- helpers ----

    private fun openProfile() {
        tap(R.id.settings_menu_textview_personalinformation_text)
        // Waits for the seed email, which shows once the profile has loaded.
        start.awaitUntil("the profile") { start.visibleTexts().contains("dealer@example.com") }
    }

    private fun spanish(key: Int) =
        start.backend.state.strings.getValue("es_ES").getValue("dealerapp").getValue(start.app.resources.getResourceEntryName(key))

    /** Picks [option] from the list of the dialog shown. */
    private fun choose(option: String) {
        // The last showing dialog, so older dialogs still tracked by the shadow but dismissed are
        // skipped.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
        val list = dialog.listView
        // Matches the option by its adapter item's toString; first throws if none matches.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        oneSecondLater()
        // Clicks with the adapter's view for that position, and with the position as the item id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        start.settle()
    }

    /** Sets the number picker dialog shown to [whole].[fraction] and confirms it. */
    private fun pickNumber(whole: Int, fraction: Int) {
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
        // firstNumber must exist, while ?. skips secondNumber when the dialog has none.
        dialog.findViewById<NumberPicker>(R.id.firstNumber)!!.value = whole
        dialog.findViewById<NumberPicker>(R.id.secondNumber)?.value = fraction
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.settle()
    }

    /**
     * The stream is closed once ImageIO has written the image as JPEG.
     */
    private fun writeJpeg(out: OutputStream, rgb: Int) = out.use {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        ImageIO.write(image, "jpg", it)
    }

    private fun launchSettings() {
        // A phone that has been on for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Cleared before launch as well, so this test's app starts with no roots cached.
        forgetFileProviderRoots()
        start.launch(AppStart.Session.STORED)
        // Waits for MainActivity and for homeFragment as its destination, since the activity can
        // be in front before its graph reaches home.
        start.awaitUntil("the home screen") { start.foreground is MainActivity && destination() == R.id.homeFragment }
        tap(R.id.main_menu_textview_settings_text)
        start.awaitUntil("the settings menu") { destination() == R.id.SettingsFragment }
    }

    /**
     * Looks up the text key resolves to on the foreground screen through getTranslation, then taps
     * that text.
     */
    private fun tap(key: Int) = tap(text(key))

    private fun tap(shown: String) {
        oneSecondLater()
        start.click(shown)
        start.settle()
    }

    /**
     * assertTrue fails when the view has no click listener.
     */
    private fun tap(view: View) {
        oneSecondLater()
        assertTrue(view.performClick())
        start.settle()
    }

    /** The app takes a second tap within a second for a double tap (OneClickListener, on the main looper's clock). */
    private fun oneSecondLater() {
        start.settle()
        // Exactly one second, enough for the click listener to take the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Taps the toolbar's save action and runs the app until the backend has answered. */
    private fun save() {
        // The backend's request count before the tap; the wait ends only once at least one more
        // request has arrived.
        val before = start.backend.requests.size
        // The first visible text is taken as the toolbar's save action.
        tap(start.visibleTexts().first())
        start.awaitUntil("an answer from the backend") { start.backend.requests.size > before }
    }

    /** Row [index] of the preference list (all laid out in the screen's scroll view), scrolled to as a swipe would. */
    private fun row(index: Int): View {
        val list = screen<RecyclerView>(R.id.recyclerView)
        // findViewHolderForAdapterPosition gives null for a position with no bound view, and error
        // then names the screen; the list's grandparent is taken as the NestedScrollView, scrolled
        // so the row's top comes into view.
        val row = list.findViewHolderForAdapterPosition(index)?.itemView ?: error("no row $index; ${onScreen()}")
        (list.parent.parent as NestedScrollView).scrollTo(0, list.top + row.top)
        // Short settle so the scroll is applied before the row is used.
        start.settle(quietMillis = 50)
        return row
    }

    private fun <T : View> rowView(index: Int, id: Int): T = row(index).findViewById(id)

    private fun field(index: Int): MaterialEditText = rowView(index, R.id.inputFieldView)

    /**
     * Focuses the edit text before setText, as typing into it would.
     */
    private fun type(index: Int, value: String) = field(index).findViewById<EditText>(R.id.textInputEditText).run {
        requestFocus()
        setText(value)
    }

    /** Opens the dropdown of row [index] and taps [option] in its list, as a finger does. */
    private fun pick(index: Int, option: String) {
        val menu: MaterialExposedDropdownMenu = rowView(index, R.id.inputSelectedDialogFieldView)
        val box = menu.findViewById<AutoCompleteTextView>(R.id.filledExposedDropdown)
        box.requestFocus()
        // Opens the popup list, which the dropdown shows only when focused.
        box.showDropDown()
        start.settle(quietMillis = 50)
        // The option's position, matched by ItemDropdown.itemText; first throws if none matches.
        val position = (0 until box.adapter.count).first { (box.adapter.getItem(it) as MaterialExposedDropdownMenu.ItemDropdown).itemText == option }
        // AutoCompleteTextView keeps its popup in the private mPopup field; reflection reaches its
        // list view.
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(box) as ListPopupWindow).listView!!
        // Clicks the item with the adapter's own item id.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        start.settle(quietMillis = 50)
    }

    /**
     * Throws AssertionError naming the missing view's resource and the screen state.
     */
    private fun <T : View> screen(id: Int): T =
        start.foreground?.findViewById(id) ?: throw AssertionError("no view ${start.app.resources.getResourceEntryName(id)}; ${onScreen()}")

    @Suppress("DEPRECATION")
    private fun back() {
        start.foreground!!.onBackPressed()
        start.settle()
    }

    /**
     * Current destination id of the graph in mainNavHostContainer, or null if there is none.
     */
    private fun destination(): Int? =
        Navigation.findNavController(start.foreground!!, R.id.mainNavHostContainer).currentDestination?.id

    private fun destinationName() = destination()?.let { start.app.resources.getResourceEntryName(it) }

    private fun text(key: Int) = getTranslation(start.foreground!!, key)

    /**
     * Message for failed assertions: foreground class, visible texts and request log.
     */
    private fun onScreen() = "${start.foreground?.javaClass?.simpleName}: ${start.visibleTexts()} ${start.requestsSinceLaunch}"

}
