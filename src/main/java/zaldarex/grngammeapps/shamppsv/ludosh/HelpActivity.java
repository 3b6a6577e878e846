/*
 * Shows the game rules on a screen built entirely in code, with a white background. From top to
 * bottom it holds an exit button that finishes the activity, a title, and the rules text inside a
 * scroll view. Every size is a percentage of the display size read once in onCreate.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpActivity extends Activity {

	Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay(); 
		
		// Pixel size of the default display. Every view below is sized as a fraction of these two
		// values.
		final int screenWidth = display.getWidth();  
		final int screenHeight = display.getHeight();

		LinearLayout ln_ver = new LinearLayout(this);
		
		ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ln_ver.setOrientation(LinearLayout.VERTICAL);
		ln_ver.setBackgroundColor(Color.WHITE);
		setContentView(ln_ver);
		Button btnExit = new Button(this);
		
		btnExit.setBackgroundResource(R.drawable.custom_btn_exit);
		btnExit.setGravity(Gravity.RIGHT);
		btnExit.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		// The exit button is 10% of the width by 5% of the height. On a 1080x1920 display that is
		// 108 by 96 pixels.
		ln_ver.addView(btnExit, screenWidth*10/100, screenHeight*5/100);
		TextView tvTitle = new TextView(this);
			
		tvTitle.setText("Ludo Rules");
		tvTitle.setTextColor(Color.parseColor("#091821"));
		tvTitle.setTextSize(35);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTypeface(font);
		// The title spans the full width and takes 20% of the height.
		ln_ver.addView(tvTitle,screenWidth,screenHeight*20/100 );
		
		TextView tvHelp = new TextView(this);
		String textTerms = "";

		
		// The rules are built by string concatenation, and "Enjoy!" is appended on its own line
		// afterward.
		textTerms += "\nThe object of the game is to be first to The first person to move all 4 pieces into the home triangle.\n\nRules:\n\nA player will have to throw a 6 before he or she is able to navigate a colored piece from its " +
				"starting point to the starting square. After that, in each of the subsequent turns the player navigates a piece forward for one to six squares as per indicated by the throwing die. Once a player" +
				" throws 6 with the die, the player may choose to introduce a new piece in the starting square. He may also decide to navigate a piece that is already active. The player also gets another bonus turn"+
				".\n\nCapture an opponent’s pawn:  You can capture an opponent’s pawn anytime you land on top of one of their pawns." +
				" The pawn that is captured goes back to the corresponding player's starting place. That player then has to roll a six in order to get their pawn out.";
		
		
		
		textTerms += "\nEnjoy!";
    
		
        tvHelp.setText(textTerms);
      
        // This size is overwritten by setTextSize(20) below. Only the later call takes effect, so
        // the text is drawn at 20 scaled pixels.
        tvHelp.setTextSize((float) (screenHeight*2.5/100));
        tvHelp.setTextColor(Color.parseColor("#091821"));
        tvHelp.setGravity(Gravity.CENTER);
        tvHelp.setTextSize(20);


        LinearLayout lineartvHelp = new LinearLayout(this);
        lineartvHelp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        lineartvHelp.setOrientation(LinearLayout.HORIZONTAL);
       
		// An empty TextView 5% of the screen wide acts as a left margin in front of the text.
		lineartvHelp.addView(new TextView(this),screenWidth*5/100 , screenHeight*1/100);//offset
		lineartvHelp.addView(tvHelp);
		
		
	  lineartvHelp.setGravity(Gravity.FILL_HORIZONTAL);
      
	  // The row sits inside a ScrollView, so rules longer than the frame scroll vertically.
	  // Horizontal scroll bars are turned off.
	  ScrollView sv = new ScrollView(this);
	  sv.setVerticalScrollBarEnabled(true);
	  sv.setHorizontalScrollBarEnabled(false);
	  sv.addView(lineartvHelp);
	  FrameLayout frameHelpTV = new FrameLayout(this);  
	  // The frame takes 75% of the height, so the button (5%), title (20%) and frame (75%) add up
	  // to the full display height.
	  frameHelpTV.addView(sv,screenWidth,screenHeight*75/100);
	  ln_ver.addView(frameHelpTV);
		
	}
}
