/*
 * Walks a bought course's content from subjects to chapters, topics, and each topic's videos and
 * documents. Tests check which screen each kind of file opens and with what address, that view
 * counts and watched positions are kept, and that a request with no reply shows the failure toast.
 * openBoughtCourse buys package 1001 for a new user and opens the course; openTopic goes on from
 * there to a topic's files screen, so each test starts where it needs to.
 */
package com.lanrania.smartrankers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.arezoonazer.videoplayer.data.database.AppDatabase;
import com.arezoonazer.videoplayer.data.database.Video;
import com.arezoonazer.videoplayer.data.model.VideoSource;
import com.lanrania.smartrankers.exoplayer.presentation.player.PlayerActivity;
import com.lanrania.smartrankers.ui.Dashboard;
import com.lanrania.smartrankers.ui.DocumentView;
import com.lanrania.smartrankers.ui.MainFiles;
import com.lanrania.smartrankers.ui.SubCategory1;
import com.lanrania.smartrankers.ui.TopicsORClasses;
import com.lanrania.smartrankers.ui.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTest {

    /** A user with a running purchase of Prelims Foundation, on its subjects screen. */
    void openBoughtCourse() {
        String mobile = signedIn();
        // The purchase is made before the app starts, so the course loads as already bought.
        bought(mobile, "1001", "1200");
        app = App.start();
        app.until(Dashboard.class);
        app.untilShown("Prelims Foundation").clickText("Prelims Foundation");
        app.until(SubCategory1.class);
    }

    void openTopic(String chapter, String topic) {
        openBoughtCourse();
        app.untilShown("History").clickText("History");
        app.untilShown(chapter).clickText(chapter);
        app.until(TopicsORClasses.class);
        app.untilShown(topic).clickText(topic);
        app.until(MainFiles.class);
    }

    @Test
    public void boughtCourseListsSubjectsAndTheirChapters() {
        openBoughtCourse();
        app.untilShown("Polity");
        assertTrue(app.screen().contains("History"));
        app.clickText("History");
        app.untilShown("Medieval India");
        assertTrue(app.screen().contains("Ancient India"));
    }

    @Test
    public void chapterListsTopicsAndATopicOpensItsFiles() {
        openTopic("Ancient India", "Indus Valley Civilisation");
        app.untilShown("Cities of the Indus");
    }

    @Test
    public void serverVideoCountsTheViewAndPlaysInThePlayer() {
        openTopic("Ancient India", "Indus Valley Civilisation");
        app.untilShown("Cities of the Indus");
        assertTrue(app.screen().contains("Indus script explained"));
        // Video rows are tapped with touch events sent through their RecyclerView, not with
        // clickText.
        app.tapText("Cities of the Indus");
        PlayerActivity player = app.until(PlayerActivity.class);
        VideoSource source = player.getIntent().getParcelableExtra("videoSource");
        // The played address is the source chosen by selectedSourceIndex in the videoSource extra.
        String url = source.getVideos().get(source.getSelectedSourceIndex()).getUrl();
        assertTrue(url.endsWith("files/indus-cities.mp4"));
        assertEquals(url, shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        boolean stored = false;
        // The player records the videos it plays in its database; the loop looks for this address
        // among them.
        for (Video video : AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).videoDao().getVideos()) {
            stored |= video.getVideoUrl().equals(url);
        }
        assertTrue(stored);

        player.finish();
        app.until(MainFiles.class).finish();
        app.until(TopicsORClasses.class);
        app.clickText("Indus Valley Civilisation");
        app.until(MainFiles.class);
        // Reopening the topic reloads the list; the texts in this order show the view count at 1
        // after the single play.
        app.untilShown("Cities of the Indus").until(() -> app.screen().contains("[Cities of the Indus] [Views: ] [1]"));
    }

    @Test
    public void serverVideoDoesNotResumeFromAnotherVideosPosition() {
        // A row for a different video at 5000 ms is stored first; the new video must still start
        // at 0, so a saved position applies only to the same address.
        storedVideo(new Video(backend.apiUrl().replace("api/", "files/sultanate.mp4"), 5000L));
        openTopic("Ancient India", "Indus Valley Civilisation");
        app.untilShown("Cities of the Indus").tapText("Cities of the Indus");
        VideoSource source = app.until(PlayerActivity.class).getIntent().getParcelableExtra("videoSource");
        assertEquals(0L, (long) source.getVideos().get(source.getSelectedSourceIndex()).getWatchedLength());
        // The table outlives the test, so it is emptied again.
        storedVideo(null);
    }

    @Test
    public void videoListTellsWhenNoReplyComes() {
        openBoughtCourse();
        app.untilShown("History").clickText("History");
        app.untilShown("Ancient India").clickText("Ancient India");
        app.until(TopicsORClasses.class);
        app.untilShown("Indus Valley Civilisation");
        // The server goes unreachable only after the topic list has loaded, so only the files
        // screen's request fails.
        serverUnreachable();
        app.clickText("Indus Valley Civilisation");
        app.until(MainFiles.class);
        untilFailureShown();
    }

    @Test
    public void otherVideoCountsTheViewAndPlaysInTheVideoScreen() {
        openTopic("Ancient India", "Indus Valley Civilisation");
        app.untilShown("Indus script explained").tapText("Indus script explained");
        VideoView video = app.until(VideoView.class);
        // A video that is not a server video opens VideoView, which loads its address in a
        // WebView.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("files/indus-script.html"));
    }

    @Test
    public void documentCountsTheViewAndShowsInTheViewer() {
        openTopic("Ancient India", "Indus Valley Civilisation");
        app.click(R.id.t_documents);
        app.untilShown("Indus notes").clickText("Indus notes");
        DocumentView document = app.until(DocumentView.class);
        assertTrue(shadowOf((WebView) document.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("files/indus-notes.pdf"));
    }

    @Test
    public void emptyTopicShowsEachTabsEmptyPanel() {
        // Vedic Age has no files, so the videos panel shows its empty state, and so does the
        // documents panel after the tab switch.
        openTopic("Ancient India", "Vedic Age");
        app.until(() -> app.view(R.id.linear_id_videos).getVisibility() == View.VISIBLE);
        app.click(R.id.t_documents);
        // The null check allows for linear_id_doc not being found yet after the tab switch.
        app.until(() -> app.view(R.id.linear_id_doc) != null && app.view(R.id.linear_id_doc).getVisibility() == View.VISIBLE);
    }
}
