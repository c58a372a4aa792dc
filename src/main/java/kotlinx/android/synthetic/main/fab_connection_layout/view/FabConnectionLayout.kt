// What the kotlin-android-extensions plugin generated for layout fab_connection_layout
// (views of the layout as View extension properties); the plugin no longer exists.
package kotlinx.android.synthetic.main.fab_connection_layout.view

import android.view.View
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalrarel.sbs_dealer.R

val View.fab: FloatingActionButton get() = findViewById(R.id.fab)
val View.recText: TextView get() = findViewById(R.id.recText)
