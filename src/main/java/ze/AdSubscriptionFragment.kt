package ze

import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionContentFragment

/** The profile's ad-free subscription section: the subscription sheet with the same Google Play plans. */
class AdSubscriptionFragment : MbPurchaseSubscriptionContentFragment()
