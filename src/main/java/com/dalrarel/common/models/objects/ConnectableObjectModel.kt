/*
 * Holds the current ObjectInstance and announces changes over RxBus. update stores a model and
 * notifyVinInvalid clears it; both publish OBJECT_MODEL_UPDATED, so subscribers read model back
 * and may find null.
 */
package com.dalrarel.common.models.objects

import com.dalrarel.common.utils.RxBus

class ConnectableObjectModel {
    var model: ObjectInstance? = null

    enum class Events {
        OBJECT_MODEL_UPDATED
    }

    fun update(model: ObjectInstance) {
        this.model = model

        RxBus.publish(Events.OBJECT_MODEL_UPDATED)
    }

    fun notifyVinInvalid() {
        this.model = null

        RxBus.publish(Events.OBJECT_MODEL_UPDATED)
    }

    /**
     * Publishes nothing, so subscribers are not told the model was cleared.
     */
    fun reset() {
        this.model = null
    }
}
