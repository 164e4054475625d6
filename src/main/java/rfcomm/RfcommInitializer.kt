/*
 * Process-wide settings holder reached through getInstance(). serviceUuid and context throw
 * UninitializedPropertyAccessException if read before setUuid() and init(). rfcommConfig defaults
 * to an empty header and 4 length bytes.
 */
package rfcomm

import android.content.Context
import java.util.UUID

/**
 * Set once at start-up: the RFCOMM service UUID, the frame layout and the application context
 * the Bluetooth library works with.
 */
class RfcommInitializer private constructor() {
    lateinit var serviceUuid: UUID
        private set
    var rfcommConfig = RfcommConfig.create()
        private set
    lateinit var context: Context
        private set

    /**
     * UUID.fromString throws IllegalArgumentException for a malformed string.
     */
    fun setUuid(uuid: String) = apply { serviceUuid = UUID.fromString(uuid) }

    fun setConfig(config: RfcommConfig) = apply { rfcommConfig = config }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = RfcommInitializer()

        fun getInstance() = instance
    }
}
