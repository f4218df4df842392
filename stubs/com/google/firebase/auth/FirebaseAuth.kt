// Stand-in for Firebase Authentication: signs in whom a Google ID token names.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import org.json.JSONObject

class FirebaseUser(private val uid: String, private val email: String?, private val displayName: String?) {
	fun getUid() = uid
	fun getEmail() = email
	fun getDisplayName() = displayName
}

class AuthCredential(val idToken: String)

object GoogleAuthProvider {
	fun getCredential(idToken: String, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuth {
	@get:JvmName("user")
	var currentUser: FirebaseUser? = null
	fun getCurrentUser() = currentUser
	fun signOut() { currentUser = null }
	fun signInWithCredential(credential: AuthCredential): Task<FirebaseUser> = try {
		// Decodes the token's claims locally without verifying them, unlike Firebase, which checks
		// the token with its server.
		val claims = JSONObject(String(Base64.decode(credential.idToken.split(".")[1], Base64.URL_SAFE)))
		currentUser = FirebaseUser(claims.getString("sub"), claims.optString("email", null), claims.optString("name", null))
		Task(currentUser)
	} catch (e: Exception) {
		Task(null, e)
	}
}
