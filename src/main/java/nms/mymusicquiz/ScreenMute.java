/*
 * Asks questions from the text of the current track without playing it: setting player to null
 * makes every player check in ScreenMode skip audio. seleccionarPregunta picks a question type and
 * writes the correct answer at resposta. It then fills the other three slots with distinct values
 * taken from random rows.
 */
package nms.mymusicquiz;

public class ScreenMute extends ScreenMode{

	
	ScreenMute(MainGame g, int d, boolean check){
		super(g,d,check);
		player=null;
	}
	

	@Override
	public void seleccionarPregunta() {
		int x=0;
		// Integers 0 to 99 taken modulo 4 or 5 spread evenly, so difficulties 4 and 5 add the
		// title-to-year type.
		int preguntaRandom=(int) (Math.random()*100)%(dificultat>3?5:4);	//tipus de pregunta; en els nivells més alts afegeix l'any
		
		String aux2="";
		String aux;
		// Types 0 and 1 show a title and ask for the artist (column 3) or the album (column 4);
		// types 2 and 3 show a year or an artist and ask for the album; type 4 asks for the year.
		switch(preguntaRandom){
		case 0: pregunta.setText(game.context.getResources().getString(R.string.qmute1)+" \""
		+cursor.getString(2)+"\" ?"); x=3; break;
		case 1:	pregunta.setText(game.context.getResources().getString(R.string.qmute2)+" \""
							+cursor.getString(2)+"\" ?"); x=4; break;
		case 2: pregunta.setText(game.context.getResources().getString(R.string.qmute3)+" "
				+cursor.getInt(5)+" ?"); x=4; aux2=cursor.getInt(5)+""; break;
		case 3: pregunta.setText(game.context.getResources().getString(R.string.qmute4)+" \""
				+cursor.getString(3)+"\" ?"); x=4; aux2=cursor.getString(3); break;
		case 4: pregunta.setText(game.context.getResources().getString(R.string.qmutehard1)+" \""
				+cursor.getString(2)+"\" ?"); x=5; break;
		}
		if (x!=5)
		respostes[resposta]=cursor.getString(x);					
		else respostes[resposta]=cursor.getInt(5)+"";		//si numeric, ho passa a String
				
			for (int i = 0; i < 4; i++) {
				if (i!=resposta){		
					boolean trobat;
					do{
					trobat = false;
					do{		//evita canços amb el mateix valor que el mostrat a la pregunta
						// Scaling by n-0.01 keeps the row below n.
						cursor.moveToPosition((int)((n-0.01)*Math.random()));
					} while(preguntaRandom==2 && aux2.equals(cursor.getInt(5)+"")
							|| preguntaRandom==3 && aux2.equals(cursor.getString(3)));
					if(x!=5)
						aux=cursor.getString(x);
					else aux=cursor.getInt(5)+"";
					// A value equal to any current answer text triggers another draw, so the four
					// texts differ.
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
