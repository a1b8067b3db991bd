/*
 * STAND-IN for the video player library's data layer (com.arezoonazer.videoplayer, served by no
 * registry), written from the app's callers alone: the videos, their subtitles and watched lengths
 * are kept in the platform's SQLite.
 */
package com.arezoonazer.videoplayer.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arezoonazer.videoplayer.data.database.Subtitle;

import java.util.ArrayList;
import java.util.List;

public class VideoSource implements Parcelable {

    private final List<SingleVideo> videos;
    private final int selectedSourceIndex;

    public VideoSource(List<SingleVideo> videos, int selectedSourceIndex) {
        this.videos = videos;
        this.selectedSourceIndex = selectedSourceIndex;
    }

    public List<SingleVideo> getVideos() {
        return videos;
    }

    public int getSelectedSourceIndex() {
        return selectedSourceIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(videos.size());
        for (SingleVideo video : videos) {
            out.writeString(video.url);
            out.writeLong(video.watchedLength == null ? 0 : video.watchedLength);
            out.writeInt(video.subtitles.size());
            for (Subtitle subtitle : video.subtitles) {
                out.writeInt(subtitle.videoId);
                out.writeString(subtitle.title);
                out.writeString(subtitle.subtitleUrl);
            }
        }
        out.writeInt(selectedSourceIndex);
    }

    public static final Creator<VideoSource> CREATOR = new Creator<VideoSource>() {
        @Override
        public VideoSource createFromParcel(Parcel in) {
            List<SingleVideo> videos = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                String url = in.readString();
                long watched = in.readLong();
                List<Subtitle> subtitles = new ArrayList<>();
                for (int s = in.readInt(); s > 0; s--) {
                    subtitles.add(new Subtitle(in.readInt(), in.readString(), in.readString()));
                }
                videos.add(new SingleVideo(url, subtitles, watched));
            }
            return new VideoSource(videos, in.readInt());
        }

        @Override
        public VideoSource[] newArray(int size) {
            return new VideoSource[size];
        }
    };

    public static class SingleVideo {
        private final String url;
        private final List<Subtitle> subtitles;
        private final Long watchedLength;

        public SingleVideo(String url, List<Subtitle> subtitles, Long watchedLength) {
            this.url = url;
            this.subtitles = subtitles;
            this.watchedLength = watchedLength;
        }

        public String getUrl() {
            return url;
        }

        public Long getWatchedLength() {
            return watchedLength;
        }
    }
}
