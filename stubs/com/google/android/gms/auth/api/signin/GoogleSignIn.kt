// Stand-in for Google Sign-In: the sign-in screen answers as an activity result.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

class GoogleSignInOptions(val serverClientId: String?) {
	class Builder(private var options: GoogleSignInOptions) {
		fun requestIdToken(id: String) = apply { options = GoogleSignInOptions(id) }
		fun requestEmail() = this
		fun build() = options
	}
	companion object { val DEFAULT_SIGN_IN = GoogleSignInOptions(null) }
}

class GoogleSignInAccount(val idToken: String?)

class GoogleSignInClient(private val options: GoogleSignInOptions) {
	fun getSignInIntent() = Intent().putExtra("serverClientId", options.serverClientId)
	fun revokeAccess() = Task<Void>(null)
	fun signOut() = revokeAccess()
}

object GoogleSignIn {
	fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)
	/**
	 * Reads the idToken and statusCode extras the test puts in, unlike the real call, which parses
	 * Google's own sign-in result.
	 */
	fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
		data?.getStringExtra("idToken")?.let { Task(GoogleSignInAccount(it)) } ?: Task(null, ApiException(Status(data?.getIntExtra("statusCode", 8) ?: 8)))
}
