/*
 * Converts the viewer's navigation arguments between a typed data class and a Bundle keyed "mode",
 * "require_accept" and "legal_content_list". toBundle stores the mode as Parcelable or
 * Serializable depending on what the enum type implements. fromBundle reads each key back and
 * falls back to USER, false and null when a key is absent.
 */
package com.dalrarel.common.ui.features.legal

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class LegalContentViewerFragmentArgs(
    val mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.USER,
    val requireAccept: Boolean = false,
    val legalContentList: Array<ParcelableLegalContent>? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Kotlin enums are Serializable through java.lang.Enum, so the Serializable branch is
        // taken unless the enum also implements Parcelable; the fragment reads the mode with
        // getSerializable.
        if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
            result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
            result.putSerializable("mode", this.mode as Serializable)
        }
        result.putBoolean("require_accept", this.requireAccept)
        // A null list is still stored under its key, so fromBundle finds the key and reads null.
        result.putParcelableArray("legal_content_list", this.legalContentList)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LegalContentViewerFragmentArgs {
            // Setting the class loader lets the parcelable array elements be unmarshalled with
            // this module's classes.
            bundle.setClassLoader(LegalContentViewerFragmentArgs::class.java.classLoader)
            val _mode : LegalContentViewerModeEnum?
            if (bundle.containsKey("mode")) {
                // Only a missing key falls back to USER; a key present with a null value throws
                // IllegalArgumentException.
                if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java) || Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
                    _mode = bundle.get("mode") as LegalContentViewerModeEnum?
                    if (_mode == null) {
                        throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(LegalContentViewerModeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                _mode = LegalContentViewerModeEnum.USER
            }
            val _requireAccept : Boolean
            if (bundle.containsKey("require_accept")) {
                _requireAccept = bundle.getBoolean("require_accept")
            } else {
                _requireAccept = false
            }
            val _legalContentList : Array<ParcelableLegalContent>?
            if (bundle.containsKey("legal_content_list")) {
                // An element that is not a ParcelableLegalContent makes the cast throw
                // ClassCastException.
                _legalContentList = bundle.getParcelableArray("legal_content_list")?.map {it as ParcelableLegalContent}?.toTypedArray()
            } else {
                _legalContentList = null
            }
            return LegalContentViewerFragmentArgs(_mode, _requireAccept, _legalContentList)
        }
    }
}
