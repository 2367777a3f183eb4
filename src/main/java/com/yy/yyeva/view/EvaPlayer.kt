/*
 * Declares the controls of an EVA animation player. They cover choosing a source, configuring
 * playback, scaling and edge blur, registering listeners, exposing the rendering surface, and
 * driving the start, pause, resume, stop and release lifecycle.
 */
package com.yy.yyeva.view

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import com.yy.yyeva.file.IEvaFileContainer
import com.yy.yyeva.util.ScaleMode
import com.yy.yyeva.util.ScaleType
import java.io.File
import listener.EvaAnimListener
import listener.EvaFetchResource
import listener.EvaResourceClickListener

interface EvaPlayer {

    /**
     * Source setter; setAssetsPath and setFileContainer are the other two ways to supply the
     * animation.
     */
    fun setVideoFile(file: File)

    fun setAssetsPath(assets: AssetManager, assetsPath: String)

    fun setLoop(playLoop: Int)

    fun setMute(mute: Boolean)

    fun setBackground(bitmap: Bitmap)

    fun setLastFrame(lastFrame: Boolean)

    fun setStartPoint(startPoint: Long)

    fun setFileContainer(container: IEvaFileContainer)

    fun setNormalMp4(normalMp4: Boolean)

    fun setEdgeBlur(edgeBlur: Boolean, dynamicEdgeBlur: Boolean)

    fun setScaleMode(scaleMode: ScaleMode)

    fun setScaleType(scaleType: ScaleType)

    /**
     * All three listener setters take nullable arguments, so callers may pass null.
     */
    fun setResourceClickListener(resourceClickListener: EvaResourceClickListener?)

    fun setAnimListener(animListener: EvaAnimListener?)

    fun setFetchResource(fetchResource: EvaFetchResource?)

    fun getSurface(): Surface?

    fun getSurfaceTexture(): SurfaceTexture?

    fun getVideoSize(): Pair<Int, Int>

    fun isPlaying(): Boolean

    fun isRunning(): Boolean

    /**
     * The scale defaults to 1f, so callers may pass just the frame rate.
     */
    fun setVideoFps(fps: Int,scale:Float = 1f)

    fun setAudioSpeed(scale:Float = 1f)

    fun start()

    fun pause()

    fun release()

    fun stop()

    fun resume()
}
