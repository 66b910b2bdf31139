/*
 * Constraint block that links a composable's top and start edges to its parent's top and start.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.constraintlayout.compose.ConstrainScope

object HomeScreenConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
    }
}
