// Stand-in for Play services' Status and ApiException.
package com.google.android.gms.common.api

class Status(val statusCode: Int) {
	companion object { val RESULT_SUCCESS = Status(0) }
}

class ApiException(status: Status) : Exception("${status.statusCode}: ") {
	val statusCode = status.statusCode
}
