/*
 * Shows the title screen, a logo above a play button, on a stage created in show. On show it sends
 * empty message 1 through the game's handler; pressing play sends empty message 0 and then
 * switches to a new ScreenSelect. The back key exits the application. show must run before render
 * because the stage is created there.
 */
package nms.mymusicquiz;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ScreenStart implements Screen {
    private MainGame game;
    private Stage stage;

    ScreenStart(MainGame game){
        this.game = game;
        }

    @Override
    public void dispose() {
        stage.dispose();

    }

    @Override
    public void hide() {
        // Each return to the title builds a new ScreenStart, so the one left is not shown again.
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
        // Sent each time the title is shown, before the stage is built.
        game.handler.sendEmptyMessage(1);
        stage=new Stage(){
            @Override
            public boolean keyDown(int keycode) {
                if(keycode==Input.Keys.BACK){
                    // On the title screen, back leaves the app instead of moving to another
                    // screen.
                    Gdx.app.exit();
                }
                return false;
            }
        };

        Gdx.input.setInputProcessor(stage);


        Table table = new Table();
        table.setFillParent(true);
        stage.addActor(table);

        Image logo = new Image(game.manager.get("logo.png",Texture.class));


        TextButton jugar = new TextButton(game.context.getResources().getString(R.string.play), game.styleBoto);
        // Both logo sides use the width, keeping it square: with w=1000 the logo is 800 by 800,
        // with a tenth of the height above and below.
        table.add(logo).width(game.w*0.8f).height(game.w*0.8f).padTop(game.h*0.1f).padBottom(game.h*0.1f);
        table.row();
        table.add(jugar).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);

        jugar.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Message 0 is sent before the screen change, which will hide and dispose this
                // screen.
                game.handler.sendEmptyMessage(0);
                game.setScreen(new ScreenSelect(game));
            }
        });



    }


}
