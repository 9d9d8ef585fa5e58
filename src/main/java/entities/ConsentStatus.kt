package entities

/** Whether the user accepted the consent with this id. */
data class ConsentStatus(
    val consentId: String,
    val accepted: Boolean
)
