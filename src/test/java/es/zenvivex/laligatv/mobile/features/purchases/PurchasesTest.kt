/*
 * Exercises purchase flows at three levels: view models fed directly, whole journeys through
 * MbMainActivity reached via the splash against a StubServer, and single sheets or pages on a bare
 * HostActivity. Journey tests begin with startSignedIn, which signs a user in through the server's
 * authorize endpoint before any activity exists. They then drive taps through helpers such as
 * openSubscribe, continueWithFirstPlan and buyFirstPlan, each ending in settle. StandInBilling and
 * the SubscriptionsUtils data live outside the test instance, so tearDown clears them and stops
 * any server after every test.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import bi.GetCompetitionsByIdsWithSportsUseCase
import com.coliseum.therugbynetwork.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInBilling
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatv.mobile.core.AppContainer
import es.zenvivex.laligatv.mobile.features.main.MbCustomTabLayout
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVDisableSubscriptionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.WebsocketState
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import es.zenvivex.laligatvott.billing.repository.BillingRepository
import es.zenvivex.laligatvott.billing.usecase.GetProductsByIdUseCase
import es.zenvivex.laligatvott.billing.usecase.LaunchSubscriptionPurchaseUseCase
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionListByIdListUseCase
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductCategory
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedatasource.utils.UserManager
import entity.Team
import gi.GetRemoteSportsUseCase
import host.HostActivity
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import preferences.SharedPreferencesStore
import purchases.SendPurchaseUseCase
import reporting.PurchaseErrorReporter
import run.ShadowPlayServices
import settings.AppSettings
import stubs.server.StubServer
import usecase.GetStoredUserUseCase
import utils.GoogleUtils
import websocket.MbWebSocketManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class], instrumentedPackages = ["com.google.android.gms.common"])
class PurchasesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One container serves the sign-in in startSignedIn, the view models built inline and the
     * video stream checks, so they all share its repositories.
     */
    private val container = AppContainer.of(app)
    /**
     * Only the view models constructed directly in tests receive this repository.
     */
    private val billing = BillingRepository(BillingDataSource())
    /**
     * Stays null in tests that never call startSignedIn, and the ?. in tearDown then skips the
     * stop.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        // These calls clear state that outlives the test instance; without them a purchase granted
        // or a product list set in one test would be seen by the next.
        StandInBilling.reset()
        SubscriptionsUtils.setProductsData(null)
        SubscriptionsUtils.setSubscriptionsData(null)
    }

    @Test
    fun plansTheUserAlreadyHoldsAreNotOffered() {
        // plan_a and plan_b each map to one google in-app, and only plan_a has an active
        // UserSubscription, so of the two only plan_b should be offered.
        SubscriptionsUtils.setProductsData(listOf(
            Product(id = "plan_a", inApps = listOf(InApp(productId = "sub_a", store = "google"))),
            Product(id = "plan_b", inApps = listOf(InApp(productId = "sub_b", store = "google")))
        ))
        SubscriptionsUtils.setSubscriptionsData(listOf(UserSubscription("s1", "plan_a", "active")))
        // No server runs in this test, so the result rests only on the SubscriptionsUtils data set
        // just above.
        val viewModel = MbPurchaseSubscriptionFragmentParentViewModel(
            GetStoredUserUseCase(container.userRepository), Telemetry(), GoogleUtils(app),
            GetProductsByIdUseCase(billing), LaunchSubscriptionPurchaseUseCase(billing),
            PurchaseErrorReporter(), "client", false
        )

        assertEquals(listOf("plan_b"), viewModel.getSubscribedProducts().map { it.id })
    }

    @Test
    fun theBackendFrameDecidesTheOutcomeOfAPurchase() {
        // The granted purchase is only the object handed along with each socket frame; no store
        // flow runs in this test.
        val purchase = StandInBilling.grantPurchase("sub_b", BillingClient.ProductType.SUBS)
        val viewModel = MbWebsocketViewModel(
            MbWebSocketManager(), UserManager(container.userLocalDataSource), PurchaseErrorReporter(),
            RefreshTokenUseCase(container.userRepository, container.userTokenRepository),
            GetStoredUserUseCase(container.userRepository), SendPurchaseUseCase(container.subscriptionRepository),
            Telemetry(), "app", "tenant", "", ""
        ).apply {
            // Set directly so the frames can be handled without a purchase flow having filled them
            // first.
            user = UserBO(id = "fan-1")
            productDetailsPurchase = ProductDetails("sub_b", BillingClient.ProductType.SUBS, null, null)
        }
        val states = mutableListOf<WebsocketState>()
        // observeForever needs no lifecycle owner, and collecting each event's content keeps every
        // posted state in arrival order.
        viewModel.uiState.observeForever { states += it.content }

        // A frame carrying only a type and no result arguments adds no state, since the list
        // checked at the end holds just two.
        viewModel.onSocketMessage("{\"type\":6}", purchase, false)
        viewModel.onSocketMessage(
            "{\"arguments\":[{\"result\":{\"success\":false}}],\"detail\":\"card declined\"}", purchase, false
        )
        // Idling the main looper after the failed result lets its posted state arrive before the
        // next frame, keeping Error ahead of Success.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onSocketMessage("{\"arguments\":[{\"result\":{\"success\":true}}]}", purchase, false)
        shadowOf(Looper.getMainLooper()).idle()

        // Three frames yield two states: the type frame none, the success false result Error and
        // the success true result Success.
        assertEquals(listOf(WebsocketState.Error, WebsocketState.Success), states)
    }

    // The store answers on the main looper after a short delay, so its clock moves on.
    private fun settle() = repeat(60) {
        // Each of the 60 rounds moves the looper clock on by 50 ms and also sleeps 50 ms for real,
        // so about three seconds pass on both clocks, for delayed posts and background threads
        // alike.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /**
     * A user signed in through the stand-in (holding the products the server grants), the app
     * started from its launcher (with [link], if given) to the main screen.
     */
    private fun startSignedIn(vararg granted: String, link: Uri? = null): MbMainActivity {
        // Kept in the field so tearDown stops it even if the test fails after this point.
        val server = StubServer.start(8089).also { server = it }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        SharedPreferencesStore.init(app)
        // With the main screen marked as opened, the splash skips onboarding and starts
        // MbMainActivity, which the last step of this helper relies on.
        SharedPreferencesStore.setMainScreenOpened(true)
        runBlocking {
            val guest = CreateGuestUseCase(container.guestRepository).execute(Unit)
            FetchConfigurationUseCase(container.configurationRepository).execute(guest.token)
            // The request is built from the server's base URL, the tenant and the app's redirect
            // URI, the way the app's sign-in page would request it.
            val authorize = "${server.baseUrl()}${AppSettings.dspTenant()}/oauth2/v2.0/authorize".toHttpUrl().newBuilder()
                .addQueryParameter("redirect_uri", AppSettings.getRedirectUri()).build()
            // Redirects are not followed, so the redirect's Location header can be read; the code
            // is the text after code= in it, and a missing header throws.
            val code = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(authorize).build())
                .execute().use { it.header("Location")!!.substringAfter("code=") }
            // The stand-in's sign-in page signs in its default user; its c-token names what it holds.
            granted.forEach { server.grantPurchase("fan-1", it) }
            val signIn = container.codeFlowRepository
            // The code is exchanged for auth info, that yields the c-token, and the result is
            // stored as the local user; the splash started next finds this user signed in.
            signIn.updateLocalUserAuthInfo(signIn.getAuthInfoCToken(signIn.getAuthInfoFromDSP(code, "policy", "id_token")))
        }
        // This is the launcher intent for the app's own package, so the splash sees an ordinary
        // start; with a null link, setData adds no data.
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(link))
            .setup().get().also { settle() }
        // The splash's started intent is read back from its shadow and used to build
        // MbMainActivity, since Robolectric does not launch it on its own.
        return Robolectric.buildActivity(MbMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            .also { settle() }
    }

    /** Shows the tab named by title and gives its page. */
    private inline fun <reified T> openTab(main: MbMainActivity, title: Int): T {
        // Tabs are matched by visible title, so the tenant's tab order doesn't matter; first
        // throws if no tab has that title, and single throws unless exactly one page of type T
        // exists.
        val tabs = main.findViewById<MbCustomTabLayout>(R.id.sliding_tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == main.getString(title) }.select()
        settle()
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Profile → Subscribe: the plans sheet. */
    private fun openSubscribe(main: MbMainActivity): MbPurchaseSubscriptionFragmentParent {
        val profile = openTab<MbProfileFragment>(main, R.string.tab_profile)
        // Only laid-out children are searched, so the Subscribe row must be on screen, and the
        // cast throws if a row is not a TextView.
        val settings = profile.requireView().findViewById<RecyclerView>(R.id.rv_settings_profile)!!
        (0 until settings.childCount).map { settings.getChildAt(it) as TextView }.first { it.text == "Subscribe" }.performClick()
        settle()
        // The plans sheet is found on the activity's manager by this tag; the cast throws if
        // something else holds it.
        return main.supportFragmentManager.findFragmentByTag("subscription_fragment") as MbPurchaseSubscriptionFragmentParent
    }

    /** The plans' first card. */
    private fun firstPlan(sheet: MbPurchaseSubscriptionFragmentParent): View =
        sheet.requireView().findViewById<RecyclerView>(R.id.rv_products)!!.getChildAt(0)

    private fun firstPlanTitle(sheet: MbPurchaseSubscriptionFragmentParent): String =
        firstPlan(sheet).findViewById<TextView>(R.id.title_subscription)!!.text.toString()

    /** Picks the first plan's first price and continues: the competition page. */
    private fun continueWithFirstPlan(sheet: MbPurchaseSubscriptionFragmentParent) {
        // Tapping the first price row of the first card selects that price before continue moves
        // on to the competition page.
        firstPlan(sheet).findViewById<RecyclerView>(R.id.rv_subscriptions)!!.getChildAt(0).performClick()
        sheet.requireView().findViewById<View>(R.id.btn_continue)!!.performClick()
        settle()
    }

    /** Continues with the first plan and confirms the first competition: the store opens. */
    private fun buyFirstPlan(sheet: MbPurchaseSubscriptionFragmentParent) {
        continueWithFirstPlan(sheet)
        // confirm_button is on the competition page that continueWithFirstPlan opened; tapping it
        // launches the store purchase.
        sheet.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        settle()
    }

    /** Schedules → the upcoming pay-per-view event "Derbi en directo": its scheduled page. */
    private fun openDerby(main: MbMainActivity) {
        // The derby can only be found after scrolling to the last item, since only laid-out
        // children are searched.
        val schedules = openTab<MbSchedulesFragment>(main, R.string.tab_schedules).requireView().findViewById<RecyclerView>(R.id.schedules_rv)!!
        schedules.scrollToPosition(schedules.adapter!!.itemCount - 1)
        settle()
        (0 until schedules.childCount).map { schedules.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.schedule_title)?.text == "Derbi en directo" }.performClick()
        settle()
    }

    /** The plans are the sheet's only step, so no page lies over them and none left them blank. */
    private fun assertPlansShown(sheet: MbPurchaseSubscriptionFragmentParent) {
        // single fails if any other child page remains, such as a competition or result page left
        // on top.
        assertTrue(sheet.childFragmentManager.fragments.single() is MbSelectPlanFragment)
        assertTrue(sheet.requireView().findViewById<View>(R.id.btn_continue)!!.isShown)
    }

    @Test
    fun subscribingFromTheProfileShowsTheStandInPlansAndClosingTheCompetitionOrLeavingTheStoreUnpaidReturnsToThem() {
        val main = startSignedIn()
        val sheet = openSubscribe(main)

        // With nothing granted, Premium is still the first plan, and its first price row must
        // include 9.99; the assertion message shows the actual text on failure.
        assertEquals("Premium", firstPlanTitle(sheet))
        val price = firstPlan(sheet).findViewById<RecyclerView>(R.id.rv_subscriptions)!!.getChildAt(0).findViewById<TextView>(R.id.subscription_price)!!
        assertTrue(price.text.toString(), price.text.contains("9.99"))

        continueWithFirstPlan(sheet)
        // Closing the competition page must bring the plans back.
        sheet.requireView().findViewById<View>(R.id.close_button)!!.performClick()
        settle()
        assertPlansShown(sheet)

        // StandInBilling holds no purchase here, so the store returns without one being paid.
        buyFirstPlan(sheet)

        // An unpaid return must clear the loading state and add no result sheet next to the plans.
        assertFalse(sheet.isLoading())
        assertFalse(sheet.parentFragmentManager.fragments.any { it is MbSheetPurchaseResult })
        assertPlansShown(sheet)
    }

    @Test
    fun thePlansLeftByTheirBackOrTheSystemBackReturnToTheMainScreenAndSubscribeOpensThemAgain() {
        val main = startSignedIn()
        // btn_back must remove the sheet's fragment entirely, so its tag finds nothing.
        openSubscribe(main).requireView().findViewById<View>(R.id.btn_back)!!.performClick()
        settle()
        assertNull(main.supportFragmentManager.findFragmentByTag("subscription_fragment"))

        openSubscribe(main)
        // System back on the reopened sheet closes only the sheet: the activity keeps running and
        // the tabs show again.
        main.onBackPressedDispatcher.onBackPressed()
        settle()

        assertFalse(main.isFinishing)
        assertNull(main.supportFragmentManager.findFragmentByTag("subscription_fragment"))
        assertTrue(main.findViewById<View>(R.id.sliding_tabs)!!.isShown)
        assertEquals("Premium", firstPlanTitle(openSubscribe(main)))
    }

    @Test
    fun subscribingFromALockedVideoOpensThePlans() {
        // Starting with a link to v-vod-4, a video that needs a plan, makes the main screen show
        // the offer sheet under the tag looked up next.
        val main = startSignedIn(link = Uri.parse("https://www.streaming.example/video/v-vod-4"))
        val offer = main.supportFragmentManager.findFragmentByTag("suscription_dialog_fragment") as MbSubscriptionPurchaseSheetDialog
        offer.requireView().findViewById<View>(R.id.btn_bottomsheet_subscriptions_subscribe)!!.performClick()
        settle()

        // Subscribe on the offer sheet must open the same plans sheet, under the same tag, as the
        // profile does.
        val sheet = main.supportFragmentManager.findFragmentByTag("subscription_fragment") as MbPurchaseSubscriptionFragmentParent
        assertEquals("Premium", firstPlanTitle(sheet))
    }

    @Test
    fun aGrantedPurchaseIsConfirmedOnTheSocketAndItsLockedVideoThenOpens() {
        val main = startSignedIn()
        val sheet = openSubscribe(main)
        // Granting the plan's product beforehand makes the store report it bought, so the purchase
        // goes on to the socket confirmation.
        StandInBilling.grantPurchase("sub-premium", BillingClient.ProductType.SUBS)

        buyFirstPlan(sheet)

        // The success sheet is added next to the plans sheet, on its parent manager.
        assertTrue(sheet.parentFragmentManager.fragments.any { it is MbSheetPurchaseSuccess })
        // The plan's locked video: its stream is refused (403) until the purchase is recorded.
        runBlocking { container.videosRepository.getVideoUrl("v-vod-4") }
    }

    @Test
    fun aPayPerViewBuyerOpensTheInvoicesOfThosePurchasesOnlyFromTheProfile() {
        // A plan and one pay-per-view product are granted; the invoices list must show only the
        // pay-per-view purchase.
        val main = startSignedIn("sub-premium", "ppv-derby")
        val profile = openTab<MbProfileFragment>(main, R.string.tab_profile)
        val settings = profile.requireView().findViewById<RecyclerView>(R.id.rv_settings_profile)!!
        (0 until settings.childCount).map { settings.getChildAt(it) as TextView }.first { it.text == "Pay-per-view purchases" }.performClick()
        settle()

        val list = main.findViewById<RecyclerView>(R.id.rv_documents)!!
        // One row, not two, because the subscription is not among these purchases.
        assertEquals(1, list.childCount)
        assertEquals("Derby pay-per-view", list.getChildAt(0).findViewById<TextView>(android.R.id.text1)!!.text.toString())
    }

    @Test
    fun theUpcomingPayPerViewEventShowsItsPriceToASubscriber() {
        val main = startSignedIn("sub-premium")
        openDerby(main)


        // The scheduled page's buy button shows the price of the derby's pay-per-view product,
        // 4.99.
        val price = main.findViewById<TextView>(R.id.tv_buy_ppv_button)!!
        assertTrue(price.text.toString(), price.text.contains("4.99"))
    }

    @Test
    fun aCancelledPayPerViewPurchaseReturnsToTheEventsPageAndBackToTheTabs() {
        val main = startSignedIn("sub-premium")
        openDerby(main)

        // Nothing is granted for the derby's product, so the purchase ends cancelled.
        main.findViewById<View>(R.id.btn_buy_ppv)!!.performClick()
        settle()

        // After the cancel, the purchase page must be gone and the scheduled page visible, and one
        // system back then returns to the tabs.
        assertTrue(main.supportFragmentManager.fragments.none { it is MbProductPurchaseFragment })
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().single().isVisible)
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(main.findViewById<View>(R.id.sliding_tabs)!!.isShown)
    }

    @Test
    fun thePayPerViewSheetOffersTheEventAtTheStorePriceOfItsProduct() {
        val main = startSignedIn("sub-premium", "ppv-derby")
        openDerby(main)
        val scheduled = main.supportFragmentManager.fragments.filterIsInstance<MbScheduledVideoFragment>().single()
        // ViewModelProvider on the fragment returns the view model stored for it, so currentVideo
        // is the derby that openDerby opened.
        val video = ViewModelProvider(scheduled)[MbScheduledVideoViewModel::class.java].currentVideo!!
        // The PPV offer comes from the player for a video whose stream it has.
        video.manifest.source = runBlocking { container.videosRepository.getVideoUrl(video.id) }.source

        // With the stream source set, showSubscriptionScreen must open the pay-per-view sheet for
        // this video.
        main.showSubscriptionScreen(video)
        settle()

        val sheet = main.supportFragmentManager.findFragmentByTag("suscription_dialog_fragment") as MbPPVSubscriptionSheetDialog
        val price = sheet.requireView().findViewById<TextView>(R.id.ppv_price)!!
        // The price must match the store product's 4.99, and the buy button must be enabled.
        assertTrue(price.text.toString(), price.text.contains("4.99"))
        assertTrue(sheet.requireView().findViewById<View>(R.id.btn_ppv_buy)!!.isEnabled)
    }

    /** A bare activity for the sheets and pages that need no main screen around them. */
    private fun host() = Robolectric.buildActivity(HostActivity::class.java).setup()

    @Test
    fun aTeamPlanLooksUpTheCompetitionsItsTeamsPlayIn() {
        // No server is involved; only extractCategoryNames is called, on a plan built in memory.
        val viewModel = MbSelectCompetitionViewModel(
            GetCompetitionsByIdsWithSportsUseCase(), GetCompetitionListByIdListUseCase(container.competitionRepository),
            GetRemoteSportsUseCase(container.sportsRepository)
        )
        // The plan has one team category, with id cat-north, team team-north and competition
        // comp-league; the result must be its competitionId, not its id or teamId.
        val plan = Product(id = "plan_team", type = CategoryType.Team, categories = listOf(
            ProductCategory(id = "cat-north", type = CategoryType.Team, competitionId = "comp-league", teamId = "team-north")
        ))

        assertEquals(listOf("comp-league"), viewModel.extractCategoryNames(plan))
    }

    @Test
    fun theAlreadySubscribedSheetShowsTheWebTitleAndTextAndTheGooglePlayTextWithItsManageButton() {
        val activity = host().get()
        // The web sheet gets an end date, which must fill the placeholder of
        // already_subscribed_text_web_date; the Google sheet is built without one.
        val web = MbSheetAlreadySubscribed(PaymentProvider.Web, "2030-01-31").also { it.show(activity.supportFragmentManager, "web") }
        val google = MbSheetAlreadySubscribed(PaymentProvider.Google).also { it.show(activity.supportFragmentManager, "google") }
        // One idle after both shows creates both views before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.already_subscribed_title_web), web.requireView().findViewById<TextView>(R.id.text_title)!!.text.toString())
        assertEquals(activity.getString(R.string.already_subscribed_text_web_date, "2030-01-31"),
            web.requireView().findViewById<TextView>(R.id.text_description)!!.text.toString())
        assertEquals(activity.getString(R.string.already_subscribed_text_google),
            google.requireView().findViewById<TextView>(R.id.text_description)!!.text.toString())
        assertEquals(View.VISIBLE, google.requireView().findViewById<View>(R.id.btn_manage_subscription)!!.visibility)
    }

    @Test
    fun screensRecreatedByTheSystemComeBackTheGuestSheetShownAndThePayPerViewPurchaseClosed() {
        // The purchase page is built with a product and a video, the guest sheet only with
        // callbacks; after recreate the sheet must return and the page must not.
        val controller = host()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MbProductPurchaseFragment("ppv-derby", VideoBO(id = "v-derby")), "ppv_purchase_fragment").commitNow()
        MbSubscriptionGuestSheetDialog(onClose = {}, onSubscribe = {}, onLogIn = {}).show(controller.get().supportFragmentManager, "guest")
        shadowOf(Looper.getMainLooper()).idle()

        // recreate tears the activity down and builds it again from saved state, as a
        // configuration change does.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val manager = controller.get().supportFragmentManager
        assertTrue(manager.findFragmentByTag("guest") is MbSubscriptionGuestSheetDialog)
        assertNull(manager.findFragmentByTag("ppv_purchase_fragment"))
    }

    @Test
    fun thePayPerViewDisabledSheetDraggedDownAfterSeveralLayoutPassesClosesOnce() {
        var closes = 0
        val activity = host().get()
        // closes counts onClose calls, so the test sees whether several layout passes lead to more
        // than one close.
        val sheet = MbPPVDisableSubscriptionSheetDialog(onClose = { closes++ }).also { it.show(activity.supportFragmentManager, "ppv_disable") }
        // A second of looper time lets the sheet finish showing before the layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        repeat(3) { sheet.requireView().viewTreeObserver.dispatchOnGlobalLayout() }

        // Setting STATE_COLLAPSED on the behaviour of the Material container design_bottom_sheet
        // stands for dragging the sheet down.
        BottomSheetBehavior.from(sheet.requireDialog().findViewById<FrameLayout>(R.id.design_bottom_sheet)!!).state =
            BottomSheetBehavior.STATE_COLLAPSED
        // Two seconds let any close that the state change triggers run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(1, closes)
    }

    @Test
    fun theTeamPageRemovedByItsParentNoLongerHoldsBack() {
        val activity = host().get()
        val teams = MbSelectTeamFragment(listOf(Team("team-north", "North FC", competitionId = "comp-league")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, teams).commitNow()

        // Once its parent removes the page, none of its back callbacks may stay enabled on the
        // activity's dispatcher.
        activity.supportFragmentManager.beginTransaction().remove(teams).commitNow()

        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
    }
}
