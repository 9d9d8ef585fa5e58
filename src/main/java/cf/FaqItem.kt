package cf

/** One question of the help screen with its answer. */
data class FaqItem(val question: String, val answer: String)
