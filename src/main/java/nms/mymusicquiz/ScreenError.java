/*
 * Shows an error title and a message picked by code from the errors string array, with one button
 * back to ScreenStart; the back key does the same. The stage is created in show and disposed in
 * hide, so render relies on show having run first.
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

public class ScreenError implements Screen {

	private Stage stage;
	private MainGame game;
	private int error;

	/**
	 * ScreenCovers passes the code from comprovar, or 3 when too few album covers exist.
	 */
	ScreenError(MainGame g,int e) {
		game = g;
		error = e;
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		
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
		
		final Label label1 = new Label(game.context.getResources().getString(R.string.error),game.labelStyle);
		label1.setAlignment(Align.center);
		// The code is used directly as an array index, so it must lie between 0 and the array
		// length minus one, or this line throws ArrayIndexOutOfBoundsException.
		final Label label2 = new Label(game.context.getResources().getStringArray(R.array.errors)[error],game.labelStyle);
		label2.setAlignment(Align.center);
		// Wrapping lets a long message break over several lines within the cell, which is 80% of
		// the screen width, instead of running past it.
		label2.setWrap(true);
			
		table.add(label1).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.1f);
		table.row();
		table.add(label2).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.1f);
		table.row();
		table.add(acabar).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.1f);

		acabar.addListener(new ChangeListener() {
	    	@Override
	    	public void changed (ChangeEvent event, Actor actor) {
	    		game.setScreen(new ScreenStart(game));
	    	}
	    });

		
	}


	

}
