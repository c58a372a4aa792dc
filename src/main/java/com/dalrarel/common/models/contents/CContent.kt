package com.dalrarel.common.models.contents

import android.os.Parcel
import android.os.Parcelable

/**
 * A technical content (installation guide) of an object model. Parcelable, because the guides
 * menu hands the list to its options fragment in a bundle.
 */
data class CContent(
    val id: Int,
    val title: String? = null,
    val description: String? = null,
    val resource: String? = null
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(resource)
    }

    companion object CREATOR : Parcelable.Creator<CContent> {
        override fun createFromParcel(parcel: Parcel): CContent = CContent(parcel)

        override fun newArray(size: Int): Array<CContent?> = arrayOfNulls(size)
    }
}
