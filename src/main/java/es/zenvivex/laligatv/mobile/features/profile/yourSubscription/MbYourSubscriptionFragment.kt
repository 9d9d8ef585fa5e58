package es.zenvivex.laligatv.mobile.features.profile.yourSubscription

class MbYourSubscriptionFragment : base.BaseFragment()
