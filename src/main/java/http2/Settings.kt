package http2

/**
 * Each setting ID owns bit `1 shl id` in set and slot id in values. set() only accepts IDs below
 * COUNT (10), so every bit fits in the Int.
 */
class Settings {
    /** bit field of set settings `1 << id`. */
    private var set = 0

    /** Array of settings values where the index is the setting ID. */
    private val values = IntArray(COUNT)

    /**
     * -1 means the peer never sent this setting.
     */
    val headerTableSize: Int
        get() = if (isSet(HEADER_TABLE_SIZE)) values[HEADER_TABLE_SIZE] else -1

    /**
     * 65535 is the default window size when this setting was never sent.
     */
    val initialWindowSize: Int
        get() = if (isSet(INITIAL_WINDOW_SIZE)) values[INITIAL_WINDOW_SIZE] else 65535

    val maxConcurrentStreams: Int
        get() = if (isSet(MAX_CONCURRENT_STREAMS)) values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (isSet(MAX_FRAME_SIZE)) values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return (set and bit) != 0
    }

    operator fun set(
        id: Int,
        @Suppress("SameParameterValue") value: Int
    ): Settings {
        // An out-of-range ID returns unchanged, with no bit set and nothing stored.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }
        val bit = 1 shl id
        set = set or bit // Mark that a value is set.
        values[id] = value
        return this
    }

    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            // Only settings present in other overwrite this one. Settings other lacks keep their
            // current values.
            if (!other.isSet(i)) continue
            set(i, other.values[i])
        }
    }

    fun size(): Int {
        // The number of distinct settings that are set, not COUNT.
        return Integer.bitCount(set)
    }

    /**
     * Reads the raw slot without checking isSet, so an unset ID gives 0.
     */
    fun valueAt(id: Int): Int {
        return values[id]
    }

    companion object {
        /**
         * Sets the size of the header compression table used when decoding headers sent by the
         * peer.
         */
        const val HEADER_TABLE_SIZE = 1

        /**
         * Estimated maximum number of streams this peer will accept related to this connection.
         */
        const val MAX_CONCURRENT_STREAMS = 4

        const val MAX_FRAME_SIZE = 5

        /** Window size in bytes.  */
        const val INITIAL_WINDOW_SIZE = 7

        /** Total number of settings.  */
        const val COUNT = 10
    }
}
