/*
 * Serves SVGA parses from the local cache only, so a URL with no cached entry reports an error
 * instead of downloading.
 */
package com.opensource.svgaplayer.extend

import android.content.Context
import android.os.Handler

import com.opensource.svgaplayer.SVGAParser

import java.net.URL

class InkeSVGAParser(context: Context):SVGAParser(context) {
  override fun parse(url: URL, callback: SVGAParser.ParseCompletion) {
    if (cacheDir(cacheKey(url)).exists()) {
      // Cache hits
      parseWithCacheKey(cacheKey(url))?.also { entity ->
        Handler(context.mainLooper).post {
          callback.onComplete(entity)
        }
        // Returning here skips onError, and a null cache parse falls through to it.
        return@parse
      }
    }
    callback.onError()
  }

  override fun parse(url: String, callback: SVGAParser.ParseCompletion) {
    parse(URL(url), callback)
  }
}
