/*
 * Runs one ten-question round of a music quiz over the device's music library, with each subclass
 * writing the question through seleccionarPregunta. show() first calls comprovar to count usable
 * tracks, artists and albums, and opens the error screen when there are too few. Otherwise it
 * queries the media store again, builds the stage and starts a three-second countdown task. When
 * that countdown ends, novaPregunta moves the shared cursor to a random track, lets the subclass
 * fill the question label and the four answer texts, and starts a per-question countdown on the
 * same timer. An answer tap or the timeout shows the next button, whose press calls novaPregunta
 * again until the question count is reached and the result screen opens.
 */
package nms.mymusicquiz;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

public abstract class ScreenMode implements Screen{
	
	/**
	 * Shared by the opening countdown and each question's countdown; timer.clear() in an answer
	 * tap removes whichever task is pending.
	 */
	Timer timer;
	private TextButton[] botons;

	/**
	 * Holds comprovar's query until show closes it, then the quiz query, whose columns IS_MUSIC,
	 * _ID, TITLE, ARTIST, ALBUM and YEAR sit at indexes 0 to 5; subclasses read the current row by
	 * these indexes.
	 */
	protected Cursor cursor;
	
	protected Table table;
	
	protected MediaPlayer player;

	protected Stage stage;
	/**
	 * n is the row count of the current query; resposta is the index, 0 to 3, of the button that
	 * holds the correct answer.
	 */
	protected int n,resposta;
	/**
	 * countInitTimer counts the tenths of a second left in the opening countdown, 30 for three
	 * seconds; tempsTimer is the number of seconds allowed for each question.
	 */
	protected int countInitTimer,tempsTimer;
	/**
	 * Tenths of a second left for the current question.
	 */
	int countTimer;
	/**
	 * True while an answer tap still counts; the first tap or the timeout clears it, so later taps
	 * do nothing.
	 */
	boolean activats=true;
	protected int dificultat,nPreguntes;
	/**
	 * When set, a wrong tap also paints the correct button in the OK style.
	 */
	boolean checkok;
	protected MainGame game;
	
	protected Label preguntes,pregunta;

	protected ProgressBar progress; 
	protected TextButton seg;
	/**
	 * The four answer texts: seleccionarPregunta writes the correct one at index resposta and
	 * distractors at the other indexes.
	 */
	protected String respostes[];
	/**
	 * contador is the number of questions shown so far; contadorOK counts the correct answers and
	 * is passed to the result screen.
	 */
	protected int contador;
	int contadorOK;
	
