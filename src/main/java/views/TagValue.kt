package views

/**
 * A value kept on a View under [TagIds.viewTag].
 */
class TagValue(val value: Any?)
