package ze

/** What the my-channel screen asks its host: Close leaves it for the main tabs. */
sealed class MyChannelAction {
    object Close : MyChannelAction()
}
