/*
 * majorVersion and minorVersion are aliases of policyId and policyVersion, which hold the major
 * and minor numbers.
 */
package model

/** A legal policy version (major, minor), the email it is accepted with, and the policy's HTML. */
data class LegalConditionsBO(val policyId: Int, val policyVersion: Int, val email: String, val html: String = "") {
    val majorVersion: Int get() = policyId
    val minorVersion: Int get() = policyVersion
}
