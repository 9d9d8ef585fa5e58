package es.zenvivex.laligatv.mobile.features.profile.selectcountry

class MbSelectCountryFragment : base.BaseFragment()
