package app.family.model

/**
 * Only url must be given, because isShowSvga defaults to false.
 */
data class FamilyBlindBox(

    val isShowSvga: Boolean = false,
    val url: String
) {
    /** The names the family tab reads them by. */
    val showSvga: Boolean get() = isShowSvga
    val urlValue: String get() = url
}
