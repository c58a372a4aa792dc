/*
 * Lets the user pick a profile image from the gallery, take one with the camera, or delete it, and
 * then turns the captured image upright. pickImage asks PermissionsManager for camera permission
 * only when the device has a camera. The grantedCamera and deniedCamera callbacks then open an
 * options dialog, with or without the camera entry. Both launches go through
 * startActivityForResult with GALLERY_REQUEST_CODE or CAMERA_REQUEST_CODE, so the host activity
 * receives the result and can pass the image Uri to resultTakePictureIntent. The camera writes
 * into, and resultTakePictureIntent overwrites, the one temp file built by getTempFile.
 */
package com.dalrarel.common.ui.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.dalrarel.common.android.permissions.IPermissionCameraListener
import com.dalrarel.common.android.permissions.PermissionsManager
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.utils.ServiceLocator
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SelectImageProfileHelper(private val activity: Activity, private val onDeletePhoto: () -> Unit) : IPermissionCameraListener {
    /**
     * Resolved from ServiceLocator on first use, keyed by the interface's KClass string; only
     * applicationId is read, to build the FileProvider authority.
     */
    private val applicationAware by lazy { ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware }

    fun pickImage() {
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            PermissionsManager.permissionCamera.checkPermissionAndRequestIfNotGranted(activity, this)
        } else {
            showOptions(false)
        }
    }

    /**
     * Uses the same authority and file as launchIntentCamera, so it names the file the camera app
     * writes into.
     */
    fun getTempFileUri(): Uri {
        return FileProvider.getUriForFile(activity, "${applicationAware.applicationId}.fileprovider", getTempFile())
    }

    /**
     * Decodes the image, turns it upright from its EXIF orientation, then re-encodes it as JPEG at
     * quality 100 over the shared temp file. The same File is returned each time, so a later call
     * overwrites an earlier result. Null when the file cannot be written.
     */
    fun resultTakePictureIntent(uriImage: Uri): File? {
        val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uriImage)

        val bitmapRotate = rotateImageIfRequired(activity, bitmap, uriImage)

        val bytes = ByteArrayOutputStream()
        // Throws NullPointerException when rotateImageIfRequired returns null, which happens when
        // no ExifInterface could be opened for the Uri.
        bitmapRotate!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        var fo: FileOutputStream? = null
        val fileTmp = getTempFile()
        if (fileTmp != null) {
            fo = FileOutputStream(fileTmp)
        }
        // A failing write or flush returns null, and finally still closes the stream.
        try {
            fo?.write(bytes.toByteArray())
            fo?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            fo?.close()
        }

        return fileTmp
    }

    override fun grantedCamera() {
        showOptions(true)
    }

    override fun deniedCamera() {
        showOptions(false)
    }

    private fun showOptions(hasCamera: Boolean) {
        val options = if (hasCamera) {
            arrayOf(
                activity.getTranslation(R.id.profile_button_image_picker_photo_library_text),
                activity.getTranslation(R.id.profile_button_image_picker_camera_roll_text),
                activity.getTranslation(R.id.profile_button_image_picker_photo_delete_text)
            )
        } else {
            arrayOf(
                activity.getTranslation(R.id.profile_button_image_picker_photo_library_text),
                activity.getTranslation(R.id.profile_button_image_picker_photo_delete_text)
            )
        }
        // The index mapping depends on hasCamera. With a camera, 0 is gallery, 1 is camera and 2
        // is delete. Without one, 0 is gallery and 1 is delete, because the hasCamera check sends
        // index 1 to the else branch. Any other index also reaches onDeletePhoto.
        Dialogs.showDialogWithItems(activity, options, activity.getTranslation(R.id.profile_button_image_cancel_text)) { selectedIndex ->
            if (selectedIndex == 0) {
                launchIntentGallery()
            } else if (selectedIndex == 1 && hasCamera) {
                launchIntentCamera()
            } else {
                onDeletePhoto.invoke()
            }
        }
    }

    private fun launchIntentCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Nothing is launched when no app can handle the capture intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = getTempFile()
            } catch (ex: IOException) {
                ex.stackTrace
            }
            // continue only if the file was successfully created
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(activity, "${applicationAware.applicationId}.fileprovider", photoFile)
                intent.putExtra("return-data", true)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                ActivityCompat.startActivityForResult(activity, intent, CAMERA_REQUEST_CODE, null)
            }
        }
    }

    private fun launchIntentGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = TYPE
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES)
        ActivityCompat.startActivityForResult(activity, intent, GALLERY_REQUEST_CODE, null)
    }

    private fun getTempFile(): File {
        // Falls back to the internal cache when externalCacheDir is null. The fixed name means
        // every call returns the same path.
        val dir: File = activity.externalCacheDir ?: activity.cacheDir
        val tempFile = File(dir, "$TEMP_FILE_PROFILE$TEMP_FILE_PROFILE_EXT")
        // Only ensures the directory exists; the file itself is not created here.
        tempFile.parentFile.mkdirs()
        return tempFile
    }

    private fun rotateImageIfRequired(context: Context, img: Bitmap, uri: Uri): Bitmap? {
        // The InputStream constructor of android.media.ExifInterface needs API 24, so older
        // versions read EXIF from the Uri's path instead.
        val input = if (Build.VERSION.SDK_INT > 23) {
            context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
        } else {
            uri.path?.let { ExifInterface(it) }
        }
        val ei: ExifInterface? = input
        // Returns null when no ExifInterface could be built; a missing tag defaults to NORMAL and
        // leaves the bitmap unchanged.
        val orientation = ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) ?: return null

        // Example: ORIENTATION_ROTATE_90 on a 4000x3000 bitmap gives a 3000x4000 bitmap turned 90
        // degrees clockwise. Mirrored orientations fall to else and are returned as is.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
            else -> img
        }
    }

    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The source is recycled, so img must not be used after a rotation. The unrotated branch
        // returns img itself.
        img.recycle()
        return rotatedImg
    }

    companion object {
        const val GALLERY_REQUEST_CODE = 11
        const val CAMERA_REQUEST_CODE = 22
        private const val TEMP_FILE_PROFILE = "JPEG_TEMP_PROFILE"
        private const val TEMP_FILE_PROFILE_EXT = ".jpg"
        private const val TYPE = "image/*"
        private val MIME_TYPES = arrayOf("image/jpeg", "image/png")
    }
}
