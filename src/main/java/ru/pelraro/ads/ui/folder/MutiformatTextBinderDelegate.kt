package ru.pelraro.ads.ui.folder

import androidx.core.view.OneShotPreDrawListener
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.utils.SystemUtils

object MutiformatTextBinderDelegate {
    /**
     * Для таблетов (кроме ландшафтной ориентации): заголовок в одну строку, описание в 2 строки.
     * Иначе заголовок до 2 строк; если он двустрочный, то описание ставим 1 строку, иначе 2.
     */
    fun adjustTextLinesRatio(holder: MultiformatHolder) {
        val context = holder.itemView.context
        val isTablet = SystemUtils.isTablet(context)
        if (!SystemUtils.isLandscape(context) && isTablet) {
            holder.title.maxLines = 1
            holder.description.maxLines = 2
        } else {
            holder.title.maxLines = 2
            // The title's line count is known only after layout. The description limit is set
            // once, just before the title is first drawn.
            OneShotPreDrawListener.add(holder.title) {
                if (holder.title.lineCount > 1) {
                    holder.description.maxLines = 1
                } else {
                    holder.description.maxLines = 2
                }
            }
        }
    }
}
