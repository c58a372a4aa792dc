/*
 * Describes one installed device and lets it pass between Android components as a Parcel.
 * writeToParcel writes the enum names and strings in a fixed order, and the parcel constructor
 * reads them back in that same order, so both must change together.
 */
package com.dalrarel.sbs_dealer.models.devices

import android.os.Parcel
import android.os.Parcelable
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import java.io.Serializable

data class InstalledDevice(
    val deviceType: DeviceTypeEnum,
    val vinStatus: DeviceVinStatusEnum,
    val serial: String,
    val firmware: String,
    val coding: String,
    val status: String,
    val vinNumber: String,
    val model: ObjectInstance? = null,
): Serializable, Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. A null string fails on !!, and an
     * unknown enum name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        DeviceTypeEnum.valueOf(parcel.readString()!!),
        DeviceVinStatusEnum.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as ObjectInstance?,
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceType.name)
        parcel.writeString(vinStatus.name)
        parcel.writeString(serial)
        parcel.writeString(firmware)
        parcel.writeString(coding)
        parcel.writeString(status)
        parcel.writeString(vinNumber)
        // model may be null, and readSerializable then returns null, which the cast to
        // ObjectInstance? accepts.
        parcel.writeSerializable(model)
    }

    companion object CREATOR : Parcelable.Creator<InstalledDevice> {
        override fun createFromParcel(parcel: Parcel): InstalledDevice {
            return InstalledDevice(parcel)
        }

        override fun newArray(size: Int): Array<InstalledDevice?> {
            return arrayOfNulls(size)
        }
    }
}
