package com.dalrarel.common.ui.core.platform.utils

import android.os.SystemClock
import android.view.View

abstract class OneClickListener : View.OnClickListener {
    companion object {
        /**
         * Shared by every instance, so a click on one listener also blocks all other listeners.
         */
        private var lastClickEndTime: Long = 0
        private var started: Boolean = false
    }
    override fun onClick(v: View) {
        // Se o clique ainda está ocorrendo ou o tempo desde o último clique é menor que 1 segundo, não execute a ação
        if (!started && SystemClock.elapsedRealtime() - lastClickEndTime >= 1000) {
            try {
                started = true
                oneClick(v)
            } finally {
                started = false
                lastClickEndTime = SystemClock.elapsedRealtime()
            }
        }
    }

    protected abstract fun oneClick(v: View)
}
