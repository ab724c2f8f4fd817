/*
 * Plays app audio through MediaPlayer: two long-lived background music players kept in fields, and
 * one-shot effect sounds that each get a fresh player. A background player is built on its first
 * play call from a raw resource, then prepared and started. Later calls only call start on it.
 * After its first natural end, a listener restarts it and turns on looping. onStop stops both
 * players, and onResume prepares and starts any that exist and are not playing, since a stopped
 * player must be prepared again. releaseAll frees both and nulls the fields, so the next play call
 * builds a new player.
 */
package com.zaltavia.frame.common.activity

import android.media.MediaPlayer
import android.util.Log
import com.zaltavia.frame.common.R
import com.zaltavia.utils.Utils

object SoundManager {

  /**
   * Null until the first playIdiomBgm call and again after releaseAll; when non-null it already
   * has its data source set.
   */
  private var idiomBgmPlayer: MediaPlayer? = null

private var sportsBgmPlayer:MediaPlayer?=null

    fun playIdiomBgm() {
        try {
            // Only the first call (or the first after releaseAll) builds and prepares a player;
            // otherwise the existing one is simply started again.
            if (idiomBgmPlayer == null) {
                idiomBgmPlayer = MediaPlayer()
                val afd = try {
                    Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom)
                } catch (ignored: Exception) {
                    Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom)
                }
                idiomBgmPlayer?.run {
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    // The descriptor is closed once setDataSource returns; the player does not
                    // need it kept open.
                    afd.close()
                    if(!isPlaying){
                        prepare()
                        start()
                    }
                    // The listener fires once: it sets isLooping, and a looping player does not
                    // report completion again.
                    setOnCompletionListener(IdiomBgmLoopListener)
                }
            }else {
                idiomBgmPlayer?.start()
            }
        }catch (i: IllegalStateException){

        }

    }

    fun playSportsBgm() {
        if (sportsBgmPlayer==null) {
            sportsBgmPlayer = MediaPlayer()

            val afd = try {
                Utils.getAppContext().resources.openRawResourceFd(R.raw.every_day_sports)
            } catch (ignored: Exception) {
                Utils.getAppContext().resources.openRawResourceFd(R.raw.every_day_sports)
            }
            sportsBgmPlayer?.run {
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                if(!isPlaying){
                    prepare()
                    start()
                }
                setOnCompletionListener(SportsBgmLoopListener)
            }
        }else {
            // No prepare here, so this only resumes a player that is paused or already prepared.
            sportsBgmPlayer?.start()
        }

    }

    private object IdiomBgmLoopListener: MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            // On the first natural end, replay from the start and switch to looping so the track
            // repeats indefinitely.
            mp!!.start()
            mp.isLooping = true
        }
    }

    private object SportsBgmLoopListener:  MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            mp!!.start()
            mp.isLooping = true
        }
    }

    fun playIdiomErrorSound() {
        val er = MediaPlayer()

        val afd = try {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom_error)
        } catch (ignored: Exception) {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom_error)
        }
        er.run {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // Each effect gets its own player that releases itself when done, so rapid repeated
            // calls overlap rather than cut each other off.
            setOnCompletionListener { it.release() }
            if(!isPlaying){
                prepare()
                start()
            }
        }
    }

    fun playIdiomSelectSound() {
        val se = MediaPlayer()

        val afd = try {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom_select)
        } catch (ignored: Exception) {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.bgm_guess_idiom_select)
        }
        se.run {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            setOnCompletionListener { it.release() }
            if(!isPlaying){
                prepare()
                start()
            }
        }
    }

    fun playDrinkWaterSound() {
        val se = MediaPlayer()

        val afd = try {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.drink_water)
        } catch (ignored: Exception) {
            Utils.getAppContext().resources.openRawResourceFd(R.raw.drink_water)
        }
        se.run {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            setOnCompletionListener { it.release() }
            if(!isPlaying){
                prepare()
                start()
            }
        }
    }

    fun releaseAll() {
        idiomBgmPlayer?.release()
        // Nulling the field makes the next play call rebuild the player instead of starting a
        // released one.
        idiomBgmPlayer = null

        sportsBgmPlayer?.release()
        sportsBgmPlayer = null
    }

    fun onResume() {
        Log.e("cj-------->","onResume")
        try {
            if(idiomBgmPlayer !=null) {
                // prepare is needed because onStop leaves players stopped, and a stopped player
                // cannot start until it is prepared again.
                if (!idiomBgmPlayer!!.isPlaying) {
                    idiomBgmPlayer?.prepare()
                    idiomBgmPlayer?.start()
                }
            }
            if(sportsBgmPlayer !=null) {
                if (!sportsBgmPlayer!!.isPlaying) {
                    sportsBgmPlayer?.prepare()
                    sportsBgmPlayer?.start()
                }
            }
        }catch (e:IllegalStateException){
            e.printStackTrace()
        }
    }

    fun onStop() {
        Log.e("cj-------->","onStop")
        // stop rather than pause, which is why onResume has to prepare before start.
        idiomBgmPlayer?.stop()
        sportsBgmPlayer?.stop()
    }
}
