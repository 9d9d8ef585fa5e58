package es.zenvivex.laligatv.mobile.features.sheet

/** Requests of the subscription sheets. */
sealed class SheetState {
    object Hidden : SheetState()
    object Login : SheetState()
    object Subscribe : SheetState()
}

sealed class GeoblockedEvent {
    object Dismiss : GeoblockedEvent()
    object Close : GeoblockedEvent()
}

sealed class SheetEvent {
    object CloseEvent : SheetEvent()
    object LogoutEvent : SheetEvent()
}

/** Which texts the registration sheet shows: Empty for a paid video, Selected for a guest's. */
sealed class ExplorerState {
    object Empty : ExplorerState()
    object Selected : ExplorerState()
}
