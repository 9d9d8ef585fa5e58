package subscriptions

import base.BaseFragment

/** Base of the screens shown inside the subscription sheet. */
open class SubscriptionFragment : BaseFragment()
