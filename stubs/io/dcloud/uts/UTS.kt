// Stand-in for the app host's plug-in runtime.
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import org.json.JSONObject

object UTSAndroid {
	var activity: Activity? = null
	var activityResult: ((Int, Int, Intent?) -> Unit)? = null
	fun getUniActivity() = activity
	fun onAppActivityResult(callback: (Int, Int, Intent?) -> Unit) { activityResult = callback }
	fun offAppActivityResult() { activityResult = null }
}

fun interface UTSCallback {
	fun invoke(vararg args: Any?)
}

open class UTSJSONObject {
	override fun toString() = javaClass.declaredFields.filter { !it.name.startsWith("$") }.joinToString(",", "{", "}") {
		it.isAccessible = true
		val value = it.get(this)
		"\"${it.name}\":" + if (value is String) JSONObject.quote(value) else "$value"
	}
}

object console {
	fun log(vararg args: Any?) = println(args.joinToString(" "))
}
