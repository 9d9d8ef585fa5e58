package es.zenvivex.laligatv.mobile.features.profile

class MbNotificationsFragment : base.BaseFragment()
