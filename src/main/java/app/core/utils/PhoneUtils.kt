package app.core.utils

/**
 * Phone-number helpers of the older login and settings screens: the check that enables "get code"
 * and the display form of a bound number.
 */
object PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1; the separators of the input are ignored. */
    @JvmStatic
    fun isPhoneValid(phone: String?): Boolean {
        val digits = phone?.replace(" ", "") ?: return false
        return digits.length == 11 && digits[0] == '1' && digits.all { it.isDigit() }
    }

    /** [isPhoneValid] as the older login screen calls it. */
    @JvmStatic
    fun isPhoneNumber(phone: String?): Boolean = isPhoneValid(phone)

    /** 3-4-4 groups ("138 1234 5678"), as SeparatorPhoneEditView shows a number; other input as given. */
    @JvmStatic
    fun format(phone: String?): String {
        val digits = phone?.replace(" ", "") ?: return ""
        if (digits.length != 11) return digits
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
    }
}
