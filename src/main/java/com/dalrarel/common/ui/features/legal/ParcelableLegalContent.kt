/*
 * Lets a legal-content item (id, title, description) be passed through Android Parcels.
 * writeToParcel writes the fields in a fixed order, and Creator reads them back in that same
 * order, so the two must change together.
 */
package com.dalrarel.common.ui.features.legal

import android.os.Parcel
import android.os.Parcelable

data class ParcelableLegalContent(val id: Int, val title: String, val description: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(title)
            writeString(description)
        }
    }
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ParcelableLegalContent> {
        override fun createFromParcel(parcel: Parcel): ParcelableLegalContent {
            // The !! throws NullPointerException if either string was written as null.
            return ParcelableLegalContent(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }
        
        override fun newArray(size: Int): Array<ParcelableLegalContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableLegalContent> = Creator()
    }
}
