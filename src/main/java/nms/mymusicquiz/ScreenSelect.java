/*
 * Builds the mode-and-difficulty selection screen as two full-screen tables on one stage, only one
 * of them visible at a time. The first table's three mode buttons store a mode number and swap to
 * the second table. The second table holds a difficulty slider, a checkbox and a play button that
 * builds the game screen from those values. The back key returns from the second table to the
 * first, or from the first to a new start screen. show must run before render because it creates
 * the stage, and hide disposes that stage.
 */
package nms.mymusicquiz;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ScreenSelect implements Screen {
    private MainGame game;
    private Stage stage;
    private Table table,table2;
    /**
     * Set to 0, 1 or 2 by the normal, mute and covers buttons; the play listener maps 0 and 1 to
     * their screens and any other value to the covers screen.
     */
    private int mode;
    /**
     * Kept as fields so the play listener can read their values when it is clicked.
     */
    private Slider slider;
    private CheckBox checkOK;

    ScreenSelect(MainGame game){
        this.game = game;
   }
    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void hide() {
        // The stage is rebuilt on every show, so disposing it here does not stop the screen from
        // being shown again.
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

    }

    @Override
    public void show() {

        // Overriding keyDown without calling super means keys are not passed on to actors;
        // returning false reports the key as unhandled.
        stage=new Stage(){
            @Override
            public boolean keyDown(int keycode) {
                if(keycode==Input.Keys.BACK){
                    // table2 is assigned later in show, but key events arrive only after show
                    // returns, so it is set by the time this runs.
                    if(table2.isVisible()){
                        table.setVisible(true);
                        table2.setVisible(false);
                    } else game.setScreen(new ScreenStart(game));
                }
                return false;
            }
        };
        // Routes touches and keys to this stage; without it the buttons and the back handling get
        // no input.
        Gdx.input.setInputProcessor(stage);


         table = new Table();
        table.setFillParent(true);
        stage.addActor(table);


        Label label =new Label(game.context.getResources().getString(R.string.seleccionaMode),game.labelStyle);
        label.setAlignment(Align.center);
         TextButton normalButton = new TextButton(game.context.getResources().getString(R.string.normal), game.styleBoto);
        TextButton muteButton = new TextButton(game.context.getResources().getString(R.string.mute), game.styleBoto);
        TextButton coversButton = new TextButton(game.context.getResources().getString(R.string.covers), game.styleBoto);

        // Sizes are fractions of the game's width and height, so with w=1000 and h=2000 each row
        // is 800 wide and 200 tall with 60 below.
        table.add(label).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
        table.row();
        table.add(normalButton).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
        table.row();

        table.add(muteButton).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);
        table.row();
        table.add(coversButton).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);

        // Each mode listener only records its mode and swaps tables; nothing starts until play is
        // pressed on the second table.
        normalButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mode = 0;
                table.setVisible(false);
                table2.setVisible(true);
            }
        });
        muteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mode = 1;
                table.setVisible(false);
                table2.setVisible(true);
            }
        });
        coversButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mode = 2;
                table.setVisible(false);
                table2.setVisible(true);
            }
        });

        table2 = new Table();
        table2.setFillParent(true);
        // Hidden at first so that only the mode table is drawn and touched when the screen opens.
        table2.setVisible(false);
        stage.addActor(table2);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = new TextureRegionDrawable(new TextureRegion(game.manager.get("slider.png", Texture.class)));
        sliderStyle.knob = new TextureRegionDrawable(new TextureRegion(game.manager.get("knob.png",Texture.class)));


        CheckBox.CheckBoxStyle checkStyle = new CheckBox.CheckBoxStyle();
        checkStyle.font = game.font42;
        checkStyle.fontColor = Color.BLACK;
        checkStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(game.manager.get("unchecked.png", Texture.class)));
        checkStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(game.manager.get("checked.png", Texture.class)));

        // Range 0 to 5 with step 1, so the value cast to int in the play listener is always a
        // whole level from 0 to 5, starting at 2.
        slider = new Slider(0f,5f,1f,false,sliderStyle);
        slider.setValue(2);

        checkOK= new CheckBox(game.context.getResources().getString(R.string.checkok),checkStyle);
        // Moves the checkbox text 20 pixels away from the box image.
        checkOK.getLabelCell().padLeft(20);

        Label difficultyLabel =new Label(game.context.getResources().getString(R.string.seleccionaDificultat),game.labelStyle);
        difficultyLabel.setAlignment(Align.center);

        TextButton jugar = new TextButton(game.context.getResources().getString(R.string.play), game.styleBoto);
        table2.add(difficultyLabel).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.01f);
        table2.row();
        table2.add(slider).width(game.w*0.8f).height(game.h*0.05f).padBottom(game.h*0.06f);
        table2.row();
        // Taller than the other rows to leave room for the checkbox image beside its label.
        table2.add(checkOK).width(game.w*0.8f).height(game.h*0.14f).padBottom(game.h*0.06f);
        table2.row();
        table2.add(jugar).width(game.w*0.8f).height(game.h*0.1f).padBottom(game.h*0.03f);


        jugar.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With mode 1 and the slider at 3 with the box ticked, this chain ends in a
                // ScreenMute built with 3 and true.
                if(mode==0) {
                    game.setScreen(new ScreenNormal(game, (int) slider.getValue(), checkOK.isChecked()));
                }
                else if(mode==1) {
                    game.setScreen(new ScreenMute(game, (int) slider.getValue(),checkOK.isChecked()));
                }
                else {
                    game.setScreen(new ScreenCovers(game, (int) slider.getValue(),checkOK.isChecked()));
                }

            }
        });

    }
}
