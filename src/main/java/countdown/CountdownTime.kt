package countdown

/** Time left before an event, each part as two-digit text. */
data class CountdownTime(val days: String, val hours: String, val minutes: String, val seconds: String)
