/*
 * Connects Google Sign-In to Firebase Authentication for a uni-app host. signIn starts the Google
 * sign-in activity and waits for its result. It then turns the Google ID token into a Firebase
 * credential and passes an object with a code and msg to the callback. The Google client that
 * signIn creates is kept in a top-level variable so that signOut and logoutGoogle can revoke its
 * access later. The ByJs functions wrap this API so JS callers can pass a UTSCallback or a JSON
 * params object.
 */
package uts.sdk.modules.snSigninGoogle

import android.app.Activity
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

fun isLoggedIn(): Boolean {
	return Firebase.auth.currentUser != null;
}

fun getCurrentUser(): Any {
	val auth = Firebase.auth
	// The !! throws when no user is signed in, so callers should check isLoggedIn first.
	val currentUser = auth.getCurrentUser()!!
	return object : UTSJSONObject(){
		var displayName: String? = currentUser.getDisplayName()
		var email: String? = currentUser.getEmail()
		var uid: String = currentUser.getUid()
	}
}

/**
 * Null until signIn first runs; signOut and logoutGoogle read it.
 */
var googleSignInClient: GoogleSignInClient? = null

fun signOut() {
	Firebase.auth.signOut()
	// Sign-out only starts after the revoke task completes, whether or not the revoke succeeded.
	googleSignInClient?.revokeAccess()?.addOnCompleteListener {
		googleSignInClient?.signOut()?.addOnCompleteListener {
			// 完全注销 Google 账户
		}
	}
}

/**
 * While googleSignInClient is null, nothing is revoked; the callback runs at once.
 */
fun logoutGoogle(callback: () -> Unit) {
	// When a client exists, the callback instead runs once both revocation and sign-out have
	// completed.
	if (googleSignInClient == null) callback()
	googleSignInClient?.revokeAccess()?.addOnCompleteListener {
		googleSignInClient?.signOut()?.addOnCompleteListener {
			// 完全注销 Google 账户
			callback()
		}
	}
}

fun signIn(params: SignInParams, callback : (result: Any) -> Unit) {
	// This request code marks the sign-in launch, so the listener ignores results from other
	// activities.
	val RC_SIGN_IN = 9001
	val activity: Activity = UTSAndroid.getUniActivity()!!
	val auth = Firebase.auth

	// Register the activity result callback
	UTSAndroid.onAppActivityResult((fun (requestCode :Int, resultCode :Int, data:Intent?) {
		if (requestCode == RC_SIGN_IN) {
			val task = GoogleSignIn.getSignedInAccountFromIntent(data)
			try {
				// Google Sign In was successful, authenticate with Firebase
				val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
				val idToken = account.idToken!!
				val credential = GoogleAuthProvider.getCredential(idToken, null)
				auth.signInWithCredential(credential)
					.addOnCompleteListener(activity) { task ->
						if (task.isSuccessful) {
							// Sign in success, return the signed-in user's information
							console.log("signInWithCredential:success")
							val currentUser = auth.getCurrentUser()!!
							val res = object : UTSJSONObject() {
								// The result code is 0 on success, -1 on a Firebase failure, or
								// the Google status code from the catch block.
								var code: Number = 0
								var msg: String = "success"
								var user = object : UTSJSONObject() {
									var displayName: String? = currentUser.getDisplayName()
									var email: String? = currentUser.getEmail()
									var uid: String = currentUser.getUid()
								}
							}
							callback(res)
						} else {
							// If sign in fails, report the error to the caller
							console.log("signInWithCredential:failure", task.getException())
							callback(object : UTSJSONObject() {
								var code: Number = -1
								var msg: String? = task.getException()?.message
							})
						}
					}
			} catch (e: ApiException) {
				// Google Sign In failed, report the error to the caller
				console.log("Google sign in failed", e)
				callback(object : UTSJSONObject() {
					var code: Number = e.statusCode
					var msg: String? = e.message
				})
			}
		}
		// The listener is removed after any result arrives, even one whose request code did not
		// match.
		UTSAndroid.offAppActivityResult()
	}))

	var gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		.requestIdToken(params.serverClientId)
		.requestEmail()
		.build()
	
	val client = GoogleSignIn.getClient(activity, gso)

	activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN)
	// The client is saved right after launch, before any result comes back.
	googleSignInClient = client
}
fun isLoggedInByJs(): Boolean {
	return isLoggedIn()
}

fun getCurrentUserByJs(): Any {
	return getCurrentUser()
}

fun signOutByJs() {
	signOut()
}

fun logoutGoogleByJs(callback: UTSCallback) {
	logoutGoogle() {
		callback.invoke()
	}
}

fun signInByJs(params: SignInParamsJSONObject, callback : UTSCallback) {
	// Only serverClientId is copied from the JSON params.
	signIn(SignInParams(params.serverClientId)) { result: Any ->
		callback.invoke(result)
	}
}