	ScreenMode(MainGame g, int d, boolean check){
		dificultat = d;
		checkok = check;
		game = g;
		respostes = new String[4];
		timer= new Timer();
		player = new MediaPlayer();
		countInitTimer = 30;
		nPreguntes = 10;
		contador = 0;
		contadorOK = 0;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void hide() {
		if (player!=null)
			player.release();
		timer.stop();
		// The screen is left for good, so its query and stage go with it. The stage is null when
		// show() went straight to the error screen.
		cursor.close();
		if (stage!=null)
			dispose();
	}

	/**
	 * Pausing stops playback and both countdowns; resume() then goes back to the start screen
	 * rather than continuing the round.
	 */
	@Override
	public void pause() {
		if (player!=null)
			player.release();
		timer.stop();		
	}

	@Override
	public void render(float delta) {
		// Clears the screen to green, draws the background over the whole screen, then draws the
		// stage on top.
		Gdx.gl.glClearColor(0.2f, 0.7f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batch.begin();
		game.batch.draw(game.backgroundTextureRegion, 0, 0, game.w, game.h);
		game.batch.end();
		stage.act(delta);
		stage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		game.setScreen(new ScreenStart(game));
	}

	@Override
	public void show() {

		ContentResolver cr=game.context.getContentResolver(); 

		// comprovar leaves its own cursor open, so it is closed here on both paths before any new
		// query.
		int c=comprovar(cr);
		cursor.close();
		if (c==-1){
			Uri uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
			String colHEAD[]={MediaStore.Audio.Media.IS_MUSIC,
					BaseColumns._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.YEAR};
			String where=
					MediaStore.Audio.Media.IS_MUSIC+" != 0 "+
							"AND "+MediaStore.Audio.Media.TITLE+" != \"<unknown>\" "+
							"AND "+MediaStore.Audio.Media.ARTIST+" != \"<unknown>\" "+
							"AND "+MediaStore.Audio.Media.ALBUM+" != \"<unknown>\" "+
							"AND "+MediaStore.Audio.Media.YEAR+" != 0";
			// Same filter as comprovar, but with _ID added at index 1, so each later column sits
			// one place further on than in comprovar's cursor.
			cursor=cr.query(uri,colHEAD,where,null,null);
			n=cursor.getCount();
			// Difficulty 0 to 5 gives 10, 8, 6, 4, 3 or 2 seconds per question; any other value
			// leaves tempsTimer as it was.
			switch(dificultat){
			case 0: tempsTimer=10; break;
			case 1: tempsTimer=8; break;
			case 2: tempsTimer=6; break;
			case 3: tempsTimer=4; break;
			case 4: tempsTimer=3; break;
			case 5: tempsTimer=2; break;
			}
			// Converted to ticks of the 0.1-second task; for example, 6 seconds at difficulty 2
			// gives 60.
			countTimer=tempsTimer*10;

			stage = new Stage(){
				@Override
				public boolean keyDown(int keycode) {
					
					// Back returns to the start screen; the key is still reported as unhandled.
					if (keycode==Keys.BACK)
						game.setScreen(new ScreenStart(game));
					return false;
				}

			};
			Gdx.input.setInputProcessor(stage);
			
			LabelStyle costatStyle = new LabelStyle();
			costatStyle.font=game.font56;
			costatStyle.fontColor=Color.BLACK;
			costatStyle.background=new TextureRegionDrawable(new TextureRegion(game.manager.get("costat.png",Texture.class)));
			
			table = new Table();
			table.setFillParent(true);
			stage.addActor(table);
	
			// The progress label stays hidden until the opening countdown ends, and until then the
			// question label shows the countdown digits.
			preguntes=new Label("0/"+nPreguntes,costatStyle);
			pregunta=new Label("3",game.labelStyle);
			
			preguntes.setAlignment(Align.center);
			preguntes.setAlignment(Align.top);
			pregunta.setAlignment(Align.center);
			pregunta.setWrap(true);
			
			preguntes.setVisible(false);
			//inici de partida
			
			//botons inicialització
			botons = new TextButton[4];

			// Placeholder texts, replaced from respostes by novaPregunta.
			botons[0]=new TextButton("Resposta 1",game.styleNormal);
			botons[1]=new TextButton("Resposta 2",game.styleNormal);
			botons[2]=new TextButton("Resposta 3",game.styleNormal);
			botons[3]=new TextButton("Resposta 4",game.styleNormal);
			seg=new TextButton(game.context.getResources().getString(R.string.next),game.styleBoto);
			seg.setVisible(false);
			//progress bar
			ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle();
			progressStyle.background = new TextureRegionDrawable(new TextureRegion(game.manager.get("slider.png",Texture.class)));
			progressStyle.knob = new TextureRegionDrawable(new TextureRegion(game.manager.get("crono.png",Texture.class)));
			// Range 0 to 30 for the opening countdown; it switches to the per-question range once
			// that countdown ends.
			progress = new ProgressBar(0, countInitTimer, 1, false, progressStyle);
			progress.setValue(countInitTimer);
			
			table.add(preguntes).width(game.w*0.4f).height(game.h*0.065f).padBottom(game.h*0.03f).align(Align.left);
			table.row();
			table.add(pregunta).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.06f);
			table.row();
			table.add(botons[0]).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
			table.row();
			table.add(botons[1]).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
			table.row();
			table.add(botons[2]).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
			table.row();
			table.add(botons[3]).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.05f);
			table.row();
			table.add(progress).width(game.w*0.8f).height(game.h*0.05f);
			table.row();
			table.add(seg).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.055f);
			// x captures i, so each listener compares its own button index with resposta.
			for (int i = 0; i < 4; i++) {
				final int x=i;
				botons[i].setVisible(false);
				botons[i].getLabel().setWrap(true);
				botons[i].getLabelCell().padLeft(24).padRight(24);
				
				botons[i].addListener(new ChangeListener() {
	
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						if (activats){
							// Removes the pending question countdown so that a timeout cannot fire
							// after the answer.
							timer.clear();
							if(resposta==x) {
								((TextButton)actor).setStyle(game.styleOK);
								contadorOK++;
								}
							else { 	
								// Only a wrong answer stops the song; a correct one leaves it
								// playing.
								if(player!=null) player.stop();		
								((TextButton)actor).setStyle(game.styleERR);	
								if(checkok)
									botons[resposta].setStyle(game.styleOK);
							}
							progress.setVisible(false);
							seg.setVisible(true);
							activats=false;
						}
					}
				});
			}

