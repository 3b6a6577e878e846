/*
 * Builds a full-screen end-of-game dialog entirely in code: a white strip with the winner's
 * picture and marble sits above a black panel that holds the passed text and two buttons.
 * winnerColor selects the winner: 'g', 'r', 'b' and 'y' map to players 0 to 3 in the shared
 * Singletone. Each button closes the dialog, and Rate first tries to open the store page. From the
 * second counted game on, and when the country check passes, an interstitial ad is requested and
 * shown as soon as it loads.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("Instantiatable")
public class DialogNewGame extends Dialog  
{

	private static char[] temparr = {'k', 'm', 'b', 't'};
	EditText etName;
	Singletone s1 = Singletone.getClientInstance();
	Typeface font;
	String txt  = "";
	GameItem g;
	private String name;
    boolean thereIsWinner = false;
	int gamesCount;
	private String my_INTERSTITIAL_UNIT_ID;
	private InterstitialAd interstitialAd;
	char winnerColor;
	Context context2;
	
	/**
	 * Only stores the arguments. The layout is built later in onCreate, which reads txt,
	 * gamesCount, the ad unit id and winnerColor.
	 */
	public DialogNewGame(Context context,String _txt,int _gamesCount,String _INTERSTITIAL_UNIT_ID,char _winnerColor) 
	{
		// A full-screen theme with no title bar, so the dialog covers the whole display like a
		// screen of its own.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		txt = _txt;
		gamesCount = _gamesCount;
		my_INTERSTITIAL_UNIT_ID = _INTERSTITIAL_UNIT_ID;
		winnerColor = _winnerColor;
		context2 = context;
	}
	
	/**
	 * Left empty so the back key does not close the dialog; only the two buttons call dismiss.
	 */
	@Override
	public void onBackPressed()
	{
	
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        String country = Locale.getDefault().getCountry();

        // With gamesCount of 1 or less no ad is requested. The country code is compared to a
        // literal string.
        if(!country.equals("IL999") && (gamesCount > 1))
		{
    		admobFunction();
		}
		LinearLayout ln_ver = new LinearLayout(getContext());
		ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		ln_ver.setOrientation(LinearLayout.VERTICAL);
		ln_ver.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		setContentView(ln_ver);
		Button btnRate = new Button(getContext());
		
		Button btnNewGame = new Button(getContext());
		
		btnRate.setText("Rate US!!!");
		btnNewGame.setText("OK");
		
		TextView tv1 = new TextView(getContext());
		tv1.setText(txt);
		tv1.setTextSize(20);
		tv1.setTextColor(Color.WHITE);

		tv1.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout lnButtons = new LinearLayout(getContext());
		lnButtons.setOrientation(LinearLayout.HORIZONTAL);
		lnButtons.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Each button is 30% of the screen width by 12% of the screen height, using the sizes held
		// by the Singletone. On a 1080x1920 screen that gives 324 by 230 pixels, because integer
		// division truncates 230.4.
		lnButtons.addView(btnRate, s1.screenWidth*30/100 , s1.screenHeight*12/100);
		lnButtons.addView(btnNewGame, s1.screenWidth*30/100 , s1.screenHeight*12/100);
		
		FrameLayout fl_buttons = new FrameLayout(getContext());
		fl_buttons.addView(lnButtons);
		
		ImageView ivPlayerPic = new ImageView(getContext());
		Button btn_marbel = new Button(getContext());
		
		// Any other character leaves both the picture and the marble button without a background.
		if(winnerColor == 'g')
		{
			// getIdentifier returns 0 when no drawable named "player" plus the player's name
			// exists, and a resource id of 0 leaves the view with no background.
			int ResUserPic = getContext().getResources().getIdentifier("player"+s1.players[0].name, "drawable", getContext().getPackageName());
			ivPlayerPic.setBackgroundResource(ResUserPic);
			btn_marbel.setBackgroundResource(R.drawable.z_green);
		}
		else if (winnerColor == 'r')
		{
			int ResUserPic = getContext().getResources().getIdentifier("player"+ s1.players[1].name, "drawable", getContext().getPackageName());
			ivPlayerPic.setBackgroundResource(ResUserPic);
			btn_marbel.setBackgroundResource(R.drawable.z_red);
		}
		else if (winnerColor == 'b')
		{
			int ResUserPic = getContext().getResources().getIdentifier("player"+s1.players[2].name, "drawable", getContext().getPackageName());
			ivPlayerPic.setBackgroundResource(ResUserPic);
			btn_marbel.setBackgroundResource(R.drawable.z_blue);
		}
		else if (winnerColor == 'y')
		{
			int ResUserPic = getContext().getResources().getIdentifier("player"+s1.players[3].name, "drawable", getContext().getPackageName());
			ivPlayerPic.setBackgroundResource(ResUserPic);
			btn_marbel.setBackgroundResource(R.drawable.z_yellow);
		}

	    
		// Width and height come from the same dimension, so the picture is square. The
		// float-to-int cast drops any fraction of a pixel.
		float width = getContext().getResources().getDimension(R.dimen.player_pic_choose);
		float height = getContext().getResources().getDimension(R.dimen.player_pic_choose);
		LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams((int)width, (int)height);
		ivPlayerPic.setLayoutParams(layoutParams_1);
		
		float width2 = getContext().getResources().getDimension(R.dimen.item_w);
		float height2 = getContext().getResources().getDimension(R.dimen.item_h);
		LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams((int)width2, (int)height2);
		btn_marbel.setLayoutParams(layoutParams_2);

		LinearLayout ln_image_and_marbel = new  LinearLayout(getContext());
		ln_image_and_marbel.setOrientation(LinearLayout.HORIZONTAL);
		ln_image_and_marbel.setGravity(Gravity.CENTER);
		ln_image_and_marbel.setBackgroundColor(Color.WHITE);
		ln_image_and_marbel.addView(ivPlayerPic);
		ln_image_and_marbel.addView(btn_marbel);
		FrameLayout fl_image_and_marbel = new FrameLayout(getContext());
		fl_image_and_marbel.addView(ln_image_and_marbel);
		
		LinearLayout ln_TV_and_Buttons = new LinearLayout(getContext());
		ln_TV_and_Buttons.setOrientation(LinearLayout.VERTICAL);
		ln_TV_and_Buttons.setGravity(Gravity.CENTER);
		ln_TV_and_Buttons.addView(tv1);
		// Two empty TextViews, each 2% of the screen height, act as spacers between the text and
		// the buttons.
		ln_TV_and_Buttons.addView(new TextView(getContext()), s1.screenWidth, s1.screenHeight*2/100);
		ln_TV_and_Buttons.addView(new TextView(getContext()), s1.screenWidth, s1.screenHeight*2/100);
		ln_TV_and_Buttons.addView(fl_buttons);
		
		
		ln_TV_and_Buttons.setBackgroundColor(Color.BLACK);
		FrameLayout fl_tv_and_btns = new FrameLayout(getContext());
		// The panel is fixed at the full screen width and 30% of its height, whatever the length
		// of the text.
		fl_tv_and_btns.addView(ln_TV_and_Buttons, s1.screenWidth, s1.screenHeight*30/100);
	
		// ln_ver has bottom gravity, so the picture strip and the panel stack at the bottom of the
		// screen, strip on top.
		ln_ver.addView(fl_image_and_marbel);
		ln_ver.addView(fl_tv_and_btns);
		
	    btnRate.setOnClickListener(new View.OnClickListener() 
	    {
			
			@Override
			public void onClick(View v) 
			{
				String url;
				// Opens the store page of this same package through the market scheme; with no
				// store app to handle it, nothing opens.
				url = "market://details?id=" + getContext().getPackageName();
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
				}
				// The dialog closes whether or not the store page opened.
				dismissMe();
			}
		});
	    
	    btnNewGame.setOnClickListener(new View.OnClickListener() 
	    {
	    	@Override
			public void onClick(View v) 
			{
				dismissMe();
			}
		});

	}
	
