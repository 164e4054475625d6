package dispatch

import nc.l0_2
import nc.p1_2

/**
 * Sealed, so every subclass must sit in this package and module.
 */
sealed class MainDispatcher : p1_2(), l0_2
