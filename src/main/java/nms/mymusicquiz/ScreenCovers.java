/*
 * Runs a cover quiz round. Each question asks for the cover matching a year, an artist or an
 * album, and offers four album covers from the device's media store. show checks the library,
 * opens the album cursor, builds the layout and starts a countdown that reveals the buttons and
 * calls novaPregunta. Each question then runs its own timer; a tap or a timeout shows the next
 * button, whose listener calls novaPregunta again. The cursor, counters, timer and widgets are
 * fields shared with ScreenMode, so novaPregunta needs show to have set cursor and n first.
 */
package nms.mymusicquiz;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore.Audio.Albums;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

public class ScreenCovers extends ScreenMode {
	// The albums a round uses, in show() and in faltenPortades: rows with an unknown album or
	// artist, missing art or year 0 are dropped, so every row can serve any of the three question
	// types.
	private static final String SELECCIO = Albums.ALBUM + " != \"<unknown>\" AND " + Albums.ARTIST + " != \"<unknown>\" AND " + Albums.ALBUM_ART  + " != \"null\" AND " + Albums.LAST_YEAR  + "!= 0";
	/**
	 * Four buttons in a 2 by 2 grid. Index i shows the cover at respostes[i], and resposta is the
	 * index of the right one.
	 */
	private ImageButton[] botons;
	// The textures of the covers shown, disposed when the next question replaces them or the
	// screen is hidden.
	private Texture[] portades = new Texture[4];

	ScreenCovers(MainGame g,int d,boolean check) {
		super(g,d,check);
	}

	@Override
	public void show() {

		// Nothing in this class assigns player, so the null checks before stop and release skip
		// those calls here.
		player = null;
		
		ContentResolver contentResolver = game.context.getContentResolver();
		
		int c = comprovar(contentResolver);
		cursor.close();
		// ScreenError uses a code other than -1 as an index into its errors array; code 3 is used
		// below when there are too few covers.
		if(c!=-1){
			game.setScreen(new ScreenError(game,c));
		}
		else if(faltenPortades(contentResolver)) {
			game.setScreen(new ScreenError(game,3));
		}
		else {
			Uri uri = Albums.EXTERNAL_CONTENT_URI;
			String[] columnes = new String[] { 
					Albums.ALBUM_KEY,
					Albums.ALBUM,
					Albums.ALBUM_ART,
					Albums.ARTIST,
					Albums.LAST_YEAR,
			};
			// novaPregunta reads the columns by index: 1 album, 2 art, 3 artist, 4 year.
			cursor = contentResolver.query(uri, columnes, SELECCIO, null, null);
			// n is the row count used to pick random positions. With 20 rows,
			// (int)(n*Math.random()) yields 0 to 19.
			n = cursor.getCount();

			// A higher difficulty leaves less time per question. Level 2 gives 6 seconds, so
			// countTimer is 60 ticks of 0.1 s. Any other level keeps the tempsTimer already set.
			switch (dificultat) {
			case 0:
				tempsTimer = 10;
				break;
			case 1:
				tempsTimer = 8;
				break;
			case 2:
				tempsTimer = 6;
				break;
			case 3:
				tempsTimer = 4;
				break;
			case 4:
				tempsTimer = 3;
				break;
			case 5:
				tempsTimer = 2;
				break;

			default:
				break;
			}
			countTimer = tempsTimer*10;


			stage = new Stage(){
				@Override
				public boolean keyDown(int keycode) {
					if(keycode==Keys.BACK){
						game.setScreen(new ScreenStart(game));
					}
					return false;
				}
			};

			Gdx.input.setInputProcessor(stage);

			LabelStyle costatStyle = new LabelStyle();
			costatStyle.font = game.font56;
			costatStyle.fontColor = Color.BLACK;
			costatStyle.background = new TextureRegionDrawable(new TextureRegion(game.manager.get("costat.png",Texture.class)));

			table = new Table();
			table.setFillParent(true);
			stage.addActor(table);

			preguntes = new Label("0/" + nPreguntes,costatStyle);
			pregunta = new Label("3",game.labelStyle);
			preguntes.setAlignment(Align.center);
			preguntes.setAlignment(Align.top);
			pregunta.setAlignment(Align.center);
			pregunta.setWrap(true);
			preguntes.setVisible(false);

			botons = new ImageButton[4];
			// updateImage is left empty so that the cover novaPregunta sets on each image stays
			// there: the cover styles hold only the frame, and no imageUp.
			for(int j=0;j<4;j++)
				botons[j] = new ImageButton(game.styleCNormal){@Override protected void updateImage(){}};
			seg = new TextButton(game.context.getResources().getString(R.string.next),game.styleBoto);
			seg.setVisible(false);

			ProgressBarStyle progressStyle = new ProgressBarStyle();
			progressStyle.background = new TextureRegionDrawable(new TextureRegion(game.manager.get("slider.png",Texture.class)));
			progressStyle.knob = new TextureRegionDrawable(new TextureRegion(game.manager.get("crono.png",Texture.class)));

			// The bar first tracks the start countdown over 0 to countInitTimer, and is switched
			// to 0 to countTimer when the questions begin.
			progress = new ProgressBar(0,countInitTimer,1, false, progressStyle);
			progress.setValue(countInitTimer);

			table.add(preguntes).width(game.w*0.4f).height(game.h*0.065f).padBottom(game.h*0.03f).align(Align.left);
			table.row();
			table.add(pregunta).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.06f);
			table.row();
			Table fila1 = new Table();
			fila1.add(botons[0]).width(game.w*0.4f).height(game.w*0.4f).padLeft(game.w*0.05f).padRight(game.w*0.05f);
			fila1.add(botons[1]).width(game.w*0.4f).height(game.w*0.4f).padLeft(game.w*0.05f).padRight(game.w*0.05f);
			Table fila2 = new Table();
			fila2.add(botons[2]).width(game.w*0.4f).height(game.w*0.4f).padLeft(game.w*0.05f).padRight(game.w*0.05f);
			fila2.add(botons[3]).width(game.w*0.4f).height(game.w*0.4f).padLeft(game.w*0.05f).padRight(game.w*0.05f);
			table.add(fila1).padBottom(game.h*0.05f);
			table.row();
			table.add(fila2).padBottom(game.h*0.05f);
			table.row();
			table.add(progress).width(game.w*0.8f).height(game.h*0.05f); //Important l'ordre d'add
			table.row();
			table.add(seg).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.055f);


