package com.dalrarel.common.domain.core.extension

import android.widget.CheckBox

/**
 * Stored in the view's tag, so any other use of tag on this CheckBox conflicts; a non-Boolean tag
 * reads as false.
 */
var CheckBox.isSilentCheckedMode
    get() = (tag as? Boolean) ?: false
    set(value) {
        tag = value
    }

/**
 * Change the checked value for a CheckBox
 *
 * @param checked means whether to check or not
 * @param alsoNotify means if also will be called listener events
 */
fun CheckBox.setChecked(checked: Boolean, alsoNotify: Boolean = true) {
    if (alsoNotify != true){
        // If you don't trigger a notification we block it
        this.isSilentCheckedMode = true
        this.isChecked = checked
        this.isSilentCheckedMode = false
    }else{
        // If you trigger a notification we set the value directly
        this.isChecked = checked
    }
}
