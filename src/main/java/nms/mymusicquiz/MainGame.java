/*
 * Builds the shared resources that every screen reads, then opens ScreenStart. create loads all
 * textures synchronously, generates three bitmap fonts from one typeface scaled by screen density,
 * and wraps the textures in button and label styles. Screens reach these through the public
 * fields, along with the Android Context they use for string resources. The fields are filled only
 * in create, which is why setScreen is its last step: no screen may be shown before then.
 */
package nms.mymusicquiz;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MainGame extends Game {
	public Context context;
	public Handler handler;

	/**
	 * Screen size in pixels, read once in create and not updated afterwards in this class. The
	 * screens size their table cells as fractions of these two values.
	 */
	public int w;
	public int h;
	public SpriteBatch batch;
	public TextureRegion backgroundTextureRegion;
	public AssetManager manager;
	
	public BitmapFont font36;
	public BitmapFont font42;
	public BitmapFont font56;
	
	public TextButtonStyle styleBoto;
	public TextButtonStyle styleNormal;
	public TextButtonStyle styleOK;
	public TextButtonStyle styleERR;
	
	public ImageButtonStyle styleCNormal;
	public ImageButtonStyle styleCOK;
	public ImageButtonStyle styleCERR;

	public LabelStyle labelStyle;

	/**
	 * The screens read their string resources through context.
	 */
	MainGame(Context c, Handler h){
		context = c;
		handler = h;
	}
	@Override
	public void create () {

		// Catching the back key delivers Keys.BACK to each screen's Stage.keyDown, which returns
		// to ScreenStart instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		float d = Gdx.graphics.getDensity();
		Log.d("22",w+" "+h+" "+d);
		batch = new SpriteBatch();
		manager = new AssetManager();
		manager.load("logo.png",Texture.class);
		manager.load("logo2.png",Texture.class);
		manager.load("fons.png",Texture.class);
		manager.load("boto.png",Texture.class);
		manager.load("botook.png",Texture.class);
		manager.load("botoerr.png",Texture.class);
		manager.load("slider.png",Texture.class);
		manager.load("knob.png",Texture.class);
		manager.load("crono.png",Texture.class);
		manager.load("unchecked.png",Texture.class);
		manager.load("checked.png",Texture.class);
		manager.load("costat.png",Texture.class);
		manager.load("botoc.png",Texture.class);
		manager.load("botocok.png",Texture.class);
		manager.load("botocerr.png",Texture.class);
		
		// finishLoading blocks until every queued texture is loaded, so the manager.get calls
		// below, and those the screens make later, find them ready.
		manager.finishLoading();
		Texture backgroundTexture = manager.get("fons.png",Texture.class);
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		backgroundTextureRegion = new TextureRegion(backgroundTexture);

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("AlegreyaSans-Bold.otf"));
		FreeTypeFontParameter fontParameter = new FreeTypeFontParameter();
        // Font sizes scale with density. At density 2.0 they become 36, 42 and 56 pixels, matching
        // the field names; at 1.5 they are 27, 31 and 42.
        fontParameter.size = (int) (18*d);
        font36 = generator.generateFont(fontParameter);
        fontParameter.size = (int) (21*d);
        font42 = generator.generateFont(fontParameter);
        fontParameter.size = (int) (28*d);
        font56 = generator.generateFont(fontParameter);
        generator.dispose(); // don't forget to dispose to avoid memory leaks!
        
		// styleBoto uses the largest font. The other three styles share font36 and differ only in
		// their up image, so swapping a button between styleNormal, styleOK and styleERR changes
		// its background but not its text size.
		styleBoto = new TextButtonStyle();
		styleBoto.font = font56;
		styleBoto.fontColor = Color.BLACK;
		styleBoto.up = new TextureRegionDrawable(new TextureRegion(manager.get("boto.png",Texture.class)));
		
		styleNormal = new TextButtonStyle();
		styleNormal.font = font36;
		styleNormal.fontColor = Color.BLACK;
		styleNormal.up = new TextureRegionDrawable(new TextureRegion(manager.get("boto.png",Texture.class)));
		
		styleOK = new TextButtonStyle();
		styleOK.font = font36;
		styleOK.fontColor = Color.BLACK;
		styleOK.up = new TextureRegionDrawable(new TextureRegion(manager.get("botook.png",Texture.class)));
		
		styleERR = new TextButtonStyle();
		styleERR.font = font36;
		styleERR.fontColor = Color.BLACK;
		styleERR.up = new TextureRegionDrawable(new TextureRegion(manager.get("botoerr.png",Texture.class)));

		labelStyle = new LabelStyle();
		labelStyle.font = font56;
		labelStyle.fontColor = Color.BLACK;
		
		// These image-button styles set only up and have no image of their own; ScreenCovers puts
		// a cover image on each button.
		styleCNormal = new ImageButtonStyle();
		styleCNormal.up = new TextureRegionDrawable(new TextureRegion(manager.get("botoc.png",Texture.class)));

		styleCOK = new ImageButtonStyle();
		styleCOK.up = new TextureRegionDrawable(new TextureRegion(manager.get("botocok.png",Texture.class)));		
		
		styleCERR = new ImageButtonStyle();
		styleCERR.up = new TextureRegionDrawable(new TextureRegion(manager.get("botocerr.png",Texture.class)));		

		
		// Set last because the screen's show reads the fonts, styles and textures built above.
		this.setScreen(new ScreenStart(this));
		
	}

}
