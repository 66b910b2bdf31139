/*
 * Hosts the app's whole Compose UI and wires it to connectivity, theme, permission and update
 * state. onCreate applies the saved language, starts network monitoring with the activity as
 * listener, sets content whose background colour follows ThemeViewModel, and then asks for an
 * in-app update. ShowUI builds a scaffold with a top bar, a three-tab navigation bar and a nav
 * host, registers a back callback, and overlays exit and no-internet dialogs that are driven by
 * HomeViewModel flows. The network callbacks write those flows, so losing or regaining a
 * connection shows or hides the internet dialog and starts banner loading. The private top-level
 * functions at the end forward to helper objects such as RequestPermissionsCoroutine, calling each
 * one as a function so the composables stay short.
 */
@file:OptIn(
    ExperimentalPermissionsApi::class, ExperimentalAnimationApi::class, InternalCoroutinesApi::class,
    ExperimentalPagerApi::class, ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class,
    ExperimentalCoroutinesApi::class
)

package com.lanvovik.app.ui.activities.home

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.lanvovik.app.utils.Const
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.lanvovik.app.di.remote.VideoRepository
import com.lanvovik.app.model.NavItems
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.secondaryVariantColor
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.ExitDialog
import com.lanvovik.app.utils.InternetDialog
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.system.exitProcess

/**
 * Extends the Hilt-generated base, which injects prefManager and videoRepository during
 * super.onCreate. Both are therefore usable only after that call.
 */
@AndroidEntryPoint
class MainActivity() : Hilt_MainActivity(), NetworkManager.OnNetworkChangeListener {

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var videoRepository: VideoRepository

    /**
     * Scope handed to NetworkManager; the SupervisorJob keeps one failing child from cancelling
     * its siblings. It is separate from lifecycleScope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())

    /**
     * The viewModels() delegates scope each model to this activity, so the composables and helpers
     * that receive the activity share one instance of each. They are internal so those helpers can
     * read them.
     */
    internal val homeViewModel: HomeViewModel by viewModels()

    internal val downloadViewModel: DownloadViewModel by viewModels()

    internal val videoViewModel: VideoPlayViewModel by viewModels()

    internal val converterViewModel: ConverterViewModel by viewModels()

    internal val themeViewModel: ThemeViewModel by viewModels()

    /**
     * Assigned in onCreate from the activity's own registry.
     */
    private lateinit var myActivityResultRegistry: ActivityResultRegistry

    /**
     * Lazy, so the manager is first built inside onCreate, once the activity is a usable Context.
     */
    private val networkManager by lazy {
        NetworkManager(this, coroutineScope)
    }


