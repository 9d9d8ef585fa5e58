package es.zenvivex.laligatv.mobile.features.main.tabs.profile

class MbRecommendedContentFragment : base.BaseFragment()
