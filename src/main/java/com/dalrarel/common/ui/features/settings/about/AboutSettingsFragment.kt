package com.dalrarel.common.ui.features.settings.about

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the application id, app name, version name, version code and Android release, all read
 * from the IApplicationAware registered in ServiceLocator.
 */
class AboutSettingsFragment : SupportFragment() {

    /**
     * This is set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun layoutId(): Int {
        return R.layout.about_settings_fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view=super.onCreateView(inflater, container, savedInstanceState)
        // The base class inflates layoutId(). A null view raises the same exception an unset
        // lateinit would, so the returned view is never null.
        rootView = view ?: throw UninitializedPropertyAccessException("rootView")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after onCreateView has assigned rootView.
        initializedOnCreated()
        val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
        // The ?. skips the toolbar setup when the layout has no appToolbar view.
        toolbar?.setDefault { popBackStack() }
    }

    /************** Private methods*********************** **/
    private fun initializedOnCreated() {
        // The key is the KClass string form, "class " followed by the qualified name, so
        // registration must use the same key. The cast throws if another type is stored under it.
        val applicationAware = ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware
        //Se asigna el valor del application Id al textview
        val packageName: TextView = rootView.findViewById(R.id.packageNameTextView)
        packageName.text = applicationAware.applicationId

        //Se asigna el nombre de la app y el version name al textview
        val appVersion: TextView = rootView.findViewById(R.id.appVersionTextView)
        // For example, name "App" with version "1.2.0" shows as "App 1.2.0".
        appVersion.text = "${applicationAware.appName} ${applicationAware.appVersionName}"

        //Se asigna el valor del version code al textview
        val buildNumber: TextView = rootView.findViewById(R.id.buildNumberTextView)
        // Version code 42 shows as "build 42".
        buildNumber.text = "build ${applicationAware.versionCode}"

        //Se asigna el valor de la version de android al textview
        val androidVersion: TextView = rootView.findViewById(R.id.androidVersionTextView)
        // RELEASE is the user-visible release string, so release "14" shows as "Android 14".
        androidVersion.text = "Android ${Build.VERSION.RELEASE}"
    }

    // Método para obtener el panel de información de las dimensiones de la pantalla

    /**
     * Obtiene una vista con información sobre las dimensiones de la pantalla.
     *
     * @return View: La vista que contiene información sobre las dimensiones de la pantalla.
     */
    private fun getDimensionsScreen(): View {
        // Obtener las métricas de visualización del dispositivo
        val displayMetrics = resources.displayMetrics

        // Calcular la altura y el ancho del dispositivo en dp
        val heightDp = displayMetrics.heightPixels / displayMetrics.density
        val widthDp = displayMetrics.widthPixels / displayMetrics.density

        // Crear un SpannableStringBuilder para almacenar información sobre las dimensiones de la pantalla
        val resultStringBuilder = SpannableStringBuilder()

        // Agregar la información de las dimensiones de la pantalla en píxeles y en dp
        resultStringBuilder.append("Dimensions screen: \n")
        resultStringBuilder.append("Width:${displayMetrics.widthPixels} px, Height :${displayMetrics.heightPixels} px \n")
        resultStringBuilder.append("Width:${widthDp} dp, Height :${heightDp} dp \n")

        // Crear una TextView y establecer la información en la vista
        val resultTextView = TextView(requireContext())
        resultTextView.text = resultStringBuilder

        // Devolver la vista creada con la información de dimensiones de la pantalla
        return resultTextView
    }

    // Método para obtener un botón que genera un error de forma voluntaria

    /**
     * Obtiene un botón que, al ser clicado, genera un error deliberado.
     *
     * @return View: El botón que, al ser clicado, genera un error deliberado.
     */
    private fun getCrashButton(): View {
        // Crear un botón y establecer su texto
        val button = Button(requireContext())
        button.text = "Test Crash"

        // Configurar el listener para el clic del botón
        button.setOnClickListener {
            // Deshabilitar la recopilación de datos de Crashlytics
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)

            // Iniciar una corrutina para introducir un delay antes de lanzar una excepción deliberada
            lifecycleScope.launch {
                delay(10000)
                throw RuntimeException("Test Crash")
            }
        }

        // Devolver el botón para su uso en la interfaz
        return button
    }
}
