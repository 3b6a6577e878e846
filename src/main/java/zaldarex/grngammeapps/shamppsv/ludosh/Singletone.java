/*
 * Holds the app's shared game state in one lazily created instance. The shared state covers a
 * context, load and exit flags, the level, screen size, the two images, a sound flag, four players
 * and a corner point per colour. Sounds reads myContext and isSoundOn from it, so myContext must
 * be set before Sounds is first requested.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.content.Context;

public class Singletone {	
	
	/**
	 * Fills all four player slots, so players holds no null entries once the instance exists.
	 */
	private Singletone(){
		for(int i = 0; i < 4; i++){
			players[i] = new Player();
		}
	}
	
	protected static Singletone instance = null;
	public Context myContext = null;
	
	public static Singletone getClientInstance() {
		if (instance == null) {
			if (instance == null) {
				instance = new Singletone();
			}
		}
		return instance;
	}
	
	boolean isWantToLoad = false;
	public boolean isWantToExit = false;
	
	/**
	 * Each corner coordinate starts at -1, which marks it as not yet set.
	 */
	public int PhysicalEndCorner_Reds_X = -1;
	public int PhysicalEndCorner_Reds_Y = -1;
	
	public int PhysicalEndCorner_Oranges_X = -1;
	public int PhysicalEndCorner_Oranges_Y = -1;
	
	public int PhysicalEndCorner_Purples_X = -1;
	public int PhysicalEndCorner_Purples_Y = -1;
	
	public int PhysicalEndCorner_Yellows_X = -1;
	public int PhysicalEndCorner_Yellows_Y = -1;
	
	public int PhysicalEndCorner_Blue_X = -1;
	public int PhysicalEndCorner_Blue_Y = -1;
	
	public int PhysicalEndCorner_Green_X = -1;
	public int PhysicalEndCorner_Green_Y = -1;
	
	public int gameLevel = 0;
	
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	public int computerImage = 0;
	public int userImage = 0;
	
	boolean isSoundOn = true;
	
	Player [] players = new Player[4];
}
