package domain

/**
 * A consent the user gives or refuses: its key, its kind (LEGAL_CONDITIONS for the legal
 * conditions), the text shown and whether it is accepted.
 */
data class Consent(val key: String, val type: String, val text: String, var accepted: Boolean)
