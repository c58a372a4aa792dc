/*
 * Lists BLE scan results in a RecyclerView, one row per ScanResult, labelled with the device name
 * or, when that is null or blank, its address. Each row shows a signal icon styled by RSSI, which
 * switches to an inverted style while the row is pressed. A click reports the device address to
 * onItemListener. bleDevices is a public var that is read on every count and bind, so a new array
 * appears only after the adapter is notified.
 */
package com.dalrarel.common.ui.core.adapters

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setThemeColor

class AdapterBleDevices(
    var bleDevices: Array<ScanResult>,
    val onItemListener: (deviceAddress: String) -> Unit
) : RecyclerView.Adapter<AdapterBleDevices.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ble_device_discovered, parent, false))
    }

    override fun getItemCount(): Int {
        return bleDevices.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) = holder.bind(bleDevices[position])

    inner class MyViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {

        @SuppressLint("MissingPermission", "ClickableViewAccessibility")
        fun bind(bleDevice: ScanResult) {
            // Returns false so the touch is not consumed and the click listener below still fires.
            // ACTION_DOWN applies the inverted style, and UP or CANCEL restores the normal one.
            layout.setOnTouchListener { _, event ->
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        configureSignalImage(bleDevice.rssi, true)
                    } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                        configureSignalImage(bleDevice.rssi)
                    }
                }
                false
            }
            layout.findViewById<TextView>(R.id.deviceName)?.let {
                it.text = if (bleDevice.device.name.isNullOrBlank()) {
                    bleDevice.device.address
                } else {
                    bleDevice.device.name
                }
            }
            configureSignalImage(bleDevice.rssi)
            layout.setOnClickListener {
                onItemListener.invoke(bleDevice.device.address)
            }
        }

        fun configureSignalImage(rssi: Int, invert: Boolean = false) {
            layout.findViewById<ImageView>(R.id.signalImage)?.let {
                it.visibility = View.VISIBLE
                when {
                    // The bands are -40 dBm or stronger for high, between -80 and -40 exclusive
                    // for medium, and -80 or weaker for low. For example, -55 is medium and -80 is
                    // low.
                    rssi >= -40 -> {
                        it.setThemeColor(if (invert) R.style.SignalStrength_HighInvert else R.style.SignalStrength_High, R.drawable.ic_signal)
                    }
                    rssi < -40 && rssi > -80 -> {
                        it.setThemeColor(if (invert) R.style.SignalStrength_MediumInvert else R.style.SignalStrength_Medium, R.drawable.ic_signal)
                    }
                    else -> {
                        it.setThemeColor(if (invert) R.style.SignalStrength_LowInvert else R.style.SignalStrength_Low, R.drawable.ic_signal)
                    }
                }
            }
        }
    }
}
