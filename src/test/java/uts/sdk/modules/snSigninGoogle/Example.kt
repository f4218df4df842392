/*
 * Exercises the plug-in's *ByJs entry points under Robolectric, with Host playing the app: before
 * each test it sets a fresh activity, signs out and drops the Google client. Host.signIn calls
 * signInByJs, replies to the activity that call started through the registered result callback
 * with an ID token or a status code, and returns the callback's first argument. Example prints one
 * session, and IndexTest checks each outcome.
 */
package uts.sdk.modules.snSigninGoogle

import android.app.Activity
import android.content.Intent
import android.util.Base64
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

val user = """{"displayName":"Ann","email":"a@x.io","uid":"u1"}"""
// A Google ID token (a JWT)
val token = "h." + Base64.encodeToString("""{"sub":"u1","email":"a@x.io","name":"Ann"}""".toByteArray(), Base64.URL_SAFE) + ".s"

// Plays the app host, with nobody signed in.
@RunWith(RobolectricTestRunner::class)
open class Host {
	@Before
	fun start() {
		UTSAndroid.activity = Robolectric.buildActivity(Activity::class.java).get()
		signOutByJs()
		// Cleared so the logout test can call logoutGoogleByJs while no client exists.
		googleSignInClient = null
	}

	// Answers the sign-in screen; gives what the callback got.
	fun signIn(idToken: String?, statusCode: Int = 0): String {
		var result = ""
		signInByJs(SignInParamsJSONObject().apply { serverClientId = "client-1" }) { result = "${it[0]}" }
		// Reads the request code of the activity signInByJs started, so the reply matches it.
		val started = shadowOf(UTSAndroid.activity).nextStartedActivityForResult
		// With a null idToken the stub fails with statusCode; with no result callback registered
		// nothing runs and "" is returned.
		UTSAndroid.activityResult?.invoke(started.requestCode, Activity.RESULT_OK, Intent().putExtra("idToken", idToken).putExtra("statusCode", statusCode))
		return result
	}
}

// The start: the host's *ByJs calls for script.
class Example : Host() {
	@Test
	fun run() {
		println("signIn: ${signIn(token)}\nisLoggedIn: ${isLoggedInByJs()}\ngetCurrentUser: ${getCurrentUserByJs()}")
		logoutGoogleByJs { println("logoutGoogle: done") }
		signOutByJs()
		println("isLoggedIn: " + isLoggedInByJs())
	}
}

class IndexTest : Host() {
	@Test
	fun signInGivesEachOutcome() {
		assertEquals("""{"code":12501,"msg":"12501: "}""", signIn(null, 12501))
		// A token with no second dot-separated part makes the Firebase stub throw, which comes
		// back as code -1.
		assertTrue(signIn("x").startsWith("""{"code":-1,"""))
		assertFalse(isLoggedInByJs())
		assertEquals("""{"code":0,"msg":"success","user":$user}""", signIn(token))
		assertEquals("client-1", googleSignInClient!!.getSignInIntent().getStringExtra("serverClientId"))
	}

	@Test
	fun isLoggedInGetCurrentUserAndSignOut() {
		signIn(token)
		assertTrue(isLoggedInByJs())
		assertEquals(user, getCurrentUserByJs().toString())
		signOutByJs()
		assertFalse(isLoggedInByJs())
	}

	@Test
	fun logoutGoogleCallsBackWithOrWithoutAClient() {
		var calls = 0
		logoutGoogleByJs { calls++ }
		signIn(token)
		logoutGoogleByJs { calls++ }
		assertEquals(2, calls)
	}
}
