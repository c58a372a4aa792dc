// Hand-written replacement for what the removed kotlin-android-extensions plugin generated for
// layout/fab_connection_layout.xml: one property per view id, found in the given view.
package kotlinx.android.synthetic.main.fab_connection_layout.view

import android.view.View
import android.widget.TextView
import com.dalrarel.sbs_dealer.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

val View.fab: FloatingActionButton get() = findViewById(R.id.fab)
val View.recText: TextView get() = findViewById(R.id.recText)
