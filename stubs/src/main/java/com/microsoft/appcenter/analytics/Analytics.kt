// Stand-in for App Center's analytics service (see AppCenter): only its class is named.
package com.microsoft.appcenter.analytics

/**
 * Has no trackEvent, unlike App Center's Analytics.
 */
class Analytics
