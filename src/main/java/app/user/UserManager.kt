package app.user

import com.melvabex.gscommoncomponent.user.PelneFenSdk

/**
 * The signed-in user of the app: the app's user SDK under the name these callers use.
 */
typealias UserManager = PelneFenSdk
