package no.calnovan.pro.ui.splash

/**
 * Where the splash screen goes next, as SplashViewModel decides it.
 */
enum class SplashDestination {
    RETURN_TEST,
    START_INVITATION,
    START_PUBLIC_LOGIN,
    RETURN_HOME
}
