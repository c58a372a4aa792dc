/*
 * Shows the user profile preference screen and lets the user replace the avatar. A click on the
 * "avatar" item asks the helper to pick an image. The result comes back through onActivityResult,
 * which takes a URI from the returned intent or from the helper's temp file. The helper turns that
 * URI into a File, and the view model's updatePhoto receives the file's path. The helper also gets
 * onDeletePhoto, so a delete from the helper reaches the view model's deletePhoto.
 */
package com.dalrarel.common.ui.features.settings.user.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.SelectImageProfileHelper
import com.dalrarel.common.ui.features.settings.support.ISupportPreferenceViewModel
import com.dalrarel.common.ui.features.settings.support.PreferenceListAdapter
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceScreenFragment
import java.io.File

class UserProfileFragment : SupportPreferenceScreenFragment(),
        PreferenceListAdapter.OnPreferenceClickListener {

    private val userProfileViewModel by lazy {
        ViewModelProvider(this).get(UserProfileViewModel::class.java)
    }

    /**
     * This is lazy because requireActivity() throws while the fragment is detached, so the helper
     * is built on its first use.
     */
    private val selectImageProfileHelper: SelectImageProfileHelper by lazy {
        SelectImageProfileHelper(
            requireActivity(),
            ::onDeletePhoto
        )
    }

    override fun onCreateViewModel(): ISupportPreferenceViewModel = userProfileViewModel
    override fun getTitleRes() = R.id.profile_textview_title_text
    override fun getSaveButtonTextRes() = R.id.profile_button_save_text

    override fun onBindListeners(preferenceListAdapter: PreferenceListAdapter) {
        preferenceListAdapter.bind(this as PreferenceListAdapter.OnPreferenceItemListener)
    }

    override fun onPreferenceItemClicked(key: String, value: Any?) {
        when (key) {
            "avatar" -> {
                selectImageProfileHelper.pickImage()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            var uri: Uri? = null
            when (requestCode) {
                // image picked from the gallery
                11 -> {
                    uri = data?.data
                }
                // photo taken into the helper's temp file
                22 -> {
                    uri = selectImageProfileHelper.getTempFileUri()
                }
            }
            // Nothing is saved for other request codes, a null intent URI or a null file from the
            // helper.
            uri?.let {
                selectImageProfileHelper.resultTakePictureIntent(it)?.let { file: File ->
                    userProfileViewModel.updatePhoto(file.canonicalPath, "image/jpeg")
                }
            }
        }
    }

    private fun onDeletePhoto() {
        userProfileViewModel.deletePhoto()
    }
}
