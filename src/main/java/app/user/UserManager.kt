package app.user

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/**
 * The signed-in user of the app; one instance for the whole process.
 */
class UserManager private constructor() {

    @Volatile
    private var userModel: PelneFenInfo? = null

    /** The signed-in user's model, null before sign-in */
    fun getUserModel(): PelneFenInfo? = userModel

    /** The signed-in user's uid, 0 before sign-in */
    val uid: Long get() = userModel?.uid ?: 0L

    fun setUserModel(model: PelneFenInfo?) {
        userModel = model
    }

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
