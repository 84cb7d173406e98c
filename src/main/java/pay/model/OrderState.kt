/*
 * Source-only annotation marking fields or parameters that hold an order state.
 */
package pay.model

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD,AnnotationTarget.VALUE_PARAMETER,AnnotationTarget.PROPERTY)
annotation class OrderState {

    companion object{

        const val SUCCESS = 1

        const val FAILURE = 0

    }
}
