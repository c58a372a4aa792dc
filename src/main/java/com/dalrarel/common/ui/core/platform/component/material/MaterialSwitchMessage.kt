package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.databinding.MaterialSwitchMessageBinding

/**
 *
 * Componente encargado de mostrar en su versión minimalista en el MD2 el SwitchMaterial con Título y mensaje.
 *
 */
class MaterialSwitchMessage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Initialized before the init block runs, so the listeners there can rely on the binding.
     */
    private val binding =
        MaterialSwitchMessageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     *
     * Propiedad para modificar el SwitchMessage que se va a visualizar del componente.
     */
    var switchMessage: SwitchMessage? = null
        set(value) {
            field = value
            updateMessage()
        }

    /**
     *
     * Propiedad para obtener y establecer si el switch material esta activo o inactivo.
     */
    var isChecked: Boolean
        get() {
            // No backing field: the switch holds the state.
            return binding.switchMaterial.isChecked
        }
        set(value) {
            // setChecked fires the change listener, which assigns the same value again. The switch
            // then reports no change, so the loop stops, and updateMessage runs twice.
            binding.switchMaterial.isChecked = value
            updateMessage()
        }

    init {

        // Keeps the title and message in sync when the user flips the switch itself.
        binding.switchMaterial.setOnCheckedChangeListener { _, isChecked ->
            this.isChecked = isChecked
        }



        /**
         * Al presionar el card provocar que el componente se sincronice con el estado del switch.
         */
        this.setOnClickListener {
            // Tapping anywhere on the component flips the switch, which updates the text via the
            // listener.
            this.isChecked = !binding.switchMaterial.isChecked
        }
    }

    /**
     *
     * Indicador del estado del componente. Al colocar esta propiedad como false, se desactiva el switchMaterial
     * y los textos.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            root.isEnabled = enabled
            title.isEnabled = enabled
            messageExt.isEnabled = enabled
            switchMaterial.isEnabled = enabled
        }
    }

    /**
     *
     * Asigna una accion especifica para cuando cambia el estado del SwitchMaterial
     */
    fun addChangedAction(action: () -> Unit = {}) {
        // Replaces the listener set in init, so only the last action is kept. It also runs on
        // programmatic isChecked changes, after the text has been updated.
        binding.switchMaterial.setOnCheckedChangeListener { _, isChecked ->
            this.isChecked = isChecked
            action()
        }
    }

    /**
     * Actualiza la información cuando las opciones del switchMessage cambian.
     */
    private fun updateMessage() {
        // Without a switchMessage both texts are cleared and the extra message is hidden. A null
        // message resource for the current state also hides it.
        switchMessage?.let {
            if (this.isChecked) {
                binding.title.text = context.getTranslation(it.titleCheckedResId)
                it.messageExtCheckedResId?.let { resourceString ->
                    binding.messageExt.text = binding.messageExt.context.getTranslation(resourceString)
                    binding.messageExt.visibility = View.VISIBLE
                } ?: run {
                    binding.messageExt.visibility = View.GONE
                }
            } else {
                binding.title.text = context.getTranslation(it.titleUncheckedResId)
                it.messageExtUncheckedResId?.let { resourceString ->
                    binding.messageExt.text = binding.messageExt.context.getTranslation(resourceString)
                    binding.messageExt.visibility = View.VISIBLE
                } ?: run {
                    binding.messageExt.visibility = View.GONE
                }
            }
        } ?: run {
            binding.title.text = ""
            binding.messageExt.text = ""
            binding.messageExt.visibility = View.GONE
        }
    }
}
