package com.dalrarel.common.persistence.api

import java.util.Date

class ApiCancellableValues {
    companion object {
        // Marker values that stand for a cancellable value in the API.
        @JvmStatic
        val STRING_CANCELLABLE_IN_API = "##CANCELLABLE##"
        @JvmStatic
        val FLOAT_CANCELLABLE_IN_API = Float.MIN_VALUE
        @JvmStatic
        val DATE_CANCELLABLE_IN_API = Date(0)
    }

}
