// What the kotlin-android-extensions plugin generated for layout material_edit_text_layout
// (views of the layout as View extension properties); the plugin no longer exists.
package kotlinx.android.synthetic.main.material_edit_text_layout.view

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dalrarel.common.ui.R

val View.textInputLayout: TextInputLayout get() = findViewById(R.id.textInputLayout)
val View.textInputEditText: TextInputEditText get() = findViewById(R.id.textInputEditText)
