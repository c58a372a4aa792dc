// Hand-written replacement for what the removed kotlin-android-extensions plugin generated for
// layout/material_edit_text_layout.xml: one property per view id, found in the given view.
package kotlinx.android.synthetic.main.material_edit_text_layout.view

import android.view.View
import com.dalrarel.common.ui.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val View.textInputLayout: TextInputLayout get() = findViewById(R.id.textInputLayout)
val View.textInputEditText: TextInputEditText get() = findViewById(R.id.textInputEditText)
