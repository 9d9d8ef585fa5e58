package domain

/** TEMPORARY: replaced by the consents branch's model at merge. */
class Consent(val key: String, var accepted: Boolean)