			for(int j=0;j<4;j++){
				final int x=j;
				botons[x].setVisible(false);
				// The 24 pixel padding keeps the cover inside the button's background, so the
				// frame of the normal, correct or wrong style stays visible around it.
				botons[x].getImageCell().padLeft(24);
				botons[x].getImageCell().padRight(24);
				botons[x].getImageCell().padTop(24);
				botons[x].getImageCell().padBottom(24);

				botons[x].addListener(new ChangeListener() {
					@Override
					public void changed (ChangeEvent event, Actor actor) {
						// activats is true only while a question awaits an answer, so taps after
						// an answer or a timeout do nothing.
						if(activats) { 
							// Clearing the timer stops the question countdown, so it cannot also
							// run the timeout path.
							timer.clear();
							if(resposta==x){
								((ImageButton) actor).setStyle(game.styleCOK);
								contadorOK++;
							}
							else {
								if(player!=null)player.stop();
								((ImageButton) actor).setStyle(game.styleCERR);
								// With checkok set, a wrong answer also marks the right cover, so
								// two buttons change style.
								if(checkok) {
									botons[resposta].setStyle(game.styleCOK);
								}					 
							}
							progress.setVisible(false);
							seg.setVisible(true);
							activats = false;
						}
					}
				});
			}

			seg.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeEvent event, Actor actor) {
					// novaPregunta runs before the styles are reset; after the last question it
					// switches to ScreenAcabat instead.
					novaPregunta();
					seg.setVisible(false);
					progress.setVisible(true);
					for(int j=0;j<4;j++){
						botons[j].setStyle(game.styleCNormal);
					}
				}
			});

			// Ticks every 0.1 s. The label moves from 3 to 2 and then 1 at countInitTimer values
			// 22 and 14, and shows START! at 5. At 0 the task reveals the buttons, sets the bar
			// range for questions, asks the first question and cancels itself.
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					progress.setValue(--countInitTimer);	

					if (countInitTimer==22)	pregunta.setText("2");
					if (countInitTimer==14) pregunta.setText("1");
					if (countInitTimer==5) pregunta.setText("START!");
					else if(countInitTimer==0){
						preguntes.setVisible(true);
						botons[0].setVisible(true);
						botons[1].setVisible(true);
						botons[2].setVisible(true);
						botons[3].setVisible(true);
						progress.setRange(0, countTimer);
						novaPregunta();
						cancel();
					}
				}
			},0.1f,0.1f);


		}
	}

	
	@Override
	void novaPregunta(){
		if (contador<nPreguntes){
			activats = true;
			contador++;
			preguntes.setText(contador+" / "+nPreguntes);
			do {
				// Repeats until the chosen row's art path exists on disk; faltenPortades has
				// already checked that at least 8 such rows exist.
				cursor.moveToPosition((int) (n*Math.random()));
			}while(!Gdx.files.absolute(cursor.getString(2)).exists());

			// resposta falls in 0 to 3. For example, 7 % 4 = 3 picks the bottom-right button.
			resposta = ((int) (10* Math.random())) % 4;
			String aux2="";
			// 0 asks for the year, 1 for the artist and 2 for the album. aux2 keeps the correct
			// year or artist so the wrong covers can avoid it. It stays empty for the album
			// question, where only the cover itself must differ.
			int preguntaRandom = ((int) (100* Math.random())) % 3;
			switch (preguntaRandom) {
			case 0:
				pregunta.setText(game.context.getResources().getString(R.string.qcover1)+" "+cursor.getInt(4)+" ?");
				aux2 = cursor.getInt(4)+"";
				break;
			case 1:
				pregunta.setText(game.context.getResources().getString(R.string.qcover2)+" \""+cursor.getString(3)+"\" ?");	
				aux2 = cursor.getString(3);
				break;
			case 2:
				pregunta.setText(game.context.getResources().getString(R.string.qcover3)+" \""+cursor.getString(1)+"\" ?");
				break;
			default:
				break;
			}

			respostes[resposta] = cursor.getString(2);

			boolean trobat;
			int j;
			String aux;
			for (int i=0;i<4;i++){
				if (i!=resposta){
					// Each wrong cover is redrawn until three things hold: its file exists, it
					// does not share the asked year or artist, and its path is in no slot of
					// respostes. This keeps the four covers different.
					do{
						trobat=false;//no és la correcta i no està repetida
						do{							
							cursor.moveToPosition((int) (n*Math.random()));
						}
						while(!Gdx.files.absolute(cursor.getString(2)).exists()||(preguntaRandom==0&&aux2.equals(cursor.getInt(4)+""))||(preguntaRandom==1&&aux2.equals(cursor.getString(3))));
						aux = cursor.getString(2);
						j=0;
						while((!trobat)&&j<4) {
							if(aux.equals(respostes[j])) trobat = true;
							j++;
						}
					}while (trobat);	
					respostes[i] = aux;
				}
			}

			// Each old texture is disposed before its slot is reloaded, so at most four cover
			// textures are held at a time.
			for (int i=0;i<4;i++){
				if(portades[i]!=null) portades[i].dispose();
				portades[i] = new Texture(Gdx.files.absolute(respostes[i]));
				botons[i].getImage().setDrawable(new TextureRegionDrawable(new TextureRegion(portades[i])));
			}
			countTimer = tempsTimer*10;
			progress.setValue(countTimer);
			// The question countdown runs tempsTimer*10 ticks. At 0 the question ends unanswered,
			// with no point, and the next button appears.
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					progress.setValue(--countTimer);
					if (countTimer==0) {	
						progress.setVisible(false);
						seg.setVisible(true);
						activats = false;
						if(player!=null)player.stop();
						cancel();
					}		
				}
			},0.1f,0.1f);
		}
		else {
			if(player!=null) player.release();
			game.setScreen(new ScreenAcabat(game,contadorOK,nPreguntes));
		}

	}

	/**
	 * The base hide runs first, then the cover textures still held are disposed.
	 */
	@Override
	public void hide() {
		super.hide();
		for (int i=0;i<4;i++)
			if(portades[i]!=null) portades[i].dispose();
	}

	@Override
	void seleccionarPregunta() {
	//nothing
	}

	/**
	 * Returns true when fewer than 8 of the albums that show() queries have an art file on disk.
	 * For example, 7 such albums send the player to error 3.
	 */
	private boolean faltenPortades(ContentResolver cr){
		Uri uri = Albums.EXTERNAL_CONTENT_URI;
		String[] columnesAlbum = new String[] { 
				Albums.ALBUM,
				Albums.ALBUM_ART,
		};
		cursor = cr.query(uri, columnesAlbum, SELECCIO, null, null);
		// n is reused here as a counter of rows with art on disk; show overwrites it with the full
		// row count afterwards.
		n = 0;
		while(cursor.moveToNext())
			if(Gdx.files.absolute(cursor.getString(1)).exists()) n++;
		cursor.close();
		return n<8;
	}


}
