package es.zenvivex.laligatv.mobile.features.profile.consents

class MbConsentsFragment : base.BaseFragment()
