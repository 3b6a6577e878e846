/*
 * Runs a four-seat board game in which each piece's cell index is kept as its view's tag, which
 * the rules read back. A roll reveals its value after 1500 ms; checkWhereCanGo then marks the
 * cells the color in turn may move from, and a touch or AI calls changePlaceInBoard, which
 * captures and walks the piece cell by cell through getNextIndex. Afterwards the board is redrawn
 * and the game ends, a six grants another roll, or changeTurn moves to the next active seat. Each
 * human move is first saved to MyPrefs, which loadGameState reads back when reopening a saved game
 * and for undo.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Every board cell is registered with this activity as its touch listener in initBoard, so onTouch
 * is handed a cell view and reads the cell index from that view's tag.
 */
public class GameActivity extends Activity implements View.OnTouchListener {
	/**
	 * 92 cells. 0–71 are the shared track plus the four five-cell lanes. 72–75 are the finish
	 * cells (red 72, yellow 73, green 74, blue 75). 76–91 are the four-cell homes (green 76–79,
	 * red 80–83, yellow 84–87, blue 88–91).
	 */
	int size_board = 92; 
	/**
	 * Cell views looked up in initBoard; board[i] carries the tag "i". A piece moves by removing
	 * its view from one cell and adding it to another, so a cell's child count is the number of
	 * pieces there, plus any count badge.
	 */
	RelativeLayout[] board;
	Singletone s1 = Singletone.getClientInstance();
	/**
	 * Per-cell snapshot that mapTheBoard rebuilds from the piece tags: 'e' for empty, else a color
	 * letter. When pieces of two colors share a cell, it holds whichever color was written last in
	 * mapTheBoard's loop.
	 */
	char[] mappedBoard;
	/**
	 * Per-cell flags for the current roll, true where the color in turn has a piece allowed to
	 * move. They are set by checkWhereCanGo, read by getToGoIndex and getGoList, and cleared by
	 * resetLegalTochPlaceInBoard.
	 */
	boolean[] legalTochPlaceInBoard;
	
	/**
	 * Four pieces per color; each GameItem's item view has a tag holding its cell number as text,
	 * "-1" until placed. The array stays null while its seat's type is none, which is why loops
	 * over the colors check the seat type before touching it.
	 */
	GameItem[] greens;
	GameItem[] reds;
	GameItem[] blues;
	GameItem[] yellows;
	
	
	Button btn_roll_dice;
	ImageView iv_dice;
	Button btnTurn;
	/**
	 * Result of the current roll, 1–6 once revealed. rollDice sets it to 0 while the spinner runs
	 * and stores the value when the delayed step fires; walks in getToGoIndex and new_move_object
	 * take exactly this many steps.
	 */
	int dice_Value = 0;
	/**
	 * Color to move: 'g', 'r', 'b' or 'y', matching seats 0, 1, 2 and 3 of s1.players.
	 * getNextIndex, checkWhereCanGo, checkIfWin and the capture rule all read it.
	 */
	char turn = 'r';
	/**
	 * When true, onCreate keeps the restored position instead of placing fresh pieces and drawing
	 * a starting seat.
	 */
	boolean isLoad = false;
	/**
	 * One LayoutParams object shared by every piece and badge added to a cell, sized from the
	 * item_w and item_h dimensions and centred by gravity.
	 */
	LinearLayout.LayoutParams params;
	/**
	 * Scratch buffer for getLocationOnScreen in moveObject; each reading is copied into locals
	 * before the next call overwrites it.
	 */
	int[] locationOnScreen = new int[2];
	/**
	 * Milliseconds per step of a walk. With a roll of 4, the steps land at 0, 200, 400 and 600 ms,
	 * and changePlaceInBoard's follow-up runs at 200 × 3 + 50 = 650 ms.
	 */
	int delayMoveObject = 200; 
	MyDrawing ourDrawView;
	RelativeLayout rlDraw;
	RelativeLayout rlAll;
	
	/**
	 * Games finished on this screen, counted in dialogNewGame and passed to DialogNewGame.
	 */
	int gamesCount = 0;
	Sounds snd;
	Button btn_sound_on;
	TextView tv_red_score;
	TextView tv_blue_score;
	TextView tv_green_score;
	TextView tv_yellow_score;
	/**
	 * Win counts per color, raised in addWinnerScore, shown in the score labels and stored under
	 * GameStatePlayer_N_Score, where N is the seat number.
	 */
	int red_score = 0;
	int blue_score = 0;
	int yellow_score = 0;
	int green_score = 0;
	
