package es.zenvivex.laligatv.mobile.features.purchases.ppv

class MbPurchasesPPVFragment : base.BaseFragment()
