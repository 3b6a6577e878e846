/*
 * Plays the move, capture and dice clips through MediaPlayer objects created once in a lazily
 * built single instance, using Singletone's context. Each method checks Singletone's sound flag
 * and swallows any exception. The move clip also has stop and reload methods so it can be
 * replayed.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;

public class Sounds {

	protected static Sounds instance = null;
	
	Singletone singletone = Singletone.getClientInstance();
	
	MediaPlayer mPlayerMove1;
	MediaPlayer mPlayerEat;
	MediaPlayer mPlayerDice;
	
	/**
	 * If loading fails, the catch leaves the remaining players null, and later calls on them fail
	 * silently inside their own catch blocks.
	 */
	private Sounds(){
		try{
			mPlayerMove1 	= MediaPlayer.create(singletone.myContext, R.raw.move1);
			mPlayerEat 		= MediaPlayer.create(singletone.myContext, R.raw.eat);
			mPlayerDice 	= MediaPlayer.create(singletone.myContext, R.raw.dice_sound);
		}
		catch(Exception ex){
			
		}
	}
	
	public static Sounds getInstance() {
		if (instance == null) {
			if (instance == null) {
				instance = new Sounds();
			}
		}
		return instance;
	}
	
	public void move1SoundReset(){
		try{
			if(singletone.isSoundOn){
				mPlayerMove1.reset();				
				// reset leaves the player with no clip, so it is loaded and prepared again.
				mPlayerMove1.setDataSource(singletone.myContext, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + singletone.myContext.getPackageName() + "/" + R.raw.move1));
				mPlayerMove1.prepare();
			}
		}catch(Exception e){}
	}
	
	/**
	 * Starting, pausing and seeking to 0 before starting again rewinds the clip, so each move
	 * sound plays from its beginning.
	 */
	public void move1Sound(){
		try{
			if(singletone.isSoundOn){
				mPlayerMove1.start();
				mPlayerMove1.pause();
				mPlayerMove1.seekTo(0);
				mPlayerMove1.start();
			}
		}catch(Exception e){}
	}
	
	public void stopMove1Sound(){
		try{
			if(singletone.isSoundOn){
				mPlayerMove1.stop();				
				// A stopped player must be prepared again before it can start.
				mPlayerMove1.prepare();
			}
		}catch(Exception e){}
	}
	
	public void eatSound(){
		try{
			if(singletone.isSoundOn){
				mPlayerEat.start();
			}
		}catch(Exception e){}
	}
	
	public void diceSound(){
		try{
			if(singletone.isSoundOn){
				mPlayerDice.start();
			}
		}catch(Exception e){}
	}
	
}
