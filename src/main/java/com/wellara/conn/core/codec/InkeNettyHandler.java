package com.wellara.conn.core.codec;

/**
 * Marks the pipeline handlers of the long connection, which ConnUtils.clearPipeline removes before a
 * channel is closed.
 */
public interface InkeNettyHandler {
}
