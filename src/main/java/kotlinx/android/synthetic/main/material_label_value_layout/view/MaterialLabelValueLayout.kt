// What the kotlin-android-extensions plugin generated for layout material_label_value_layout
// (views of the layout as View extension properties); the plugin no longer exists.
package kotlinx.android.synthetic.main.material_label_value_layout.view

import android.view.View
import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.ui.R

val View.labelTextView: MaterialTextView get() = findViewById(R.id.labelTextView)
val View.valueTextView: MaterialTextView get() = findViewById(R.id.valueTextView)
