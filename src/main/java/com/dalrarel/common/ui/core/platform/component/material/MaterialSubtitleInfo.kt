package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.ui.R

/**
 *
 * Componente enfocado en mostrar un subtítulo con la posibilidad de mostrar información adicional de dicho subtítulo a demanda del usuario.
 *
 * Este componente tiene la opción que a través de un botón activar la visualización de un textView con
 * información adicional del título.
 */

class MaterialSubtitleInfo @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Propiedad utilizada para mostrar la descripción que se mostrara en el textView
     *
     * Esta propiedad permite modificar la descripción que se mostrará en el textView.
     */
    var subtitleText: String = ""
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.subtitleTextView).text = value
        }

    /**
     *
     * Utilice esta propiedad para establecer el estado de checado del textView
     * que mostrar la descripción adicional del subtitle.
     */

    var isChecked: Boolean = false
        get() {
            // Reads the live visibility, so toggles from the action button are reflected, not just
            // values assigned here.
            return findViewById<MaterialTextView>(R.id.infoTextView).isVisible
        }
        set(value) {
            field = value
            // While the action is disabled, assigning isChecked does not change what is shown.
            if (isActionInfo) {
                findViewById<MaterialTextView>(R.id.infoTextView).visibility =
                    if (value) View.VISIBLE else View.GONE
            }
        }

    /**
     *
     * Utilizada para activar o ocultar la visibilidad del botón para mostrar el textView adicional.
     */

    var isActionInfo: Boolean = true
        set(value) {
            field = value

            toggleActionInfo(value)
        }

    /**
     *
     * Utilizada para mostrar el texto adicional que se implementará en el textView cuando
     * el usuario lo active.
     */
    var infoText: String? = null
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.infoTextView).text = value ?: ""
            // Null or empty text hides the button. Any assignment collapses the info text, because
            // toggleActionInfo always hides it.
            isActionInfo = value.isNullOrEmpty().not()
        }


    init {
        // Inflate first; every setter and the click handler look up these child views.
        LayoutInflater.from(context)?.inflate(R.layout.material_subtitle_info, this, true)

        findViewById<MaterialButton>(R.id.actionButton)?.setOnClickListener {
            /**
             * Lógica que activa la visibilidad del textView
             */
            findViewById<MaterialTextView>(R.id.infoTextView).apply {
                // The button toggles visibility directly, without going through the isChecked
                // setter.
                visibility = if (!this.isVisible) View.VISIBLE else View.GONE
            }
        }
    }


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        /**
         * Lógica que activa o desactiva la interacción con el control
         */
        findViewById<MaterialButton>(R.id.actionButton).isEnabled = enabled
        findViewById<MaterialTextView>(R.id.infoTextView).isEnabled = enabled
        findViewById<MaterialTextView>(R.id.subtitleTextView).isEnabled = enabled
    }

    /**
     *
     * Utilizada para activar o ocultar la visibilidad del botón para mostrar el textView adicional.
     */
    private fun toggleActionInfo(status: Boolean) {
        findViewById<MaterialButton>(R.id.actionButton).apply {
            // INVISIBLE keeps the button's space in the layout, so the subtitle does not shift
            // when it is hidden.
            visibility = if (status) View.VISIBLE else View.INVISIBLE
        }
        // Collapsing here means isChecked reads false after every change to isActionInfo.
        findViewById<MaterialTextView>(R.id.infoTextView).visibility = View.GONE
    }

}
