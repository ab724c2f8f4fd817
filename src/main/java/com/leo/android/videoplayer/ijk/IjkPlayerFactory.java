package com.leo.android.videoplayer.ijk;

import com.leo.android.videoplayer.SharedPermissiveNativeInvokeListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Makes ijkplayer instances with the options chosen on its Builder. */
public class IjkPlayerFactory {
    private final boolean mediaCodec, openSLES, accurateSeek;

    private IjkPlayerFactory(Builder b) {
        mediaCodec = b.mediaCodec;
        openSLES = b.openSLES;
        accurateSeek = b.accurateSeek;
    }

    public IMediaPlayer create() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", openSLES ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", accurateSeek ? 1 : 0);
        player.setOnNativeInvokeListener(SharedPermissiveNativeInvokeListener.INSTANCE);
        return player;
    }

    public static class Builder {
        private boolean mediaCodec, openSLES, accurateSeek;

        public Builder enableMediaCodec() {
            mediaCodec = true;
            return this;
        }

        public Builder enableOpenSLES() {
            openSLES = true;
            return this;
        }

        public Builder enableAccurateSeek() {
            accurateSeek = true;
            return this;
        }

        public IjkPlayerFactory build() {
            return new IjkPlayerFactory(this);
        }
    }
}
