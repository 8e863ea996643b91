/*
 * Drives the app as a user would, through Phone commands such as "Play", "back", "slide 5" or a
 * button's text, and checks the text screens that Phone returns. Each test writes a Library CSV
 * and starts the phone on its file, either directly or through Library.startRound, which runs up
 * to the first question. playRight then steps through the ten questions of a round, using
 * Library.answer to find the right button on each screen.
 */
package nms.mymusicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** One test for each job of the app, started as a user starts it, on the stand-in phone. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * JUnit builds a new JobsTest for each test method, so every test starts its own phone.
	 */
	private final Phone phone = new Phone();

	/**
	 * Reads the expected wording from the app's string resources, so the checks follow the
	 * resources instead of copying their text.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void startScreenShowsLogoAndPlayAndBackCloses() throws IOException {
		// Twelve songs, with ten artists, albums and covers, is the library that lets every mode
		// start.
		assertEquals("ScreenStart\nimage: logo.png\n[Play]\n", phone.start(new Library(12, 10, 10, 10).file));
		assertTrue(phone.command("Play").startsWith("ScreenSelect\nChoose a mode\n"));
		// The first back leaves the mode list for the start screen; the second, on the start
		// screen, finishes the activity.
		phone.command("back");
		assertEquals("the app has closed", phone.command("back"));
		assertTrue(phone.closed());
	}

	@Test
	public void modeSelectionStepsThroughModesAndDifficulty() throws IOException {
		phone.start(new Library(12, 10, 10, 10).file);
		assertEquals("ScreenSelect\nChoose a mode\n[Normal]\n[Mute]\n[Covers]\n", phone.command("Play"));
		// Choosing a mode opens the difficulty page, which starts at 2 with the checkbox empty.
		assertEquals("ScreenSelect\nChoose the difficulty\ndifficulty: 2\n[ ] Show the right answer\n[Play]\n", phone.command("Covers"));
		// Phone touches the slider where value 5 lies, so the difficulty line shows where the
		// touch landed.
		assertTrue(phone.command("slide 5").contains("difficulty: 5\n"));
		assertTrue(phone.command("slide 0").contains("difficulty: 0\n"));
		assertTrue(phone.command("Show the right answer").contains("[x] Show the right answer\n"));
		assertTrue(phone.command("back").contains("[Normal]\n[Mute]\n[Covers]\n"));
		assertTrue(phone.command("back").startsWith("ScreenStart\n"));
		phone.command("Play");
		phone.command("Mute");
		// A started round first shows its countdown, beginning at 3.
		assertTrue(phone.command("Play").startsWith("ScreenMute\n3\n"));
	}

	@Test
	public void tooSmallLibraryShowsItsErrorAndExitReturns() throws IOException {
		// Eleven songs fail where twelve pass, and the error screen shows entry 2 of the errors
		// array.
		phone.start(new Library(11, 10, 10, 10).file);
		phone.command("Play");
		phone.command("Normal");
		String error = phone.command("Play");
		assertEquals("ScreenError\nError\n" + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.errors)[2] + "\n[Exit]\n", error);
		assertTrue(phone.command("Exit").startsWith("ScreenStart\n"));
	}

	/**
	 * Plays a whole round right from its first question, checking each question's four answers;
	 * returns the screens of the ten questions, then the end screen.
	 */
	private List<String> playRight(Library library, String screen) {
		List<String> screens = new ArrayList<>();
		for (int question = 1; question <= 10; question++) {
			screens.add(screen);
			// The question counter must match the loop, for example "4 / 10" on the fourth pass.
			assertTrue(screen, screen.contains(question + " / 10\n"));
			List<String> answers = Library.answers(screen);
			// The four answers must all differ, and exactly one must equal the right answer in
			// brackets.
			assertEquals(screen, 4, new HashSet<>(answers).size());
			String answer = library.answer(screen);
			assertEquals(screen, 1, answers.stream().filter(a -> a.equals("[" + answer + "]")).count());
			assertTrue(phone.command(answer).contains("[" + answer + "] right\n"));
			// After the tenth Next the screen is the end screen, which is added below.
			screen = phone.command("Next");
		}
		screens.add(screen);
		return screens;
	}

	@Test
	public void normalRoundPlaysEachSongAndAsksAboutIt() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		List<String> screens = playRight(library, library.startRound(phone, "Normal", 3, false));
		for (String screen : screens.subList(0, 10))
			assertTrue(screen, screen.contains(" from " + (library.playing(screen)[4].equals("4") ? 0 : 5000) + " ms\n"));
		assertTrue(screens.get(10).startsWith("ScreenAcabat\n"));
	}

	@Test
	public void muteRoundAsksTenTextQuestions() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		String end = playRight(library, library.startRound(phone, "Mute", 1, false)).get(10);
		assertTrue(end, end.contains("10  of  10  correct\n"));
		assertTrue(phone.command("back").startsWith("ScreenStart\n"));
	}

	@Test
	public void coversRoundShowsFourCoversAndOneMatches() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		String screen = library.startRound(phone, "Covers", 0, false);
		// Phone names an image button by its texture's file, so each Covers answer reads like
		// [cover3.png].
		for (String answer : Library.answers(screen)) assertTrue(screen, answer.matches("\\[cover\\d+\\.png\\]"));
		String end = playRight(library, screen).get(10);
		assertTrue(end, end.contains("10  of  10  correct\n"));
	}

	@Test
	public void wrongAnswerTurnsRedStopsMusicAndShowsTheRightOne() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		String screen = library.startRound(phone, "Normal", 0, true);
		// The round must have started playing its song.
		assertFalse(screen.contains("music: none"));
		String answer = library.answer(screen), wrong = library.wrong(screen);
		String tapped = phone.command(wrong);
		assertTrue(tapped, tapped.contains("[" + wrong + "] wrong\n") && tapped.contains("[" + answer + "] right\n"));
		// A wrong tap stops the music.
		assertTrue(tapped, tapped.contains("[Next]\nmusic: none\n"));
		// Tapping again after an answer leaves the screen unchanged, because the answers are
		// locked.
		assertEquals(tapped, phone.command(answer));
	}

	@Test
	public void endScreenCountsTheRightAnswersAndExitReturns() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		String screen = library.startRound(phone, "Mute", 2, false);
		for (int question = 1; question <= 10; question++) {
			// Three right answers and then seven wrong ones, so the end screen must read 3 of 10.
			phone.command(question <= 3 ? library.answer(screen) : library.wrong(screen));
			screen = phone.command("Next");
		}
		assertEquals("ScreenAcabat\n" + text(R.string.acabat) + "\n3  of  10  correct\n[Exit]\n", screen);
		assertTrue(phone.command("Exit").startsWith("ScreenStart\n"));
	}

	@Test
	public void leavingOrBackDuringARoundShowsTheStartScreen() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		library.startRound(phone, "Normal", 0, false);
		// home pauses the activity and return resumes it; the resumed app shows the start screen,
		// not the round.
		phone.command("home");
		assertEquals("ScreenStart\nimage: logo.png\n[Play]\n", phone.command("return"));
		phone.command("Play");
		phone.command("Mute");
		phone.command("Play");
		// back during the Mute countdown also returns to the start screen.
		assertEquals("ScreenStart\nimage: logo.png\n[Play]\n", phone.command("back"));
	}
}
