// What the kotlin-android-extensions plugin generated for layout ebike_status_observer_fragment
// (views of the layout as View extension properties); the plugin no longer exists.
package kotlinx.android.synthetic.main.ebike_status_observer_fragment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.ui.R

val View.ebikeStatusImageView: ImageView get() = findViewById(R.id.ebikeStatusImageView)
val View.ebikeStatusTitleTextView: TextView get() = findViewById(R.id.ebikeStatusTitleTextView)
val View.ebikeStatusDescriptionTextView: TextView get() = findViewById(R.id.ebikeStatusDescriptionTextView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
