/*
 * Missing dates map to Long.MAX_VALUE, so they sort after every real date and tie among
 * themselves.
 */
package jg

import es.zenvivex.laligatvott.domain.model.VideoBO
import ni.schedule

/** Orders videos by when they air, earliest first; videos without a date go last. */
class VideoDateComparator : Comparator<VideoBO> {
    override fun compare(first: VideoBO, second: VideoBO): Int =
        compareValues(first.schedule.date?.time ?: Long.MAX_VALUE, second.schedule.date?.time ?: Long.MAX_VALUE)
}
