package json

/**
 * Sets the JSON key of the annotated field. On a constructor `val` it lands on the backing field.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val value: String)
