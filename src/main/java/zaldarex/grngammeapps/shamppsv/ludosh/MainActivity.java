/*
 * Start screen: loads its layout from XML, initialises the AppBrain ad service, restores the saved
 * sound setting, wires the help and resume buttons, and puts an AppBrain banner into frame1. The
 * public methods taking a View act as button handlers. State is shared through the Singletone: the
 * application context, the sound flag, and isWantToLoad, which is set before GameActivity is
 * started to resume a saved game.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

import java.util.Locale;

public class MainActivity extends Activity {
	
	  
  Button btn_help;
  Button btn_resume;
  private FrameLayout container;
  Singletone s = Singletone.getClientInstance();
  AdService adsb = null;
	@SuppressWarnings("deprecation")
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The application context is stored, not the activity itself, so the shared Singletone
		// does not hold on to this screen.
		s.myContext  = getApplicationContext();
		// Any exception during ad setup is swallowed. adsb then stays null and the rest of the
		// screen still works.
		try
		{
			AppBrain.init(this);
			AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
			 AppBrain.getSettings();
			adsb = AppBrain.getAds();
		}
		catch(Exception e)
		{
		}
		
	    btn_help = (Button)findViewById(R.id.btn_help);
	    btn_resume = (Button)findViewById(R.id.btn_resume);
	    SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	    // The shared sound flag is overwritten only when a value was saved. Otherwise it keeps its
	    // current value.
	    if (sharedpreferences.contains("SoundOnKey")) 
	    {
     	    s.isSoundOn = sharedpreferences.getBoolean("SoundOnKey", true);
        }        

	    String country = Locale.getDefault().getCountry();
        if(! (country.equals("IL"))) 
        {
        	container = (FrameLayout) findViewById(R.id.frame1);
        }
        
	    btn_help.setOnClickListener(new View.OnClickListener() 
	    {
			
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(MainActivity.this, HelpActivity.class);
				startActivity(myIntent);
			}
		});
	    
	    btn_resume.setOnClickListener(new View.OnClickListener() 
	    {
			
			@Override
			public void onClick(View v) 
			{
				String str = "";
				SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				// A saved game counts as present only when this key exists and holds a non-empty
				// string. An empty stored value produces the toast just like a missing key.
				if (sharedpreferences.contains("GameState_greens_place_0")) 
				{
					 str = sharedpreferences.getString("GameState_greens_place_0","");
				}
				if(!str.equals("")) 
				{
					// Set before starting GameActivity so the new screen knows to load the saved
					// state instead of starting fresh.
					s.isWantToLoad = true;
				    Intent myIntent = new Intent(MainActivity.this, GameActivity.class);
					startActivity(myIntent);
				}
				else
				{
					Toast.makeText(MainActivity.this,"You must play at least once to resume a game!",Toast.LENGTH_LONG).show();
				}
				
			}
		});
	    // container is assigned again inside this branch, so loadAd always receives the frame on
	    // this path.
	    if (!(country.equals("IL879"))) 
	    {
	    	container = (FrameLayout) findViewById(R.id.frame1);
	    	loadAd();
	    }
	}
	public void onePlayerClicked(View view) 
	{
		
		Intent myIntent = new Intent(this, ChooseActivity.class);
		startActivity(myIntent);

	}

	public void twoPlayersClicked(View view) 
	{

		
	}

	public void btnSettingClicked(View view) 
	{

		
	}

	public void btnExitClicked(View view) 
	{
		finish();
	}

	/**
	 * In country "IL" the store search opens; elsewhere the AppBrain offer wall opens. Any
	 * exception is ignored, so on failure the button does nothing.
	 */
	public void btnMoreAppsClicked(View view)
	{
		try
		{
		String country = Locale.getDefault().getCountry();
		if(!(country.equals("IL")))
		{
		AppBrain.getAds().showOfferWall(this);
		}
		else
		{
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Studio\""));
			startActivity(goToMarket);
		}
		}
		catch(Exception e)
		{}
	}

	/**
	 * Asks for confirmation first. Only the positive button opens the store page; the negative
	 * button just closes the dialog.
	 */
	public void btnRateClicked(View view) 
	{
		
			
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
			{
			    @Override
			    public void onClick(DialogInterface dialog, int which)
			    {
			        switch (which)
			        {
			        case DialogInterface.BUTTON_POSITIVE:
			        	String url;
						url = "market://details?id=" + getPackageName();
						Intent i;
						i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// With no store app to handle the link, nothing opens.
						try
						{
						startActivity(i);
						}
						catch(ActivityNotFoundException e)
						{}
			
			            break;

			        case DialogInterface.BUTTON_NEGATIVE:
			            //No button clicked
			            break;
			        }
			    }				
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!").setPositiveButton("Rate", dialogClickListener)
			    .setNegativeButton("Cancel", dialogClickListener).show();
			}

	public void bluetoothClicked(View view)
	{
		
	}
	/**
	 * Opens a chooser to share plain text containing the store link for this package. Any failure
	 * is ignored.
	 */
	public void btn_share_clicked(View view) 
	{
		try
		{
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		  i.setType("text/plain");
		  
		  i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
		  String sAux = "\nLet me recommend you this application\n\n";
		  sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
		  i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
		  startActivity(Intent.createChooser(i, "choose one"));
		}
		catch(Exception e)
		{}
	}
	/**
	 * Needs container to be non-null. Removing the old views first keeps at most one banner in the
	 * frame when this is called more than once.
	 */
	private void loadAd() 
	{
		container.removeAllViews();
		AppBrainBanner banner = new AppBrainBanner(this);
		banner.setBannerListener(new BannerListener() 
		{	
			@Override
			public void onClick() {
			}
			
			@Override
			public void onAdRequestDone(boolean adLoaded)
			{
			}
		});
		
		
		// Index values passed straight to the AppBrain banner to pick its title, button text,
		// design and colours.
		banner.setTitleIndex(0);
		banner.setButtonTextIndex(2);
		banner.setDesign(4);
		banner.setColors(5);
		container.addView(banner);
		banner.requestAd();
		
	}
	
}
