/*
 * Shows the end-of-round result, the number of correct answers out of the number of questions. One
 * button returns to ScreenStart, and the back key does the same. The stage is built in show and
 * released in hide, so render relies on show having run first.
 */
package nms.mymusicquiz;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class ScreenAcabat implements Screen {

	private Stage stage;
	private MainGame game;
	private int contadorOK;
	private int nPreguntes;

	ScreenAcabat(MainGame g,int c,int n) {
		game = g;
		contadorOK = c;
		nPreguntes = n;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	/**
	 * Releasing the stage whenever Game switches away means each visit builds a fresh stage in
	 * show.
	 */
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		
		// The clear colour is covered at once by the background, stretched to the full w by h.
		Gdx.gl.glClearColor(0.2f, 0.7f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.batch.begin();
		game.batch.draw(game.backgroundTextureRegion,0,0,game.w,game.h);
		game.batch.end();
		
		stage.act(delta);
		stage.draw();
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		
		// keyDown returns false even after handling BACK, so the event is still reported as
		// unhandled.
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
		
		Table table = new Table();
		table.setFillParent(true);
		stage.addActor(table);

		TextButton acabar = new TextButton(game.context.getResources().getString(R.string.sortir),game.styleBoto);
		
		final Label label1 = new Label(game.context.getResources().getString(R.string.acabat),game.labelStyle);
		label1.setAlignment(Align.center);
		// With contadorOK 7 and nPreguntes 10, the text reads 7, the de string, 10, then the
		// correctes string, with two spaces between each part.
		final Label label2 = new Label(contadorOK+"  "+game.context.getResources().getString(R.string.de)+"  "+nPreguntes+"  "+game.context.getResources().getString(R.string.correctes),game.labelStyle);
		label2.setAlignment(Align.center);
		
		table.add(label1).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.015f);
		table.row();
		table.add(label2).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
		table.row();
		table.add(acabar).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
	
		acabar.addListener(new ChangeListener() {
	    	@Override
	    	public void changed (ChangeEvent event, Actor actor) {
	    		game.setScreen(new ScreenStart(game));
	    	}
	    });

		
	}


	

}
