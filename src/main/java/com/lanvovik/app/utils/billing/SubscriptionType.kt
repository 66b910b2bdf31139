/*
 * Names two subscription plan lengths, weekly and monthly.
 */
package com.lanvovik.app.utils.billing

enum class SubscriptionType {
    WEEKLY,MONTHLY
}