    @SuppressLint("ResourceType", "CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so that strings resolved during composition use the chosen
        // locale; "en" is used when nothing is stored.
        Utils.setCurrentLanguage(this, prefManager.getString("SELECTED_LANGUAGE", "en"))
        myActivityResultRegistry = activityResultRegistry
        // Monitoring starts first, then the listener is attached. From then on, onNetworkAvailable
        // and onNetworkLost drive HomeViewModel.internetAvailable.
        networkManager.startMonitoring()
        networkManager.setOnNetworkChangeListener(this)
        setContent {
            // Both states live across recompositions and are rewritten from the theme flow on each
            // pass; only color is passed on to MainContent.
            val isDarkTheme = remember {
                mutableStateOf(false)
            }
            val color = remember {
                mutableStateOf(Color.White)
            }
            val isDark = themeViewModel.isDarkTheme().collectAsState().value

            // Maps the flow value to a background colour: true gives DARK_BLACK and false gives
            // white. Both branches also set isDarkTheme.
            if (isDark) {
                isDarkTheme.value = true
                color.value = DARK_BLACK
            } else if (!isDark) {
                isDarkTheme.value = false
                color.value = Color.White
            }
            // Each time this block composes, the stored preference is pushed back into the view
            // model through setTheme and setDarkTheme.
            val isDarkBackground = prefManager.themeDark
            themeViewModel.apply {
                setTheme(isDarkBackground)
                setDarkTheme(isDarkBackground)
            }
            // Forces left-to-right layout whatever language was applied above.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                MainContent(color)
            }
        }
        // The update check starts after the content is set and does not block onCreate.
        checkUpdates()
    }


    private fun checkUpdates() {
        // appUpdateInfo is an asynchronous Task. Only a success listener is attached, so a failed
        // query produces no callback here.
        val mAppUpdateManager = AppUpdateManagerFactory.create(this) // Pass 'this' as the activity context
        val mAppUpdateInfoTask = mAppUpdateManager.appUpdateInfo
        mAppUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            onUpdateInfo(mAppUpdateManager, appUpdateInfo)
        }

    }

  override fun onResume() {
        super.onResume()
        Log.d("1212", "MAIN SCREEN Called Resume")
        // Every return to the foreground hides the exit dialog and re-applies the theme.
        homeViewModel.showExitDialog(false)
        applyTheme()
    }


    internal fun getVideos() {
        // Delegate the operation to the ViewModel
        downloadViewModel.loadVideosFromDirectory(this)
    }


    /**
     * Counts update-flow results that were not RESULT_OK; it is not reset here, so one activity
     * instance retries at most 10 times.
     */
    private var retryCount = 0

    /**
     * Receives the result of the update flow. Any result other than RESULT_OK reruns checkUpdates
     * while retryCount is below 10.
     */
    internal val resultLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) {
            if (retryCount < 10) {
                retryCount++
                checkUpdates()
            }
        }
    }
    private fun applyTheme() {
        themeViewModel.applyTheme()
    }

    @Composable
    internal fun RequestPermissions() {
        // On API 33 and later, the media read permissions and POST_NOTIFICATIONS are requested;
        // below that, the legacy storage pair is requested. The list is rebuilt on each
        // recomposition.
        val permissionsList = mutableListOf<String>().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(READ_MEDIA_VIDEO)
                add(READ_MEDIA_AUDIO)
                add(POST_NOTIFICATIONS)
            } else {
                add(READ_EXTERNAL_STORAGE)
                add(WRITE_EXTERNAL_STORAGE)
            }
        }

        val permissionsState = rememberMultiplePermissionsState(permissionsList)
        val context = LocalContext.current
        val showDialog = remember {
            mutableStateOf(false)
        }
        // The Unit key makes the request coroutine start once each time this composable enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            requestPermissionsOnStart(
                permissionsState,
                this@MainActivity,
                showDialog,
                permissionsList
            )
        }

        // showDialog is raised by the helpers. remember(showDialog) keeps the same dismiss lambda
        // until the state object itself changes.
        if (showDialog.value) {
            val onDismiss: () -> Unit = remember(showDialog) {
                { dismissPermissionDialog(showDialog) }
            }

            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = { permissionDialogConfirm(showDialog, context) },
                dismissButton = { permissionDialogDismiss(showDialog) },
                title = permissionDialogTitle,
                text = { permissionDialogText(permissionsState, Build.VERSION_CODES.TIRAMISU) })
        }
    }

    /**
     * Returns true only when every listed permission is granted. Filtering to the granted ones and
     * comparing sizes does that: on API 34 the list holds five entries, so four granted gives 4 !=
     * 5 and false.
     */
    private fun checkPermissions(): Boolean {
        var permissionsList = mutableListOf(
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsList.apply {
                add(READ_MEDIA_VIDEO)
                add(READ_MEDIA_AUDIO)
                add(POST_NOTIFICATIONS)
            }
        }

        val filterCheck = permissionsList.filter { permission ->
            ContextCompat.checkSelfPermission(
                this@MainActivity, permission
            ) == PackageManager.PERMISSION_GRANTED
        }
        return filterCheck.size == permissionsList.size
    }


    /**
     * Walks the granted map and loads videos for READ_EXTERNAL_STORAGE or READ_MEDIA_VIDEO,
     * whichever applies on this API level, when it was granted. Denials do nothing here.
     */
    internal val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            for ((permission, isGranted) in permissions) {
                if (permission == READ_EXTERNAL_STORAGE || permission == READ_MEDIA_VIDEO) {
                    if (isGranted) {
                        getVideos()
                    }
                }
            }
        }

    @SuppressLint("SuspiciousIndentation")
    @Composable
    fun ShowUI() {
        val navController = rememberNavController()
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val isDarkTheme = isStoredThemeDark()
        // Shared title state, starting as the app name. The top bar reads it, and the nav host
        // receives the same object.
        val exitDialogTitle = remember { mutableStateOf(context.getString(R.string.app_name)) }
        // Each route string is compared against the current destination's route in NavigationItems
        // to choose the selected tab. The third tab uses the same vector for both its selected and
        // unselected icon.
        val navItems = listOf(
            NavItems(
                stringResource(R.string.home),
                Icons.Outlined.Home,
                Icons.Filled.Home,
                "HomeScreen"
            ),
            NavItems(
                stringResource(R.string.downloaded),
                Icons.Outlined.Download,
                Icons.Filled.Download,
                "DownloadScreen"
            ),
            NavItems(
                stringResource(R.string.convert),
                ImageVector.vectorResource(R.drawable.iv_pro_unselected),
                ImageVector.vectorResource(R.drawable.iv_pro_unselected),
                "ConverterScreen"
            )
        )

        // Registered once while this UI is composed, with the activity as lifecycle owner, and
        // removed when the UI leaves composition or the activity is destroyed.
        DisposableEffect(navController) {
            val backCallback = ShowUIBackCallback(coroutineScope, navController, this@MainActivity)
            onBackPressedDispatcher.addCallback(this@MainActivity, backCallback)
            onDispose { backCallback.remove() }
        }


        Scaffold(
            topBar = {
                ShowUITopBar(isDarkTheme, this@MainActivity, exitDialogTitle, context)
            },
            bottomBar = {
                Column(
                    modifier = Modifier, verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The bar colour follows the live theme flow, while the top bar and dialogs
                    // use the stored preference read through isStoredThemeDark.
                    NavigationBar(
                        containerColor = if (themeViewModel.isDarkTheme()
                                .collectAsState().value
                        ) TEXT_FIELD_COLOR_DARK else secondaryVariantColor
                    ) {
                        NavigationItems(navController, navItems)
                    }
                }
            },
            content = {
                ShowUIContent(navController, this@MainActivity, exitDialogTitle, it)
            }
        )

        // Hands the back dispatcher to the NavController once, after it exists.
        LaunchedEffect(Unit) {
            setBackDispatcherOnStart(navController, this@MainActivity)
        }

        // Collected as state, so calling homeViewModel.showExitDialog recomposes this screen and
        // shows or hides the dialog.
        val exitDialog = homeViewModel.exitDialogVisible.collectAsState().value


        if (exitDialog) {
            // Confirming finishes every activity in the task and then ends the process with status
            // 0.
            ExitDialog(
                isDarkTheme,
                onDismiss = {
                    homeViewModel.showExitDialog(false)
                },
                onConfirmClick = {
                    finishAffinity()
                    exitProcess(0)
                },
            )
        }

        // The dialog stays on screen for as long as the flow is false, which lasts until
        // onNetworkAvailable sets it to true. Dismissing it opens the Wi-Fi settings.
        val isInternetAvailable = homeViewModel.internetAvailable.collectAsState().value
        if (!isInternetAvailable) {
            if (!isInternetAvailable)
                InternetDialog(isDarkTheme = isDarkTheme, true, onDismiss = {
                    openInternetSettings(context)
                }
                )
        }
    }

    private fun openInternetSettings(context: Context) {
        // Opens the system Wi-Fi settings screen using the Context passed in.
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        context.startActivity(intent)
    }

    @Composable
    private fun isStoredThemeDark(): Boolean {
        // Reads the preference directly; it is not observable, so a change appears only when a
        // caller recomposes.
        return prefManager.themeDark
    }


    @Composable
    fun AnimatedPreloader(modifier: Modifier = Modifier) {
        // composition.value stays null until the raw resource has loaded. Until then, the progress
        // and the drawn animation are empty.
        val composition =
            rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.pro))

        // The positional true is isPlaying, and IterateForever loops the animation without end.
        val progress by animateLottieCompositionAsState(
            composition.value, // Use the resolved composition from State<LottieComposition>
            true,
            iterations = LottieConstants.IterateForever
        )

        LottieAnimation(
            composition = composition.value, // Pass the resolved composition
            progress = progress, // Provide the animation progress
            modifier = modifier
        )
    }


    /**
     * Marks the network as up at once, then flags the banner as loading and sets isLoadBanner one
     * second later. lifecycleScope cancels that wait if the activity is destroyed first.
     */
    override fun onNetworkAvailable() {
        homeViewModel.internetAvailable.value = true
        lifecycleScope.launch {
            homeViewModel.isBannerLoading.value = true
            delay(1000)
            homeViewModel.isLoadBanner.value = true
        }
    }

    @SuppressLint("ShowToast")
    override fun onLosingNetwork(maxMsToLive: Int) {
        showToast("Please Check Your Internet")
    }

    override fun onNetworkLost() {
        homeViewModel.internetAvailable.value = false
    }

    // The theme, then the surface, then the permission request and the screen (ThemeContent).
    @Composable
    private fun MainContent(color: MutableState<Color>) {
        ThemeContent(this, color)()
    }

    private fun onUpdateInfo(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
        // Builds a handler from the manager and this activity and applies it to the fetched info
        // straight away.
        UpdateInfoHandler(appUpdateManager, this)(appUpdateInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Monitoring stops after super.onDestroy has run.
        networkManager.stopMonitoring() // Stop monitoring when activity is destroyed
    }


}

