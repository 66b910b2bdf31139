package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener {

    /* ---------------- Compose Pieces ---------------- */

    // Shown only to users without a subscription; opens the subscription screen when tapped.
    @Composable
    fun ProButton(modifier: Modifier) {
        // Checked on each composition; when false nothing is emitted, so the slot takes no space.
        if (!Const.isUserSubscribe()) {
            // Size is chained after the caller's modifier, so a size the caller already set wins;
            // otherwise the icon is 60x40 dp.
            AnimatedPreloader(
                modifier
                    .size(width = 60.dp, height = 40.dp)
                    .clickable {
                        // Logged before the launch, so the tap is counted even if startActivity
                        // fails.
                        Utils.logEvent("Home_Pro_Icon_Click")
                        startActivity(Intent(this@HomeActivity, Subscription::class.java))
                    }
            )
        }
    }

}