			seg.addListener(new ChangeListener() {
				
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// After the last question, novaPregunta switches to the result screen instead
					// of asking another.
					novaPregunta();					
					seg.setVisible(false);
					progress.setVisible(true);
					for (int i = 0; i < 4; i++) {
						botons[i].setStyle(game.styleNormal);
					}
				}
			});
			// Fires every 0.1 s. Starting from 30, the value reaches 22, 14 and 5 after 0.8, 1.6
			// and 2.5 seconds, changing the label to 2, 1 and START!. At 0 it shows the quiz and
			// hands over to novaPregunta.
			timer.scheduleTask(new Task(){
				@Override
				public void run() {
					progress.setValue(--countInitTimer);
					if (countInitTimer==22) pregunta.setText("2");
					if (countInitTimer==14) pregunta.setText("1");
					if (countInitTimer==5) pregunta.setText("START!");
					else if (countInitTimer==0){
						preguntes.setVisible(true);
						botons[0].setVisible(true);
						botons[1].setVisible(true);
						botons[2].setVisible(true);
						botons[3].setVisible(true);
						// Rescales the bar from the 30-tick countdown to the question's tick count
						// before the first question sets its value.
						progress.setRange(0, countTimer);
						novaPregunta();
						// Cancelling stops this task, so the opening countdown runs once.
						cancel();
					}		
				}

			}, 0.1f, 0.1f);
		}
		else game.setScreen(new ScreenError(game,c));
		
	}
	void novaPregunta(){	//passa a una nova pregunta
		// Questions 1 to nPreguntes start here; once contador reaches nPreguntes, the next call
		// ends the round.
		if (contador<nPreguntes){
		activats=true;
		contador++;
		preguntes.setText(contador+" / "+nPreguntes);
		// Math.random stays below 1, so the chosen row is 0 to n-1.
		cursor.moveToPosition((int)(n*Math.random()));
		// Integers 0 to 9 taken modulo 4 give 0 and 1 three times in ten, and 2 and 3 twice in
		// ten.
		resposta=(int) (Math.random()*10)%4;	//nombre entre 0 i 3 inclosos
		// The subclass reads the row just selected and fills pregunta and respostes before the
		// buttons copy the texts.
		seleccionarPregunta();
		
		for (int i = 0; i < 4; i++) 
			botons[i].setText(respostes[i]);
			
		// Resets the countdown for each question; for example, 40 ticks at difficulty 3.
		countTimer=tempsTimer*10; 	
		progress.setValue(countTimer);
		
		
		// Per-question timeout: at 0 it does what a tap does apart from scoring, hiding the bar,
		// showing next, ignoring further taps and stopping playback.
		timer.scheduleTask(new Task(){

			@Override
			public void run() {
				progress.setValue(--countTimer);
				if (countTimer==0){
					progress.setVisible(false);
					seg.setVisible(true);
					activats=false;
					if(player!=null)player.stop();
					cancel();
					}		
			}

		}, 0.1f, 0.1f);
		}
		else {
			if (player!=null)
				player.release();
			// Passes the number of correct answers and the total to the result screen.
			game.setScreen(new ScreenAcabat(game, contadorOK,nPreguntes));
		}
	}
	
	abstract void seleccionarPregunta();	//fica la pregunta, una resposta aleatoria i no repetida de les altres
	
	protected int comprovar(ContentResolver cr){	//retorna -1 si tot OK, 2 si hi ha menys de 12 musiques en el móvil, 1 menys de 8 albums, 0 menys de 8 artistes
		
		Uri uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
		String colHEAD[]={
				MediaStore.Audio.Media.IS_MUSIC,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.YEAR};
		
		String where=
				MediaStore.Audio.Media.IS_MUSIC+" != 0 "+
						"AND "+MediaStore.Audio.Media.TITLE+" != \"<unknown>\" "+
						"AND "+MediaStore.Audio.Media.ARTIST+" != \"<unknown>\" "+
						"AND "+MediaStore.Audio.Media.ALBUM+" != \"<unknown>\" "+
						"AND "+MediaStore.Audio.Media.YEAR+" != 0";
		
		// This query has no _ID column, so index 2 is ARTIST and index 3 is ALBUM, unlike in the
		// quiz query.
		cursor=cr.query(uri,colHEAD,where,null,null);
		n=cursor.getCount();
		if (n<12) return 2;			//no hi ha suficients canços
		// Collects up to eight distinct artists and eight distinct albums; the scan stops once
		// both reach eight, so a large library is not read in full.
		String[] artistes= new String[8];
		String[] albums= new String[8];
		int ar=0,al=0;
		boolean arTrobat=false,alTrobat=false; 
		
			for (int i = 0; i < n; i++) {
				if (ar>=8 && al>=8)	//si ja tenim prou artistes i albums, sortim del for
					break;
				cursor.moveToPosition(i);
				if (ar<8){
					// Comparing against slots not yet filled does no harm, because equals with a
					// null argument returns false.
					for (int j = 0; !arTrobat && j < 8; j++) {
						if (cursor.getString(2).equals(artistes[j]))
							arTrobat=true;
					}
					
					// On a duplicate, the flag is reset in the else branch so that the next row
					// starts fresh.
					if (!arTrobat){
						artistes[ar]=cursor.getString(2);
						ar++;
					}
					else arTrobat=false;
				}
				if (al<8){
					for (int j = 0; !alTrobat && j < 8; j++) {
						if (cursor.getString(3).equals(albums[j]))
							alTrobat=true;
					}
					
					if (!alTrobat){
						albums[al]=cursor.getString(3);
						al++;
					}
					else alTrobat=false;
				}
				 

			}
		
		if (ar<8) return 0;			//falten artistes
		if (al<8) return 1;			//falten albums
		return -1;
		
	}

}
