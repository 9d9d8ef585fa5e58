package model

/** A legal policy version (major, minor) and the email it is accepted with. */
data class LegalConditionsBO(val policyId: Int, val policyVersion: Int, val email: String) {
    val majorVersion: Int get() = policyId
    val minorVersion: Int get() = policyVersion
}