	AnimationDrawable frameAnimation1;
	/**
	 * Seat that actually opens the game. chooseStartingPlayer sets it while setting turn to the
	 * seat before it; after a load it is copied from turn. Its starting 'z' matches no color, so
	 * isColorHuman treats it as not human.
	 */
	char realTurn = 'z';
	
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private AdView adView;
	private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
	private InterstitialAd interstitialAd;
	LinearLayout layoutAdmob;
	/**
	 * Wait in ms before a turn passes. The same value sets how long the whole layout stays hidden
	 * after onCreate.
	 */
	int delayChangeTurn = 1100;
	/**
	 * Set once the exit dialog confirms leaving. Callbacks already posted still run after
	 * finish(); this flag makes rollDice skip the dice sound and stops AI moves from being
	 * scheduled or made.
	 */
	boolean isExitedFromActivity = false;
	/**
	 * Candidate moves for a computer turn. AIDelayed empties it, and getGoList refills it in
	 * ascending order of source cell.
	 */
	ArrayList<GoOption> goList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		rlAll = (RelativeLayout)findViewById(R.id.rl_all);
		// The layout stays invisible for delayChangeTurn ms. If posting the reveal throws, the
		// catch shows the layout at once so the screen is not left hidden.
		rlAll.setVisibility(View.INVISIBLE);
		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					rlAll.setVisibility(View.VISIBLE);
				}
			}, delayChangeTurn);
		} catch (Exception e) {
			rlAll.setVisibility(View.VISIBLE);
		}
		
		s1.myContext = getApplicationContext();
		
		snd = Sounds.getInstance();
		
		board = new RelativeLayout[size_board];
		
		// The screen size in pixels goes to s1.screenWidth and s1.screenHeight; this class does
		// not read them back.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		s1.screenWidth = metrics.widthPixels;
		s1.screenHeight = metrics.heightPixels;
		
		
		tv_red_score = (TextView)findViewById(R.id.tv_red_score);
		tv_blue_score = (TextView)findViewById(R.id.tv_blue_score);
		tv_green_score = (TextView)findViewById(R.id.tv_green_score);
		tv_yellow_score = (TextView)findViewById(R.id.tv_yellow_score);
		
		tv_red_score.setTextColor(Color.WHITE);
		tv_blue_score.setTextColor(Color.WHITE);
		tv_green_score.setTextColor(Color.WHITE);
		tv_yellow_score.setTextColor(Color.WHITE);
		
		// Scores start at zero; loadGameState overwrites them when saved scores exist.
		tv_red_score.setText("0");
		tv_blue_score.setText("0");
		tv_green_score.setText("0");
		tv_yellow_score.setText("0");
		
		
		mappedBoard = new char[size_board];
		legalTochPlaceInBoard = new boolean [size_board];
				
		btn_roll_dice = (Button)findViewById(R.id.btn_roll_dice);
		btnTurn = (Button)findViewById(R.id.btn_turn);
		iv_dice = (ImageView) findViewById(R.id.iv_dice);
		// The die picture stays hidden until the roll button's click handler shows it.
		iv_dice.setVisibility(View.INVISIBLE);
		
		
		float width = getResources().getDimension(R.dimen.item_w);
        float height = getResources().getDimension(R.dimen.item_h);
        // The same dimensions give objectWidth, which moveObject uses to centre the moving marble
        // horizontally within a cell.
        params = new LinearLayout.LayoutParams((int)width, (int)height);
        params.gravity = Gravity.CENTER;
        objectHeight = (int) height;
        objectWidth = (int) width;
        
                        
        // The drawing view stays hidden until a step of a walk shows it in moveObject.
        ourDrawView = MyDrawing.getInstance(GameActivity.this, (int)width, (int)height);
        ourDrawView.setVisibility(View.INVISIBLE);
        
        rlDraw = (RelativeLayout)findViewById(R.id.rl_draw);
        rlDraw.removeAllViews();
        try {
        	// A view can belong to only one parent, so the drawing view is detached from any
        	// earlier layout before being added to rlDraw. When it has no parent, the call on null
        	// throws and the catch ignores it.
        	RelativeLayout rl_ourDrawView = (RelativeLayout)ourDrawView.getParent();
        	rl_ourDrawView.removeAllViews();
		} catch (Exception e) {
		}
        
        rlDraw.addView(ourDrawView);
        
        
        ln_red = (LinearLayout)findViewById(R.id.ln_player_red);
        ln_blue = (LinearLayout)findViewById(R.id.ln_player_blue);
        ln_green = (LinearLayout)findViewById(R.id.ln_player_green);
        ln_yellow =(LinearLayout)findViewById(R.id.ln_player_yellow);
        
        iv_Red = (ImageView)findViewById(R.id.iv_player_red);
        iv_Green = (ImageView)findViewById(R.id.iv_player_green);
        iv_Yellow = (ImageView)findViewById(R.id.iv_player_yellow);
        iv_Blue = (ImageView)findViewById(R.id.iv_player_blue);
        
        // initBoard and initPlayers must run before loadGameState and startingPlaces, which write
        // piece tags and add piece views to cells. The score labels, turn button and player panels
        // are looked up above because loadGameState updates them.
        initBoard();
		initPlayers();
		
		
		
		// A saved position is restored only when s1.isWantToLoad is set. realTurn then follows the
		// restored turn for the interstitial check below.
		if(s1.isWantToLoad)
		{
			loadGameState();
			realTurn = turn;
		}
		
		// Fresh pieces go to their home cells unless a saved position was restored.
		if(!isLoad || !s1.isWantToLoad)
		{
			startingPlaces();
		}
		
		// Drawing a starting seat also schedules the first changeTurn; a restored game keeps its
		// saved turn.
		if(!isLoad)
		{
			chooseStartingPlayer();
		}
	    
		// Runs after loading because each picture is chosen by player name, which loadGameState
		// may replace.
		setPlayersPicturesAndTexts();
		
		
        btn_sound_on = (Button)findViewById(R.id.btn_snd);
        if(s1.isSoundOn)
        {
        	btn_sound_on.setBackgroundResource(R.drawable.btn_snd_on);
        } else
        {
        	btn_sound_on.setBackgroundResource(R.drawable.btn_snd_off);
        }
        
        
        
        // Score labels of empty seats are hidden; seats 0–3 are green, red, blue and yellow.
        if(s1.players[0].typeOfPlayer == Player.playerType.none)
        {
        	tv_green_score.setVisibility(View.INVISIBLE);
        }
        
        if(s1.players[1].typeOfPlayer == Player.playerType.none)
        {
        	tv_red_score.setVisibility(View.INVISIBLE);
        }
        
        if(s1.players[2].typeOfPlayer == Player.playerType.none)
        {
        	tv_blue_score.setVisibility(View.INVISIBLE);
        }
        if(s1.players[3].typeOfPlayer == Player.playerType.none)
        {
        	tv_yellow_score.setVisibility(View.INVISIBLE);
        }
        
        layoutAdmob = (LinearLayout)findViewById(R.id.adLayout);
        
        Locale thisLocale = Locale.getDefault();
		
		// Ads are set up only when the default locale's country differs from the literal here.
		// Otherwise adView stays null, and the try blocks around adView calls elsewhere catch the
		// resulting exceptions.
		if(!thisLocale.getCountry().equals("IL800"))
		{
        	AppBrain.init(this);
        	AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
        	// An AppBrain interstitial is shown at start only when the seat that opens the game is
        	// human.
        	if (isColorHuman(realTurn))
        	{
	        	AppBrain.getAds().showInterstitial(this);
        	}
        	admobFunction();
        }
			
        // A tap starts a roll. rollDice hides this button itself, and it only reappears through
        // changeTurnDelayed or a six.
        btn_roll_dice.setOnClickListener(new View.OnClickListener() {
        	   @Override
        	   public void onClick(View v) {
        		   rollDice ();
        		   iv_dice.setVisibility(View.VISIBLE);
        	   }
        	});
                
	}
	
	
	
	
	/**
	 * Draws a random seat that is not of type none, sets realTurn to it, and sets turn to the seat
	 * just before it in the green, red, blue, yellow cycle. changeTurn's delayed advance then
	 * checks the drawn seat first and lands on it. Example: drawing seat 2 sets turn to 'r' and
	 * realTurn to 'b'; changeTurnDelayed from 'r' finds seat 2 active and picks 'b'.
	 */
	public void chooseStartingPlayer()
	{
		int index;
		Random r = new Random();
        index = r.nextInt(4);
        try {
        	// Redraws until an active seat comes up; the loop has no other exit, so at least one
        	// seat must be active.
        	while(s1.players[index].typeOfPlayer == Player.playerType.none)
			{
	        	index = r.nextInt(4);
			}
		} catch (Exception e) {
		}
        if (index == 0)
        {
    	    turn = 'y';
    	    realTurn = 'g';
    	    changeTurn();
        } else  if (index == 1)
        {
    	    turn = 'g';
    	    realTurn = 'r';
    	    changeTurn();
        } else  if (index == 2)
        {
    	    turn = 'r';
    	    realTurn = 'b';
    	    changeTurn();
        } else  if (index == 3)
        {
    	    turn = 'b';
    	    realTurn = 'y';
    	    changeTurn();
        }
	}
	
	
	
	/**
	 * Repaints every cell except the finish cells to its plain look, erasing any glow
	 * checkWhereCanGo painted. Cells are brown by default, home cells included. Each color's five
	 * lane cells take the lane color, each start cell gets an arrow, and the four cells where
	 * getNextIndex branches by color get a direction drawable.
	 */
	void resetColors() {
		for (int i = 0; i < size_board; i++) {
			
			// The finish cells 72–75 are skipped and keep whatever background they already have.
			if(i!=74 && i!=72 && i!=73 && i!=75)
			{
		        // BEGIN BROWN BOARD   
				board [i].setBackgroundResource(R.drawable.z_square_brown);
				
				// Each later if overrides the brown set just above, so a cell ends with the last
				// drawable that matches it.
				if (i>=7 && i<=11)
					board[i].setBackgroundResource(R.drawable.z_square_green);
				if (i>=24 && i<=28)
					board[i].setBackgroundResource(R.drawable.z_square_blue);
				if (i==55 || i==58 || i==61 || i==64 || i==67)
					board[i].setBackgroundResource(R.drawable.z_square_yellow);
				if (i==40 || i==43 || i==46 || i==49 || i==52)
					board[i].setBackgroundResource(R.drawable.z_square_red);
				
				// BEGIN ARROWS
				if (i==41)
					board[i].setBackgroundResource(R.drawable.z_square_red_arrow);
				// Start cells, where a piece enters from home: 41 red, 1 green, 66 yellow, 34
				// blue. changePlaceInBoard also treats a color's own start cell as safe from
				// capture for that color.
				if (i==1)
					board[i].setBackgroundResource(R.drawable.z_square_green_arrow);
				if (i==66)
					board[i].setBackgroundResource(R.drawable.z_square_yellow_arrow);
				if (i==34)
					board[i].setBackgroundResource(R.drawable.z_square_blue_arrow);
				// BEGIN UP-RIGHT-DOWN-LEFT
				if (i==70)
					board[i].setBackgroundResource(R.drawable.z_square_brown_up);
				// 6, 37, 29 and 70 are where getNextIndex turns green, red, blue and yellow
				// respectively into their lanes.
				if (i==6)
					board[i].setBackgroundResource(R.drawable.z_square_brown_right);
				if (i==37)
					board[i].setBackgroundResource(R.drawable.z_square_brown_down);
				if (i==29)
					board[i].setBackgroundResource(R.drawable.z_square_brown_left);
			}
		}
	}
	
	
	/**
	 * Picks the value at once but reveals it only after a 1500 ms spinner. The delayed step stores
	 * dice_Value, draws the face and marks the movable cells. It then passes the turn if nothing
	 * can move, or hands over to AI for a computer seat; a human seat waits for a cell touch.
	 */
	private boolean rollDice()
	{
		try {
			System.gc();
		}  catch (Exception e) {}
		// A one-element array so the delayed Runnable can write it. The method returns before that
		// write, so it returns the initial true, and the callers here ignore the result.
		final boolean[] isHaveWhereToGo = new boolean[1];
		isHaveWhereToGo[0] = true;
		
		int min = 1;
		Random r = new Random();
		final int val1;
		// nextInt(6) gives 0–5, so val1 is 1–6.
		val1 = r.nextInt(6) + min;
		dice_Value = 0;
		
		btn_roll_dice.setVisibility(View.INVISIBLE);
		
		// The dice sound is skipped once the screen has been left, since rolls scheduled earlier
		// can still arrive.
		if (!isExitedFromActivity)
		{
			snd.diceSound();
		}
		
		iv_dice.setVisibility(View.VISIBLE);
		iv_dice.setBackgroundResource(R.drawable.spinner);
		// The spinner background is an AnimationDrawable; keeping it in frameAnimation1 lets the
		// delayed step stop it when the value is revealed.
		frameAnimation1 = (AnimationDrawable)iv_dice.getBackground();
		frameAnimation1.start();
		
		
		try {
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
				    dice_Value = val1;
				    frameAnimation1.stop();
				    setBGDices();
		         
					    // checkWhereCanGo fills legalTochPlaceInBoard for turn, and the loop
					    // checks whether any cell was marked.
					    checkWhereCanGo();
					    isHaveWhereToGo[0] = false;
	    				for (int i = 0; i < size_board; i++)
	    				{
		    				if(legalTochPlaceInBoard[i] == true)
		    				{
		    					isHaveWhereToGo[0] = true;
		    				}
	    				}
		    		    // No movable piece, e.g. all four at home without a six: the turn passes
		    		    // after delayChangeTurn with no move.
		    		    if (isHaveWhereToGo[0] == false)
		    			{
		    			   changeTurn();	
		    			} else 
		    			{
		    				// Is there's AI
		    				if(isColorHuman(turn) == false)
		    				{
		    					// A computer seat moves by itself; for a human seat the glowing
		    					// cells now wait for onTouch.
		    					AI();
		    				}
		    		    }
		 
		         } 
		    }, 1500); 
		} catch (Exception e) { }

	    
	return isHaveWhereToGo[0];
	}
	
	/**
	 * Shows the face for dice_Value 1–6. Any other value, including the 0 set during a roll,
	 * leaves the background as it is.
	 */
	public void setBGDices()
	{
		if (dice_Value == 1)
		{
			iv_dice.setBackgroundResource(R.drawable.dice1);
		} else if (dice_Value == 2)
		{
			iv_dice.setBackgroundResource(R.drawable.dice2);
		} else if (dice_Value == 3)
		{
			iv_dice.setBackgroundResource(R.drawable.dice3);
		} else if (dice_Value == 4)
		{
			iv_dice.setBackgroundResource(R.drawable.dice4);
		} else if (dice_Value == 5)
		{
			iv_dice.setBackgroundResource(R.drawable.dice5);
		} else if (dice_Value == 6)
		{
			iv_dice.setBackgroundResource(R.drawable.dice6);
		} 
	}
	
	/**
	 * Adds each active color's four piece views to its home cells and writes the matching tags, so
	 * tag and containing cell agree from the start. The order within a home (77, 76, 79, 78 for
	 * green) fixes which piece index sits in which cell.
	 */
	void startingPlaces()
	{

		if(s1.players[0].typeOfPlayer != Player.playerType.none)
		{
			// addView throws if the view already has a parent, so these cells and views must be
			// free first; newGame empties every cell before calling this.
			board[77].addView(greens[0].item, params);
			greens[0].item.setTag("77");
			board[76].addView(greens[1].item, params);
			greens[1].item.setTag("76");
			board[79].addView(greens[2].item, params);
			greens[2].item.setTag("79");
			board[78].addView(greens[3].item, params);
			greens[3].item.setTag("78");
		}
		
		if(s1.players[1].typeOfPlayer != Player.playerType.none)
		{
	        board[81].addView(reds[0].item, params);
	        reds[0].item.setTag("81");
	        board[80].addView(reds[1].item, params);
	        reds[1].item.setTag("80");
	        board[83].addView(reds[2].item, params);
	        reds[2].item.setTag("83");
	        board[82].addView(reds[3].item, params);	
	        reds[3].item.setTag("82");
		}
		
		if(s1.players[2].typeOfPlayer != Player.playerType.none)
		{
	        board[89].addView(blues[0].item, params);
	        blues[0].item.setTag("89");
	        board[88].addView(blues[1].item, params);
	        blues[1].item.setTag("88");
	        board[91].addView(blues[2].item, params);
	        blues[2].item.setTag("91");
	        board[90].addView(blues[3].item, params);		
	        blues[3].item.setTag("90");
		}
		
		if(s1.players[3].typeOfPlayer != Player.playerType.none)
		{
	        board[85].addView(yellows[0].item, params);         
	        yellows[0].item.setTag("85");
	        board[84].addView(yellows[1].item, params);
	        yellows[1].item.setTag("84");
	        board[87].addView(yellows[2].item, params);
	        yellows[2].item.setTag("87");
	        board[86].addView(yellows[3].item, params);	
	        yellows[3].item.setTag("86");
		}		
	}
	
	/**
	 * Creates fresh piece views for each active seat, tagged "-1" (no cell) until startingPlaces
	 * or loadGameState places them. A second call replaces the arrays; when loadGameState does
	 * this with a saved turn, fillBoard then clears every cell and adds the new views.
	 */
	private void initPlayers()
	{	
		if(s1.players[0].typeOfPlayer != Player.playerType.none)
		{
			greens = new GameItem[4];
			for(int i=0;i<4;i++)
			{
				greens[i] = new GameItem();
		        greens[i].item = new ImageView(this);
		        greens[i].item.setBackgroundResource(R.drawable.z_green);
		        greens[i].item.setTag("-1");
			}
		}
		
		
		if(s1.players[1].typeOfPlayer != Player.playerType.none)
		{
			reds = new GameItem[4];
			for(int i=0;i<4;i++)
			{
				reds[i] = new GameItem();
				reds[i].item = new ImageView(this);
				reds[i].item.setBackgroundResource(R.drawable.z_red);
				reds[i].item.setTag("-1");
			}
		}
		
		
		if(s1.players[2].typeOfPlayer != Player.playerType.none)
		{
			blues = new GameItem[4];
			for(int i=0;i<4;i++)
			{
				blues[i] = new GameItem();
				blues[i].item = new ImageView(this);
				blues[i].item.setBackgroundResource(R.drawable.z_blue);
				blues[i].item.setTag("-1");
			}
		}
		
		if(s1.players[3].typeOfPlayer != Player.playerType.none)
		{
			yellows = new GameItem[4];
			for(int i=0;i<4;i++)
			{
				yellows[i] = new GameItem();
				yellows[i].item = new ImageView(this);
				yellows[i].item.setBackgroundResource(R.drawable.z_yellow);
				yellows[i].item.setTag("-1");
			}
		}
		
		
		
	}
	
	/**
	 * Returns the cell one step on from fromIndex for the color in turn. The track is one loop
	 * through cells 0–71 outside the lanes. At 6, 29, 37 and 70 the owning color turns into its
	 * five-cell lane, which ends at its finish cell. Cells without a case (finish and home cells)
	 * return fromIndex unchanged, so a walk from there stays put.
	 */
	int getNextIndex(int fromIndex)
	{
	int nextIndex = fromIndex;
	
	     switch (fromIndex) {
	     case 0:  nextIndex = 1;
              break;
	     case 1:  nextIndex = 2;
              break;
	     case 2:  nextIndex = 3;
              break;
	     case 3:  nextIndex = 4;
              break;
	     case 4:  nextIndex = 5;
              break;
	     // Cell numbers do not follow the route. Green's path from its start is 1–5, 51, 48, 45,
	     // 42, 39, 36, 37, 38, 41, and so on round to 12 and 6, then the lane 7–11 and finish 74.
	     case 5:  nextIndex = 51;
	          break;
	     // Green turns into 7–11 here, and every other color goes on to 0. Green never enters 0,
	     // so the step 0 to 1 serves only the other colors.
	     case 6:  if (turn == 'g')
	          {
	        	   nextIndex = 7;
	          } else 
	        	  {
	        	   nextIndex = 0;
	        	  }
	          break;
	     case 7:  nextIndex = 8;
	          break;
	     case 8:  nextIndex = 9;
	          break;
	     case 9:  nextIndex = 10;
	          break;
	     case 10:  nextIndex = 11;
	          break;
	     // End of green's lane. Green on 9 with a 3 walks 10, 11, 74.
	     case 11:  nextIndex = 74;
	          break;
	     case 12:  nextIndex = 6;
	          break;
	     case 13:  nextIndex = 12;
	          break;
	     case 14:  nextIndex = 13;
	          break;
	     case 15:  nextIndex = 14;
	          break;
	     case 16:  nextIndex = 15;
	          break;
	     case 17:  nextIndex = 16;
	          break;
	     case 18:  nextIndex = 19;
	          break;
	     case 19:  nextIndex = 20;
	          break;
	     case 20:  nextIndex = 21;
	          break;
	     case 21:  nextIndex = 22;
	          break;
	     case 22:  nextIndex = 23;
	          break;
	     // 23 leads to 29, where blue turns off.
	     case 23:  nextIndex = 29;
	          break;
	     case 24:  nextIndex = 75;
	          break;
	     case 25:  nextIndex = 24;
	          break;
	     case 26:  nextIndex = 25;
	          break;
	     case 27:  nextIndex = 26;
	          break;
	     case 28:  nextIndex = 27;
	          break;
	     // Blue turns into its lane 28, 27, 26, 25, 24 and finishes at 75; the others go on to 35
	     // and blue's start cell 34.
	     case 29:  if (turn == 'b')
	          {
	        	   nextIndex = 28;
	          } else 
	          {
	        	  nextIndex = 35;
	          }
	          break;
	     case 30:  nextIndex = 56;
	          break;
	     case 31:  nextIndex = 30;
	          break;
	     case 32:  nextIndex = 31;
	          break;
	     case 33:  nextIndex = 32;
	          break;
	     case 34:  nextIndex = 33;
	          break;
	     case 35:  nextIndex = 34;
	          break;
	     case 36:  nextIndex = 37;
	          break;
	     // Red turns into its lane 40, 43, 46, 49, 52, which ends at 72; the others go to 38 and
	     // on past red's start cell 41.
	     case 37:  if (turn == 'r')
	          {
	        	   nextIndex = 40;
	          } else 
	          {
	        	   nextIndex = 38;
	          }
	          break;
	     case 38:  nextIndex = 41;
	          break;
	     case 39:  nextIndex = 36;
	          break;
	     case 40:  nextIndex = 43;
	          break;
	     case 41:  nextIndex = 44;
	          break;
	     case 42:  nextIndex = 39;
	          break;
	     case 43:  nextIndex = 46;
	          break;
	     case 44:  nextIndex = 47;
	          break;
	     case 45:  nextIndex = 42;
	          break;
	     case 46:  nextIndex = 49;
	          break;
	     case 47:  nextIndex = 50;
	          break;
	     case 48:  nextIndex = 45;
	          break;
	     case 49:  nextIndex = 52;
	          break;
	     case 50:  nextIndex = 53;
	          break;
	     case 51:  nextIndex = 48;
	          break;
	     case 52:  nextIndex = 72;
	          break;
	     case 53:  nextIndex = 18;
	          break;
	     case 54:  nextIndex = 17;
	          break;
	     // 55 is the last yellow lane cell and leads to finish 73.
	     case 55:  nextIndex = 73;
	          break;
	     case 56:  nextIndex = 59;
	          break;
	     case 57:  nextIndex = 54;
	          break;
	     case 58:  nextIndex = 55;
	          break;
	     case 59:  nextIndex = 62;
	          break;
	     case 60:  nextIndex = 57;
	          break;
	     case 61:  nextIndex = 58;
	          break;
	     case 62:  nextIndex = 65;
	          break;
	     case 63:  nextIndex = 60;
	          break;
	     case 64:  nextIndex = 61;
	          break;
	     case 65:  nextIndex = 68;
	          break;
	     case 66:  nextIndex = 63;
	          break;
	     case 67:  nextIndex = 64;
	          break;
	     case 68:  nextIndex = 71;
	          break;
	     case 69:  nextIndex = 66;
	          break;
	     // Yellow turns into 67, 64, 61, 58, 55; the others continue to 69 and yellow's start cell
	     // 66.
	     case 70:  if (turn == 'y')
	          {
	        	   nextIndex = 67;
	          } else 
	          {
	        	   nextIndex = 69;
	          }
	          break;
	     case 71:  nextIndex = 70;
	          break;
	     }
	
	
	return nextIndex;
	}
	
	
	/**
	 * Binds board[i] to the layout cell whose id number is i + 1, then tags each cell with its
	 * index, which onTouch parses back.
	 */
	private void initBoard() 
	{
        board[0] = (RelativeLayout) findViewById(R.id.cell_1);
        board[1] = (RelativeLayout) findViewById(R.id.cell_2);
        board[2] = (RelativeLayout) findViewById(R.id.cell_3);
        board[3] = (RelativeLayout) findViewById(R.id.cell_4);
        board[4] = (RelativeLayout) findViewById(R.id.cell_5);
        board[5] = (RelativeLayout) findViewById(R.id.cell_6);
        
        board[6] = (RelativeLayout) findViewById(R.id.cell_7);
        board[7] = (RelativeLayout) findViewById(R.id.cell_8);
        board[8] = (RelativeLayout) findViewById(R.id.cell_9);
        board[9] = (RelativeLayout) findViewById(R.id.cell_10);
        board[10] = (RelativeLayout) findViewById(R.id.cell_11);
        board[11] = (RelativeLayout) findViewById(R.id.cell_12);
        
        board[12] = (RelativeLayout) findViewById(R.id.cell_13);
        board[13] = (RelativeLayout) findViewById(R.id.cell_14);
        board[14] = (RelativeLayout) findViewById(R.id.cell_15);
        board[15] = (RelativeLayout) findViewById(R.id.cell_16);
        board[16] = (RelativeLayout) findViewById(R.id.cell_17);
        board[17] = (RelativeLayout) findViewById(R.id.cell_18);
        
        board[18] = (RelativeLayout) findViewById(R.id.cell_19);
        board[19] = (RelativeLayout) findViewById(R.id.cell_20);
        board[20] = (RelativeLayout) findViewById(R.id.cell_21);
        board[21] = (RelativeLayout) findViewById(R.id.cell_22);
        board[22] = (RelativeLayout) findViewById(R.id.cell_23);
        board[23] = (RelativeLayout) findViewById(R.id.cell_24);
        
        board[24] = (RelativeLayout) findViewById(R.id.cell_25);
        board[25] = (RelativeLayout) findViewById(R.id.cell_26);
        board[26] = (RelativeLayout) findViewById(R.id.cell_27);
        board[27] = (RelativeLayout) findViewById(R.id.cell_28);
        board[28] = (RelativeLayout) findViewById(R.id.cell_29);
        board[29] = (RelativeLayout) findViewById(R.id.cell_30);
        
        board[30] = (RelativeLayout) findViewById(R.id.cell_31);
        board[31] = (RelativeLayout) findViewById(R.id.cell_32);
        board[32] = (RelativeLayout) findViewById(R.id.cell_33);
        board[33] = (RelativeLayout) findViewById(R.id.cell_34);
        board[34] = (RelativeLayout) findViewById(R.id.cell_35);
        board[35] = (RelativeLayout) findViewById(R.id.cell_36);
        
        board[36] = (RelativeLayout) findViewById(R.id.cell_37);
        board[37] = (RelativeLayout) findViewById(R.id.cell_38);
        board[38] = (RelativeLayout) findViewById(R.id.cell_39);
        board[39] = (RelativeLayout) findViewById(R.id.cell_40);
        board[40] = (RelativeLayout) findViewById(R.id.cell_41);
        board[41] = (RelativeLayout) findViewById(R.id.cell_42);
        
        board[42] = (RelativeLayout) findViewById(R.id.cell_43);
        board[43] = (RelativeLayout) findViewById(R.id.cell_44);
        board[44] = (RelativeLayout) findViewById(R.id.cell_45);
        board[45] = (RelativeLayout) findViewById(R.id.cell_46);
        board[46] = (RelativeLayout) findViewById(R.id.cell_47);
        board[47] = (RelativeLayout) findViewById(R.id.cell_48);
        
        board[48] = (RelativeLayout) findViewById(R.id.cell_49);
        board[49] = (RelativeLayout) findViewById(R.id.cell_50);
        board[50] = (RelativeLayout) findViewById(R.id.cell_51);
        board[51] = (RelativeLayout) findViewById(R.id.cell_52);
        board[52] = (RelativeLayout) findViewById(R.id.cell_53);
        board[53] = (RelativeLayout) findViewById(R.id.cell_54);
        
        board[54] = (RelativeLayout) findViewById(R.id.cell_55);
        board[55] = (RelativeLayout) findViewById(R.id.cell_56);
        board[56] = (RelativeLayout) findViewById(R.id.cell_57);
        board[57] = (RelativeLayout) findViewById(R.id.cell_58);
        board[58] = (RelativeLayout) findViewById(R.id.cell_59);
        board[59] = (RelativeLayout) findViewById(R.id.cell_60);
        
        board[60] = (RelativeLayout) findViewById(R.id.cell_61);
        board[61] = (RelativeLayout) findViewById(R.id.cell_62);
        board[62] = (RelativeLayout) findViewById(R.id.cell_63);
        board[63] = (RelativeLayout) findViewById(R.id.cell_64);
        board[64] = (RelativeLayout) findViewById(R.id.cell_65);
        board[65] = (RelativeLayout) findViewById(R.id.cell_66);
        
        board[66] = (RelativeLayout) findViewById(R.id.cell_67);
        board[67] = (RelativeLayout) findViewById(R.id.cell_68);
        board[68] = (RelativeLayout) findViewById(R.id.cell_69);
        board[69] = (RelativeLayout) findViewById(R.id.cell_70);
        board[70] = (RelativeLayout) findViewById(R.id.cell_71);
        board[71] = (RelativeLayout) findViewById(R.id.cell_72);
        
        board[72] = (RelativeLayout) findViewById(R.id.cell_73);
        board[73] = (RelativeLayout) findViewById(R.id.cell_74);
        board[74] = (RelativeLayout) findViewById(R.id.cell_75);
        board[75] = (RelativeLayout) findViewById(R.id.cell_76);
        
        board[76] = (RelativeLayout) findViewById(R.id.cell_77);
        board[77] = (RelativeLayout) findViewById(R.id.cell_78);
        board[78] = (RelativeLayout) findViewById(R.id.cell_79);
        board[79] = (RelativeLayout) findViewById(R.id.cell_80);
        
        board[80] = (RelativeLayout) findViewById(R.id.cell_81);
        board[81] = (RelativeLayout) findViewById(R.id.cell_82);
        board[82] = (RelativeLayout) findViewById(R.id.cell_83);
        board[83] = (RelativeLayout) findViewById(R.id.cell_84);
        
        board[84] = (RelativeLayout) findViewById(R.id.cell_85);
        board[85] = (RelativeLayout) findViewById(R.id.cell_86);
        board[86] = (RelativeLayout) findViewById(R.id.cell_87);
        board[87] = (RelativeLayout) findViewById(R.id.cell_88);
        
        board[88] = (RelativeLayout) findViewById(R.id.cell_89);
        board[89] = (RelativeLayout) findViewById(R.id.cell_90);
        board[90] = (RelativeLayout) findViewById(R.id.cell_91);
        board[91] = (RelativeLayout) findViewById(R.id.cell_92);
        
  
        
        
        for (int i = 0; i < size_board; i++)
        {
        	board[i].setTag("" + i);
        	// All 92 cells, home and finish included, report touches here; getToGoIndex's check of
        	// legalTochPlaceInBoard decides whether a touch does anything.
        	board[i].setOnTouchListener(this);
        }
        
	}
	
	/**
	 * Paints the turn button with the piece drawable of the color in turn and moves the panel glow
	 * to that player. A turn value outside the four letters leaves the button unchanged.
	 */
	private void setTurnButtonColor()
	{
        	if(turn == 'r')
        	{
        		btnTurn.setBackgroundResource(R.drawable.z_red);
        	} else if (turn == 'g')
        	{
        		btnTurn.setBackgroundResource(R.drawable.z_green);
        	} else if (turn == 'b')
        	{
        		btnTurn.setBackgroundResource(R.drawable.z_blue);
        	} else if (turn == 'y')
        	{
        		btnTurn.setBackgroundResource(R.drawable.z_yellow);
        	}
        	
        	setTurn_PlayerGlow();
	}
	
	int objectWidth;
	int objectHeight;

	/**
	 * Handles a human move. On ACTION_DOWN for a human seat, getToGoIndex turns the touched cell's
	 * index into a target, and a legal target starts changePlaceInBoard with the current color's
	 * piece found on that cell.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = true;
		
		// Only the press is consumed; every other action returns false, unconsumed.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Touches during a computer turn do nothing but are still consumed.
			if(isColorHuman(turn))
			{
				try {
						String str;
						ImageView gotView = null;
						
						str = "" + v.getTag();
						
						// Any exception in this block, such as a tag that fails to parse, is
						// swallowed by the catch, and the touch has no effect.
						int indexFrom = Integer.parseInt(str);
						int indexToGo = -1;
						
						
						mapTheBoard();
						
						GameItem[] items = null;
						
						if (turn == 'g')
				        {
							items = greens;
				        } else if (turn == 'r')
				        {
				        	items = reds;
				        } else if (turn == 'y')
				        {
				        	items = yellows;
				        } else if (turn == 'b')
				        {
				        	items = blues;
				        }
						
						
						// If several pieces of this color share the cell, the loop keeps the last
						// match, so the highest-numbered piece is the one moved.
						for (int i = 0; i < 4; i++)
				        {
						    str = "" + items[i].item.getTag();
						    int index = Integer.parseInt(str);
							if(index == indexFrom)
							{
								gotView = items[i].item;
							}
				        }
						
						// The result is -1 unless checkWhereCanGo marked this cell for the current
						// roll.
						indexToGo = getToGoIndex(indexFrom);
						
						if(indexToGo!=-1)
						{
							// Once one piece moves on this roll, no other may, even while it still walks.
							resetLegalTochPlaceInBoard();
							changePlaceInBoard (indexFrom, indexToGo, gotView);
						}
	    				
				} catch (Exception e) { }
			}
			
			
			res = true;
		}
		else
		{
			res = false;
		}
		return res;
	}
	
	/**
	 * Returns the cell a move from indexFrom would end on, or -1 when that cell is not marked. A
	 * piece in its own home jumps straight to its start cell whatever the roll, which
	 * checkWhereCanGo allows only on a six. Any other piece walks dice_Value steps through
	 * getNextIndex; e.g. red on 37 with a 2 goes to 40, then 43.
	 */
	private int getToGoIndex (int indexFrom)
	{
		int indexToGo = -1;
		// Green
		if (turn == 'g')
        {
        	if(legalTochPlaceInBoard[indexFrom] == true)
        	{
        		if (indexFrom == 77 || indexFrom == 76 || indexFrom == 79 || indexFrom == 78)
        		{
        			indexToGo = 1;
            		
        		} else
        		{
	    			indexToGo = indexFrom;
	    			for(int i = 0; i < dice_Value; i++)
	    			{
	    				indexToGo = getNextIndex(indexToGo);
	    			}
        		}
        	}
        } else if (turn == 'r')
        {
        	if(legalTochPlaceInBoard[indexFrom] == true)
        	{
        		if (indexFrom == 80 || indexFrom == 81 || indexFrom == 82 || indexFrom == 83)
        		{
        			indexToGo = 41;
            		
        		} else
        		{
	    			indexToGo = indexFrom;
	    			for(int i = 0; i < dice_Value; i++)
	    			{
	    				indexToGo = getNextIndex(indexToGo);
	    			}
        		}
        	}
        } else if (turn == 'b')
        {
        	if(legalTochPlaceInBoard[indexFrom] == true)
        	{
        		if (indexFrom == 88 || indexFrom == 89 || indexFrom == 90 || indexFrom == 91)
        		{
        			indexToGo = 34;
            		
        		} else
        		{
	    			indexToGo = indexFrom;
	    			for(int i = 0; i < dice_Value; i++)
	    			{
	    				indexToGo = getNextIndex(indexToGo);
	    			}
        		}
        	}
        } else if (turn == 'y')
        {
        	if(legalTochPlaceInBoard[indexFrom] == true)
        	{
        		if (indexFrom == 84 || indexFrom == 85 || indexFrom == 86 || indexFrom == 87)
        		{
        			indexToGo = 66;
            		
        		} else
        		{
		            indexToGo = indexFrom;
		            for(int i = 0; i < dice_Value; i++)
		            {
		            	indexToGo = getNextIndex(indexToGo);
		            }
        		}
        	}
        }
		
		return indexToGo;
	}
	
	/**
	 * Rebuilds mappedBoard from the piece tags: every cell becomes 'e', then each active color's
	 * pieces stamp their letter. Tags are used directly as indices, so every active piece must
	 * already be placed; a "-1" tag would be out of range.
	 */
	void mapTheBoard ()
	{
		for(int i = 0; i < size_board; i++ )
		{
			mappedBoard[i] = 'e';
		}
		for(int i = 0; i < 4; i++)
		{
			if(s1.players[0].typeOfPlayer != Player.playerType.none)
			{
				String str = "" + greens[i].item.getTag();
				int index = Integer.parseInt(str);
				mappedBoard[index] = 'g';
			}
			
			if(s1.players[1].typeOfPlayer != Player.playerType.none)
			{
				String str = "" + reds[i].item.getTag();
				int index = Integer.parseInt(str);
				mappedBoard[index] = 'r';
			}		
			
			if(s1.players[2].typeOfPlayer != Player.playerType.none)
			{
				String str = "" + blues[i].item.getTag();
				int index = Integer.parseInt(str);
				mappedBoard[index] = 'b';
			}		
			
			if(s1.players[3].typeOfPlayer != Player.playerType.none)
			{
				String str = "" + yellows[i].item.getTag();
				int index = Integer.parseInt(str);
				mappedBoard[index] = 'y';
			}
		}
		
	}
	
	/**
	 * Marks in legalTochPlaceInBoard, and paints with the glow drawable, each cell holding a
	 * movable piece of the color in turn, in three passes over its four pieces. A piece at home is
	 * movable only on a six. Any piece neither at home nor on the finish cell is movable. Then a
	 * lane piece whose roll would overshoot the finish is unmarked and repainted in the lane
	 * color. The red, blue and yellow branches repeat this with their own cells.
	 */
	private void checkWhereCanGo ()
	{
        if (turn == 'g')
        {
        		String str = "" + greens[0].item.getTag();
        		int index_0 = Integer.parseInt(str);
        		str = "" + greens[1].item.getTag();
        		int index_1 = Integer.parseInt(str);
        		str = "" + greens[2].item.getTag();
        		int index_2 = Integer.parseInt(str);
        		str = "" + greens[3].item.getTag();
        		int index_3 = Integer.parseInt(str);
        		// Cleared after the tags are read so only this roll's marks remain; glow painted
        		// on earlier rolls is removed by resetColors, not here.
        		resetLegalTochPlaceInBoard();
				
				if((index_0 == 77 || index_0 == 76 || index_0 == 79 || index_0 == 78) && dice_Value == 6)
				{
					board[index_0].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_0] = true;
				}				
				if((index_1 == 77 || index_1 == 76 || index_1 == 79 || index_1 == 78) && dice_Value == 6)
				{
					board[index_1].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_1] = true;
				}				
				if((index_2 == 77 || index_2 == 76 || index_2 == 79 || index_2 == 78) && dice_Value == 6)
				{
					board[index_2].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_2] = true;
				}				
				if((index_3 == 77 || index_3 == 76 || index_3 == 79 || index_3 == 78) && dice_Value == 6)
				{
					board[index_3].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_3] = true;
				}				
				
				// 74 is green's finish; a piece there is not marked again.
				if(index_0 != 77 && index_0 != 76 && index_0 != 79 && index_0 != 78 && index_0 != 74)
				{
					board[index_0].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_0] = true;
				}	
				if(index_1 != 77 && index_1 != 76 && index_1 != 79 && index_1 != 78&& index_1 != 74)
				{
					board[index_1].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_1] = true;
				}	
				if(index_2 != 77 && index_2 != 76 && index_2 != 79 && index_2 != 78&& index_2 != 74)
				{
					board[index_2].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_2] = true;
				}	
				if(index_3 != 77 && index_3 != 76 && index_3 != 79 && index_3 != 78&& index_3 != 74)
				{
					board[index_3].setBackgroundResource(R.drawable.z_glow);
					legalTochPlaceInBoard[index_3] = true;
				}	
				
					// a piece on the home stretch may not move past the end
					if((index_0 == 7 && dice_Value > 5)
				    		|| (index_0 == 8 && dice_Value > 4)
				    		|| (index_0 == 9 && dice_Value > 3)
				    	    || (index_0 == 10 && dice_Value > 2)
				    	    || (index_0 == 11 && dice_Value > 1))
					{
						// Example: green on 8 with a 5 is unmarked, since 8 to 9, 10, 11 and 74
						// uses only 4 steps. With a 4 it finishes exactly.
						legalTochPlaceInBoard[index_0] = false;
						board[index_0].setBackgroundResource(R.drawable.z_square_green);
					}	
					if((index_1 == 7 && dice_Value > 5)
				    		|| (index_1 == 8 && dice_Value > 4)
				    		|| (index_1 == 9 && dice_Value > 3)
				    	    || (index_1 == 10 && dice_Value > 2)
				    	    || (index_1 == 11 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_1] = false;
						board[index_1].setBackgroundResource(R.drawable.z_square_green);
					}	
					if((index_2 == 7 && dice_Value > 5)
				    		|| (index_2 == 8 && dice_Value > 4)
				    		|| (index_2 == 9 && dice_Value > 3)
				    	    || (index_2 == 10 && dice_Value > 2)
				    	    || (index_2 == 11 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_2] = false;
						board[index_2].setBackgroundResource(R.drawable.z_square_green);
					}	
					if((index_3 == 7 && dice_Value > 5)
				    		|| (index_3 == 8 && dice_Value > 4)
				    		|| (index_3 == 9 && dice_Value > 3)
				    	    || (index_3 == 10 && dice_Value > 2)
				    	    || (index_3 == 11 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_3] = false;
						board[index_3].setBackgroundResource(R.drawable.z_square_green);
					}	
						
			} else if (turn == 'r')
	        {
	        		// Red branch: home 80–83, finish 72, lane 40, 43, 46, 49, 52.
	        		String str = "" + reds[0].item.getTag();
	        		int index_0 = Integer.parseInt(str);
	        		str = "" + reds[1].item.getTag();
	        		int index_1 = Integer.parseInt(str);
	        		str = "" + reds[2].item.getTag();
	        		int index_2 = Integer.parseInt(str);
	        		str = "" + reds[3].item.getTag();
	        		int index_3 = Integer.parseInt(str);
	        		resetLegalTochPlaceInBoard();
					
					if((index_0 == 81 || index_0 == 80 || index_0 == 83 || index_0 == 82) && dice_Value == 6)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}				
					if((index_1 == 81 || index_1 == 80 || index_1 == 83 || index_1 == 82) && dice_Value == 6)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}				
					if((index_2 == 81 || index_2 == 80 || index_2 == 83 || index_2 == 82) && dice_Value == 6)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}				
					if((index_3 == 81 || index_3 == 80 || index_3 == 83 || index_3 == 82) && dice_Value == 6)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}				
					
					if(index_0 != 81 && index_0 != 80 && index_0 != 83 && index_0 != 82 && index_0 != 72)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}	
					if(index_1 != 81 && index_1 != 80 && index_1 != 83 && index_1 != 82&& index_1 != 72)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}	
					if(index_2 != 81 && index_2 != 80 && index_2 != 83 && index_2 != 82&& index_2 != 72)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}	
					if(index_3 != 81 && index_3 != 80 && index_3 != 83 && index_3 != 82&& index_3 != 72)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}	
											
									
					
					// Red on 46 may move at most 3 cells: 49, 52, then 72.
					if((index_0 == 40 && dice_Value > 5)
				    		|| (index_0 == 43 && dice_Value > 4)
				    		|| (index_0 == 46 && dice_Value > 3)
				    	    || (index_0 == 49 && dice_Value > 2)
				    	    || (index_0 == 52 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_0] = false;
						board[index_0].setBackgroundResource(R.drawable.z_square_red);
					}
					if((index_1 == 40 && dice_Value > 5)
				    		|| (index_1 == 43 && dice_Value > 4)
				    		|| (index_1 == 46 && dice_Value > 3)
				    	    || (index_1 == 49 && dice_Value > 2)
				    	    || (index_1 == 52 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_1] = false;
						board[index_1].setBackgroundResource(R.drawable.z_square_red);
					}
					
					if((index_2 == 40 && dice_Value > 5)
				    		|| (index_2 == 43 && dice_Value > 4)
				    		|| (index_2 == 46 && dice_Value > 3)
				    	    || (index_2 == 49 && dice_Value > 2)
				    	    || (index_2 == 52 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_2] = false;
						board[index_2].setBackgroundResource(R.drawable.z_square_red);
					}
					
					if((index_3 == 40 && dice_Value > 5)
				    		|| (index_3 == 43 && dice_Value > 4)
				    		|| (index_3 == 46 && dice_Value > 3)
				    	    || (index_3 == 49 && dice_Value > 2)
				    	    || (index_3 == 52 && dice_Value > 1))
					{	
						legalTochPlaceInBoard[index_3] = false;
						board[index_3].setBackgroundResource(R.drawable.z_square_red);
					}
										
	        } else if (turn == 'b')
	        {
	        		// Blue branch: home 88–91, finish 75, lane 28 down to 24.
	        		String str = "" + blues[0].item.getTag();
	        		int index_0 = Integer.parseInt(str);
	        		str = "" + blues[1].item.getTag(); 
	        		int index_1 = Integer.parseInt(str);
	        		str = "" + blues[2].item.getTag();
	        		int index_2 = Integer.parseInt(str);
	        		str = "" + blues[3].item.getTag();
	        		int index_3 = Integer.parseInt(str);
	        		resetLegalTochPlaceInBoard();
					
					if((index_0 == 89 || index_0 == 88 || index_0 == 90 || index_0 == 91) && dice_Value == 6)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}				
					if((index_1 == 89 || index_1 == 88 || index_1 == 90 || index_1 == 91) && dice_Value == 6)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}				
					if((index_2 == 89 || index_2 == 88 || index_2 == 90 || index_2 == 91) && dice_Value == 6)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}				
					if((index_3 == 89 || index_3 == 88 || index_3 == 90 || index_3 == 91) && dice_Value == 6)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}				
					
					if(index_0 != 89 && index_0 != 88 && index_0 != 90 && index_0 != 91 && index_0 != 75)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}	
					if(index_1 != 89 && index_1 != 88 && index_1 != 90 && index_1 != 91&& index_1 != 75)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}	
					if(index_2 != 89 && index_2 != 88 && index_2 != 90 && index_2 != 91&& index_2 != 75)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}	
					if(index_3 != 89 && index_3 != 88 && index_3 != 90 && index_3 != 91&& index_3 != 75)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}	
					
															
					// Blue's lane runs downwards, so 28 is its entry and allows up to 5 steps,
					// while 24 allows only 1.
					if((index_0 == 28 && dice_Value > 5)
				    		|| (index_0 == 27 && dice_Value > 4)
				    		|| (index_0 == 26 && dice_Value > 3)
				    	    || (index_0 == 25 && dice_Value > 2)
				    	    || (index_0 == 24 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_0] = false;
						board[index_0].setBackgroundResource(R.drawable.z_square_blue);
					}	
					
					if((index_1 == 28 && dice_Value > 5)
				    		|| (index_1 == 27 && dice_Value > 4)
				    		|| (index_1 == 26 && dice_Value > 3)
				    	    || (index_1 == 25 && dice_Value > 2)
				    	    || (index_1 == 24 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_1] = false;
						board[index_1].setBackgroundResource(R.drawable.z_square_blue);
					}	
					
					if((index_2 == 28 && dice_Value > 5)
				    		|| (index_2 == 27 && dice_Value > 4)
				    		|| (index_2 == 26 && dice_Value > 3)
				    	    || (index_2 == 25 && dice_Value > 2)
				    	    || (index_2 == 24 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_2] = false;
						board[index_2].setBackgroundResource(R.drawable.z_square_blue);
					}	
					if((index_3 == 28 && dice_Value > 5)
				    		|| (index_3 == 27 && dice_Value > 4)
				    		|| (index_3 == 26 && dice_Value > 3)
				    	    || (index_3 == 25 && dice_Value > 2)
				    	    || (index_3 == 24 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_3] = false;
						board[index_3].setBackgroundResource(R.drawable.z_square_blue);
					}	
	        } else if (turn == 'y')
	        {	
	        		// Yellow branch: home 84–87, finish 73, lane 67, 64, 61, 58, 55.
	        		String str = "" + yellows[0].item.getTag();
	        		int index_0 = Integer.parseInt(str);
	        		str = "" + yellows[1].item.getTag(); 
	        		int index_1 = Integer.parseInt(str);
	        		str = "" + yellows[2].item.getTag();
	        		int index_2 = Integer.parseInt(str);
	        		str = "" + yellows[3].item.getTag();
	        		int index_3 = Integer.parseInt(str);
	        		resetLegalTochPlaceInBoard();
					
					if((index_0 == 85 || index_0 == 84 || index_0 == 87 || index_0 == 86) && dice_Value == 6)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}				
					if((index_1 == 85 || index_1 == 84 || index_1 == 87 || index_1 == 86) && dice_Value == 6)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}				
					if((index_2 == 85 || index_2 == 84 || index_2 == 87 || index_2 == 86) && dice_Value == 6)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}				
					if((index_3 == 85 || index_3 == 84 || index_3 == 87 || index_3 == 86) && dice_Value == 6)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}				
					
					if(index_0 != 85 && index_0 != 84 && index_0 != 87 && index_0 != 86 && index_0 != 73)
					{
						board[index_0].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_0] = true;
					}	
					if(index_1 != 85 && index_1 != 84 && index_1 != 87 && index_1 != 86&& index_1 != 73)
					{
						board[index_1].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_1] = true;
					}	
					if(index_2 != 85 && index_2 != 84 && index_2 != 87 && index_2 != 86&& index_2 != 73)
					{
						board[index_2].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_2] = true;
					}	
					if(index_3 != 85 && index_3 != 84 && index_3 != 87 && index_3 != 86&& index_3 != 73)
					{
						board[index_3].setBackgroundResource(R.drawable.z_glow);
						legalTochPlaceInBoard[index_3] = true;
					}	

					// Yellow on 61 may move at most 3 cells: 58, 55, then 73.
					if((index_0 == 67 && dice_Value > 5)
				    		|| (index_0 == 64 && dice_Value > 4)
				    		|| (index_0 == 61 && dice_Value > 3)
				    	    || (index_0 == 58 && dice_Value > 2)
				    	    || (index_0 == 55 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_0] = false;
						board[index_0].setBackgroundResource(R.drawable.z_square_yellow);
					}
	
					if((index_1 == 67 && dice_Value > 5)
				    		|| (index_1 == 64 && dice_Value > 4)
				    		|| (index_1 == 61 && dice_Value > 3)
				    	    || (index_1 == 58 && dice_Value > 2)
				    	    || (index_1 == 55 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_1] = false;
						board[index_1].setBackgroundResource(R.drawable.z_square_yellow);
					}
					
					if((index_2 == 67 && dice_Value > 5)
				    		|| (index_2 == 64 && dice_Value > 4)
				    		|| (index_2 == 61 && dice_Value > 3)
				    	    || (index_2 == 58 && dice_Value > 2)
				    	    || (index_2 == 55 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_2] = false;
						board[index_2].setBackgroundResource(R.drawable.z_square_yellow);
					}
					
					if((index_3 == 67 && dice_Value > 5)
				    		|| (index_3 == 64 && dice_Value > 4)
				    		|| (index_3 == 61 && dice_Value > 3)
				    	    || (index_3 == 58 && dice_Value > 2)
				    	    || (index_3 == 55 && dice_Value > 1))
					{
						legalTochPlaceInBoard[index_3] = false;
						board[index_3].setBackgroundResource(R.drawable.z_square_yellow);
					}
					
	        }
	}
	
	/**
	 * Clears only the flags; glow backgrounds stay until resetColors runs.
	 */
	void resetLegalTochPlaceInBoard()
	{
		for(int i = 0; i < size_board; i++)
		{
			legalTochPlaceInBoard[i] = false;
		}
	}
	
	/**
	 * Carries out one move. It captures other-color pieces on the target, then either places the
	 * piece directly on its start cell (entry from home) or starts a step-by-step walk, and
	 * schedules continue_changePlaceInBoard_function for after the arrival. Captured pieces' tags
	 * change at once; the mover's tag changes as each step runs.
	 */
	private void changePlaceInBoard (int fromIndex, int toIndex, ImageView item)
	{
		if (isColorHuman(turn))
		{
			// The snapshot is taken before anything moves, so undo returns to the position before
			// this human move. Computer moves are not saved.
			saveGameState();
		}
		
		mapTheBoard();
		
		// A capture needs another color on the target, except that a color on its own start cell
		// (green 1, red 41, yellow 66, blue 34) is safe, and the two colors then share the cell.
		// Only the color that mappedBoard records for the cell is captured.
		boolean isEat = false;
		// CHECK IF EAT THE OTHER COLOR
		if(turn != mappedBoard[toIndex]
				&& mappedBoard[toIndex] != 'e'
				&& !(mappedBoard[toIndex] == 'g' && (toIndex == 1))
				&& !(mappedBoard[toIndex] == 'r' && (toIndex == 41))
				&& !(mappedBoard[toIndex] == 'y' && (toIndex == 66))
				&& !(mappedBoard[toIndex] == 'b' && (toIndex == 34))
				)
		{
			String str;
			int index;
			GameItem[] items = null; 
			if (mappedBoard[toIndex] == 'g')
	        {
				items = greens;
	        } else if (mappedBoard[toIndex] == 'r')
	        {
	        	items = reds;
	        } else if (mappedBoard[toIndex] == 'b')
	        {
	        	items = blues;
	        } else if (mappedBoard[toIndex] == 'y')
	        {
	        	items = yellows;
	        } 
			// Every piece of that color on the target goes home, not just one; e.g. two reds on 20
			// landed on by green both return.
			for(int i = 0; i < 4; i++)
	        {
				str = "" + items[i].item.getTag();
                index = Integer.parseInt(str);
				if(index == toIndex)
				{
					// getFreePlaceFromHome remaps the board on each call, so once one captured
					// piece is re-tagged to a home cell, the next gets a different free one. The
					// tag set here is an Integer, but every reader converts tags with "" + tag
					// before parsing.
					int freeIndexPlace = getFreePlaceFromHome(mappedBoard[toIndex]);
					items[i].item.setTag(freeIndexPlace);
					
					isEat = true;
				}
	        }
		}
		
			
		// Reaching one's own start cell only happens when leaving home. No color's walk passes the
		// cell just before its start: green never enters 0, red turns at 37 before 38, blue at 29
		// before 35, and yellow at 70 before 69.
		boolean isToFirstPlace = false;
		if((turn == 'g' && (toIndex == 1)) 
			|| (turn == 'r' && (toIndex == 41))
			|| (turn == 'y' && (toIndex == 66))
			|| (turn == 'b' && (toIndex == 34))
		)
		{
			isToFirstPlace = true;
		}
		
		if(isToFirstPlace == false)
		{
			// The walk starts at step 0 from fromIndex; new_move_object re-tags the piece as it
			// goes.
			new_move_object(0, fromIndex, item);
		} else
		{
			try {
				// A direct entry moves the view and the tag at once, with a single animated step.
				board[fromIndex].removeView(item);	
			} catch (Exception e) {
			}
			board[toIndex].addView(item, params);
			item.setTag("" + toIndex);
			moveObject(turn, item, board[toIndex], board[fromIndex]);
	        snd.move1Sound();
		}
		
		
		
		// Waits until just after the last step. Steps run at 0, 200, … 200 × (dice_Value − 1) ms,
		// so a six gives 200 × 5 + 50 = 1050 ms; a direct entry needs only 50 ms.
		int delay = 0;
		
		if(isToFirstPlace == false)
		{
			delay = delayMoveObject * (dice_Value - 1) + 50;
		}
		else
		{
			delay = 50;
		}
		
		// A final copy so the Runnable can play the capture sound after arrival, once no matter
		// how many pieces were captured.
		final boolean isEat_final = isEat;
		try { 
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 if (isEat_final)
		       	     {
		       	        snd.eatSound();
		       	     }
		        	 continue_changePlaceInBoard_function ();
		         } 
		    }, delay); 
		} catch (Exception e) 
		{ }
	    
	}
	
	/**
	 * Finishes a move after the walk. It redraws every cell from the tags and clears marks and
	 * glows. It then ends the game if the mover has all four pieces on its finish cell, grants
	 * another roll on a six, or passes the turn.
	 */
	private void continue_changePlaceInBoard_function ()
	{
		// Redrawing from the tags is also what moves captured pieces' views to their home cells,
		// since a capture changed only their tags.
		updateCountOfItemsInBoard();
		 
		
		
		resetLegalTochPlaceInBoard();
		resetColors();
		// The win test comes first, so a six that finishes the game grants no extra roll.
		if (checkIfWin())
	  	{
			dialogNewGame (turn);
	  	} else if (dice_Value != 6)
	  	{
	  		changeTurn();
	  	} else if(dice_Value == 6)
	  	{
	  		// On a six a human gets the roll button back with the die hidden; a computer rolls
	  		// again at once.
	  		if(isColorHuman(turn))
	  		{
	  			btn_roll_dice.setVisibility(View.VISIBLE);
	  			iv_dice.setVisibility(View.INVISIBLE);
	  		} else
	  		{
	  			rollDice ();
	  		}
	  	}
		
	}
	
    
    /**
     * Moves a piece one square on from iFrom and schedules the next step after delayMoveObject,
     * recursing until i reaches dice_Value. The path turns by the current value of turn, so turn
     * must not change while the walk is running.
     */
    private void new_move_object (int i, int iFrom, ImageView item)
    {

		if (i < dice_Value)
		{
			
			int nextIndex = getNextIndex(iFrom);

			try {
				board[iFrom].removeView(item);	
			} catch (Exception e) {
			}
			board[nextIndex].addView(item, params);
			// The tag follows the view at every step, so mapTheBoard or fillBoard run mid-walk see
			// the piece where it is drawn.
			item.setTag("" + nextIndex);
			moveObject(turn, item, board[nextIndex], board[iFrom]);
			
			snd.move1Sound();
			
			// Final copies for the Runnable; the chain stops when i_f reaches dice_Value, after
			// dice_Value steps in total.
			final int i_f = i + 1;
			final int iFrom_f = nextIndex;
			final ImageView item_f = item;
			
			try { 
				Handler handler = new Handler(); 
			    handler.postDelayed(new Runnable() { 
			         public void run() { 
			        	 new_move_object (i_f, iFrom_f, item_f);
			         } 
			    }, delayMoveObject); 
			} catch (Exception e) 
			{ }
	    
		}
    }
	
	/**
	 * True when all four pieces of the color in turn are tagged with its finish cell (green 74,
	 * red 72, yellow 73, blue 75); any piece elsewhere makes it false.
	 */
	private boolean checkIfWin()
	{
		GameItem[] items = null; 
		
		int endIndex = -1;
		
		if (turn == 'g')
        {
			items = greens;
			endIndex = 74;
        } else if (turn == 'r')
        {
        	items = reds;
        	endIndex = 72;
        } else if (turn == 'y')
        {
        	items = yellows;
        	endIndex = 73;
        } else if (turn == 'b')
        {
        	items = blues;
        	endIndex = 75;
        } 
		
		String str;
		int index;
		boolean isWin = true;
		for(int i = 0; i < 4; i++)
        {
			str = "" + items[i].item.getTag();
            index = Integer.parseInt(str);
			if(index != endIndex)
			{
				isWin = false;
			}
        }
		return isWin;
		
	}
	
	
	/**
	 * Hides the real piece for one step and hands the color and both cells' screen points to the
	 * drawing view. After delayMoveObject it shows the piece, already in its new cell, and hides
	 * the drawing view again.
	 */
	public void moveObject(char color, ImageView gotView, View to, View from) {
		gotView.setVisibility(View.INVISIBLE);
		// Horizontal centring offset: a 60 px cell and a 40 px object give (60 − 40) / 2 = 10. The
		// target cell's width is used for both points, and the y values are the cells' top edges.
		int wL = to.getWidth() - objectWidth;
		wL = wL / 2;
		to.getLocationOnScreen(locationOnScreen);
		int xTo = locationOnScreen[0] + wL;
		int yTo = locationOnScreen[1];
		from.getLocationOnScreen(locationOnScreen);
		int xFrom = locationOnScreen[0] + wL;
		int yFrom = locationOnScreen[1];
		
		ourDrawView.setVisibility(View.VISIBLE);
		ourDrawView.startMove(color, xFrom, yFrom, xTo, yTo);
		
		final ImageView gotViewFinal = gotView;
		try { 
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 gotViewFinal.setVisibility(View.VISIBLE);
		        	 ourDrawView.setVisibility(View.INVISIBLE);
		         } 
		    }, delayMoveObject); 
		} catch (Exception e) 
		{ }
	}
	
	/**
	 * Returns the first empty home cell of color c, checked in a fixed order, or -1 if all four
	 * are occupied or c is not a color letter. It remaps the board itself, so the answer reflects
	 * tags changed just before the call.
	 */
	private int getFreePlaceFromHome (char c)
	{
		int i = -1;
		mapTheBoard();
		if (c == 'g')
		{
			if(mappedBoard[77] == 'e')
			{
				return 77;
			}
			else if(mappedBoard[76] == 'e')
			{
				return 76;
			}
			else if(mappedBoard[79] == 'e')
			{
				return 79;
			}
			else if(mappedBoard[78] == 'e')
			{
				return 78;
			}
		}
		
		if (c == 'r')
		{
			if(mappedBoard[80] == 'e')
			{
				return 80;
			}
			else if(mappedBoard[81] == 'e')
			{
				return 81;
			}
			else if(mappedBoard[82] == 'e')
			{
				return 82;
			}
			else if(mappedBoard[83] == 'e')
			{
				return 83;
			}
		}
		
		if (c == 'y')
		{
			if(mappedBoard[85] == 'e')
			{
				return 85;
			}
			else if(mappedBoard[84] == 'e')
			{
				return 84;
			}
			else if(mappedBoard[86] == 'e')
			{
				return 86;
			}
			else if(mappedBoard[87] == 'e')
			{
				return 87;
			}
		}
		
		if (c == 'b')
		{
			if(mappedBoard[88] == 'e')
			{
				return 88;
			}
			else if(mappedBoard[89] == 'e')
			{
				return 89;
			}
			else if(mappedBoard[90] == 'e')
			{
				return 90;
			}
			else if(mappedBoard[91] == 'e')
			{
				return 91;
			}
		}
		
		return i; // default
	}
	
	/**
	 * The switch itself happens in changeTurnDelayed, delayChangeTurn ms later.
	 */
	private void changeTurn()
	{
		try { 
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() {
				public void run() {
					changeTurnDelayed();
				}
			}, delayChangeTurn);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Advances turn to the next active seat in the cycle green, red, blue, yellow. It starts a
	 * roll at once if that seat is a computer, then recolours the turn button and glow. With only
	 * one active seat turn stays as it is. Example: with blue empty, red is followed by yellow.
	 */
	private void changeTurnDelayed()
	{
		// The button is shown for every seat; for a computer seat, rollDice below hides it again
		// at once.
		btn_roll_dice.setVisibility(View.VISIBLE);
		
		if(turn == 'g')
		{
			if (s1.players[1].typeOfPlayer != Player.playerType.none)
			{
				turn = 'r';
			} else if (s1.players[2].typeOfPlayer != Player.playerType.none)
			{
				turn = 'b';
			} else if (s1.players[3].typeOfPlayer != Player.playerType.none)
			{
				turn = 'y';
			}
		} else if(turn == 'r')
		{
			if (s1.players[2].typeOfPlayer != Player.playerType.none)
			{
				turn = 'b';
			} else if (s1.players[3].typeOfPlayer != Player.playerType.none)
			{
				turn = 'y';
			} else if (s1.players[0].typeOfPlayer != Player.playerType.none)
			{
				turn = 'g';
			}
		} else if(turn == 'b')
		{
			if (s1.players[3].typeOfPlayer != Player.playerType.none)
			{
				turn = 'y';
			} else if (s1.players[0].typeOfPlayer != Player.playerType.none)
			{
				turn = 'g';
			} else if (s1.players[1].typeOfPlayer != Player.playerType.none)
			{
				turn = 'r';
			}
			
		} else if(turn == 'y')
		{
			if (s1.players[0].typeOfPlayer != Player.playerType.none)
			{
				turn = 'g';
			} else if (s1.players[1].typeOfPlayer != Player.playerType.none)
			{
				turn = 'r';
			} else if (s1.players[2].typeOfPlayer != Player.playerType.none)
			{
				turn = 'b';
			}
			
		}
		
		
		 // Only a computer seat rolls here; a human seat waits for the roll button.
		 if (turn == 'g' && s1.players[0].typeOfPlayer == Player.playerType.ai ) 
		    {
			    rollDice ();
		    } else if (turn == 'r' && s1.players[1].typeOfPlayer == Player.playerType.ai) 
		    {
			    rollDice ();
		    } else if (turn == 'b'&& s1.players[2].typeOfPlayer == Player.playerType.ai) 
		    {
			    rollDice ();
		    } else if (turn == 'y'&& s1.players[3].typeOfPlayer == Player.playerType.ai) 
		    {
			    rollDice ();
		    }
	    
		setTurnButtonColor();
	}
	
	/**
	 * Hides the roll button and, unless the screen was left, picks and makes a move 1300 ms later.
	 */
	private void AI ()
	{
		btn_roll_dice.setVisibility(View.INVISIBLE);
		
		if (!isExitedFromActivity)
		{
			try { 
				Handler handler = new Handler(); 
			    handler.postDelayed(new Runnable() { 
			         public void run() { 
			        	 AIDelayed ();
			         } 
			    }, 1300); 
			} catch (Exception e) 
			{ }
		}
	}
	
	/**
	 * Rebuilds the list of legal moves and makes the one getBestMove returns.
	 */
	private void AIDelayed ()
	{
		// Drops the previous turn's options, since getGoList only appends.
		while(goList.size() > 0)
		{
			goList.remove(0);
		}

		iv_dice.setVisibility(View.VISIBLE);
		
		getGoList ();
		GoOption go = getBestMove();
		
		if (!isExitedFromActivity)
		{
		    if (go != null)
		    {
		    	changePlaceInBoard (go.indexFrom, go.indexTo, go.item);
		    } else  if(goList.size() > 0)
		    {
		    	go = goList.get(0);
		    	changePlaceInBoard (go.indexFrom, go.indexTo, go.item);
		    }
		}
	}
	
	
    /**
     * Chooses from goList in three tiers: first a move from home onto the own start cell, then one
     * that lands on the own finish cell, then the first move not starting on the own start cell.
     * If none fits, it returns the last option examined, or null for an empty list. Ties go to the
     * lowest source cell. Example: red with options from 41 and 44 and neither entry nor finish
     * moves the piece on 44.
     */
    private GoOption getBestMove() 
    {
    	GoOption go = null;
    	int i;
    	
    	for(i = 0; i < goList.size(); i++)
    	{
    		go = goList.get(i);
    		if(turn == 'g')
    		{
    			if(go.indexTo == 1) 
    			{
    				return go;
    			}
    		} else if(turn == 'r')
    		{
    			if(go.indexTo == 41) 
    			{
    				return go;
    			}
    		} else if(turn == 'b')
    		{
    			if(go.indexTo == 34) 
    			{
    				return go;
    			}
    		} else if(turn == 'y')
    		{
    			if(go.indexTo == 66) 
    			{
    				return go;
    			}
    		}
    		
		}
    	for(i = 0; i < goList.size(); i++)
    	{
    		go = goList.get(i);
    		if(turn == 'g')
    		{
    			if(go.indexTo == 74) 
    			{
    				return go;
    			}
    		} else if(turn == 'r')
    		{
    			if(go.indexTo == 72) 
    			{
    				return go;
    			}
    		} else if(turn == 'b')
    		{
    			if(go.indexTo == 75) 
    			{
    				return go;
    			}
    		} else if(turn == 'y')
    		{
    			if(go.indexTo == 73) 
    			{
    				return go;
    			}
    		}
    		
		}
    	
    	for(i = 0; i < goList.size(); i++)
    	{
    		go = goList.get(i);
    		if(turn == 'g')
    		{
    			if(go.indexFrom != 1) 
    			{
    				return go;
    			}
    		} else if(turn == 'r')
    		{
    			if(go.indexFrom != 41) 
    			{
    				return go;
    			}
    		} else if(turn == 'b')
    		{
    			if(go.indexFrom != 34) 
    			{
    				return go;
    			}
    		} else if(turn == 'y')
    		{
    			if(go.indexFrom != 66) 
    			{
    				return go;
    			}
    		}
    		
		}
    	return go;
	}

	/**
	 * Fills goList with one option per marked cell: the source cell, the target from getToGoIndex
	 * and the current color's piece on that cell. checkWhereCanGo paints glow while marking, and
	 * the closing resetColors repaints the board.
	 */
	private void getGoList ()
	{
		mapTheBoard();
		
		GameItem[] items = null; 
		
		if (turn == 'g')
        {
			items = greens;
        } else if (turn == 'r')
        {
        	items = reds;
        } else if (turn == 'y')
        {
        	items = yellows;
        } else if (turn == 'b')
        {
        	items = blues;
        } 
		
		int index_from;
		int index_to;
		
		checkWhereCanGo();
		
		for (int i = 0; i < size_board; i++)
        {
			if(legalTochPlaceInBoard[i] == true)
			{
				index_from = i;
				index_to = getToGoIndex (index_from);
				
				if (index_to != -1)
				{
					GoOption go = new GoOption();
					go.indexFrom = index_from;
					go.indexTo = index_to;
					// If several pieces share the source cell the last match is used, as in
					// onTouch.
					for(int k = 0; k < 4; k++)
			        {
						String str = "" + items[k].item.getTag();
					    int index = Integer.parseInt(str);
						if(index == index_from)
						{
							go.item = items[k].item;
						}
			        }
					goList.add(go);
				}
			}
        }
		
		resetColors ();
	}
	
	/**
	 * Redraws every cell from the tags, then adds a count badge to cells with 2, 3 or 4 child
	 * views. The count includes pieces of any color, and a cell with more than four gets no badge.
	 * A badge is itself a child, but the next fillBoard removes all children, so it is never
	 * counted twice.
	 */
	private void updateCountOfItemsInBoard ()
	{
		fillBoard();
		for(int i = 0; i < size_board; i++)
		{			
			int n = board[i].getChildCount();
			if(n == 2)
			{
				ImageView iv_number = new ImageView(this);
				iv_number.setBackgroundResource(R.drawable.z_2);
				board[i].addView(iv_number, params);
			} else if(n == 3)
			{
				ImageView iv_number = new ImageView(this);
				iv_number.setBackgroundResource(R.drawable.z_3);
				board[i].addView(iv_number, params);
			} else if(n == 4)
			{
				ImageView iv_number = new ImageView(this);
				iv_number.setBackgroundResource(R.drawable.z_4);
				board[i].addView(iv_number, params);
			}
			
			
		}
		
		
	}
	
	/**
	 * Empties every cell and re-adds each active piece's view to the cell its tag names, so the
	 * drawn position always follows the tag. Cells are emptied first because a view cannot be
	 * added while it still has a parent.
	 */
	private void fillBoard()
	{
		String str;
		int index;
		
		for(int i = 0; i < size_board; i++)
		{
			board[i].removeAllViews();
		}
		
		for(int i = 0; i < 4; i++)
		{
			if(s1.players[0].typeOfPlayer != Player.playerType.none)
			{
				str = "" + greens[i].item.getTag();
		        index = Integer.parseInt(str);
		        board[index].addView(greens[i].item, params);
			}
			
			if(s1.players[1].typeOfPlayer != Player.playerType.none)
			{
				str = "" + reds[i].item.getTag();
		        index = Integer.parseInt(str);
		        board[index].addView(reds[i].item, params);
			}
			
			if(s1.players[2].typeOfPlayer != Player.playerType.none)
			{
				str = "" + blues[i].item.getTag();
		        index = Integer.parseInt(str);
		        board[index].addView(blues[i].item, params);
			}
			
			if(s1.players[3].typeOfPlayer != Player.playerType.none)
			{
				str = "" + yellows[i].item.getTag();
		        index = Integer.parseInt(str);
		        board[index].addView(yellows[i].item, params);
			}
		}
		
		
	}

	/**
	 * Resets the board for another game with the same seats and scores. It draws a new starting
	 * seat, whose turn change runs 1100 ms later, after the reset below. Then it clears glows and
	 * marks, empties every cell and puts all active pieces back home.
	 */
	void newGame ()
	{
		chooseStartingPlayer();
		resetColors();
		for (int i = 0; i < size_board; i++)
        {
			
			    board[i].removeAllViews();
        }
		resetLegalTochPlaceInBoard();
				

		// startingPlaces re-tags each piece to its home cell; the cells were emptied just above so
		// the views can be added again.
		startingPlaces();
	}
	
	/**
	 * Restores the snapshot saved before the last human move; ignored during a computer turn.
	 */
	public void btnUndoClicked(View view)
	{
		if (isColorHuman(turn))
		{
			loadGameState();
		}
	}
	
	public void btnNewClicked(View view)
	{
		newGame();
	}
	
	/**
	 * The moving marble is kept in a static field, so it is let go with this screen and the next
	 * game screen makes its own.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyDrawing.instance = null;
	}
	
	/**
	 * Back opens the same exit dialog as the exit button instead of closing the screen.
	 */
	@Override
    public void onBackPressed() {
		exitFunction();
    }
	
	public void btnExitClicked(View view)
	{
		exitFunction();
	}
	
	/**
	 * Pauses the banner and removes it from its layout while the exit dialog is up. On dismissal,
	 * the screen either saves (on a human turn), finishes and sets isExitedFromActivity, or puts
	 * the banner back.
	 */
	public void exitFunction()
	{
		try {
			
			adView.pause();
			layoutAdmob.removeAllViews();
			
		} catch (Exception e) {
		}
		
		DialogExit myDialog;
		myDialog = new DialogExit(this);

		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				 
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        	// s1.isWantToExit, read when the dialog closes, chooses between leaving and
	        	// returning to the game.
	        	if(s1.isWantToExit)
				{
				    if (isColorHuman(turn))
					{
						saveGameState();
					}
					finish();
					isExitedFromActivity = true;
				} else {
					
					// resume the AdMob
								try {
									
								    // The banner goes back into the layout it was taken out of
								    // when the dialog opened.
								    adView.resume();
								    layoutAdmob.removeAllViews();
								    layoutAdmob.addView(adView);
								    
								} catch (Exception e) {
								}
				}
	        }});
		
		myDialog.show();
	    myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
	}
	
	/**
	 * True only for a color letter whose seat is human; any other char gives false.
	 */
	boolean isColorHuman (char color)
	{
		if(color == 'g')
		{
			if (s1.players[0].typeOfPlayer == Player.playerType.human)
			{
				return true;
			} else
			{
				return false;
			}
		} else if(color == 'r') 
		{
			if (s1.players[1].typeOfPlayer == Player.playerType.human)
			{
				return true;
			} else
			{
				return false;
			}
		} else if(color == 'b') 
		{
			if (s1.players[2].typeOfPlayer == Player.playerType.human)
			{
				return true;
			} else
			{
				return false;
			}
		} else if(color == 'y') 
		{
			if (s1.players[3].typeOfPlayer == Player.playerType.human)
			{
				return true;
			} else
			{
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Toggles s1.isSoundOn, swaps the button drawable to match and stores the new value under
	 * SoundOnKey in MyPrefs.
	 */
	public void btn_sound_clicked(View view)
	{
			if (s1.isSoundOn)
			{
				s1.isSoundOn = false;
				btn_sound_on.setBackgroundResource(R.drawable.btn_snd_off);
				
				SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("SoundOnKey", false); 
				editor.commit();
				
			} else
			{
				s1.isSoundOn = true;
				btn_sound_on.setBackgroundResource(R.drawable.btn_snd_on);
				
				SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("SoundOnKey", true); 
				editor.commit();
				
			}
	}
	
	/**
	 * Writes the position to the MyPrefs preferences: turn letter, four player names, each active
	 * color's four piece tags, the four seat types as "human", "ai" or "none", and the four
	 * scores. loadGameState reads the same keys back. Inactive colors write no piece keys, so
	 * older values under those keys remain.
	 */
	private void saveGameState()
	{	
		mapTheBoard();
		// Turn
		SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("GameStateTurnKey_99_Players", "" + turn); 
		editor.commit();
		
		// Players Names
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameStatePlayer_0_Name", "" + s1.players[0].name); 
		editor.commit();
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameStatePlayer_1_Name", "" + s1.players[1].name); 
		editor.commit();
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameStatePlayer_2_Name", "" + s1.players[2].name); 
		editor.commit();
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameStatePlayer_3_Name", "" + s1.players[3].name); 
		editor.commit();
		
		// greens
		if(s1.players[0].typeOfPlayer != Player.playerType.none)
		{
			editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_greens_place_0", "" + greens[0].item.getTag()); 
			editor.commit();
			
			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_greens_place_1", "" + greens[1].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_greens_place_2", "" + greens[2].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_greens_place_3", "" + greens[3].item.getTag()); 
			editor.commit();

		}

		// reds
		if(s1.players[1].typeOfPlayer != Player.playerType.none)
		{
			editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_reds_place_0", "" + reds[0].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_reds_place_1", "" + reds[1].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_reds_place_2", "" + reds[2].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_reds_place_3", "" + reds[3].item.getTag()); 
			editor.commit();
		}
		
		// blues
		if(s1.players[2].typeOfPlayer != Player.playerType.none)
		{
			editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_blues_place_0", "" + blues[0].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_blues_place_1", "" + blues[1].item.getTag()); 
			editor.commit();
			
			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_blues_place_2", "" + blues[2].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_blues_place_3", "" + blues[3].item.getTag()); 
			editor.commit();
		}

		// yellows
		if(s1.players[3].typeOfPlayer != Player.playerType.none)
		{
			editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_yellows_place_0", "" + yellows[0].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_yellows_place_1", "" + yellows[1].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_yellows_place_2", "" + yellows[2].item.getTag()); 
			editor.commit();

			 editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString("GameState_yellows_place_3", "" + yellows[3].item.getTag()); 
			editor.commit();
		}
		
		// Players Type
		String strType = "";
		if (s1.players[0].typeOfPlayer == Player.playerType.human)
		{
			strType = "human";
		} else if (s1.players[0].typeOfPlayer == Player.playerType.ai)
		{
			strType = "ai";
		} else if (s1.players[0].typeOfPlayer == Player.playerType.none)
		{
			strType = "none";
		}
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameState_0_Type", "" + strType); 
		editor.commit();
		if (s1.players[1].typeOfPlayer == Player.playerType.human)
		{
			strType = "human";
		} else if (s1.players[1].typeOfPlayer == Player.playerType.ai)
		{
			strType = "ai";
		} else if (s1.players[1].typeOfPlayer == Player.playerType.none)
		{
			strType = "none";
		}
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameState_1_Type", "" + strType); 
		editor.commit();
		if (s1.players[2].typeOfPlayer == Player.playerType.human)
		{
			strType = "human";
		} else if (s1.players[2].typeOfPlayer == Player.playerType.ai)
		{
			strType = "ai";
		} else if (s1.players[2].typeOfPlayer == Player.playerType.none)
		{
			strType = "none";
		}
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameState_2_Type", "" + strType); 
		editor.commit();
		if (s1.players[3].typeOfPlayer == Player.playerType.human)
		{
			strType = "human";
		} else if (s1.players[3].typeOfPlayer == Player.playerType.ai)
		{
			strType = "ai";
		} else if (s1.players[3].typeOfPlayer == Player.playerType.none)
		{
			strType = "none";
		}
		editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("GameState_3_Type", "" + strType); 
		editor.commit();
		
		
		// green_score
		editor.putInt("GameStatePlayer_0_Score", green_score);
		// The score puts reuse the seat-3 editor after its commit; each commit writes the value
		// just put.
		editor.commit();
		// red_score
		editor.putInt("GameStatePlayer_1_Score", red_score);
		editor.commit();
		// blue_score
		editor.putInt("GameStatePlayer_2_Score", blue_score);
		editor.commit();
		// yellow_score
		editor.putInt("GameStatePlayer_3_Score", yellow_score);  
		editor.commit();
	}
	
	/**
	 * Restores the snapshot. isLoad becomes true only when a non-empty turn value was saved. The
	 * seat types are read before the pieces, and initPlayers then makes the pieces for exactly
	 * those seats, so that pieces are only restored for active seats.
	 */
	private void loadGameState()
	{
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		String str = "";
		
		// Turn
		if (sharedpreferences.contains("GameStateTurnKey_99_Players"))
		{
			// Only the letter matters: the first of g, r, b, y found in the saved text becomes the
			// turn.
			str = sharedpreferences.getString("GameStateTurnKey_99_Players", "");
			if(!str.equals(""))
			{
				isLoad = true;
			}
			
			if(str.contains("g"))
			{
				turn = 'g';
			} else if(str.contains("r"))
			{
				turn = 'r';
			} else if(str.contains("b"))
			{
				turn = 'b';
			} else if(str.contains("y"))
			{
				turn = 'y';
			} 
			
			// setTurnButtonColor uses btnTurn and the player panels, so these must be looked up
			// before this method runs.
			setTurnButtonColor();
		}
		
		
		// Players Names
		if (sharedpreferences.contains("GameStatePlayer_0_Name"))
		{
			// Names are restored before setPlayersPicturesAndTexts uses them to pick pictures.
			s1.players[0].name = sharedpreferences.getString("GameStatePlayer_0_Name", "");
		}
		if (sharedpreferences.contains("GameStatePlayer_1_Name"))
		{
			s1.players[1].name = sharedpreferences.getString("GameStatePlayer_1_Name", "");
		}
		if (sharedpreferences.contains("GameStatePlayer_2_Name"))
		{
			s1.players[2].name = sharedpreferences.getString("GameStatePlayer_2_Name", "");
		}
		if (sharedpreferences.contains("GameStatePlayer_3_Name"))
		{
			s1.players[3].name = sharedpreferences.getString("GameStatePlayer_3_Name", "");
		}
		// Types
		
		if (sharedpreferences.contains("GameState_0_Type"))
		{
			// Text other than the three known types leaves the seat's type unchanged.
			str = sharedpreferences.getString("GameState_0_Type", "");
			
			if(str.equals("none"))
	        {
				s1.players[0].typeOfPlayer = Player.playerType.none;
	        } else if(str.equals("ai"))
	        {
	        	s1.players[0].typeOfPlayer = Player.playerType.ai;
	        }else if(str.equals("human"))
	        {
	        	s1.players[0].typeOfPlayer = Player.playerType.human;
	        }
		}
		
		if (sharedpreferences.contains("GameState_1_Type"))
		{
			str = sharedpreferences.getString("GameState_1_Type", "");
			
			if(str.equals("none"))
	        {
				s1.players[1].typeOfPlayer = Player.playerType.none;
	        } else if(str.equals("ai"))
	        {
	        	s1.players[1].typeOfPlayer = Player.playerType.ai;
	        }else if(str.equals("human"))
	        {
	        	s1.players[1].typeOfPlayer = Player.playerType.human;
	        }
		}

		if (sharedpreferences.contains("GameState_2_Type"))
		{
			str = sharedpreferences.getString("GameState_2_Type", "");
			
			if(str.equals("none"))
	        {
				s1.players[2].typeOfPlayer = Player.playerType.none;
	        } else if(str.equals("ai"))
	        {
	        	s1.players[2].typeOfPlayer = Player.playerType.ai;
	        }else if(str.equals("human"))
	        {
	        	s1.players[2].typeOfPlayer = Player.playerType.human;
	        }
		}
		
		if (sharedpreferences.contains("GameState_3_Type"))
		{
			str = sharedpreferences.getString("GameState_3_Type", "");
			
			if(str.equals("none"))
	        {
				s1.players[3].typeOfPlayer = Player.playerType.none;
	        } else if(str.equals("ai"))
	        {
	        	s1.players[3].typeOfPlayer = Player.playerType.ai;
	        }else if(str.equals("human"))
	        {
	        	s1.players[3].typeOfPlayer = Player.playerType.human;
	        }
			// The types are saved together with the squares, so the pieces are made afresh for
			// exactly the saved seats only when a saved game is there to fill them.
			initPlayers();
		}
		
		// greens
		if(s1.players[0].typeOfPlayer != Player.playerType.none)
		{
			// Tags are restored as strings; a missing key leaves the tag the piece already had.
			if (sharedpreferences.contains("GameState_greens_place_0"))
			{
				str = sharedpreferences.getString("GameState_greens_place_0", "");
				greens[0].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_greens_place_1"))
			{
				str = sharedpreferences.getString("GameState_greens_place_1", "");
				greens[1].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_greens_place_2"))
			{
				str = sharedpreferences.getString("GameState_greens_place_2", "");
				greens[2].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_greens_place_3"))
			{
				str = sharedpreferences.getString("GameState_greens_place_3", "");
				greens[3].item.setTag(str);
			}
		}
		
		// reds
		if(s1.players[1].typeOfPlayer != Player.playerType.none)
		{
			if (sharedpreferences.contains("GameState_reds_place_0"))
			{
				str = sharedpreferences.getString("GameState_reds_place_0", "");
				reds[0].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_reds_place_1"))
			{
				str = sharedpreferences.getString("GameState_reds_place_1", "");
				reds[1].item.setTag(str);
			}
		    
		    if (sharedpreferences.contains("GameState_reds_place_2"))
			{
				str = sharedpreferences.getString("GameState_reds_place_2", "");
				reds[2].item.setTag(str);
			}
		    
		    if (sharedpreferences.contains("GameState_reds_place_3"))
			{
				str = sharedpreferences.getString("GameState_reds_place_3", "");
				reds[3].item.setTag(str);
			}
		}
		
		// yellows
		if(s1.players[3].typeOfPlayer != Player.playerType.none)
		{
			if (sharedpreferences.contains("GameState_yellows_place_0"))
			{
				str = sharedpreferences.getString("GameState_yellows_place_0", "");
				yellows[0].item.setTag(str);
			}
			
		    if (sharedpreferences.contains("GameState_yellows_place_1"))
			{
				str = sharedpreferences.getString("GameState_yellows_place_1", "");
				yellows[1].item.setTag(str);
			}
			
		    if (sharedpreferences.contains("GameState_yellows_place_2"))
			{
				str = sharedpreferences.getString("GameState_yellows_place_2", "");
				yellows[2].item.setTag(str);
			}
			
		    if (sharedpreferences.contains("GameState_yellows_place_3"))
			{
				str = sharedpreferences.getString("GameState_yellows_place_3", "");
				yellows[3].item.setTag(str);
			}
		}
		
		// blues
		if(s1.players[2].typeOfPlayer != Player.playerType.none)
		{
			
			if (sharedpreferences.contains("GameState_blues_place_0"))
			{
				str = sharedpreferences.getString("GameState_blues_place_0", "");
				blues[0].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_blues_place_1"))
			{
				str = sharedpreferences.getString("GameState_blues_place_1", "");
				blues[1].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_blues_place_2"))
			{
				str = sharedpreferences.getString("GameState_blues_place_2", "");
				blues[2].item.setTag(str);
			}

		    if (sharedpreferences.contains("GameState_blues_place_3"))
			{
				str = sharedpreferences.getString("GameState_blues_place_3", "");
				blues[3].item.setTag(str);
			}
		}
		
		// Only with a saved turn are the views moved: fillBoard puts every piece in its restored
		// cell, and updateCountOfItemsInBoard adds count badges.
		if (isLoad)
		{
			fillBoard();
			updateCountOfItemsInBoard ();
		}
		
		// green_score
		if (sharedpreferences.contains("GameStatePlayer_0_Score"))
		{
			// Scores are read whether or not a turn was saved.
			green_score = sharedpreferences.getInt("GameStatePlayer_0_Score", 0);
			tv_green_score.setText("" + green_score);
		}
		
		// red_score
		if (sharedpreferences.contains("GameStatePlayer_1_Score"))
		{
			red_score = sharedpreferences.getInt("GameStatePlayer_1_Score", 0);
			tv_red_score.setText("" + red_score);
		}
		
		// blue_score
		if (sharedpreferences.contains("GameStatePlayer_2_Score"))
		{
			blue_score = sharedpreferences.getInt("GameStatePlayer_2_Score", 0);
			tv_blue_score.setText("" + blue_score);
		}
		
		// yellow_score
		if (sharedpreferences.contains("GameStatePlayer_3_Score"))
		{
			yellow_score = sharedpreferences.getInt("GameStatePlayer_3_Score", 0);
			tv_yellow_score.setText("" + yellow_score);
		}
		
	}

	
	/**
	 * Tags three pieces of each color on its finish cell and the fourth on the last lane cell, one
	 * step short (green 11, red 52, blue 24, yellow 55). Only tags change; the views move at the
	 * next fillBoard, and all four color arrays must exist.
	 */
	public void test3()
	{
		setTurnButtonColor();
		
		
		greens[0].item.setTag("11");
		greens[1].item.setTag("74");
		greens[2].item.setTag("74");
		greens[3].item.setTag("74");
		
		reds[1].item.setTag("72");
		reds[2].item.setTag("72");
		reds[3].item.setTag("72");
		reds[0].item.setTag("52");
		
		blues[0].item.setTag("24");
		blues[1].item.setTag("75");
		blues[2].item.setTag("75");
		blues[3].item.setTag("75");
		
		yellows[0].item.setTag("73");
		yellows[1].item.setTag("73");
		yellows[2].item.setTag("73");
		yellows[3].item.setTag("55");
		
	}
	
	/**
	 * Sets turn to red and fixed tags: greens on 2 and 4 with two at home, reds on 44 and 50 with
	 * two at home, and one blue on 30. Only tags change; the views follow at the next fillBoard.
	 */
	public void test1()
	{
		turn = 'r';
		setTurnButtonColor();
		
		
		greens[0].item.setTag("2");
		greens[1].item.setTag("4");
		greens[2].item.setTag("77");
		greens[3].item.setTag("76");
		
		reds[1].item.setTag("44");
		reds[2].item.setTag("50");
		reds[3].item.setTag("80");
		reds[0].item.setTag("81");
		
		blues[0].item.setTag("30");
		
	}
	
	/**
	 * Sets turn to red and tags two greens on 11 and two on finish 74, three reds on 52 and one on
	 * finish 72, one blue on 30 and one yellow on 60.
	 */
	public void test2()
	{
		turn = 'r';
		setTurnButtonColor();
		
		
		greens[0].item.setTag("11");
		greens[1].item.setTag("11");
		greens[2].item.setTag("74");
		greens[3].item.setTag("74");
		
		reds[1].item.setTag("52");
		reds[2].item.setTag("52");
		reds[3].item.setTag("72");
		reds[0].item.setTag("52");
		
		blues[0].item.setTag("30");
		
		yellows[0].item.setTag("60");
		
	}
	
	/**
	 * Adds one win for the given color, updates its label and stores it under the key
	 * saveGameState uses, so the score persists even if no later snapshot is saved.
	 */
	void addWinnerScore (char winner)
	{
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		
		if(winner == 'g')
		{
			green_score++;
			tv_green_score.setText("" + green_score);
			editor.putInt("GameStatePlayer_0_Score", green_score);
			editor.commit();
		}
		else if(winner == 'r')
		{
			red_score++;
			tv_red_score.setText("" + red_score);
			editor.putInt("GameStatePlayer_1_Score", red_score);
			editor.commit();
		}
		else if(winner == 'b')
		{
			blue_score++;
			tv_blue_score.setText("" + blue_score);
			editor.putInt("GameStatePlayer_2_Score", blue_score);
			editor.commit();
		}
		else if(winner == 'y')
		{
			yellow_score++;
			tv_yellow_score.setText("" + yellow_score);
			editor.putInt("GameStatePlayer_3_Score", yellow_score);
			editor.commit();
		}
	}
	
	
	/**
	 * Ends a game. It pauses and removes the banner, counts the game, builds the "<NAME> WIN!!!"
	 * text from the winner's player name, records the win and shows DialogNewGame. Closing that
	 * dialog puts the banner back and calls newGame.
	 */
	public void dialogNewGame (char winner)
	{
		try {
			
			adView.pause();
			layoutAdmob.removeAllViews();
			
		} catch (Exception e) {
		}
		
		gamesCount++;
		String txt = "";
		if(winner == 'g')
		{
			txt = s1.players[0].name.toUpperCase() + " WIN!!!";
		}else if(winner == 'r')
		{
			txt = s1.players[1].name.toUpperCase() + " WIN!!!";
		}else if(winner == 'b')
		{
			txt = s1.players[2].name.toUpperCase() + " WIN!!!";
		}else if(winner == 'y')
		{
			txt = s1.players[3].name.toUpperCase() + " WIN!!!";
		}
		
		addWinnerScore(winner);
		DialogNewGame myDialog;
		myDialog = new DialogNewGame(this, txt, gamesCount, INTERSTITIAL_UNIT_ID, winner);

		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				 
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        	// resume the AdMob
				try {
					
				    adView.resume();
				    layoutAdmob.removeAllViews();
				    layoutAdmob.addView(adView);
				    
				} catch (Exception e) {
				}
	        	// newGame runs only after the dialog is dismissed, so the finished board stays
	        	// visible behind it.
	        	newGame();
	        }});
		
		myDialog.show();
	    myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
	}
	
	/**
	 * Sets up an AdMob interstitial, which shows itself from onAdLoaded, and a smart banner placed
	 * in layoutAdmob and requested with test devices added.
	 */
	private void admobFunction()
	{
		// Create the interstitial.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
	    
	    // Create ad listener.
	    interstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onAdLoaded() {
	        interstitialAd.show();
	      }
	    });
		
		
		
		// adView is created only here, so it stays null when onCreate's locale check skips the
		// ads.
		adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	    layoutAdmob.addView(adView);
	    
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	  			  .addTestDevice("YOUR_AD_UNIT_ID").build();

	    adView.loadAd(adRequest);
	}
	
	// PLAYERS
	
	ImageView iv_Red;
	ImageView iv_Blue;
	ImageView iv_Green;
	ImageView iv_Yellow;
	 
	/**
	 * Player panels whose background setTurn_PlayerGlow switches to mark the seat in turn.
	 */
	LinearLayout ln_red;
	LinearLayout ln_blue;
	LinearLayout ln_green;
	LinearLayout ln_yellow;
	
	/**
	 * Each active seat's picture is the drawable named "player" followed by the player's name.
	 * getIdentifier returns 0 when no such drawable exists, and a 0 resource clears the
	 * background. Empty seats get the transparent glow drawable.
	 */
	private void setPlayersPicturesAndTexts()
	{
	    int ResUserPic;
	    
	    if (s1.players[0].typeOfPlayer != Player.playerType.none)
		{
        	ResUserPic = this.getResources().getIdentifier("player" + s1.players[0].name, "drawable", this.getPackageName());
        	iv_Green.setBackgroundResource(ResUserPic);
        	
		} else
		{
			iv_Green.setBackgroundResource(R.drawable.playerglow_transparent);
		}
	    
	    if (s1.players[1].typeOfPlayer != Player.playerType.none)
		{
        	ResUserPic = this.getResources().getIdentifier("player" + s1.players[1].name, "drawable", this.getPackageName());
        	iv_Red.setBackgroundResource(ResUserPic);
		} else
		{
			iv_Red.setBackgroundResource(R.drawable.playerglow_transparent);
		}
	    
	    if (s1.players[2].typeOfPlayer != Player.playerType.none)
		{
	    	ResUserPic = this.getResources().getIdentifier("player" + s1.players[2].name, "drawable", this.getPackageName());
	    	iv_Blue.setBackgroundResource(ResUserPic);
		} else
		{
			iv_Blue.setBackgroundResource(R.drawable.playerglow_transparent);
		}
	    
	    if (s1.players[3].typeOfPlayer != Player.playerType.none)
		{
	    	ResUserPic = this.getResources().getIdentifier("player" + s1.players[3].name, "drawable", this.getPackageName());
	    	iv_Yellow.setBackgroundResource(ResUserPic);
		} else
		{
			iv_Yellow.setBackgroundResource(R.drawable.playerglow_transparent);
		}
	}
	
	/**
	 * Clears all four panels before highlighting the one for turn, so at most one panel glows.
	 */
	private void setTurn_PlayerGlow()
	{
		ln_yellow.setBackgroundResource(R.drawable.playerglow_transparent);
		ln_red.setBackgroundResource(R.drawable.playerglow_transparent);
		ln_green.setBackgroundResource(R.drawable.playerglow_transparent);
		ln_blue.setBackgroundResource(R.drawable.playerglow_transparent);
		
		if(turn == 'r')
		{
			ln_red.setBackgroundResource(R.drawable.playerglow);
		} else  if(turn == 'b')
		{
			ln_blue.setBackgroundResource(R.drawable.playerglow);
		} else  if(turn == 'y')
		{
			ln_yellow.setBackgroundResource(R.drawable.playerglow);
		}
		else  if(turn == 'g')
		{
			ln_green.setBackgroundResource(R.drawable.playerglow);
		}
		
	}
	
	
    /**
     * Holder that loadAd fills with an AppBrain banner.
     */
    private FrameLayout container;
    
    /**
     * Builds an AppBrain banner with fixed title, button, design and colour choices, adds it to
     * container and requests an ad; both listener callbacks do nothing.
     */
    private void loadAd() {
        /*
         * always remove all views first! otherwise, a new ad is displayed
         * on top of the last one you loaded.
         */
        container.removeAllViews();

        AppBrainBanner banner = new AppBrainBanner(this);
        banner.setBannerListener(new BannerListener() {

            @Override
            public void onAdRequestDone(boolean success) {
            }

            @Override
            public void onClick() {
            }
        });
        banner.setTitleIndex(0);
        banner.setButtonTextIndex(2);
        banner.setDesign(2);
        banner.setColors(2);

        container.addView(banner);
        banner.requestAd();
    }
	
	
}
