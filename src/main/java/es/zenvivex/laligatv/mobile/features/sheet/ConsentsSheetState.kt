/*
 * Two sealed sets for the consents sheet. ConsentsSheetStatus values are pushed as view changes,
 * and ConsentsSheetAction values are sent once, wrapped in Event.
 */
package es.zenvivex.laligatv.mobile.features.sheet

/** How the consents sheet shows: its submit button, its list and its select-all box. */
sealed class ConsentsSheetStatus {
    object Enabled : ConsentsSheetStatus()
    object Disabled : ConsentsSheetStatus()
    object ListChanged : ConsentsSheetStatus()
    /**
     * checked is true only when every consent in the sheet is accepted.
     */
    class SelectAllChecked(val checked: Boolean) : ConsentsSheetStatus()
    class SelectAllVisible(val visible: Boolean) : ConsentsSheetStatus()
}

/** What the consents sheet asks its host or itself to do. */
sealed class ConsentsSheetAction {
    object OpenTerms : ConsentsSheetAction()
    object OpenPrivacy : ConsentsSheetAction()
    object Accept : ConsentsSheetAction()
    object Reject : ConsentsSheetAction()
    object Dismiss : ConsentsSheetAction()
}
