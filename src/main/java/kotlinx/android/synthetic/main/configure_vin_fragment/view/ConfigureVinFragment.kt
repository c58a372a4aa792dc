// What the kotlin-android-extensions plugin generated for layout configure_vin_fragment
// (views of the layout as View extension properties); the plugin no longer exists.
// appToolbar is the included toolbar (typed View, as for an <include>).
package kotlinx.android.synthetic.main.configure_vin_fragment.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu
import com.dalrarel.common.ui.core.platform.component.material.MaterialLabelValue
import com.dalrarel.sbs_dealer.R

val View.appToolbar: View get() = findViewById(R.id.appToolbar)
val View.title: TextView get() = findViewById(R.id.title)
val View.currentVinLabelValue: MaterialLabelValue get() = findViewById(R.id.currentVinLabelValue)
val View.brandsMenu: MaterialExposedDropdownMenu get() = findViewById(R.id.brandsMenu)
val View.newVinEditText: MaterialEditText get() = findViewById(R.id.newVinEditText)
val View.buttonValidateVin: Button get() = findViewById(R.id.buttonValidateVin)
val View.progressValidateVin: CircularProgressIndicator get() = findViewById(R.id.progressValidateVin)
