// Hand-written replacement for what the removed kotlin-android-extensions plugin generated for
// layout/material_label_value_layout.xml: one property per view id, found in the given view.
package kotlinx.android.synthetic.main.material_label_value_layout.view

import android.view.View
import com.dalrarel.common.ui.R
import com.google.android.material.textview.MaterialTextView

val View.labelTextView: MaterialTextView get() = findViewById(R.id.labelTextView)
val View.valueTextView: MaterialTextView get() = findViewById(R.id.valueTextView)
