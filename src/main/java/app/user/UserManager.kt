package app.user

/**
 * The signed-in user of the app; one instance for the whole process.
 */
class UserManager private constructor() {

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
