package ze

class AdSubscriptionFragment : base.BaseFragment()
