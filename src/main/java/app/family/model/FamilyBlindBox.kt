package app.family.model

/**
 * Only url must be given, because isShowSvga defaults to false.
 */
data class FamilyBlindBox(

    val isShowSvga: Boolean = false,
    val url: String
)
