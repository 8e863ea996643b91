/*
 * The stand-in phone. Robolectric is the Android host; this is the rest of the device: it loads a
 * music library file into the media library (MediaLibrary) and Robolectric's MediaPlayer, starts
 * the launcher activity, plays the GL thread's part on the GPU stand-in (Gpu), drawing frames in
 * real time, and touches the screen and presses keys as a person would, through the GL view.
 * run() reads commands from standard input, one a line, and prints the screen after each one;
 * stubs/phone.sh starts it with -Dlibrary=FILE.
 *
 * The library file is CSV: title,artist,album,year,length in seconds,cover file (or empty), the
 * cover relative to the library file's folder.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Audio.Media;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nms.mymusicquiz.AndroidLauncher;
import nms.mymusicquiz.MainGame;
import nms.mymusicquiz.ScreenMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private final Map<DataSource, String> songs = new HashMap<>();
	private ShadowMediaPlayer player;
	private ActivityController<AndroidLauncher> launcher;
	private AndroidGraphics graphics;

	@Test
	public void run() throws IOException {
		System.out.println(start(System.getProperty("library")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !closed() && (line = in.readLine()) != null;) {
			System.out.println("> " + line);
			System.out.println(command(line.trim()));
		}
	}

	/** Loads the library, starts the launcher activity and its renderer, and returns the screen. */
	public String start(String library) throws IOException {
		MediaLibrary media = Robolectric.setupContentProvider(MediaLibrary.class, "media");
		Path file = Paths.get(library).toAbsolutePath();
		for (String line : Files.readAllLines(file)) {
			String[] song = line.split(",", -1);
			if (song.length < 6) continue;
			int length = (int) (Double.parseDouble(song[4].trim()) * 1000);
			String cover = song[5].isBlank() ? null : file.getParent().resolve(song[5].trim()).toString();
			long id = media.add(song[0].trim(), song[1].trim(), song[2].trim(), Integer.parseInt(song[3].trim()), length, cover);
			DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id));
			ShadowMediaPlayer.addMediaInfo(source, new MediaInfo(length, 0));
			songs.put(source, song[0].trim());
		}
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
		graphics = (AndroidGraphics) launcher.get().getGraphics();
		graphics.onSurfaceCreated(Gpu.GL10, null);
		graphics.setGL20(Gpu.GL20);
		graphics.onSurfaceChanged(Gpu.GL10, graphics.getWidth(), graphics.getHeight());
		frames(0.1);
		return screen();
	}

	/** Carries out one command and returns the screen that follows. */
	public String command(String command) {
		String[] words = command.split(" ");
		if (command.equals("back")) {
			key(KeyEvent.ACTION_DOWN);
			key(KeyEvent.ACTION_UP);
		} else if (command.equals("home")) launcher.pause();
		else if (command.equals("return")) launcher.resume();
		else if (words[0].equals("wait")) frames(Double.parseDouble(words[1]));
		else if (words[0].equals("slide")) {
			Slider slider = (Slider) actors().stream().filter(a -> a instanceof Slider).findFirst().orElse(null);
			if (slider == null) return "no slider on the screen\n" + screen();
			float knob = slider.getStyle().knob.getMinWidth();
			touch(slider, knob / 2 + (slider.getWidth() - knob) * Integer.parseInt(words[1]) / slider.getMaxValue(), slider.getHeight() / 2);
		} else {
			Actor actor = actors().stream().filter(a -> a instanceof Button && command.equals(name(a))).findFirst().orElse(null);
			if (actor == null) return "no \"" + command + "\" on the screen\n" + screen();
			touch(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		}
		frames(0.1);
		return screen();
	}

	/** Draws frames for the given seconds of real time, running the main looper between them. */
	public void frames(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			graphics.onDrawFrame(Gpu.GL10);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.nanoTime() < end && !closed());
	}

	public boolean closed() {
		return launcher.get().isFinishing();
	}

	/**
	 * The screen class, then each visible label, button ([text] or [cover file], right or wrong by
	 * its style), checkbox, slider, image and time bar, and the music that plays.
	 */
	public String screen() {
		if (closed()) return "the app has closed";
		MainGame game = (MainGame) launcher.get().getApplicationListener();
		StringBuilder out = new StringBuilder(game.getScreen().getClass().getSimpleName()).append('\n');
		for (Actor actor : actors()) {
			if (actor instanceof CheckBox) out.append(((CheckBox) actor).isChecked() ? "[x] " : "[ ] ").append(name(actor));
			else if (actor instanceof Button) {
				Object style = ((Button) actor).getStyle();
				out.append('[').append(name(actor)).append(']');
				if (style == game.styleOK || style == game.styleCOK) out.append(" right");
				if (style == game.styleERR || style == game.styleCERR) out.append(" wrong");
			} else if (actor instanceof Label) out.append(((Label) actor).getText());
			else if (actor instanceof Slider) out.append("difficulty: ").append((int) ((Slider) actor).getValue());
			else if (actor instanceof ProgressBar) out.append("time: ").append((int) ((ProgressBar) actor).getValue());
			else if (actor instanceof Image) out.append("image: ").append(file((Image) actor));
			else continue;
			out.append('\n');
		}
		if (game.getScreen() instanceof ScreenMode) {
			boolean plays = player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
			out.append("music: ").append(plays ? songs.get(player.getDataSource()) + " from " + player.getCurrentPositionRaw() + " ms" : "none").append('\n');
		}
		return out.toString();
	}

	/** The visible actors of the screen's stage, buttons whole. */
	private List<Actor> actors() {
		List<Actor> actors = new ArrayList<>();
		collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), actors);
		return actors;
	}

	private static void collect(Group group, List<Actor> actors) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof Group && !(actor instanceof Button)) collect((Group) actor, actors);
			else actors.add(actor);
		}
	}

	private static String name(Actor button) {
		if (button instanceof ImageButton) return file(((ImageButton) button).getImage());
		return button instanceof TextButton ? ((TextButton) button).getText().toString() : "";
	}

	private static String file(Image image) {
		if (!(image.getDrawable() instanceof TextureRegionDrawable)) return "nothing";
		TextureData data = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureData();
		return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().name() : "?";
	}

	/** A finger down and up at (x, y) of the actor, dispatched to the GL view. */
	private void touch(Actor actor, float x, float y) {
		Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, point.x, point.y, 0));
	}

	private void key(int action) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}
}
