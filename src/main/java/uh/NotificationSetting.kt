package uh

/** One notification setting as the notifications screen lists it. */
data class NotificationSetting(val title: String)
