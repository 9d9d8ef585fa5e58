package es.zenvivex.laligatv.mobile.features.profile.myChannel

class MbMyChannelFragment : base.BaseFragment()
