/*
 * Checks the rules that the user jobs depend on: each kind of library shortfall, the per-question
 * answer timer, and how a wrong or right tap behaves with the checkbox off. Every case starts its
 * own Phone and compares the text screens it returns.
 */
package nms.mymusicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** The rules the jobs rest on: the library check, the answer timer and an answer without the checkbox. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void eachShortfallOfTheLibraryGivesItsOwnMessageAndBackReturns() throws IOException {
		String[] errors = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.errors);
		// Each row holds a library, the mode to choose and the index of its message in errors.
		// Seven artists for ten albums in Normal expects 0, seven albums in Mute expects 1, and
		// seven covers in Covers expects 3.
		Object[][] shortfalls = {{new Library(12, 7, 10, 10), "Normal", 0}, {new Library(12, 10, 7, 7), "Mute", 1},
				{new Library(12, 10, 10, 7), "Covers", 3},
				// An eighth cover on an album of year 0, which the round leaves out, or whose file is gone.
				{new Library(12, 10, 10, 7).plus("Song 13,Artist 11,Album 11,0,200," + Paths.get("stubs/covers/cover8.png").toAbsolutePath()), "Covers", 3},
				{new Library(12, 10, 10, 7).plus("Song 13,Artist 11,Album 11,2011,200,cover11.png"), "Covers", 3}};
		for (Object[] shortfall : shortfalls) {
			// A fresh phone per row, because start sets up a new media provider and a new
			// activity.
			Phone phone = new Phone();
			phone.start(((Library) shortfall[0]).file);
			phone.command("Play");
			phone.command((String) shortfall[1]);
			String error = phone.command("Play");
			// The screen is the failure message, so a mismatch shows what appeared instead.
			assertEquals(error, "ScreenError\nError\n" + errors[(int) shortfall[2]] + "\n[Exit]\n", error);
			assertTrue(phone.command("back").startsWith("ScreenStart\n"));
		}
	}

	@Test
	public void answersLockWhenTheDifficultysTimeRunsOut() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		Phone phone = new Phone();
		String screen = library.startRound(phone, "Mute", 5, false);
		// The regex keeps only the digits after "time: ".
		int time = Integer.parseInt(screen.replaceAll("(?s).*\ntime: (\\d+)\n.*", "$1"));
		assertTrue(screen, time > 0 && time <= 20);
		// At difficulty 5 the time runs out within 2.5 s: the time bar goes and Next appears.
		String locked = phone.command("wait 2.5");
		assertTrue(locked, locked.contains("[Next]\n") && !locked.contains("time: "));
		assertEquals(locked, phone.command(library.answer(screen)));
	}

	@Test
	public void withoutTheCheckboxAWrongAnswerHidesTheRightOneAndARightOneKeepsTheMusic() throws IOException {
		Library library = new Library(12, 10, 10, 10);
		Phone phone = new Phone();
		String screen = library.startRound(phone, "Normal", 0, false);
		String answer = library.answer(screen), wrong = library.wrong(screen);
		String tapped = phone.command(wrong);
		// With the checkbox off, the right answer keeps its plain brackets and is not marked
		// right.
		assertTrue(tapped, tapped.contains("[" + wrong + "] wrong\n") && tapped.contains("[" + answer + "]\n"));
		screen = phone.command("Next");
		String right = library.answer(screen);
		// Captures the last music line, song and position, which a right tap must leave unchanged.
		String music = screen.replaceAll("(?s).*\n(music: .*)", "$1");
		tapped = phone.command(right);
		assertTrue(tapped, tapped.contains("[" + right + "] right\n") && tapped.endsWith(music));
		assertFalse(tapped, tapped.contains("wrong"));
	}
}
