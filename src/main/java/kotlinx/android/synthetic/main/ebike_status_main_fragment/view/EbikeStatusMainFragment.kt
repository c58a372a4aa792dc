// What the kotlin-android-extensions plugin generated for layout ebike_status_main_fragment
// (views of the layout as View extension properties); the plugin no longer exists.
package kotlinx.android.synthetic.main.ebike_status_main_fragment.view

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import com.dalrarel.common.ui.R

val View.ebikeInfoContent: LinearLayout get() = findViewById(R.id.ebikeInfoContent)
val View.ebikeStatusView: FragmentContainerView get() = findViewById(R.id.ebikeStatusView)
