// Stand-in for Play services' Task: complete when made.
package com.google.android.gms.tasks

import android.app.Activity

class Task<T>(private val result: T?, private val exception: Exception? = null) {
	val isSuccessful get() = exception == null
	fun getException() = exception
	fun getResult(type: Class<*>) = if (exception != null) throw exception else result
	/**
	 * Runs the listener at once, not later as Play services does.
	 */
	fun addOnCompleteListener(activity: Activity? = null, listener: (Task<T>) -> Unit) = listener(this)
}
