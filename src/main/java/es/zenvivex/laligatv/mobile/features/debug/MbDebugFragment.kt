package es.zenvivex.laligatv.mobile.features.debug

class MbDebugFragment : base.BaseFragment()
