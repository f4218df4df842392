/*
 * Carries the server client id that sign-in hands to Google.
 */
package uts.sdk.modules.snSigninGoogle

import io.dcloud.uts.UTSJSONObject

class SignInParams(val serverClientId: String)

class SignInParamsJSONObject : UTSJSONObject() {
	lateinit var serverClientId: String
}
