/*
 * Plays an animated GIF, decoded from a raw resource with the platform Movie class, scaled to the
 * available width and centered vertically. Setting gifResource decodes the movie and requests a
 * new layout; onMeasure then derives the scale, onLayout the offsets, and onDraw draws the frame
 * for the current time. While not paused, each onDraw schedules the next one through
 * invalidateView, which stops the loop whenever isVisible is false, and the visibility callbacks
 * set that flag and restart the loop. play and pause toggle isPaused, and play shifts movieStart
 * so a resumed animation continues from the frozen frame.
 */
package com.zennoren.apk.xcnet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import com.zennoren.apk.xcnet.R

/**
 * An animated View for showing a *.gif animations.
 */
class GifView : View {
    /*
    Property
     */
    /**
     * Get the movie resource ID.
     *
     * @return The movie resource ID.
     */
    var gifResource: Int
        get() = movieMovieResourceId
        /**
         * Set the movie resource ID.
         *
         * @param movieResourceId The movie resource ID.
         */
        set(movieResourceId) {
            movieMovieResourceId = movieResourceId
            // use closes the resource stream after decoding, and requestLayout makes onMeasure
            // recompute the size from the new movie.
            movie = this@GifView.resources.openRawResource(this.movieMovieResourceId).use { Movie.decodeStream(it) }
            requestLayout()
        }
    private var movie: Movie? = null

    /**
     * Uptime in milliseconds at which frame time zero falls; 0 means the animation has not started
     * yet.
     */
    private var movieStart: Long = 0
    private var currentAnimationTime = 0

    private var movieLeft: Float = 0.toFloat()
    private var movieTop: Float = 0.toFloat()
    private var movieScale: Float = 0.toFloat()
    private var movieMeasuredMovieWidth: Int = 0
    private var movieMeasuredMovieHeight: Int = 0

    private var isVisible = true

    private var movieMovieResourceId: Int = 0
    val isPlaying: Boolean
    get() = !this.isPaused

    /**
     * Gets whether the movie is paused or not.
     *
     * @return True if paused.
     */
    /**
     * Sets whether the movie is paused or not.
     *
     * @param paused True to pause the movie.
     */
    @Volatile
    var isPaused: Boolean = false


    /*
    Constructor
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null,
                defStyle: Int = 0) : super(context, attrs, defStyle) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val array = context?.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView)
        // Styleable index 0 gives the resource and index 1 the initial paused flag; -1 marks that
        // no resource was set.
        this.movieMovieResourceId = array?.getResourceId(0, -1) ?: -1
        this.isPaused = array?.getBoolean(1, false) ?: false
        array?.recycle()

        if (movieMovieResourceId != -1) {
            // Loading and playing start one second after construction, not immediately.
            this.postDelayed({
                this@GifView.gifResource = movieMovieResourceId
                play()
            },1 * 1000L)
        }
    }

    /**
     * Begins playing the Gif.
     * will set the [android.view.View.setVisibility] to [android.view.View.VISIBLE].
     */
    fun play() {
        this.visibility = View.VISIBLE
        if (isPaused) {
            isPaused = false
            // Back-dates the start so timing resumes at the frozen frame: paused at 300 ms and
            // resumed at uptime 10000 gives a start of 9700.
            movieStart = SystemClock.uptimeMillis() - currentAnimationTime
            invalidate()
        }
    }

    /**
     * Pauses the playing Gif.
     */
    fun pause() {
        if (!isPaused) {
            isPaused = true
            invalidate()
        }
    }
    /*
    Rendering Methods
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val movie = this.movie
        if (movie != null) {
            val movieWidth = movie?.width() ?: 0
            val movieHeight = movie?.height() ?: 0

            val maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            // Scales the movie to fill the width of the spec and ignores the height spec: a
            // 200x100 movie with 400 px available gets scale 2 and measures 400x200.
            movieScale = 1f / (movieWidth.toFloat() / maximumWidth)
            movieMeasuredMovieWidth = maximumWidth
            movieMeasuredMovieHeight = (movieHeight * movieScale).toInt()
            setMeasuredDimension(movieMeasuredMovieWidth, movieMeasuredMovieHeight)
        } else {
            setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight)
            return
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Centers the scaled movie inside the bounds the view actually received.
        movieLeft = (width - movieMeasuredMovieWidth) / 2f
        movieTop = (height - movieMeasuredMovieHeight) / 2f
        isVisible = this.visibility == View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        val movie = this.movie
        if (movie != null) {
            if (!isPaused) {
                updateAnimationTime()
                drawMovieFrame(canvas)
                // Schedules the next frame, which keeps the animation loop running until the movie
                // is paused or hidden.
                this.invalidateView()
            } else {
                drawMovieFrame(canvas)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun invalidateView() {
        if (isVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private fun updateAnimationTime() {
        val now = SystemClock.uptimeMillis()

        if (movieStart == 0L) {
            movieStart = now
        }

        val movieDuration = movie?.duration() ?: 0
        // Wraps elapsed time into one loop of the movie, using 1000 ms when the movie reports no
        // duration: started at 5000 and now 7350 with duration 1000 gives 350.
        currentAnimationTime = ((now - movieStart) % if (movieDuration == 0) DEFAULT_MOVIE_VIEW_DURATION else movieDuration).toInt()
    }

    private fun drawMovieFrame(canvas: Canvas) {
        movie?.setTime(this.currentAnimationTime)

        canvas.save()
        canvas.scale(this.movieScale, this.movieScale)
        // The canvas is already scaled, so the offsets are divided by the scale to land at view
        // pixels: scale 2 and movieTop 50 draw at 25, which is 50 px on screen.
        movie?.draw(canvas, this.movieLeft/this.movieScale, this.movieTop/this.movieScale)
        canvas.restore()
    }

    @SuppressLint("NewApi")
    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        // Turning the screen on restarts the frame loop; any other state lets the loop stop at the
        // next frame.
        isVisible = screenState == SCREEN_STATE_ON
        invalidateView()
    }

    @SuppressLint("NewApi")
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        isVisible = visibility == View.VISIBLE
        invalidateView()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        isVisible = visibility == View.VISIBLE
        invalidateView()
    }

    companion object {

        private val DEFAULT_MOVIE_VIEW_DURATION = 1000*1
    }
}
