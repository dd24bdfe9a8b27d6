/*
 * Walks one route through the sport screens: a push jump leads to the course list, then the
 * timetable, detail and step screens, and on to the training video. Along the way it checks list
 * sizes, shown totals and the player's state. Each screen is reached with next, which waits for
 * the started intent, checks its target class and launches it. Rows become clickable once row has
 * laid out their list. The media player is told about video1 first, because the video screen
 * prepares it as soon as it opens.
 */
package com.pelvalia.meicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.pelvalia.meicun.activity.UMengPushJumpActivity;
import com.pelvalia.meicun.activity.sport.SportMainPageActivity;
import com.pelvalia.meicun.activity.sport.SportSubjectDetailActivity;
import com.pelvalia.meicun.activity.sport.SportSubjectStepActivity;
import com.pelvalia.meicun.activity.sport.SportSubjectTableActivity;
import com.pelvalia.meicun.activity.sport.SportVideoPlayActivity;
import com.pelvalia.meicun.controller.video.VideoSuface;

/** The job of sport courses and the training video. */
public class SportJobTest extends AppTestBase {

	/**
	 * Waits up to 5 s for the next started intent, fails if there is none or if it names another
	 * class, and then launches it.
	 */
	private static Activity next(Class<?> expected) throws Exception {
		Intent intent = waitForNextStarted(5000);
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	private static View row(ListView list, int position) {
		// A ListView has no child views until it is measured and laid out; the 10000-pixel height
		// lets the early rows all be built at once.
		list.measure(0, 0);
		list.layout(0, 0, 360, 10000);
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one: position 1 with row 0 on top gives child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Push jump -> sport home -> timetable -> detail -> step, and start -> the video screen with the player prepared on video1. */
	@Test
	public void sportCoursesToTrainingVideo() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Host setup: the host media player knows raw/video1 under the addresses Android resolves.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.video1)), info);
		// The same info is registered under both the numeric-id form and the name form of the
		// address, so the player knows either one.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/raw/video1")), info);

		Intent push = new Intent(app, UMengPushJumpActivity.class);
		// CustomParam carries JSON whose ActivityName is the full class name of the screen to
		// open.
		push.putExtra(UMengPushJumpActivity.Key_CustomParam, "{\"ActivityName\":\"" + SportMainPageActivity.class.getName() + "\"}");
		launch(push);
		Activity home = next(SportMainPageActivity.class);
		ListView courses = (ListView) home.findViewById(R.id.sport_listview);
		assertEquals(10, courses.getCount());
		// Called only to lay the list out before the totals are read; the returned row is not
		// used.
		row(courses, 0);
		assertEquals("28 分钟", ((TextView) home.findViewById(R.id.sport_time)).getText().toString());
		assertEquals("310 大卡", ((TextView) home.findViewById(R.id.cosume_calories)).getText().toString());
		View course = row(courses, 1);
		assertNotNull(course.findViewById(R.id.course_bg));
		// Position 1 is clicked with the row view built above, as a tap would.
		courses.performItemClick(course, 1, 0);

		Activity table = next(SportSubjectTableActivity.class);
		ListView timetable = (ListView) table.findViewById(R.id.listview);
		assertEquals(41, timetable.getCount());
		timetable.performItemClick(row(timetable, 2), 2, 0);

		Activity detail = next(SportSubjectDetailActivity.class);
		ViewGroup steps = (ViewGroup) detail.findViewById(R.id.hori_scroll);
		assertEquals(9, steps.getChildCount());
		steps.getChildAt(3).performClick();
		// The step screen opens from child 3, but the start button below is pressed on the detail
		// screen.
		assertNotNull(next(SportSubjectStepActivity.class).findViewById(R.id.iv_img));
		detail.findViewById(R.id.btn_start).performClick();

		Activity video = next(SportVideoPlayActivity.class);
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(video.getActionBar().isShowing());
		MediaPlayer player = ((VideoSuface) video.findViewById(R.id.surface)).getMediaPlayer();
		// The player is already playing on open, which needs preparation to have finished with the
		// info registered above.
		assertTrue("prepared and playing", player.isPlaying());
		assertTrue(player.isLooping());
		// video_pause toggles: the first click pauses and the second resumes.
		video.findViewById(R.id.video_pause).performClick();
		assertFalse("pauses", player.isPlaying());
		video.findViewById(R.id.video_pause).performClick();
		assertTrue("resumes", player.isPlaying());
		// right_cancle must finish the video screen.
		video.findViewById(R.id.right_cancle).performClick();
		assertTrue(video.isFinishing());
	}
}
