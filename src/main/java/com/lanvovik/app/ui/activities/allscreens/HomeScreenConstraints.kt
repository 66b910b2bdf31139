package com.lanvovik.app.ui.activities.allscreens

import androidx.constraintlayout.compose.ConstrainScope

object HomeScreenConstraints : (ConstrainScope) -> Unit {
    override fun invoke(intros: ConstrainScope) {
        // Pins the element to the parent's top-start corner.
        intros.top.linkTo(intros.parent.top)
        intros.start.linkTo(intros.parent.start)
    }
}
