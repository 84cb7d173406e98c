package web.config.annotation

/**
 * Marks a method of a WebJsInterface as the handler of the page action named by action
 * (scheme://host/<action>?k=v); the method takes the query parameters as one JSON string.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class JsAction(val action: String)
