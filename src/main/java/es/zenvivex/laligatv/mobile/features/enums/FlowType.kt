package es.zenvivex.laligatv.mobile.features.enums

/** Whether a guest is taken to sign in or to register. */
enum class FlowType { LOGIN, REGISTER }

/** The way onboarding was entered, if any. */
enum class OnboardingModes { NONE, LOGIN, REGISTRATION }
