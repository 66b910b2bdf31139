package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.adsutils.preloadNative
import com.lanvovik.app.data.network.instagram_downloader_api.model.ApiState
import com.lanvovik.app.ui.activities.home.screen.logger
import com.lanvovik.app.ui.components.ItemsRow
import com.lanvovik.app.ui.components.ShowVideoInfoSheetInstagram
import com.lanvovik.app.ui.theme.SUBSCRIPTION_CARD_TEXT_COLOR
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : AppCompatActivity(), NetworkManager.OnNetworkChangeListener {

    /**
     * The launcher is registered in a property initializer because registration has to happen
     * before the activity is started. Its result callback is empty, so granting permissions does
     * not resume the download, and the user has to tap the button again.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }


    @Composable
    fun UrlInputLayout(
        modifier: Modifier = Modifier,
    ) {

        //remember
        var editTextValue by remember { mutableStateOf(TextFieldValue()) }

        //state
        val isValidText by getHomeViewModel().isValidText.collectAsState()
        // This is kept as a State object rather than a delegate. State.value is a property that
        // cannot be smart cast, so the Success branch below reads it again and casts it
        // explicitly.
        val instagramApiState = getViewModel().getApiState().collectAsState()
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

           /*EditText*/
            val onFocusChange: (FocusState) -> Unit = remember(keyboardController) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        keyboardController?.show()
                    }
                }
            }

            // onFocusChange is remembered per keyboardController, so the same lambda reaches
            // onFocusEvent across recompositions. When the field gains focus, the soft keyboard is
            // shown, and the call is skipped if there is no controller.
            RoundedCornerTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusEvent(onFocusChange),
                value = editTextValue,
                onValueChange = {
                    editTextValue = it
                    getHomeViewModel().checkUrl(editTextValue.text)
                },
                placeholder = stringResource(R.string.paste_url_here),
            )

            Spacer(modifier = Modifier.height(10.dp))

            /*Button*/
            val buttonColors = if (isValidText)
                ButtonDefaults.buttonColors(containerColor = primaryColor)
            else
                ButtonDefaults.buttonColors(containerColor = SUBSCRIPTION_CARD_TEXT_COLOR)

            // The button is enabled only while isValidText is true, and onClick runs only while it
            // is enabled. The order is: ad preloads, then the permission check, then routing by
            // URL content.
            Button(
                onClick = {
                    //Preload Native
                    if (Const.preloadNativeQuantity == null){
                        // The native ad is preloaded only while Const.preloadNativeQuantity is
                        // null. This runs on every click, before the permission check, so it
                        // happens even when the click then stops for permissions.
                        val ad_id_native = getString(R.string.admob_home_quality_native)
                        preloadNative(
                            this@HomeActivity,
                            ad_id_native,
                            "HomeScreen",
                            object : PreLoadNativeCallback {
                                override fun onNativeLoaded() {}

                                override fun onNativeFailed() {}
                            }
                        )
                    } else {
                        Log.d("VIDEO_DOWNLOADER", "Quantity ad already loaded")
                    }

                    preLoadDownloadInterstitialAd()

                    if(!getPermissionsManager().haveAllPermissions()) {
                        // The click stops here until every permission is granted. The entered URL
                        // stays in the field so the next tap can use it.
                        getPermissionsManager().requestPermissions(permissionLauncher)
                        return@Button
                    }

                    Utils.logEvent("Home_Button_Download_Click")

                    if(editTextValue.text.isNotEmpty()) {
                        if(editTextValue.text.contains("https://www.instagram.com")){
                            logDebug(message = "instagram downloading")
                            getViewModel().postInstagramUrl(editTextValue.text)
                            // The dialog opened here is closed below once the Instagram API state
                            // reaches Error, Exception or Success.
                            getDownloadViewModel().showDownloadingDialog(true)
                            editTextValue = TextFieldValue()

                        } else if(editTextValue.text.contains("youtube")){
                            // Any text containing "youtube" that is not an Instagram link stops
                            // here. The field is not cleared.
                            showToast("Youtube Video Download is not allowed")
                        } else {
                            getDownloadViewModel().downloadGenericVideo(editTextValue.text)
                            getDownloadViewModel().showDownloadingDialog(true)
                            editTextValue = TextFieldValue()
                            // Clearing editTextValue directly does not go through onValueChange,
                            // so checkUrl is called here with the empty text to refresh
                            // isValidText.
                            getHomeViewModel().checkUrl(editTextValue.text)
                        }
                    } else if(editTextValue.text.isEmpty()){
                        val msg = getString(R.string.enter_the_video_url_to_download_video)
                        // Shown when the field is empty at the moment of the click.
                        showToast(msg)
                    }  else {
                        val isInternetConnected = getHomeViewModel().internetAvailable.value
                        if (!isInternetConnected){
                            val msg = getString(R.string.please_check_your_internet)
                            showToast(msg)
                        } else {
                            getDownloadViewModel().downloadGenericVideo(editTextValue.text)
                            editTextValue = TextFieldValue()
                            getHomeViewModel().checkUrl(editTextValue.text)
                        }
                    }
                          },
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp)
                    .fillMaxWidth().height(48.dp),
                enabled = isValidText,
                colors = buttonColors
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween // Distribute items with space between
                    , verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon
                    Icon(
                        painter = painterResource(R.drawable.icon_selected),
                        contentDescription = "Download Icon",
                        modifier = Modifier
                            .padding(start = 25.dp, end = 8.dp), // Padding for spacing around the icon
                        tint = if (getThemeViewModel().isDarkTheme().collectAsState().value)
                            Color.White
                        else
                            Color.White
                    )
                    Spacer(modifier = Modifier.width(15.dp))

                    // Text ("Download")
                    Text(
                        text = stringResource(R.string.download),
                        modifier = Modifier
                            .fillMaxWidth(), // This makes the text take up the remaining space
                        color = Color.White,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold)
                    )
                }

            }

            // Instagram Response
            when(instagramApiState.value) {
                is ApiState.Error -> {
                    logger("insta error")
                    getDownloadViewModel().showDownloadingDialog(false)
                }
                is ApiState.Exception -> {
                    logger("insta exception")
                    getDownloadViewModel().showDownloadingDialog(false)
                }
                is ApiState.Loading -> {
                    logger("insta loading")
                }
                is ApiState.Success -> {
                    logger("insta success")
                    // The sheet is passed show = true, so it stays shown for as long as the state
                    // remains Success. Before DownloadedActivity starts, it receives the download
                    // view model through its static setter rather than through the intent.
                    ShowVideoInfoSheetInstagram(
                        show = true,
                        downloadInfo = (instagramApiState.value as ApiState.Success).message,
                        downloadViewModel = getDownloadViewModel(),
                        instagramDownloaderViewModel = getViewModel(),
                        onDownloadClick = {
                            // Navigate to DownloadedActivity

                            DownloadedActivity.setDownloadViewModel(getDownloadViewModel())

                            val intent = Intent(this@HomeActivity, DownloadedActivity::class.java)
                            startActivity(intent)

                        }
                    )
                    // The downloading dialog is hidden only after the sheet has been placed in the
                    // composition.
                    getDownloadViewModel().showDownloadingDialog(false)
                }
                else -> {
                    logger("insta else")
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            val platformText = stringResource(id = R.string.supported_platforms)
            val textFontSize = 14.sp

            Text(
                text = platformText,
                modifier = Modifier.padding(top = 2.dp),
                color =  if (getThemeViewModel().isDarkTheme().collectAsState().value)
                    Color.White
                else
                    Color.Black,
                fontSize = textFontSize,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,

                )
            Spacer(modifier = Modifier.height(15.dp))


            // The platform comes from the view model's entered text, while the row's text comes
            // from the local field value.
            ItemsRow(
                modifier = Modifier.fillMaxWidth(),
                platform = getPlatform(getHomeViewModel().enteredText.collectAsState().value),
                text = editTextValue.text
            )


        }// Column ends
    }

}
