/*
 * Queues welfare rain models so the listener shows only the head at any time. enqueue shows a
 * model at once only when the queue was empty. removeAndNotify drops a finished model, then shows
 * the new head or reports that the queue is empty. The head stays in the list while it is shown,
 * so hasItems is true during display.
 */
package app.welfare.rain.queue

import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainModel
import com.quavatro.cyvozo.logger.IKLog
import java.util.LinkedList

/**
 * 福利雨 队列
 *
 * */
object WelfareRainQueue {
    private val models = LinkedList<WelfareRainModel?>()
    private var listener: WelfareRainListener? = null

    /**
     * 添加福利雨模型到队列
     *
     * */
    fun enqueue(model: WelfareRainModel) {
        // Checked before adding: an empty queue means nothing is being shown, so the new model is
        // shown at once and later ones wait. With no listener set, the model is still queued but
        // not shown.
        if (!hasItems()) {
            listener?.showRain(model)
        }
        models.add(model)
    }

    fun hasItems(): Boolean {
        return models.size > 0
    }

    fun removeModel(model: WelfareRainModel?) {
        for (m in models) {
            // Matches by id and removes only the first match. The break stops iteration right
            // after the removal, so the list is not walked after it changes.
            if (m != null && m.id == model?.id) {
                models.remove(m)
                break
            }
        }
    }

    fun removeAndNotify(model: WelfareRainModel?) {
        removeModel(model)
        if (hasItems()) {
            // models.first would throw on an empty list; the hasItems check guards it.
            listener?.showRain(models.first)
        } else {
            listener?.onQueueEmpty()
        }
    }

    /**
     * Empties the queue without notifying the listener.
     */
    fun clear() {
        models.clear()
    }

    fun setOnTaskListener(newListener: WelfareRainListener?) {
        IKLog.d("WelfareRainTag", "Listener = $newListener")
        listener = newListener
    }

    interface WelfareRainListener {
        fun showRain(model: WelfareRainModel?)
        fun onQueueEmpty()
    }
}
