package com.dalrarel.common.ui.core.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.dalrarel.common.domain.core.extension.lazyUnsychronized

/**
 * Retorna instância do NavController relacionado com este [AppCompatActivity]
 * @param navHostId Id do Fragment FragmentContainerView que será vinculado ao NavController
 * @return [NavController] identificado por paraêmtro ou Null
 */
fun AppCompatActivity.navController(@IdRes navHostId: Int): NavController? {
    val fragmentContainer = supportFragmentManager.findFragmentById(navHostId)
    // Returns null when nothing is attached under this id or the fragment is not a
    // NavHostFragment.
    return if (fragmentContainer != null && fragmentContainer is NavHostFragment) {
        fragmentContainer.navController
    } else {
        null
    }
}

/**
 * Cria e inicializa uma instância lazy do [ViewT] encontrado a partir do método [Activity.findViewById] nesta
 * instância da Activity. Send o resource ID da [View] como parâmetro.
 *
 * Esta função é referenciada por widgets da View que não estão e não serão usados durante o ciclo de vida
 * e, portanto, não precisam ser instanciados no método lifecycle da Activity onCreate.
 *
 * @return instância da [View] derivada do resource ID passado como parâmetro
 */
fun <ViewT : View> AppCompatActivity.bindView(@IdRes idRes: Int): Lazy<ViewT> = lazyUnsychronized {
    // The lookup waits until the value is first read, so read it only after setContentView.
    findViewById<ViewT>(idRes)
}

/**
 * Fecha o teclado virtual, caso esteja aberto
 */
fun AppCompatActivity.hideKeyboard() {
    val imm: InputMethodManager =
        baseContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With nothing focused, a detached View has no window token, so the hide request has no window
    // to act on.
    val view = currentFocus ?: View(this)
    // Flag 0 adds no hide conditions.
    imm.hideSoftInputFromWindow(view.windowToken, 0)

    window.decorView
}
