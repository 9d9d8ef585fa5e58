package es.zenvivex.laligatv.mobile.features.profile.help

class MbHelpFragment : base.BaseFragment()
