/*
 * Navigation directions that carry only a destination id and no arguments, one to home and one to
 * subscriptions.
 */
package ee

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.coliseum.therugbynetwork.R

/** The guest sign-in's ways on in the guest graph: home, or the subscription plans. */
fun homeDirections(): NavDirections = ActionOnlyNavDirections(R.id.home)

fun subscriptionsDirections(): NavDirections = ActionOnlyNavDirections(R.id.subscriptions)
