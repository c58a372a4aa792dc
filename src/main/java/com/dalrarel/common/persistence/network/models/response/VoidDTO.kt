package com.dalrarel.common.persistence.network.models.response

/**
 * Payload of the answers whose content is not read: any object parses into it.
 */
class VoidDTO
