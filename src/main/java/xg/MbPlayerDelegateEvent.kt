package xg

/** Ad and session events a player delegate reports to its view model. */
sealed class MbPlayerDelegateEvent {
    object AdEnded : MbPlayerDelegateEvent()
    object AdSkipped : MbPlayerDelegateEvent()
    object AdStarted : MbPlayerDelegateEvent()
    object Flush : MbPlayerDelegateEvent()
    object Stop : MbPlayerDelegateEvent()
    object Ignored : MbPlayerDelegateEvent()
    object ResumeEvent : MbPlayerDelegateEvent()
}