/**
 * A suspend function, so it runs inside the LaunchedEffect coroutine in RequestPermissions and can
 * wait on the helper.
 */
private suspend fun requestPermissionsOnStart(
    permissionsState: MultiplePermissionsState,
    activity: MainActivity,
    showDialog: MutableState<Boolean>,
    permissions: List<String>
) = RequestPermissionsCoroutine(permissionsState, activity, showDialog, permissions)()

private fun dismissPermissionDialog(showDialog: MutableState<Boolean>) =
    RequestPermissionsDismissAction(showDialog)()

@Composable
private fun permissionDialogConfirm(showDialog: MutableState<Boolean>, context: Context) =
    RequestPermissionsRationaleButton(showDialog, context)

@Composable
private fun permissionDialogDismiss(showDialog: MutableState<Boolean>) =
    RequestPermissionsDismissButton(showDialog)

/**
 * A value rather than a function, because the title slot of AlertDialog takes a composable lambda.
 */
private val permissionDialogTitle: @Composable () -> Unit = { Text(text = "Permission Required") }

@Composable
private fun permissionDialogText(permissionsState: MultiplePermissionsState, versionCodeTiramisu: Int) =
    RequestPermissionsMessage(permissionsState, versionCodeTiramisu)

// The title of the destination shown, and the Pro icon for users without a subscription.
@Composable
private fun ShowUITopBar(
    isDarkTheme: Boolean,
    activity: MainActivity,
    title: MutableState<String>,
    context: Context
) {
    // The title text is white on dark and black on light, against a DARK_BLACK or white container.
    TopAppBar(
        title = { Text(text = title.value, color = if (isDarkTheme) Color.White else Color.Black) },
        actions = {
            if (!Const.isUserSubscribe()) {
                // The animation is drawn and clickable only while Const.isUserSubscribe() is
                // false, and that check is evaluated at each composition.
                activity.AnimatedPreloader(
                    Modifier
                        .size(width = 60.dp, height = 40.dp)
                        .clickable(onClick = ShowUISubscriptionAction(context, activity))
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = if (isDarkTheme) DARK_BLACK else Color.White
        )
    )
}

// One tab per route; a tab keeps its state when the user switches away and back.
@Composable
private fun RowScope.NavigationItems(navController: NavHostController, navItems: List<NavItems>) {
    // Observing the back stack recomposes the bar on every navigation. The route is null before
    // the graph is set, so no tab is selected then.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    navItems.forEach { item ->
        val selected = currentRoute == item.route
        NavigationBarItem(
            selected = selected,
            onClick = {
                navController.navigate(item.route) {
                    // Popping to the start destination with saveState, together with
                    // launchSingleTop and restoreState, keeps one copy of each tab on the stack
                    // and brings back its saved state.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            icon = {
                Icon(
                    imageVector = if (selected) item.selectedIcon else item.unselectedIcon,
                    contentDescription = item.title
                )
            },
            label = { Text(text = item.title) }
        )
    }
}

@Composable
private fun ShowUIContent(
    navController: NavHostController,
    activity: MainActivity,
    title: MutableState<String>,
    paddingValues: PaddingValues
) {
    // NavHostContent returns a function of the scaffold padding, which is applied at once so the
    // content sits between the bars.
    NavHostContent(navController, activity, title)(paddingValues)
}

/**
 * A suspend wrapper so the NavController extension can wait before it takes the activity's back
 * dispatcher.
 */
private suspend fun setBackDispatcherOnStart(navController: NavHostController, activity: MainActivity) =
    navController.setBackPressedDispatcherAfterDelay(activity)
