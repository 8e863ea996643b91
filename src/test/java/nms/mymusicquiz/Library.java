package nms.mymusicquiz;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/**
 * A music library the tests write for the phone, and the right answers worked out from it. Song i
 * is "Song i", by "Artist a" on "Album b" (a, b counted round), and each album has its own year
 * (2000 + b), its cover (stubs/covers/cover b.png) while b is within the covers asked for, and one
 * artist where there are as many artists as albums. Every third song lasts 4 s, the rest 200 s.
 */
class Library {
	final List<String[]> songs = new ArrayList<>();
	final String file;

	Library(int songCount, int artists, int albums, int covers) throws IOException {
		StringBuilder csv = new StringBuilder();
		for (int i = 0; i < songCount; i++) {
			int album = i % albums + 1;
			String cover = album <= covers ? Paths.get("stubs/covers/cover" + album + ".png").toAbsolutePath().toString() : "";
			String[] song = {"Song " + (i + 1), "Artist " + (i % artists + 1), "Album " + album, "" + (2000 + album), i % 3 == 0 ? "4" : "200", cover};
			songs.add(song);
			csv.append(String.join(",", song)).append('\n');
		}
		Path path = Files.createTempFile("library", ".csv");
		Files.writeString(path, csv);
		file = path.toString();
	}

	/** This library with one more song, a line as in its file, that songs leaves out. */
	Library plus(String song) throws IOException {
		Files.writeString(Paths.get(file), song + "\n", StandardOpenOption.APPEND);
		return this;
	}

	/** The phone started on this library, then Play, the mode, the level and the checkbox, Play, and the countdown up to the first question. */
	String startRound(Phone phone, String mode, int level, boolean check) throws IOException {
		phone.start(file);
		phone.command("Play");
		phone.command(mode);
		phone.command("slide " + level);
		if (check) phone.command(RuntimeEnvironment.getApplication().getString(R.string.checkok));
		String countdown = phone.command("Play");
		assertEquals("3", countdown.split("\n")[1]);
		String screen = phone.command("wait 3");
		for (int tries = 0; tries < 30 && !screen.contains("1 / 10"); tries++) screen = phone.command("wait 0.1");
		return screen;
	}

	/** The four answers of a round's screen, by text or cover file, marks and all. */
	static List<String> answers(String screen) {
		List<String> answers = new ArrayList<>();
		for (String line : screen.split("\n"))
			if (line.startsWith("[") && !line.startsWith("[Next]")) answers.add(line);
		return answers;
	}

	/** The right answer to the question on a round's screen, from this library. */
	String answer(String screen) {
		String[] lines = screen.split("\n");
		String question = lines[2];
		String[] song = lines[0].equals("ScreenNormal") ? playing(screen) : songs.stream()
				.filter(s -> Arrays.asList(s).subList(0, 4).stream().anyMatch(v -> question.contains("\"" + v + "\"") || question.endsWith(" " + v + " ?")))
				.reduce((first, last) -> last).get();
		if (lines[0].equals("ScreenCovers")) return Paths.get(song[5]).getFileName().toString();
		return song[field(question)];
	}

	/** The song that the screen's music line names. */
	String[] playing(String screen) {
		return songs.stream().filter(s -> screen.contains("music: " + s[0] + " from")).findFirst().get();
	}

	/** One of the screen's answers that is not the right one, without its brackets. */
	String wrong(String screen) {
		String right = "[" + answer(screen) + "]";
		String wrong = answers(screen).stream().filter(a -> !a.equals(right)).findFirst().get();
		return wrong.substring(1, wrong.length() - 1);
	}

	private static int field(String question) {
		int[][] asked = {{R.string.qnormal1, 0}, {R.string.qnormal2, 1}, {R.string.qnormal3, 2}, {R.string.qnormalhard1, 3},
				{R.string.qmute1, 1}, {R.string.qmutehard1, 3}};
		for (int[] a : asked)
			if (question.startsWith(RuntimeEnvironment.getApplication().getString(a[0]))) return a[1];
		return 2;
	}
}