/**
 * Both button listeners close the dialog through this method.
 */
private void dismissMe() {
	dismiss();
	}
	
	/**
	 * Requires interstitialAd to already exist, so it is called only from admobFunction after the
	 * ad object is created.
	 */
	public void loadInterstitial() 
	{
		// The device's ANDROID_ID and the emulator are registered as test devices, so on them the
		// request returns test ads.
		String deviceID = Settings.Secure.getString(getContext().getContentResolver(),Settings.Secure.ANDROID_ID);

		AdRequest adRequest = new AdRequest.Builder()
		  .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(deviceID)
		  .build();

		interstitialAd.loadAd(adRequest);
	}
	
	 /**
	  * The listener is attached before loading starts, so the ad is shown over the dialog the
	  * moment loading finishes. If loading never completes, nothing is shown.
	  */
	 private void admobFunction()
	 {
		 interstitialAd = new InterstitialAd(getContext());
		 interstitialAd.setAdUnitId(my_INTERSTITIAL_UNIT_ID);
		 interstitialAd.setAdListener(new AdListener() 
		 {
		 @Override
		 public void onAdLoaded() 
		 {
		 interstitialAd.show();
		 }
		 });
		 loadInterstitial();
		 
	 }

public interface ReadyListener
	{
		public void ready(String result);
	}
	
}
