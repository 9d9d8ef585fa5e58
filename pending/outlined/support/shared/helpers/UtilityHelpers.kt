/*
 * Gathers stateless one-line helpers that other code calls statically: joining strings and numbers
 * through StringBuilder, filling Bundles and maps, reading nested fields and list items from
 * content models, comparing text with string resources, logging, and small integer and float
 * arithmetic. Nothing is stored between calls, so the helpers can be called in any order. Helpers
 * that take a caller's StringBuilder change it in place, and the ones returning sb.toString()
 * return the whole accumulated text. The file-level suppression is what lets a few helpers compile
 * against members that are not public, such as the deque internals, noImpl and exceptionLabel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package outlined.support.shared.helpers

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.JsonReader
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import com.clevertap.android.sdk.Logger
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzbao
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.measurement.internal.zzfu
import com.google.android.play.core.internal.ag
import com.google.android.play.core.tasks.i
import com.urbanairship.json.JsonMap
import com.urbanairship.json.JsonValue
import com.talrebex.models.data.appcms.api.ContentDatum
import com.talrebex.models.data.appcms.api.Module
import com.talrebex.models.data.appcms.ui.main.LocalisedStrings
import com.talrebex.models.data.appcms.ui.page.Component
import com.talrebex.models.data.appcms.ui.page.ModuleList
import com.talrebex.presenters.AppCMSPresenter
import com.talrebex.utils.CommonUtils
import com.talrebex.utils.ContentTypeChecker
import com.talrebex.views.binders.AppCMSBinder
import com.talrebex.views.customviews.ListWithAdapter
import com.talrebex.views.customviews.PageView
import com.talrebex.views.customviews.PlanFeaturesLayout
import com.talrebex.views.dialog.WaysToWatchBottom
import hu.akarnokd.rxjava3.interop.RxJavaInterop
import im.getsocial.sdk.internal.c.i.c.zoToeBNOjF
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.realm.ProxyState
import io.realm.internal.RealmObjectProxy
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl
import org.threeten.bp.temporal.TemporalField
import rx.Observable

object UtilityHelpers {

    /**
     * Builds a new Bundle with one string entry, so each call gets its own Bundle.
     */
    @JvmStatic
    fun bundleSingleEntry(key: String?, value: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }

    /**
     * The component key is appended to the caller's builder, and the builder's whole text becomes
     * the list id, so the id depends on what the builder already held. For example, a builder
     * holding "page_" and key "tray" gives the id "page_tray", and the builder keeps that text
     * afterwards. The built list is then added to pageView.
     */
    @JvmStatic
    fun addComponentListView(
        component: Component,
        builder: StringBuilder,
        listWithAdapterBuilder: ListWithAdapter.Builder,
        pageView: PageView
    ) {
        builder.append(component.getKey())
        val listWithAdapter: ListWithAdapter =
            listWithAdapterBuilder.id(builder.toString()).build()
        pageView.addListWithAdapter(listWithAdapter)
    }

    /**
     * Reads the element first and passes it to action, returning whatever action returns. An index
     * outside 0 until size throws IndexOutOfBoundsException before action runs.
     */
    @JvmStatic
    fun applyToUByteElement(
        array: UByteArray,
        index: Int,
        action: (UByte) -> Any?
    ): Any? {
        return action(array[index])
    }

    /**
     * Worked example: "abc" with 2 gives 5, and null with 2 gives 6.
     */
    @JvmStatic
    fun addStringLength(prefix: String?, suffix: Int): Int {
        // a null string counts as "null"
        return prefix.toString().length + suffix
    }

    /**
     * An index outside the sequence's length throws before action is called.
     */
    @JvmStatic
    fun applyToCharAt(csq: CharSequence, index: Int, action: (Char) -> Any?): Any? {
        return action(csq.get(index))
    }

    @JvmStatic
    fun applyToUIntElement(
        array: UIntArray,
        index: Int,
        action: (UInt) -> Any?
    ): Any? {
        return action(array[index])
    }

    /**
     * Class.getName gives the binary name, so a nested class appears as "Outer$Inner". The
     * returned text is the whole builder, not only the part appended here.
     */
    @JvmStatic
    fun appendClassName(type: Class<*>, sb: StringBuilder, suffix: String?): String {
        sb.append(type.getName())
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The view is looked up in the presenter's current activity. When the id is not in that
     * activity's hierarchy, findViewById yields null and setting visibility throws
     * NullPointerException. visibility takes View.VISIBLE, INVISIBLE or GONE.
     */
    @JvmStatic
    fun setViewVisibilityById(
        presenter: AppCMSPresenter,
        viewId: Int,
        visibility: Int
    ) {
        val view = presenter.getCurrentActivity().findViewById<View>(viewId)
        view.visibility = visibility
    }

    /**
     * A Boolean is appended as "true" or "false", so true with ',' adds "true,".
     */
    @JvmStatic
    fun appendBooleanChar(sb: StringBuilder, value: Boolean, separator: Char): String {
        sb.append(value)
        sb.append(separator)
        return sb.toString()
    }

    /**
     * The !! throws NullPointerException when module is null, and index must lie within the
     * content data list.
     */
    @JvmStatic
    fun getModuleContentAt(module: Module?, index: Int): Any? {
        return module!!.getContentData().get(index)
    }

    /**
     * Returns nothing, so the caller reads the builder itself. A null prefix or suffix is appended
     * as "null".
     */
    @JvmStatic
    fun appendStringCharString(sb: StringBuilder, prefix: String?, separator: Char, suffix: String?) {
        sb.append(prefix)
        sb.append(separator)
        sb.append(suffix)
    }

    /**
     * String concatenation turns a null part into "null", so "fail: " and null logs "fail: null"
     * at error level under tag.
     */
    @JvmStatic
    fun logErrorConcat(left: String?, right: String?, tag: String) {
        android.util.Log.e(tag, left + right)
    }

    /**
     * Kotlin's nullable equals is true for a null value only when the other side is also null.
     * getString never returns null, so a null value always gives false.
     */
    @JvmStatic
    fun equalsContextResource(
        checker: ContentTypeChecker,
        resId: Int,
        value: String?,
        ignoreCase: Boolean
    ): Boolean {
        return value.equals(checker.getContext().getString(resId), ignoreCase)
    }

    /**
     * The Long is appended in decimal, so 42L with "ms" adds "42ms".
     */
    @JvmStatic
    fun appendLongString(sb: StringBuilder, value: Long, suffix: String?): String {
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * Worked example: value 10, subtractor 4, multiplier 3 and offset 2 give (6 * 3) + 2 = 20. Int
     * overflow wraps without an error.
     */
    @JvmStatic
    fun scaleAndOffsetInt(value: Int, subtractor: Int, multiplier: Int, offset: Int): Int {
        return ((value - subtractor) * multiplier) + offset
    }

    /**
     * Looks the map up by the presenter's current language code. A code with no entry returns
     * null.
     */
    @JvmStatic
    fun getLanguageMapValue(presenter: AppCMSPresenter, map: HashMap<String, Any>): Any? {
        return map.get(presenter.getLanguage().getLanguageCode())
    }

    /**
     * The label text is resolved through the first presenter's current activity, and then the
     * second presenter picks the module for blocks using that text. Both arguments may be the same
     * instance.
     */
    @JvmStatic
    fun findRelatedModule(
        presenter: AppCMSPresenter,
        stringResId: Int,
        modulePresenter: AppCMSPresenter,
        blocks: ArrayList<*>
    ): ModuleList {
        return modulePresenter.getRelatedModuleForBlock(
            blocks,
            presenter.getCurrentActivity().getString(stringResId)
        )
    }

    /**
     * capacity only sizes the initial buffer, and longer content still fits. "w=", 3, "x", 4
     * builds "w=3x4".
     */
    @JvmStatic
    fun newStringBuilderMixed(
        capacity: Int,
        prefix: String?,
        midValue: Int,
        separator: String?,
        suffix: Int
    ): StringBuilder {
        return StringBuilder(capacity)
            .append(prefix)
            .append(midValue)
            .append(separator)
            .append(suffix)
    }

    /**
     * The download check is keyed by the gist's id.
     */
    @JvmStatic
    fun isContentDownloaded(datum: ContentDatum, presenter: AppCMSPresenter): Boolean {
        return presenter.isVideoDownloaded(datum.getGist().getId())
    }

    /**
     * Indexes the module API's content list. An out-of-range index throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getModuleContentItem(datum: ContentDatum, index: Int): Any? {
        return datum.getModuleApi().getContentData().get(index)
    }

    /**
     * The cast picks the Object overload of append. A null string still appears as "null", so the
     * output matches appendStringCharPlain.
     */
    @JvmStatic
    fun appendStringCharCast(sb: StringBuilder, str: String?, separator: Char): String {
        sb.append(str as Any?)
        sb.append(separator)
        return sb.toString()
    }

    @JvmStatic
    fun newStringBuilderIntText(prefix: String?, midValue: Int, suffix: String?): StringBuilder {
        return StringBuilder()
            .append(prefix)
            .append(midValue)
            .append(suffix)
    }

    /**
     * Reads a trailer from the show details, not from the content details used by
     * getContentTrailer.
     */
    @JvmStatic
    fun getShowTrailerItem(datum: ContentDatum, index: Int): Any? {
        return datum.getShowDetails().getTrailers().get(index)
    }

    @JvmStatic
    fun appendTwoStrings(sb: StringBuilder, first: String?, second: String?): String {
        sb.append(first)
        sb.append(second)
        return sb.toString()
    }

    /**
     * saveCount should come from an earlier save on the same canvas, so that every state saved
     * after it is dropped in a single call.
     */
    @JvmStatic
    fun restoreCanvasSafely(markerStart: Int, canvas: Canvas, saveCount: Int, markerEnd: Int) {
        canvas.restoreToCount(saveCount)
    }

    /**
     * The comparison ignores case, and the resource is resolved through the context's Resources.
     */
    @JvmStatic
    fun equalsResourceIgnoreCase(context: Context, resId: Int, value: String): Boolean {
        return value.equals(context.getResources().getString(resId), true)
    }

    /**
     * Cancels the channel with cause. A null cause means plain cancellation. cancelConsumed is
     * internal to kotlinx.coroutines and is reachable here through the file-level suppression.
     */
    @JvmStatic
    fun cancelChannelSafely(markerStart: Int, channel: ReceiveChannel<*>, cause: Throwable?, markerEnd: Int) {
        channel.cancelConsumed(cause)
    }

    /**
     * Date().getTime() is wall-clock milliseconds since the epoch, so the value can jump when the
     * device clock is changed.
     */
    @JvmStatic
    fun currentTimeMillis(): Long {
        return Date().getTime()
    }

    /**
     * "id:" with 42L gives "id:42".
     */
    @JvmStatic
    fun joinStringLong(prefix: String?, suffix: Long): String {
        return prefix + suffix
    }

    /**
     * Worked example: value 1.5, subtractor 0.5, multiplier 2 and offset 10 give 12.0.
     */
    @JvmStatic
    fun scaleAndOffsetFloat(value: Float, subtractor: Float, multiplier: Float, offset: Float): Float {
        return ((value - subtractor) * multiplier) + offset
    }

    /**
     * Follows the dialog's video datum to its module API and indexes that content list.
     */
    @JvmStatic
    fun getVideoContentItem(dialog: WaysToWatchBottom, index: Int): Any? {
        return dialog.getVideoContentDatum().getModuleApi().getContentData().get(index)
    }

    /**
     * Logs through ExoPlayer's Log at warning level. The Int is joined in decimal.
     */
    @JvmStatic
    fun logWarnConcat(left: String?, right: Int, tag: String) {
        com.google.android.exoplayer2.util.Log.w(tag, left + right)
    }

    /**
     * The index is size + offset, so offset must be negative to count from the end. With 5 items,
     * -1 reads index 4 and -5 reads index 0, while 0 or any value below -5 throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getListOffset(list: List<Any?>, offset: Int): Any? {
        return list.get(list.size + offset)
    }

    /**
     * capacity only presizes the builder. Null parts appear as "null".
     */
    @JvmStatic
    fun concatTwoStrings(capacity: Int, prefix: String?, suffix: String?): String {
        return StringBuilder(capacity)
            .append(prefix)
            .append(suffix)
            .toString()
    }

    /**
     * Returns nothing, so the caller reads the builder.
     */
    @JvmStatic
    fun appendFourStrings(sb: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        sb.append(fourth)
    }

    /**
     * Counts the entries in the gist's transaction data list.
     */
    @JvmStatic
    fun getTransactionDataCount(datum: ContentDatum): Int {
        return (datum.getGist().getObjTransactionDataValue()).size
    }

    /**
     * Lowercasing uses the device's default locale, so the result can vary: under a Turkish
     * locale, "I" becomes a dotless "ı".
     */
    @JvmStatic
    fun getLowerCaseResourceString(view: View, resId: Int, stringMessage: String, resultMessage: String): String {
        return view.getContext().getString(resId).lowercase(Locale.getDefault())
    }

    /**
     * The object is joined through its toString, and null appears as "null".
     */
    @JvmStatic
    fun joinStringObject(prefix: String?, suffix: Any?): String {
        return prefix + suffix
    }

    @JvmStatic
    fun newStringBuilderFrom(value: String?): StringBuilder {
        return StringBuilder().append(value)
    }

    /**
     * The given intent is broadcast first. The returned Intent is a new one carrying only the
     * action, and it is not sent.
     */
    @JvmStatic
    fun sendBroadcastIntent(activity: AppCompatActivity, intent: Intent, action: String?): Intent {
        activity.sendBroadcast(intent)
        return Intent(action)
    }

    /**
     * Passes level down the chained calls on logger. This helper differs from logMeasurementError
     * and logMeasurementWarning only in the middle call of the chain.
     */
    @JvmStatic
    fun logMeasurementInfo(logger: zzfu, level: String) {
        logger.zzau().zzb().zza(level)
    }

    /**
     * Gives the same text as appendStringCharCast.
     */
    @JvmStatic
    fun appendStringCharPlain(sb: StringBuilder, str: String?, separator: Char): String {
        sb.append(str)
        sb.append(separator)
        return sb.toString()
    }

    /**
     * zzbao.zzc receives the message and cause, but the returned RemoteException carries neither,
     * and the caller must throw it.
     */
    @JvmStatic
    fun createRemoteException(message: String, cause: Throwable): RemoteException {
        zzbao.zzc(message, cause)
        return RemoteException()
    }

    /**
     * exception.message may be null, and is then appended as "null". The log line is the builder's
     * whole text, including anything it held before, under the tag passed as level.
     */
    @JvmStatic
    fun logErrorMessage(exception: Exception, logger: StringBuilder, level: String) {
        logger.append(exception.message)
        android.util.Log.e(level, logger.toString())
    }

    /**
     * Returns the builder's whole text after the three appends.
     */
    @JvmStatic
    fun appendThreeStringsBuilder(sb: StringBuilder, first: String?, second: String?, third: String?): String {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        return sb.toString()
    }

    /**
     * Like appendThreeStringsBuilder, with a fourth part.
     */
    @JvmStatic
    fun concatFour(sb: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
        sb.append(first)
        sb.append(second)
        sb.append(third)
        sb.append(fourth)
        return sb.toString()
    }

    /**
     * Walks main config, then features, then free preview. A null link anywhere in the chain
     * throws.
     */
    @JvmStatic
    fun isFreePreviewEnabled(presenter: AppCMSPresenter): Boolean {
        return presenter.getAppCMSMain().getFeatures().getFreePreview().isFreePreview()
    }

    /**
     * Same index rule as getListOffset: offset must lie between -size and -1.
     */
    @JvmStatic
    fun getArrayListOffset(list: ArrayList<Any?>, offset: Int): Any? {
        return list.get(list.size + offset)
    }

    /**
     * Joins four parts into a builder presized to capacity.
     */
    @JvmStatic
    fun concatFourStrings(capacity: Int, prefix: String?, midValue: String?, separator: String?, suffix: String?): String {
        return StringBuilder(capacity)
            .append(prefix)
            .append(midValue)
            .append(separator)
            .append(suffix)
            .toString()
    }

    /**
     * The fragment is joined through its toString, and null appears as "null".
     */
    @JvmStatic
    fun joinStringFragment(prefix: String?, fragment: Fragment?, suffix: String?): String {
        return prefix + fragment + suffix
    }

    /**
     * The comparison ignores case and uses the presenter's current context.
     */
    @JvmStatic
    fun equalsCurrentContextResource(presenter: AppCMSPresenter, resId: Int, value: String): Boolean {
        return value.equals(
            presenter.getCurrentContext().getString(resId),
            true
        )
    }

    /**
     * Uses the runtime class, so a subclass instance reports the subclass name rather than the
     * declared type.
     */
    @JvmStatic
    fun appendObjectClassName(obj: Any, sb: StringBuilder, suffix: String?): String {
        sb.append(obj.javaClass.getName())
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The map is appended through its toString, as in "{a=1}", and null appears as "null".
     */
    @JvmStatic
    fun appendMapString(sb: StringBuilder, map: Map<*, *>?, suffix: String?): String {
        sb.append(map)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * A File's toString is its path.
     */
    @JvmStatic
    fun joinStringFile(prefix: String?, suffix: java.io.File?): String {
        return prefix + suffix
    }

    /**
     * "(", 3, ",", 4 gives "(3,4".
     */
    @JvmStatic
    fun concatStringIntStringInt(capacity: Int, prefix: String?, midValue: Int, separator: String?, suffix: Int): String {
        return StringBuilder(capacity)
            .append(prefix)
            .append(midValue)
            .append(separator)
            .append(suffix)
            .toString()
    }

    /**
     * Returns the builder, not a String, so the caller can keep appending.
     */
    @JvmStatic
    fun buildStringLongText(prefix: String?, value: Long, suffix: String?): StringBuilder {
        return StringBuilder()
            .append(prefix)
            .append(value)
            .append(suffix)
    }

    @JvmStatic
    fun concatStringIntText(prefix: String?, midValue: Int, suffix: String?): String {
        return StringBuilder()
            .append(prefix)
            .append(midValue)
            .append(suffix)
            .toString()
    }

    /**
     * localizedMessage may be null and is then appended as "null". The full builder text is logged
     * verbosely, with level passed as the first argument.
     */
    @JvmStatic
    fun logVerboseException(
        exception: Exception,
        sb: StringBuilder,
        logger: Logger,
        level: String
    ) {
        sb.append(exception.localizedMessage)
        logger.verbose(level, sb.toString())
    }

    /**
     * The new array takes the array's runtime component type, so a String[] passed in yields a new
     * String[] of length size, filled with nulls. A negative size throws
     * NegativeArraySizeException.
     */
    @JvmStatic
    fun newArrayLike(array: Array<Any>, size: Int): Any {
        return java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size)
    }

    /**
     * Integer division truncates before offset is added: value 7, multiplier 3, divisor 2 and
     * offset 1 give 21 / 2 = 10, then 11. A divisor of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun computeScaledOffset(
        value: Int,
        multiplier: Int,
        divisor: Int,
        offset: Int
    ): Int {
        return ((value * multiplier) / divisor) + offset
    }

    /**
     * capacity only presizes the buffer.
     */
    @JvmStatic
    fun newStringBuilderWithText(capacity: Int, text: String?): StringBuilder {
        return StringBuilder(capacity).append(text)
    }

    /**
     * Returns the item at index in the module API's content list, and throws when the index is out
     * of range.
     */
    @JvmStatic
    fun getModuleContentChecked(
        datum: ContentDatum,
        index: Int,
        assertMessage: String
    ): Any {
        return datum.getModuleApi().getContentData().get(index)
    }

    /**
     * Same chain as logMeasurementInfo with a different middle call.
     */
    @JvmStatic
    fun logMeasurementError(logger: zzfu, message: String) {
        logger.zzau().zze().zza(message)
    }

    /**
     * Reads the element before calling action, and a bad index throws first.
     */
    @JvmStatic
    fun applyToULongElement(
        array: ULongArray,
        index: Int,
        action: (ULong) -> Any?
    ): Any? {
        return action(array[index])
    }

    /**
     * The media type is lowercased with the default locale, so the result is locale-sensitive.
     */
    @JvmStatic
    fun lowercaseMediaType(content: ContentDatum): String {
        return content.getGist().getMediaType().lowercase(Locale.getDefault())
    }

    /**
     * The Char is joined as a character, not as its code: "a" with 'b' gives "ab".
     */
    @JvmStatic
    fun concatStringChar(prefix: String?, suffix: Char): String {
        return prefix + suffix
    }

    @JvmStatic
    fun joinStringInt(prefix: String?, suffix: Int): String {
        return prefix + suffix
    }

    /**
     * skipValue consumes the whole next value, nested objects and arrays included, so the reader
     * sits after it. The exception is returned for the caller to throw.
     */
    @JvmStatic
    fun createSkipException(reader: JsonReader, message: String?): IllegalArgumentException {
        reader.skipValue()
        return IllegalArgumentException(message)
    }

    /**
     * Returns the item at index in the gist's transaction data list.
     */
    @JvmStatic
    fun getTransactionDataItem(datum: ContentDatum, index: Int): Any? {
        return datum.getGist().getObjTransactionDataValue().get(index)
    }

    /**
     * "t=" with 5L and "ms" gives "t=5ms".
     */
    @JvmStatic
    fun joinStringLongText(prefix: String?, value: Long, suffix: String?): String {
        return prefix + value + suffix
    }

    /**
     * The Uri is joined through its toString, and null appears as "null".
     */
    @JvmStatic
    fun joinStringUri(prefix: String?, uri: Uri?): String {
        return prefix + uri
    }

    /**
     * The list is appended through its toString, as in "[a, b]".
     */
    @JvmStatic
    fun appendListChar(sb: StringBuilder, lines: List<*>?, separator: Char): String {
        sb.append(lines)
        sb.append(separator)
        return sb.toString()
    }

    /**
     * "page ", 2, " of ", 5, "" builds "page 2 of 5".
     */
    @JvmStatic
    fun buildMixedString(text1: String?, midValue: Int, text2: String?, size: Int, suffix: String?): StringBuilder {
        return StringBuilder()
            .append(text1)
            .append(midValue)
            .append(text2)
            .append(size)
            .append(suffix)
    }

    /**
     * The content type is lowercased with the default locale.
     */
    @JvmStatic
    fun lowercaseContentType(content: ContentDatum): String {
        return content.getGist().getContentType().lowercase(Locale.getDefault())
    }

    /**
     * The start index is inclusive and the end exclusive: "HelloWorld", 0, 5 gives "hello". Bounds
     * that are out of order or out of range throw.
     */
    @JvmStatic
    fun lowercaseSubstring(content: String, prefix: Int, suffix: Int): String {
        return content.substring(prefix, suffix).lowercase(Locale.getDefault())
    }

    /**
     * The component's colour is resolved through CommonUtils.getColor, then parsed.
     * Color.parseColor throws IllegalArgumentException for text it cannot read, such as a missing
     * '#'.
     */
    @JvmStatic
    fun applyComponentTextColor(component: Component, context: Context, target: TextView) {
        target.setTextColor(Color.parseColor(CommonUtils.getColor(context, component.getTextColor())))
    }

    /**
     * Null parts appear as "null".
     */
    @JvmStatic
    fun joinThreeStrings(prefix: String?, midValue: String?, suffix: String?): String {
        return prefix + midValue + suffix
    }

    /**
     * Reads a binder from the parcel's current position, then recycles the parcel. The caller must
     * not use the parcel after this call.
     */
    @JvmStatic
    fun readObjectWrapper(parcel: Parcel): IObjectWrapper {
        val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
        parcel.recycle()
        return wrapper
    }

    @JvmStatic
    fun getPrimaryCategoryTitle(content: ContentDatum): String? {
        return content.getGist().getPrimaryCategory().getTitle()
    }

    /**
     * Returns the item at index in the gist's event schedule list.
     */
    @JvmStatic
    fun getEventScheduleItem(datum: ContentDatum, index: Int): Any? {
        return datum.getGist().getEventSchedule().get(index)
    }

    /**
     * The Char is appended as a character.
     */
    @JvmStatic
    fun newStringBuilderChar(value: Char): StringBuilder {
        return StringBuilder().append(value)
    }

    /**
     * Checks whether the allocation's element type is compatible with element.
     */
    @JvmStatic
    fun isElementCompatible(allocation: Allocation, element: Element?): Boolean {
        return allocation.getType().getElement().isCompatible(element)
    }

    /**
     * Returns the file path of the realm that owns this object.
     */
    @JvmStatic
    fun getRealmPath(realmObject: RealmObjectProxy): String? {
        return (realmObject.`realmGet$proxyState`().`getRealm$realm`()).getPath()
    }

    /**
     * Reads a trailer from the content details, not from the show details.
     */
    @JvmStatic
    fun getContentTrailer(datum: ContentDatum, index: Int): Any? {
        return datum.getContentDetails().getTrailers().get(index)
    }

    /**
     * Only the resource text is lowercased, so the check is case-sensitive on value. With the
     * resource "Now", "watch now" matches but "Watch NOW" does not.
     */
    @JvmStatic
    fun containsResourceLower(context: Context, resId: Int, value: String): Boolean {
        return value.contains(context.getString(resId).lowercase(Locale.getDefault()))
    }

    /**
     * A negative delta turns into a large UInt and the sum wraps modulo 2^32, so 5u with -1 gives
     * 4u.
     */
    @JvmStatic
    fun addUIntValue(value: UInt, delta: Int): UInt {
        return value + delta.toUInt()
    }

    /**
     * Same chain as logMeasurementInfo with another middle call.
     */
    @JvmStatic
    fun logMeasurementWarning(logger: zzfu, message: String) {
        logger.zzau().zzk().zza(message)
    }

    /**
     * Null parts are logged as "null".
     */
    @JvmStatic
    fun logWarnPair(left: String?, right: String?, tag: String) {
        com.google.android.exoplayer2.util.Log.w(tag, left + right)
    }

    @JvmStatic
    fun appendIntString(sb: StringBuilder, value: Int, suffix: String?): String {
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * zzh.zza gets the name, index and list before the read. The element returned is at position,
     * which may differ from index.
     */
    @JvmStatic
    fun getListItemAfterCheck(result: zzbl, index: Int, lines: List<Any?>, position: Int): Any? {
        zzh.zza(result.name, index, lines)
        return lines.get(position)
    }

    /**
     * "n=" with 7 gives "n=7".
     */
    @JvmStatic
    fun concatStringInt(capacity: Int, prefix: String?, midValue: Int): String {
        return StringBuilder(capacity)
            .append(prefix)
            .append(midValue)
            .toString()
    }

    @JvmStatic
    fun concatStringIntString(capacity: Int, text1: String?, midValue: Int, text2: String?): String {
        return StringBuilder(capacity)
            .append(text1)
            .append(midValue)
            .append(text2)
            .toString()
    }

    @JvmStatic
    fun getImage16x9Url(content: ContentDatum): String? {
        return content.getGist().getImageGist().get_16x9()
    }

    /**
     * Adds offset to the deque's head and wraps the sum against target's internal buffer size.
     * With a buffer of 8, head 6 and offset 3 give 1. Both head and positiveMod are private, so
     * they are reachable only through the file-level suppression.
     */
    @JvmStatic
    fun wrapDequeIndex(deque: ArrayDeque<*>, offset: Int, target: ArrayDeque<*>): Int {
        return target.positiveMod(deque.head + offset)
    }

    /**
     * getSimpleName drops the package and outer class, and an anonymous class yields an empty
     * string.
     */
    @JvmStatic
    fun appendSimpleClassName(type: Class<*>, sb: StringBuilder, suffix: String?): String {
        sb.append(type.getSimpleName())
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The comparison ignores case.
     */
    @JvmStatic
    fun lowercaseResourceIgnoreCase(context: Context, resId: Int, value: String): Boolean {
        return value.equals(context.getString(resId).lowercase(Locale.getDefault()), true)
    }

    @JvmStatic
    fun concatThreeStrings(capacity: Int, first: String?, s2: String?, s3: String?): String {
        return StringBuilder(capacity)
            .append(first)
            .append(s2)
            .append(s3)
            .toString()
    }

    /**
     * The result depends only on content and targetLocale: "TITLE" with a Turkish locale becomes
     * "tıtle".
     */
    @JvmStatic
    fun lowercaseWithLocale(
        locale: Locale,
        localeMessage: String,
        content: String,
        targetLocale: Locale,
        resultMessage: String
    ): String {
        return content.lowercase(targetLocale)
    }

    /**
     * When keyName and valueName are equal, the second putString overwrites the first.
     */
    @JvmStatic
    fun bundleTwoEntries(keyName: String?, key: String?, valueName: String?, value: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(keyName, key)
        bundle.putString(valueName, value)
        return bundle
    }

    /**
     * exceptionLabel is not public on RecyclerView and is reached through the file-level
     * suppression.
     */
    @JvmStatic
    fun appendExceptionLabel(recyclerView: RecyclerView, sb: StringBuilder): String {
        sb.append(recyclerView.exceptionLabel())
        return sb.toString()
    }

    @JvmStatic
    fun newBuilderTwo(first: String?, second: String?): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    @JvmStatic
    fun newStringBuilderFour(capacity: Int, text1: String?, text2: String?, text3: String?, text4: String?): StringBuilder {
        return StringBuilder(capacity)
            .append(text1)
            .append(text2)
            .append(text3)
            .append(text4)
    }

    /**
     * StringBuffer synchronizes its methods, unlike the StringBuilder helpers.
     */
    @JvmStatic
    fun newStringBuffer(value: String?): StringBuffer {
        return StringBuffer().append(value)
    }

    @JvmStatic
    fun appendListString(sb: StringBuilder, lines: List<*>?, suffix: String?): String {
        sb.append(lines)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * Appends the resource text in the layout's context to the builder, and returns nothing.
     */
    @JvmStatic
    fun appendContextString(layout: PlanFeaturesLayout, resId: Int, builder: StringBuilder) {
        builder.append(layout.getContext().getString(resId))
    }

    /**
     * Always puts a fresh empty list and replaces any list already under key. The same instance is
     * returned, so the caller's additions show up in the map.
     */
    @JvmStatic
    fun putNewListIntoMap(out: MutableMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> {
        val list = ArrayList<Any>()
        out.put(key, list)
        return list
    }

    /**
     * Reads the element before calling action.
     */
    @JvmStatic
    fun applyToUShortElement(
        array: UShortArray,
        index: Int,
        action: (UShort) -> Any?
    ): Any? {
        return action(array[index])
    }

    /**
     * Throwable.toString gives the class name and, when present, the message.
     */
    @JvmStatic
    fun logErrorException(exception: Exception, sb: StringBuilder, tag: String) {
        sb.append(exception.toString())
        Log.e(tag, sb.toString())
    }

    @JvmStatic
    fun newSingleEntryMap(key: String?, value: String?): HashMap<String?, String?> {
        val map = HashMap<String?, String?>()
        map.put(key, value)
        return map
    }

    /**
     * Each Int is boxed into the map. When two keys are equal, the later value wins.
     */
    @JvmStatic
    fun putFourIntEntries(
        first: Int,
        result: HashMap<String?, Any?>,
        firstKey: String?,
        second: Int,
        secondKey: String?,
        third: Int,
        thirdKey: String?,
        fourth: Int,
        fourthKey: String?
    ) {
        result.put(firstKey, first)
        result.put(secondKey, second)
        result.put(thirdKey, third)
        result.put(fourthKey, fourth)
    }

    /**
     * prefix is non-null; only suffix may be null and is appended as "null".
     */
    @JvmStatic
    fun newBuilderPair(prefix: String, suffix: String?): StringBuilder {
        return StringBuilder(prefix).append(suffix)
    }

    /**
     * When key and amountKey are equal, the Double replaces the string.
     */
    @JvmStatic
    fun putStringAndDouble(
        map: HashMap<String?, Any?>,
        key: String?,
        value: String?,
        amount: Double,
        amountKey: String?
    ) {
        map.put(key, value)
        map.put(amountKey, amount)
    }

    @JvmStatic
    fun appendThreeStrings(sb: StringBuilder, first: String?, second: String?, third: String?) {
        sb.append(first)
        sb.append(second)
        sb.append(third)
    }

    @JvmStatic
    fun appendStringLongString(sb: StringBuilder, str1: String?, value: Long, str2: String?) {
        sb.append(str1)
        sb.append(value)
        sb.append(str2)
    }

    /**
     * Stores source.ios() under key, then returns first + second, which does not depend on the
     * map. Overflow wraps.
     */
    @JvmStatic
    fun putAndAddInts(
        source: zoToeBNOjF,
        result: HashMap<String?, Any?>,
        key: String?,
        first: Int,
        second: Int
    ): Int {
        result.put(key, source.ios())
        return first + second
    }

    @JvmStatic
    fun buildStringFiveParts(text1: String?, text2: String?, text3: String?, text4: String?, text5: String?): StringBuilder {
        return StringBuilder()
            .append(text1)
            .append(text2)
            .append(text3)
            .append(text4)
            .append(text5)
    }

    @JvmStatic
    fun concatStringLongString(capacity: Int, text1: String?, value: Long, text2: String?): String {
        return StringBuilder(capacity)
            .append(text1)
            .append(value)
            .append(text2)
            .toString()
    }

    /**
     * The message is built from the domain name in the first presenter's main config, and then
     * shown by dialogPresenter under title.
     */
    @JvmStatic
    fun showCannotPurchaseDialog(
        presenter: AppCMSPresenter,
        strings: LocalisedStrings,
        dialogPresenter: AppCMSPresenter,
        title: String?
    ) {
        dialogPresenter.showNoPurchaseDialog(
            title,
            strings.getCannotPurchaseItemMsg(presenter.getAppCMSMain().getDomainName())
        )
    }

    /**
     * The inflater comes from parent's context but inflates into layout. When attachToParent is
     * true and layout is not null, LayoutInflater returns layout itself rather than the inflated
     * view.
     */
    @JvmStatic
    fun inflateLayout(parent: ViewGroup, resourceId: Int, layout: ViewGroup?, attachToParent: Boolean): View {
        return LayoutInflater.from(parent.context).inflate(resourceId, layout, attachToParent)
    }

    /**
     * noImpl has type Nothing, so callers get its exception and never a returned value.
     */
    @JvmStatic
    fun throwNoImplementation(): KotlinNothingValueException {
        noImpl()
        return KotlinNothingValueException()
    }

    /**
     * Returns the rental period as an Int, while getRentalPeriod returns its decimal text.
     */
    @JvmStatic
    fun getRentalPeriod2(contentDatum: ContentDatum): Int {
        return contentDatum.getPricing().getRent().getRentalPeriod()
    }

    @JvmStatic
    fun getRentalPeriod(contentDatum: ContentDatum): String {
        return java.lang.String.valueOf(contentDatum.getPricing().getRent().getRentalPeriod())
    }

    /**
     * The RxJava 3 main-thread scheduler is converted for this RxJava 1 Observable, so downstream
     * items arrive on Android's main thread.
     */
    @JvmStatic
    fun observeOnMainThread(obs: Observable<Any>): Observable<Any> {
        return obs.observeOn(RxJavaInterop.toV1Scheduler(AndroidSchedulers.mainThread()))
    }

    @JvmStatic
    fun appendClassNameSuffix(type: Class<*>, sb: StringBuilder, suffix: String?) {
        sb.append(type.getName())
        sb.append(suffix)
    }

    @JvmStatic
    fun concatStringLong(capacity: Int, prefix: String?, value: Long): String {
        return StringBuilder(capacity)
            .append(prefix)
            .append(value)
            .toString()
    }

    /**
     * Appends the text form of the JsonValue that opt returns for key.
     */
    @JvmStatic
    fun appendJsonMapValue(map: JsonMap, key: String, sb: StringBuilder): String {
        sb.append(map.opt(key))
        return sb.toString()
    }

    /**
     * Same check as containsResourceLower, resolved through the view's context.
     */
    @JvmStatic
    fun viewContainsResourceLower(view: View, resId: Int, value: String): Boolean {
        return value.contains(view.getContext().getString(resId).lowercase(Locale.getDefault()))
    }

    @JvmStatic
    fun getCannotPurchaseMessage(presenter: AppCMSPresenter, strings: LocalisedStrings): String? {
        return strings.getCannotPurchaseItemMsg(presenter.getAppCMSMain().getDomainName())
    }

    /**
     * Returns the name of the table behind the proxy's row.
     */
    @JvmStatic
    fun getProxyTableName(state: ProxyState<*>): String? {
        return state.`getRow$realm`().getTable().getName()
    }

    /**
     * args is spread into the call as separate arguments, and a new i is returned.
     */
    @JvmStatic
    fun logAndCreateResult(logger: ag, message: String, args: Array<Any?>): i<Any?> {
        logger.d(message, *args)
        return i()
    }

    /**
     * "v", 1, ".", 2 gives "v1.2".
     */
    @JvmStatic
    fun joinStringIntStringInt(prefix: String?, first: Int, separator: String?, second: Int): String {
        return prefix + first + separator + second
    }

    @JvmStatic
    fun joinStringIntStringIntString(
        prefix: String?,
        first: Int,
        separator: String?,
        second: Int,
        suffix: String?
    ): String {
        return prefix + first + separator + second + suffix
    }

    @JvmStatic
    fun buildStringThreeParts(text1: String?, text2: String?, text3: String?): StringBuilder {
        return StringBuilder()
            .append(text1)
            .append(text2)
            .append(text3)
    }

    /**
     * "a".hashCode() is 97, so offset 3 and multiplier 31 give (97 + 3) * 31 = 3100. Overflow
     * wraps.
     */
    @JvmStatic
    fun hashWithOffset(value: String, offset: Int, multiplier: Int): Int {
        return (value.hashCode() + offset) * multiplier
    }

    /**
     * Replacing an existing key in a LinkedHashMap keeps that key's original position in iteration
     * order.
     */
    @JvmStatic
    fun putNewListIntoLinkedMap(out: LinkedHashMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> {
        val list = ArrayList<Any>()
        out.put(key, list)
        return list
    }

    @JvmStatic
    fun joinStringJsonValue(prefix: String?, value: JsonValue?): String {
        return prefix + value
    }

    /**
     * When key1 equals key2, value2 wins.
     */
    @JvmStatic
    fun newTwoEntryMap(key1: String?, value1: String?, key2: String?, value2: String?): HashMap<String?, String?> {
        val map = HashMap<String?, String?>()
        map.put(key1, value1)
        map.put(key2, value2)
        return map
    }

    /**
     * Looks the map up by the gist id, and a missing id returns null.
     */
    @JvmStatic
    fun getByContentId(datum: ContentDatum, map: Map<*, *>): Any? {
        return map.get(datum.getGist().getId())
    }

    @JvmStatic
    fun joinTwoStrings(prefix: String?, suffix: String?): String {
        return prefix + suffix
    }

    /**
     * Returns the module at index in the binder's page API.
     */
    @JvmStatic
    fun getPageModuleAt(binder: AppCMSBinder, index: Int): Any? {
        return binder.getAppCMSPageAPI().getModules().get(index)
    }

    @JvmStatic
    fun joinStringTemporalField(prefix: String?, field: TemporalField?): String {
        return prefix + field
    }

    @JvmStatic
    fun appendCharString(sb: StringBuilder, separator: Char, suffix: String?): String {
        sb.append(separator)
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * The index is size - offset, so 1 reads the last element, while 0 or any value above size
     * throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getFromEnd(list: List<Any?>, offset: Int): Any? {
        return list.get(list.size - offset)
    }

    /**
     * 3 with ',' adds "3,", and the builder's whole text is returned.
     */
    @JvmStatic
    fun appendIntChar(sb: StringBuilder, value: Int, separator: Char): String {
        sb.append(value)
        sb.append(separator)
        return sb.toString()
    }
}
