package nms.mymusicquiz;

import android.content.ContentUris;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;

public class ScreenNormal extends ScreenMode{

	ScreenNormal(MainGame g, int d, boolean check){
		super(g,d,check);
	}

	@Override
	public void seleccionarPregunta() {
		
		// Column 1 is the _ID from the query in show.
		long id = cursor.getLong(1);
		Uri contentUri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id); 	//URI de la canço actual del cursor
		
		// A failure to play is only logged. The question is still built, without sound.
		try {
			player.reset(); 											//reinicia el reproductor
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);		//diu que va per música
			player.setDataSource(game.context, contentUri);				//carrega la información de la musica
			player.prepare();											//prepara la canço per començar a reproduir
			player.start();												//comença a reproduir
			if(player.getDuration()>5000) player.seekTo(5000);			//si la canço dura mes de 5s comença donantnlos un "play preview"
		} catch (Exception e) {
			e.printStackTrace();
		}

		int x=3;
		int preguntaRandom=(int) (Math.random()*100)%(dificultat==3||dificultat==4?4:3);	//títol, artista o album; en els nivells 3 i 4 també l'any
		switch(preguntaRandom){
		case 0: 	pregunta.setText(game.context.getResources().getString(R.string.qnormal1)); break;
		case 1:		pregunta.setText(game.context.getResources().getString(R.string.qnormal2)); break;
		case 2: 	pregunta.setText(game.context.getResources().getString(R.string.qnormal3)); break;
		case 3: 	pregunta.setText(game.context.getResources().getString(R.string.qnormalhard1)); x=5; break;
		}

		// preguntaRandom+2 maps 0, 1 and 2 to the title, artist and album columns 2, 3 and 4. The
		// year case reads column 5.
		if (x!=5)
			respostes[resposta]=cursor.getString(preguntaRandom+2);
		else respostes[resposta]=cursor.getInt(5)+"";		//si numeric, ho passa a String

		for (int i = 0; i < 4; i++) {
			if (i!=resposta){		
				boolean trobat;
				String aux;
				// Redraws until the value differs from every answer already placed, so the column
				// needs at least four distinct values.
				do{
					trobat = false;
					cursor.moveToPosition((int)(n*Math.random()));
					if(x==5) 
						aux=cursor.getInt(x)+"";
					else aux=cursor.getString(preguntaRandom+2);
					for (int j = 0; !trobat && j < 4; j++) {
						if (aux.equals(respostes[j]))
							trobat=true;
					}
					if (!trobat)
						respostes[i]=aux;

				} while(trobat);
			}
		}

		
	}
}
