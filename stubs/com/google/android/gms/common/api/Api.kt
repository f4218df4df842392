// Stand-in for Play services' Status and ApiException.
package com.google.android.gms.common.api

/**
 * Only a code; the real Status also carries a message.
 */
class Status(val statusCode: Int)

class ApiException(status: Status) : Exception("${status.statusCode}: ") {
	val statusCode = status.statusCode
}
