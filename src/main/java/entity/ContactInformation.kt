package entity

/** Help texts of the support screen. */
data class ContactInformation(
    val titleText: String = "",
    val subtitle: String = "",
    val footer: String = ""
)
