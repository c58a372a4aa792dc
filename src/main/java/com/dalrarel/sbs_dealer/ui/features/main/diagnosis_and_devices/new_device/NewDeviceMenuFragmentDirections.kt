/*
 * Navigation directions from the new-device menu. The companion exposes two actions: one to the
 * device detail screen carrying a title and an InstalledDevice, and a global one that delegates to
 * the graph-level directions. The private data class supplies the action id and packs its two
 * fields into the Bundle the destination reads, under the keys "title" and "installedDevice".
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.NewDeviceGraphDirections
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class NewDeviceMenuFragmentDirections private constructor() {
  private data class ActionNewDeviceMenuFragmentToNewDeviceDetailFragment(
    public val title: String,
    public val installedDevice: InstalledDevice
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_newDeviceMenuFragment_to_newDeviceDetailFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // On each call this checks at runtime whether the class is Parcelable, then Serializable,
        // and stores the device the first way that fits. If neither applies, it throws
        // UnsupportedOperationException instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
          result.putParcelable("installedDevice", this.installedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
          result.putSerializable("installedDevice", this.installedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(InstalledDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun
        actionNewDeviceMenuFragmentToNewDeviceDetailFragment(title: String,
        installedDevice: InstalledDevice): NavDirections =
        NewDeviceMenuFragmentDirections.ActionNewDeviceMenuFragmentToNewDeviceDetailFragment(title,
        installedDevice)

    /**
     * Delegates to NewDeviceGraphDirections, so this action reaches the menu through the
     * navigation graph.
     */
    public fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
        NewDeviceGraphDirections.actionGlobalToNewDeviceMenuFragment()
  }
}
