/*
 * Formats the details of a failed purchase into one line and hands it to ExceptionLogger.
 */
package reporting

import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import logging.ExceptionLogger

/** Sends a failed purchase, with what was being bought and by whom, to the crash log. */
class PurchaseErrorReporter {

    fun report(
        categoryId: String,
        categoryType: String,
        productId: String,
        userId: String,
        purchaseToken: String?,
        reportTag: PurchaseReportType,
        debugMessage: String?
    ) {
        // A null token or debug message becomes empty, so the line keeps its shape, for example
        // "PURCHASE <tag>: category=<type>/<id> product=<id> user=<id> token= ".
        ExceptionLogger.log(
            "PURCHASE ${reportTag.name}: category=$categoryType/$categoryId product=$productId " +
                "user=$userId token=${purchaseToken.orEmpty()} ${debugMessage.orEmpty()}"
        )
    }
}
