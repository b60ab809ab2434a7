/*
 * Runs a bridge bidding drill: it deals random hands, asks a BiddingAgent for the recommended call
 * on South's hand, lets the user build a call from level and suit buttons, and then scores or
 * explains the answer. onCreate reads the preferences and the drill mode, then calls GetCards.
 * GetCards redeals until the pass-streak rule accepts a hand, sets up globalDeal, globalAuctioneer
 * and theHand for the mode, stores the recommended level, suit and reason, and calls DisplayCards.
 * The click handlers fill theBidLevel and theBidSuit, and CheckAgainstRecommendedBid compares them
 * with the recommendation, then scores and deals again or shows the explanation. When GetCards
 * runs for the 25th time, completeActivity reports the score and may store a per-mode high score
 * in SharedPreferences.
 */
package com.calvarex.bbc;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvarex.bbc.bidding.Auctioneer;
import com.calvarex.bbc.bidding.Bid;
import com.calvarex.bbc.bidding.BiddingAgent;
import com.calvarex.bbc.bidding.Pass;
import com.calvarex.bbc.bidding.PointCalculator;
import com.calvarex.bbc.bidding.ResponseCalculator;
import com.calvarex.bbc.deck.Suit;
import com.calvarex.bbc.deck.Trump;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class OpeningBid extends ActionBarActivity  {

	/**
	 * Read from the launching intent's "actualPreferences" extra; its pref_flashcard_mode switches
	 * most click handlers to "deal the next hand", and pref_deck_style prefixes the card image
	 * names in DisplayCards.
	 */
	public AllPreferences	thePreferences;
	/**
	 * The hand being judged. GetCards always ends by setting it to South's hand, but the
	 * opening-deal search sets it to North's hand while it tests candidate deals;
	 * DoExplanationTest computes its point line from whatever it holds.
	 */
	public Hand				theHand;
	
	/**
	 * One of the mode constants below. In general review GetCards replaces it before every hand
	 * with a random value from 0 to 7, so GENERAL itself is never used to pick a deal.
	 */
	public int WhichActivity;
	
	/**
	 * Set only when the mode is GENERAL; it keeps the rerolling going in GetCards and selects the
	 * General high-score keys in completeActivity.
	 */
	public boolean doingGeneralReview = false;
	/**
	 * Drill modes passed in the "WhichActivity" extra; values 0 to 7 each have their own deal
	 * setup in GetCards and their own high-score keys.
	 */
	public static final int OPENING_BID = 0;
	public static final int OVERCALL = 1;
	public static final int MINOR_RESPONSE = 2;
	public static final int MAJOR_RESPONSE = 3;
	public static final int NT_RESPONSE = 4;
	public static final int WEAK_RESPONSE = 5;
	public static final int REBID = 6;
	public static final int REBID_WEAK = 7;
	public static final int GENERAL = 8;
	
	/**
	 * Categories of opening sought by the deal searches; ANYSUIT is checked only by the rebid
	 * searches and accepts any call at level 1, 2 or 3.
	 */
	public static final int MINOR = 0;
	public static final int MAJOR = 1;
	public static final int NOTRUMP = 2;
	public static final int WEAK = 3;
	
	public static final int ANYSUIT = 4;
	
	/**
	 * Number of hands answered correctly on the first attempt; it is the numerator of the final
	 * percentage.
	 */
	public int scoreOutOf;
	/**
	 * Incremented once per GetCards call, so during a hand it counts that hand too; the call that
	 * brings it to 25 ends the session.
	 */
	public int totalHands;
	/**
	 * Number of consecutive recommended passes, kept across hands; GetCards compares it with
	 * maxPasses to reject long runs of pass hands.
	 */
	public int isLastOnePass;
	/**
	 * System.nanoTime at creation; completeActivity turns the difference into whole elapsed
	 * seconds.
	 */
	public long startTime;
	/**
	 * Explanations shown when the user taps North's or East's bid cells; GetCards clears both for
	 * each hand, and only the overcall setup and the deal searches fill them.
	 */
	public String NorthReason;
	public String EastReason;
	/**
	 * Current deal and auction, shared by GetCards, the deal searches, the explanation line and
	 * the vulnerability colouring.
	 */
	public Deal globalDeal;
	public Auctioneer globalAuctioneer;
	
	/**
	 * The user's chosen level: "1" to "7" from the button text, "P" for pass, "D" for double, or
	 * empty when no level has been picked for this hand.
	 */
	public String theBidLevel;
	/**
	 * The user's suit letter S, H, D, C or N; a pass stores "S" and a double stores "U", so a pass
	 * only counts as correct when theRecommendedBidSuit also equals "S".
	 */
	public String theBidSuit;
	/**
	 * First and third characters of the recommended call's toString, compared as strings with the
	 * user's level and suit.
	 */
	public String theRecommendedBidLevel;
	public String theRecommendedBidSuit;
	public String theRecommendedReason;
	
	/**
	 * Counts checks and help taps for the current hand; a correct answer scores only when this
	 * equals 1 at the moment of checking.
	 */
	public int numAttempts;
	
	static final String  SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString() + "/" + "screenshots" +"/";
	
	/**
	 * Last screenshot captured for sharing or reporting.
	 */
	public Bitmap myBitmap; 
	
	/**
	 * The skip checkbox in the welcome dialog; it is inflated only after the first welcome, so it
	 * can be null when the OK button is handled.
	 */
	public CheckBox dontShowWelcomeAgain;
	
	// suit category used by the asynchronous rebid deal search
	public int globalWhichSuit; 

	
	
	/**
	 * Builds the screen for the mode in the intent and deals the first hand. Hands are dealt
	 * before the welcome dialog is shown, so the dialog appears over a hand that is already on
	 * screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Bundle extras = getIntent().getExtras();

        // Backgrounds cached for blink and for the vulnerability colouring in DisplayCards;
        // vulBack uses the same resource as flashBack.
        normalBack = getResources().getDrawable(R.drawable.cell_shape);
        flashBack = getResources().getDrawable(R.drawable.cell_header_red);
        vulBack = getResources().getDrawable(R.drawable.cell_header_red);
        notVulBack = getResources().getDrawable(R.drawable.cell_header_green);


		
        startTime = System.nanoTime();
        
		// With no extras WhichActivity keeps its default of 0, which is OPENING_BID.
		if (extras != null) {
		  
			thePreferences = getIntent().getParcelableExtra("actualPreferences");
			WhichActivity =  extras.getInt("WhichActivity",OPENING_BID);
		}
			
			setContentView(R.layout.activity_bidding);
		getSupportActionBar().setElevation(0);
		
		Button theDoubleButton;
	
		
		// This double button stays visible only in the GENERAL mode; every other listed mode hides
		// it. A recommended double is highlighted on b_new_double instead.
		theDoubleButton = (Button) findViewById(R.id.b_double_2);
																		
		switch (WhichActivity) {
		
				case OPENING_BID : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.OpeningBidTitle);
					break;
				}
	
				case OVERCALL : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.OvercallTitle);
					break;
				}
	
				case MINOR_RESPONSE : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.MinorResponseTitle);
					break;
				}
	
				case MAJOR_RESPONSE : {
					theDoubleButton.setVisibility(View.GONE );
					this.setTitle(R.string.MajorResponseTitle);
					break;
				}
	
				case NT_RESPONSE : {
					theDoubleButton.setVisibility(View.GONE );
					this.setTitle(R.string.NTResponseTitle);
					break;
				}
	
				case WEAK_RESPONSE : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.WeakResponseTitle);
					break;
				}
	
				case REBID : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.RebidTitle);
					break;
				}
	
				case REBID_WEAK : {
					theDoubleButton.setVisibility(View.GONE);
					this.setTitle(R.string.RebidWeakTitle);
					break;
				}
	
				case GENERAL : {
					doingGeneralReview = true;
					this.setTitle(R.string.GeneralTitle);
					break;
				}
	
				default : {
					// we should never get here, but just in case..
				}
		}
	
		
	
		// In flashcard mode there is nothing to answer, so the help button is removed and a tap
		// anywhere on the main layout deals the next hand.
		if (thePreferences.pref_flashcard_mode) {
			Button b = (Button)findViewById(R.id.b_help);
			b.setVisibility(View.GONE);
			// hide the help button; tapping the hand moves on to the next one

			TableLayout manLayout = (TableLayout)findViewById(R.id.manlayout);
			manLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					OnClickGetCards(findViewById(R.id.b_get_cards));
				}

			});
		}
        
		// Counters start at zero so that the first GetCards call makes totalHands 1 and shows a
		// score of 0/0.
		scoreOutOf = 0;
		totalHands = 0;
		isLastOnePass = 0;
        
	    // Requests an ad for the ad view; showHideExplanationRow hides and shows the row that
	    // holds it.
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Deals and displays the first hand; this needs thePreferences and WhichActivity to be set
        // first.
        GetCards();

        
		// set up saved preferences
		SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
		// A missing key reads as "NOT checked", so the welcome appears until the user has ticked
		// the skip box and pressed OK.
		String dontShowAgain = settings.getString("skipBidWelcomeMessage", "NOT checked");
	    	if( ! dontShowAgain.equals("checked")) {
	    		DoShowWelcome();
	    	}
		
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opening_bid, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; share, report and help each open their own
     * flow, and any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        
		if (id == R.id.action_share_hand) {
			DoShareHand();
			return true;
		}

		if (id == R.id.action_report_hand) {
			DoReportHand();
			return true;
		}

		if (id == R.id.action_help) {
			DoShowHelp();
			return true;
		} 

        return super.onOptionsItemSelected(item);
    }

	 /**
	  * Shows the help layout in a plain dialog that back or an outside tap can close.
	  */
	 public void DoShowHelp() {
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.help);
			dialog.setTitle("Help");
			dialog.setCancelable(true);
			dialog.show();
	 }

	 /**
	  * Draws the view into a new ARGB_8888 bitmap of the view's current size; the view must
	  * already be laid out, because Bitmap.createBitmap rejects a zero width or height.
	  */
	 public Bitmap screenShot(View view) {
	        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        view.draw(canvas);
	        return bitmap;
	    }
	 
	 
	 /**
	  * Shares a screenshot without the report recipient, subject and body.
	  */
	 public void DoShareHand() {
			ActualShareHand(false);
	 }
		 
	 /**
	  * Builds an ACTION_SEND intent with the saved PNG attached. A report adds a fixed recipient,
	  * a subject and a body, while a share adds only the share text, and either way the user picks
	  * the app from a chooser.
	  */
	 public void sendMail(String locationOfHand, boolean reportIt) {
			
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			if (reportIt) {
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[] { "support@mail.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  getString(R.string.report_subject));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,  getString(R.string.report_body));
			} else {
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,  getString(R.string.share_text));
			}
			   
			emailIntent.setType("image/png");
			Uri myUri = Uri.parse("file://" + locationOfHand);
			emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
			this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			
	 }
	 
	 /**
	  * Saves the bitmap as a PNG under external storage in Pictures/BBC, named bbc_ plus a
	  * timestamp down to the second, and then hands the path to sendMail. Two saves within the
	  * same second get the same name, and the second overwrites the first.
	  */
	 public void saveBitmap(Bitmap bitmap, boolean reportIt) {
		 
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	        Date now = new Date();
            String fileName = "bbc_" + formatter.format(now) + ".png";

            // create folder if folder does not exist
    
    			File folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures");
    			// mkdir creates only one level, so Pictures has to exist before the BBC subfolder
    			// can be created in the next step.
    			if (!folder.exists()) {
    			    folder.mkdir();
    			}
    			  
                // create folder /BBC to store the screenshots
    			File subfolder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator +"BBC" );
    			if (!subfolder.exists()) {
    			    subfolder.mkdir();
    			}
    			
	        String locationOfHand = Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures/BBC/" +fileName;
	        File imagePath = new File(locationOfHand);
	        FileOutputStream fos;
	       
	        // sendMail is reached only after the file has been written and closed; if opening or
	        // writing fails, the error is logged and no mail intent is started.
	        try {
	            fos = new FileOutputStream(imagePath);
	            // The inner finally closes the stream even when compress or flush throws; the
	            // outer catch then logs the error.
	            try {
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	                fos.flush();
	            } finally {
	                fos.close();
	            }
	       
	            
	     		sendMail(locationOfHand, reportIt);

	            
	        } catch (FileNotFoundException e) {
	            Log.e("GREC", e.getMessage(), e);
	        } catch (IOException e) {
	            Log.e("GREC", e.getMessage(), e);
	        }
	        
	    }
		 
		 public void DoReportHand() {
				ActualShareHand(true);
		 }
			 
			 /**
			  * Captures the whole window through its root view's drawing cache, saves and sends
			  * it, and only then destroys the cache.
			  */
			 public void ActualShareHand(boolean reportIt) {
				 
		    	View v1 = getWindow().getDecorView().getRootView();
		        v1.buildDrawingCache();
		        myBitmap = Bitmap.createBitmap(v1.getDrawingCache());
		 
		 		saveBitmap(myBitmap, reportIt);
		 
		 		v1.destroyDrawingCache();
			 }
			 
			 
	 
	/**
	 * The give-up or next button: it always deals a new hand, and a hand skipped this way still
	 * counts in totalHands without scoring.
	 */
	public void OnClickGetCards(View v) {
		GetCards();

	}
	  
	/**
	 * Restores the default look of the bid buttons. onlySuits true skips levels 1 to 7, so a level
	 * the user has just greyed stays grey while a suit is picked. changeBackground false resets
	 * text colours only, which keeps any highlight from the help button.
	 */
	public void actualResetJustBid(boolean onlySuits,  boolean changeBackground, View whichButtonPressed) {
		Button b;
		float width;
		Drawable myNewBack;
		
		
		myNewBack = getResources().getDrawable(R.drawable.button);
		
		
		//  Reset the Bid buttons to be generic, since only one can be selected at a time
		
		if(onlySuits == false) {
		b = (Button)findViewById(R.id.b_one);
		if (changeBackground) {
	        // setBackground exists only from Jelly Bean on, so older devices use the deprecated
	        // setBackgroundDrawable; the same check repeats for every button below.
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}
		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_two);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_three);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_four);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_five);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_six);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		
		b = (Button)findViewById(R.id.b_seven);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.BLACK);
		}
		
		// Pass gets a green label, double and the red suits a red label, and clubs, no-trump and
		// spades a black one.
		b = (Button)findViewById(R.id.b_pass);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#007300"));
		
		b = (Button)findViewById(R.id.b_double_2);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#CE0000"));
		
		b = (Button)findViewById(R.id.b_heart);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#CE0000"));
		
		b = (Button)findViewById(R.id.b_diamond);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#CE0000"));
		
		b = (Button)findViewById(R.id.b_club);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#000000"));
		
		b = (Button)findViewById(R.id.b_nt);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}		b.setTextColor(Color.parseColor("#000000"));
		
		// Besides its background, the spade button has its width reset to the
		// bid_suit_button_width dimension, but only when backgrounds are reset.
		b = (Button)findViewById(R.id.b_spade);
		b.setTextColor(Color.parseColor("#000000"));
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
	        // the spade button also gets its width reset
	        width = getResources().getDimension(R.dimen.bid_suit_button_width);
			b.setWidth((int) width);

		}		

		// Only the background of b_new_double is reset; its text colour is left unchanged.
		b = (Button)findViewById(R.id.b_new_double);
		if (changeBackground) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b.setBackgroundDrawable(myNewBack);
	        } else {
	        	b.setBackground(myNewBack);
	        }
		}	

	}


	/**
	 * A null whichButtonPressed marks a new hand: seven of the auction cells are cleared (West's
	 * second cell is not touched). In every case South's answer cell gets "?", the buttons are
	 * reset through actualResetJustBid, and the explanation text is emptied.
	 */
	public void ResetBidLevelButtons(boolean onlySuits, boolean changeBackground, View whichButtonPressed) {
			
			if(whichButtonPressed == null) {
				TextView tw;
				
				tw = (TextView)findViewById(R.id.t_north_bid1);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_south_bid1);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_west_bid1);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_north_bid2);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_east_bid2);
				tw.setText("");
				tw = (TextView)findViewById(R.id.t_south_bid2);
				tw.setText("");


			}
			TextView tw;
			// In the rebid modes South answers with its second call, so the answer goes in the
			// second-round cell; every other mode uses the first-round cell.
			if(WhichActivity == REBID || WhichActivity == REBID_WEAK ) {
				tw = (TextView)findViewById(R.id.t_south_bid2);
			} else {
				tw = (TextView)findViewById(R.id.t_south_bid1);
			}
			tw.setText("?");

		actualResetJustBid(onlySuits,  changeBackground, whichButtonPressed);
	
		tw = (TextView)findViewById(R.id.t_explanation);
		tw.setText("");
	}

	/**
	 * In flashcard mode any bid button deals the next hand. Otherwise a pass is stored as level
	 * "P" with suit "S" and checked at once, with no suit click needed.
	 */
	public void OnClickPass(View v) {
		if (thePreferences.pref_flashcard_mode) {
			OnClickGetCards(findViewById(R.id.b_get_cards));			
		} else {
			this.theBidLevel = "P";
			this.theBidSuit = "S";
			ResetBidLevelButtons(false, false, v);
			CheckAgainstRecommendedBid();
		}
	}
	
	

	/**
	 * A double is stored as level "D" with suit "U"; CheckAgainstRecommendedBid shows it as "X",
	 * because "U" matches none of the suit cases.
	 */
	public void OnClickDouble(View v) {
		if (thePreferences.pref_flashcard_mode) {
			OnClickGetCards(findViewById(R.id.b_get_cards));			
		} else {
			this.theBidLevel = "D";
			this.theBidSuit = "U";
			ResetBidLevelButtons(false, false, v);
			CheckAgainstRecommendedBid();
		}
	}
	
	/**
	 * The level button of the recommended call, set by HighliteProperBid and cleared for each new
	 * hand; while it is non-null OnClickBidLevel re-applies the recommended highlight after
	 * resetting the pressed button.
	 */
	public Button levelIsHighlited = null;
	private int sdk = android.os.Build.VERSION.SDK_INT;
	    
	/**
	 * Highlights the recommended call: b_new_double for "D", b_pass for "P", or else the level
	 * button and the suit button together. For example, level "3" with suit "N" highlights b_three
	 * and b_nt.
	 */
	public void HighliteProperBid() {
		
		Button b1 = null;
		Button b2 = null;
		
		if  (this.theRecommendedBidLevel.equals("D"))  {
			b1 =(Button) findViewById(R.id.b_new_double);
		} else if (this.theRecommendedBidLevel.equals("P")) {
			b1 = (Button) findViewById(R.id.b_pass);
		} else  {
			String currBidString = this.theRecommendedBidLevel;

			switch (this.theRecommendedBidLevel) {
				case "1"	:  {
					b1 =(Button) findViewById(R.id.b_one);
					break ;
				}
				
				case "2"	:  {
					b1 =(Button) findViewById(R.id.b_two);
					break ;
				}
				
				case "3"	:  {
					b1 =(Button) findViewById(R.id.b_three);
					break ;
				}
				
				case "4"	:  {
					b1 =(Button) findViewById(R.id.b_four);
					break ;
				}
				
				case "5"	:  {
					b1 =(Button) findViewById(R.id.b_five);
					break ;
				}
				
				case "6"	:  {
					b1 =(Button) findViewById(R.id.b_six);
					break ;
				}
				
				case "7"	:  {
					b1 =(Button) findViewById(R.id.b_seven);
					break ;
				}
				
				default 	:  {
					// never supposed to happen
					break ;
				}
			}
			
			// Set only in the level-and-suit branch; for a recommended pass or double the field
			// keeps its earlier value.
			this.levelIsHighlited = b1;

			switch (this.theRecommendedBidSuit) {
			case "S" : {

	            b2 =(Button) findViewById(R.id.b_spade);
				currBidString = currBidString + "\u2660";
                break;
			}

			case "H" : {

	            b2 =(Button) findViewById(R.id.b_heart);
				currBidString = currBidString + "\u2665";
                break;
			}

			case "D" : {

	            b2 =(Button) findViewById(R.id.b_diamond);
				currBidString = currBidString + "\u2666";
                break;
			}

			case "C" : {

	            b2 =(Button) findViewById(R.id.b_club);
				currBidString = currBidString + "\u2663";
                break;
			}

			case "N"  : {

	            b2 =(Button) findViewById(R.id.b_nt);
				currBidString = currBidString + "NT";
                break;
			}

			default 	:  {
				// never supposed to happen
            break ;
        	}
		}
	}

		Drawable myNewBack;
		myNewBack = getResources().getDrawable(R.drawable.button_highlited);

		// An unknown level or suit letter leaves that button null, and only the buttons that were
		// found are highlighted.
		if(b1 != null) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b1.setBackgroundDrawable(myNewBack);
	        } else {
	        	b1.setBackground(myNewBack);
	        }
			
		}
		if(b2 != null) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	b2.setBackgroundDrawable(myNewBack);
	        } else {
	        	b2.setBackground(myNewBack);
	        }

		}
		
	}
	
	/**
	 * Reveals the answer: it opens the explanation row, highlights the recommended call and shows
	 * its reason with the point line. Incrementing numAttempts means that a later correct check
	 * finds a count above 1, so the hand then moves on without scoring.
	 */
	public void OnClickHelpButton(View v) {

		showHideExplanationRow(true);

		
		String currBidString;
		// Cleared here and set again by HighliteProperBid when the recommendation has a level and
		// a suit.
		levelIsHighlited = null;
		numAttempts++;
		
		
		if  (this.theRecommendedBidLevel.equals("D"))  {
			currBidString = getString(R.string.you_should_double) + "\n";
		} else if (this.theRecommendedBidLevel.equals("P")) {
			currBidString = getString(R.string.you_should_pass) + "\n";
		} else  {
			currBidString = this.theRecommendedBidLevel;
			
			switch (this.theRecommendedBidSuit) {
				case "S"	:  {
					currBidString = currBidString + "\u2660";
                    break;
				}
				
				case "H"	:  {
					currBidString = currBidString + "\u2665";
                    break;
				}
				
				case "D"	:  {
					currBidString = currBidString + "\u2666";
                    break;
				}
				
				case "C"	:  {
					currBidString = currBidString + "\u2663";
                    break;
				}
				
				case "N"	:  {
					currBidString = currBidString + "NT";
                    break;
				}
				
				default 	:  {
					// never supposed to happen
                break ;
            	}
			}

			String theBid1 = getString(R.string.your_overcall);
			currBidString = theBid1 + " " + currBidString + "\n";
		}

		// The highlight is drawn before the explanation text; DoExplanationTest opens the
		// explanation row again.
		HighliteProperBid();
		
		DoExplanationTest(theRecommendedReason, true);
	}
	
	
	


	/**
	 * Records the chosen level. All bid buttons get their default text colour, the pressed one
	 * turns light grey and loses any highlight, and the recommended highlight is redrawn if help
	 * was used. The button text becomes theBidLevel, so level buttons must read exactly "1" to "7"
	 * to match the recommended level.
	 */
	public void OnClickBidLevel(View v) {

	if (thePreferences.pref_flashcard_mode) {
		     
		OnClickGetCards(findViewById(R.id.b_get_cards));
		
		} else {
			
			ResetBidLevelButtons(false, false, v);

			Button theButton = (Button)v;
			theButton.setTextColor(Color.LTGRAY);

			Drawable myNewBack;
			
			
			// we will need to unhighlite it, in case it is the last one
			myNewBack = getResources().getDrawable(R.drawable.button);

			if(theButton != null) {
		        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		        	theButton.setBackgroundDrawable(myNewBack);
		        } else {
		        	theButton.setBackground(myNewBack);
		        }

			}
			
			if(levelIsHighlited != null) {
				// put the highlite of the recommended bid back
				HighliteProperBid();
		
			}
			

			this.theBidLevel = (String)theButton.getText();
			TextView tw;
			if(WhichActivity == REBID || WhichActivity == REBID_WEAK ) {
				tw = (TextView)findViewById(R.id.t_south_bid2);
			} else {
				tw = (TextView)findViewById(R.id.t_south_bid1);
			}
			tw.setText(this.theBidLevel);
		}
	
	


	}
	
	/**
	 * Records the suit and, once a level exists, checks the call. The reset with onlySuits true
	 * keeps the greyed level visible. After a Pass or Double click theBidLevel still holds "P" or
	 * "D", so a later suit click checks that level with the new suit.
	 */
	public void OnClickBidSuit(View v) {

		if (thePreferences.pref_flashcard_mode) {

        OnClickGetCards(findViewById(R.id.b_get_cards));
	} else {
      
		ResetBidLevelButtons(true, false, v);

		Button theButton = (Button)v;
		int whichSuit = theButton.getId();


		switch (whichSuit) {
		
			case R.id.b_spade : {
							this.theBidSuit = "S";
							break;
						}

			case R.id.b_heart : {
							this.theBidSuit = "H";
							break;
						}

			case R.id.b_diamond : {
							this.theBidSuit = "D";
							break;
						}
								
			case R.id.b_club : {
							this.theBidSuit = "C";
							break;
						}
								
			case R.id.b_nt  : {
							this.theBidSuit = "N";
							break;
						}
	
			default 	:  {
					// never supposed to happen
			}
		}

		// theBidLevel is emptied for each new hand, so choosing a suit before a level shows an
		// error dialog and checks nothing.
		if (this.theBidLevel.equals("")) {
			new AlertDialog.Builder(this)
	    
			.setTitle(getString(R.string.error))

			.setMessage(getString(R.string.first_select_level))
	     
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{ public void onClick(DialogInterface dialog, int which)
				{
				} 
			})

			.setIcon(android.R.drawable.ic_dialog_info)
			.show();
			
		} else {
		// now that we have selected a level and a suit, check the bid against the recommended one
			
			CheckAgainstRecommendedBid();
		}
	}
}

/**
 * Shows theExp in the explanation row, optionally after a line with the high-card and combined
 * points of theHand, for example "HCP: 12  -  Combined Points: 14". Response and rebid modes count
 * points against partner's last call through ResponseCalculator, and the other modes use
 * PointCalculator on the hand alone.
 */
public void DoExplanationTest(String theExp, boolean addPointsLine) {
	showHideExplanationRow(true);
	TextView tw = (TextView)findViewById(R.id.t_explanation);
	
	String ws = "";
	
	if(addPointsLine) {
		// the points line  - hcp and total
		if(WhichActivity == REBID || WhichActivity == REBID_WEAK || WhichActivity == MAJOR_RESPONSE || WhichActivity == MINOR_RESPONSE ) {
			// getPartnersLastCall must return a call here, which the response and rebid setups in
			// GetCards provide by entering North's call before South acts.
			ResponseCalculator pc = new ResponseCalculator(theHand,  this.globalAuctioneer.getPartnersLastCall().getBid());
			ws =  "HCP: " + pc.getHighCardPoints() + "  -  Combined Points: " + pc.getCombinedPoints() + "\n";
		
		} else {
			PointCalculator pc = new PointCalculator(theHand);
			ws = "HCP: " + pc.getHighCardPoints() + "  -  Combined Points: " + pc.getCombinedPoints() + "\n";
		}
	}
	
	// Flashcards involve no bidding, so the prompts " Try it now." and " Try Pass." are removed
	// from the reason before it is shown.
	if (thePreferences.pref_flashcard_mode) {
		// take out the words 'Try it now.'
		theExp = theExp.replace( " Try it now." , "");
		theExp = theExp.replace( " Try Pass." , "");
		tw.setText(ws + theExp);
	} else {
		tw.setText(ws + theExp);
	}
}

/**
 * Writes the user's call into South's answer cell and compares level and suit with the
 * recommendation. For example, level "4" with suit "H" is shown as 4 followed by the heart symbol,
 * a double as "X" and a pass as "P".
 */
public void CheckAgainstRecommendedBid() {
	numAttempts++;
	TextView tw;

	if(WhichActivity == REBID || WhichActivity == REBID_WEAK ) {
		tw = (TextView)findViewById(R.id.t_south_bid2);
	} else {
		tw = (TextView)findViewById(R.id.t_south_bid1);
	}
	String ws;
			
	if (this.theBidLevel.equals("D")) {
		ws =  "X";
	} else {
		ws = this.theBidLevel;
	}
	
	if (this.theBidLevel.equals("P")) {
		// do nothing, the pass is already taken
	} else {
		switch (this.theBidSuit) {
		case "S":
			ws = ws + "\u2660";
			break;
		case "H":
			ws = ws + "\u2665";
			break;
		case "D":
			ws = ws + "\u2666";
			break;
		case "C":
			ws = ws + "\u2663";
			break;
		case "N":
			ws = ws + "NT";
			break;

		default:
			break;
		}
	}

	tw.setText(ws);

	// A first-attempt match scores and deals with the arrow animation; a later match shows a tick
	// and deals without scoring; a mismatch shows the reason and relabels the give-up button as
	// next, and the user must press it to continue.
	if ( 
			(this.theBidLevel.equals(this.theRecommendedBidLevel)) 
			&& 
		(this.theBidSuit.equals(this.theRecommendedBidSuit)) 
		)
		{
		if (numAttempts == 1) {
			// score a point
			scoreOutOf++;
			// Here numAttempts is always 1, so the animated path of MoveToNextHand runs and its
			// skipDelay argument has no effect.
			MoveToNextHand(numAttempts == 1, totalHands >= 24);


		} else {
			// show the check mark and move on
			DoMovingOn();
		}
		
	} else {
        FlashExplainBox();
	
		// write the explanation to event zone
		DoExplanationTest(getString(R.string.incorrect) + " " + theRecommendedReason, true);
		// After a wrong answer numAttempts is already at least 1, so a correct retry on the same
		// hand goes to DoMovingOn and earns no point.
		tw = (TextView)findViewById(R.id.b_get_cards);
		tw.setText(getString(R.string.b_next));
	}

}

/**
 * Plays the tick animation and, 1100 ms later, hides the image and deals the next hand; no point
 * is scored.
 */
public void DoMovingOn() {
	
	Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_checkmark);
	
	ImageView theImage = (ImageView)findViewById(R.id.checkMark);
	theImage.setVisibility(View.VISIBLE);
	theImage.setImageResource(R.drawable.greentick);
	theImage.startAnimation(animation);
	Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
    public void run() {

    	ImageView theImage = (ImageView)findViewById(R.id.checkMark);
    	theImage.setImageResource(0);
    	theImage.setVisibility(View.GONE);
    	
    	
    	GetCards();
      
    }
}, 1100);


}


public void FlashExplainBox() {
}

/**
 * Shows the welcome text. On the very first run the dialog has no checkbox; after that it offers
 * the skip box. Only pressing OK stores the choice and marks firstBidEver as "NO", so closing the
 * dialog another way leaves both preferences unchanged.
 */
public void DoShowWelcome() {


	AlertDialog.Builder adb = new AlertDialog.Builder(this);
	
	SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
	String firstTimeEver = settings.getString("firstBidEver", "YES");

	if(!(firstTimeEver.equals("YES"))) {
		//  Not the first time bidding, so offer the checkbox to skip this message
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View eulaLayout = adbInflater.inflate(R.layout.checkbox, null);
		dontShowWelcomeAgain = (CheckBox) eulaLayout.findViewById(R.id.skip);
		adb.setView(eulaLayout);
	}


	adb.setTitle(getString(R.string.welcome_bid_title));

	adb.setMessage(getString(R.string.welcome_bid_text));


	adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	
				String skipMessage = "NOT checked";
				
				// On the first run the checkbox was never inflated and stays null, so "NOT
				// checked" is stored and the next run offers the box.
				if( (dontShowWelcomeAgain != null) && (dontShowWelcomeAgain.isChecked())) {
					skipMessage = "checked";
					
				}
		        SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString("skipBidWelcomeMessage", skipMessage);
		        editor.putString("firstBidEver", "NO");

		        // Commit the edits!
		        editor.commit();
	        }
	    });
    
	
	adb.show();
	
}

/**
 * Deals the next hand after feedback. A first-try success plays the up-arrow animation and deals
 * 1600 ms later; otherwise the next hand comes at once when skipDelay is set, or after 2000 ms.
 */
public void MoveToNextHand(boolean awesome, boolean skipDelay) {
	if(awesome) {
		
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
		
		ImageView theImage = (ImageView)findViewById(R.id.checkMark);
		theImage.setVisibility(View.VISIBLE);
		theImage.setImageResource(R.drawable.greenup);
		theImage.startAnimation(animation);
		
		
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	    public void run() {
	    	// The image is cleared and hidden before dealing, because GetCards does not expect an
	    	// animation still running on it.
	    	ImageView theImage = (ImageView)findViewById(R.id.checkMark);
	    	theImage.setImageResource(0);
	    	theImage.setVisibility(View.GONE);
	    	
	    	
	    	GetCards();
	      
	    }
	}, 1600);
	    
	} else {
		if(skipDelay) {
			GetCards();
		} else {
			// wait a moment before dealing the next hand

			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		    public void run() {
		    	GetCards();
		      
		    }
		}, 2000);
		}
	}
}

/**
 * Ends the session. Flashcard mode only reports that it has finished; a drill computes a
 * percentage and elapsed time, stores a high score if it qualifies, and closes the activity when
 * the dialog is confirmed.
 */
public void completeActivity() {
	
	if (this.thePreferences.pref_flashcard_mode) {
	
		new AlertDialog.Builder(this)
        
		.setTitle(getString(R.string.finished))

		.setMessage(getString(R.string.finished_flashcards))
         
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		{ public void onClick(DialogInterface dialog, int which)
			{
			finish();						
				} 
			})

		.setIcon(android.R.drawable.ic_dialog_info)
		.show();


	} else {
		
		// This runs when totalHands reaches 25, so the divisor is 24, the number of hands played.
		// For example, 18 first-try hits give 1800 / 24 = 75, and 17 give 70 after integer
		// truncation.
		int theScore = scoreOutOf * 100 / (totalHands - 1);
		boolean isHighScore = false;
		
		// Whole seconds since onCreate, truncated.
		int theScoreTime = (int) ((System.nanoTime() - startTime) / 1000000000);
		
		SharedPreferences settings = getSharedPreferences("com.calvarex.bbc", MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		
		int oldScore;
		int oldScoreTime;
			// A score is a new high when it is strictly higher, or equal and reached in less time.
			// The defaults of -1 and 100000000 make any first score a record. Each mode has its
			// own pair of keys, and general review uses the General pair.
			if (this.doingGeneralReview) {
			oldScore = settings.getInt("GeneralHighScore", -1);
			oldScoreTime = settings.getInt("GeneralHighScoreTime", 100000000);
			if(theScore > oldScore) {
				edit.putInt("GeneralHighScore", theScore);
				edit.putInt("GeneralHighScoreTime", theScoreTime);
				isHighScore = true;
			    edit.commit();
			} else {
				if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
					edit.putInt("GeneralHighScore", theScore);
					edit.putInt("GeneralHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				}
			}
        
		} else {
			switch (this.WhichActivity) {
			case OPENING_BID : {
				oldScore = settings.getInt("OpeningHighScore", -1);
				oldScoreTime = settings.getInt("OpeningHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("OpeningHighScore", theScore);
					edit.putInt("OpeningHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("OpeningHighScore", theScore);
						edit.putInt("OpeningHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case OVERCALL : {
				oldScore = settings.getInt("OvercallHighScore", -1);
				oldScoreTime = settings.getInt("OvercallHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("OvercallHighScore", theScore);
					edit.putInt("OvercallHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("OvercallHighScore", theScore);
						edit.putInt("OvercallHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case MINOR_RESPONSE : {
				oldScore = settings.getInt("MinorHighScore", -1);
				oldScoreTime = settings.getInt("MinorHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("MinorHighScore", theScore);
					edit.putInt("MinorHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("MinorHighScore", theScore);
						edit.putInt("MinorHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case MAJOR_RESPONSE : {
				oldScore = settings.getInt("MajorHighScore", -1);
				oldScoreTime = settings.getInt("MajorHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("MajorHighScore", theScore);
					edit.putInt("MajorHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("MajorHighScore", theScore);
						edit.putInt("MajorHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case NT_RESPONSE : {
				oldScore = settings.getInt("NTHighScore", -1);
				oldScoreTime = settings.getInt("NTHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("NTHighScore", theScore);
					edit.putInt("NTHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("NTHighScore", theScore);
						edit.putInt("NTHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case WEAK_RESPONSE : {
				oldScore = settings.getInt("WeakHighScore", -1);
				oldScoreTime = settings.getInt("WeakHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("WeakHighScore", theScore);
					edit.putInt("WeakHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("WeakHighScore", theScore);
						edit.putInt("WeakHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case REBID : {
				oldScore = settings.getInt("RebidHighScore", -1);
				oldScoreTime = settings.getInt("RebidHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("RebidHighScore", theScore);
					edit.putInt("RebidHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("RebidHighScore", theScore);
						edit.putInt("RebidHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			case REBID_WEAK : {
				oldScore = settings.getInt("RebidWeakHighScore", -1);
				oldScoreTime = settings.getInt("RebidWeakHighScoreTime", 100000000);
				if(theScore > oldScore) {
					edit.putInt("RebidWeakHighScore", theScore);
					edit.putInt("RebidWeakHighScoreTime", theScoreTime);
					isHighScore = true;
				    edit.commit();
				} else {
					if((theScore == oldScore) && (theScoreTime < oldScoreTime)) {
						edit.putInt("RebidWeakHighScore", theScore);
						edit.putInt("RebidWeakHighScoreTime", theScoreTime);
						isHighScore = true;
					    edit.commit();
					}
				}
				break;
			}

			default 	:  {
	                break ;
	        	}
			}
		}


		// Splits seconds into h, m, s; for example 3725 s gives hours 1, remainder 125, minutes 2,
		// seconds 5, shown as "01:02:05". Under an hour only "mm:ss" is shown.
		int hours = theScoreTime / 3600;
		int temp = theScoreTime % 3600;
		int minutes = temp / 60;
		temp %= 60;
		int seconds = temp;

		String scoreTimeString;
		scoreTimeString = String.format("%02d:%02d", minutes, seconds);
		if (theScoreTime >= 3600)
			scoreTimeString = String.format("%02d:%02d:%02d",hours, minutes, seconds);


		new AlertDialog.Builder(this)

		.setTitle(getString((isHighScore) ? R.string.new_high_score : R.string.congratulations))

		.setMessage( getString(R.string.your_score_is) + " " + theScore  + "%\nTime: " + scoreTimeString)

		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		{ public void onClick(DialogInterface dialog, int which)
			{
			finish();						
				} 
			})

		.setIcon(android.R.drawable.ic_dialog_info)
		.show();
	}
}




	/**
	 * Searches for a deal in which North's agent opens in the requested category, trying at most
	 * 1001 deals (tries 0 through 1000). North's opening and then East's pass are entered into
	 * globalAuctioneer, so South acts next. If nothing matches, the last deal tried is kept with
	 * whatever North called. theHand is left as North's hand, and GetCards replaces it.
	 */
	public BiddingAgent GetProperDealStartingWith(int whichSuit) {
		boolean notThereYet = true;
		int tries = 0;
		String testLevel = "1";
		BiddingAgent returnPlay = null;
		
		this.globalDeal = null;
		
		while (notThereYet && (tries <= 1000)) {
		this.globalDeal = new Deal(null);
		GameUtils.initializeRandom(this.globalDeal, 13);
	
		this.globalDeal.setHumanPlayer(this.globalDeal.getSouth());
		
		this.globalAuctioneer = new Auctioneer(North.i());
        theHand = new Hand(this.globalDeal.getNorth().getHand());
		
		SetGlobalAuctioneerParameters();
		
		returnPlay = new BiddingAgent(this.globalAuctioneer, theHand);

		// The level is the first character and the suit letter the third character of the bid's
		// toString; the same positions are read for the recommendation in GetCards.
		testLevel = returnPlay.getBid().toString().substring(0, 1);
		String testSuit = returnPlay.getBid().toString().substring(2, 3);
		
		// For minors the reason follows the suit actually bid, clubs or otherwise diamonds; for
		// weak openings diamonds get a separate reason. NorthReason is rewritten on every try, so
		// it describes the last deal tested.
		if (whichSuit == MINOR) {
			if(testSuit.equals("C")) {
				NorthReason = getString(R.string.clubOpenReason);
			} else {
				NorthReason = getString(R.string.diamondOpenReason);
			}
			// The categories accepted are: minor means 1 club or 1 diamond, major means 1 heart or
			// 1 spade, no-trump means 1NT, and weak means a 2-level heart, spade or diamond.
			if (testLevel.equals("1") && (testSuit.equals("C") || testSuit.equals("D"))) {
				notThereYet = false;
			}
		}
		
		if (whichSuit == MAJOR) {
			NorthReason = getString(R.string.majorOpenReason);

			if (testLevel.equals("1") && (testSuit.equals("H") || testSuit.equals("S"))) {
				notThereYet = false;
			}
		}

		if (whichSuit == NOTRUMP) {
			NorthReason = getString(R.string.NTOpenReason);

			if (testLevel.equals("1") && testSuit.equals("N")) {
				notThereYet = false;
			}
		}

		if (whichSuit == WEAK) {
			NorthReason = getString(R.string.weakOpenReason1);
			if(testSuit.equals("D")) {
				NorthReason = getString(R.string.weakOpenReason2);
			}

			if (testLevel.equals("2") && (testSuit.equals("H") || testSuit.equals("S") || testSuit.equals("D"))) {
				notThereYet = false;
			}
		}
		tries = tries + 1;
		}

		// The level comes from testLevel, the text of the last deal tried; a pass is entered as a
		// Pass, because parseInt cannot read "P".
		Trump testTrump = returnPlay.getBid().getTrump();

		Bid theBid;
		if(testLevel.equals("P")) {
			theBid = new Pass();
		} else {
			theBid = new Bid(Integer.parseInt(testLevel), testTrump);
		}
		
		if (this.globalAuctioneer == null) {
		}
		
	// North's call is entered first and East's pass second, which GetCards mirrors by showing "P"
	// in East's first cell.
	this.globalAuctioneer.bid(theBid);
	
	theBid = new Pass();
	this.globalAuctioneer.bid(theBid);
		
	return returnPlay;
	
	
	}


	
	/**
	 * Underlines the whole string; GetCards uses it for the opponents' and partner's calls shown
	 * in the auction cells.
	 */
	public SpannableString Underlined(String mystring) {
		SpannableString content = new SpannableString(mystring);
		content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
		return content;
	}
	
	/**
	 * Finds a deal for South's rebid. The inner loop (at most 1001 deals) looks for a South
	 * opening in the requested category, and the outer loop (at most 1001 rounds) repeats the
	 * search until North's agent responds with something other than pass. The auction ends as
	 * South's opening, West's pass, North's response and East's pass, so South calls next.
	 */
	public BiddingAgent GetProperDealForRebid(int whichSuit) {
		boolean notThereYet = true;
		int tries = 0;
		boolean northNotThereYet = true;
		int northTries = 0;

		String testLevel = "";
		String testSuit;
		this.globalDeal = null;
		BiddingAgent returnPlay = null;
		Bid theBid = null;
		BiddingAgent tmpBid = null;
		
		while (northNotThereYet && (northTries <= 1000) ) {
			// Each outer round resets the inner search, so a North pass throws away South's hand
			// too and a fresh deal is searched.
			notThereYet = true;
			tries = 0;
			while (notThereYet && (tries <= 1000)) {
				this.globalDeal = new Deal(null);
				GameUtils.initializeRandom(this.globalDeal, 13);

				this.globalDeal.setHumanPlayer(this.globalDeal.getSouth());

				// The auctioneer is created with South.i() here, while the opening search uses
				// North.i(), because South's opening is the first call entered.
				this.globalAuctioneer = new Auctioneer(South.i());

				theHand = new Hand(this.globalDeal.getSouth().getHand());

				SetGlobalAuctioneerParameters();

				returnPlay = new BiddingAgent(this.globalAuctioneer, theHand);

				testLevel = returnPlay.getBid().toString().substring(0, 1);
				testSuit = returnPlay.getBid().toString().substring(2, 3);


				switch (whichSuit) {
				case MINOR : 	{
					if (testLevel.equals("1") && (testSuit.equals("C") || testSuit.equals("D"))) {
						notThereYet = false;
					}
					break;
				}

				case MAJOR : 	{
					if (testLevel.equals("1") && (testSuit.equals("H") || testSuit.equals("S"))) {
						notThereYet = false;
					}
					break;
				}

				case NOTRUMP : 	{
					if (testLevel.equals("1") && testSuit.equals("N")) {
						notThereYet = false;
					}
					break;
				}


				case WEAK : 	{
					if (testLevel.equals("2") && (testSuit.equals("H") || testSuit.equals("S") || testSuit.equals("D"))) {
						notThereYet = false;
					}
					break;
				}

				case ANYSUIT : 	{
					if (testLevel.equals("1") || testLevel.equals("2") || testLevel.equals("3") ) {
						notThereYet = false;
					}
					break;
				}

				default 	:  {
				}


				}
				tries = tries + 1;
			}

			Trump testTrump = returnPlay.getBid().getTrump();

			if(testLevel.equals("P")) {
				theBid = new Pass();		
			} else {
				theBid = new Bid(Integer.parseInt(testLevel), testTrump);
			}

			// South's opening is entered and shown in its first-round cell; the following pass is
			// West's, matching the "P" that GetCards writes into West's first cell.
			this.globalAuctioneer.bid(theBid);
			TextView tw = (TextView)findViewById(R.id.t_south_bid1);
			tw.setText(this.globalAuctioneer.getHighBid().toShortString());

			// now do the process for North
			theBid = new Pass();
			
			this.globalAuctioneer.bid(theBid);


			Hand nhand = new Hand(this.globalDeal.getNorth().getHand());
			
			tmpBid = new BiddingAgent(this.globalAuctioneer, nhand);
			
			theBid = tmpBid.getBid();
			testLevel = tmpBid.getBid().toString().substring(0, 1);
			testSuit = tmpBid.getBid().toString().substring(2, 3);
			this.NorthReason = tmpBid.getBidReason();
			
			// "P" as the first character marks a North pass, which sends the outer loop round
			// again.
			if (!testLevel.equals("P")) {
				northNotThereYet = false;
			}
			northTries = northTries + 1;
		}

		// theBid holds North's actual call from the last round, even if the search limit was
		// reached with North still passing.
		this.globalAuctioneer.bid(theBid);
		TextView tw = (TextView)findViewById(R.id.t_north_bid2);
		tw.setText(this.Underlined(this.globalAuctioneer.getHighBid().toShortString()));

		theBid = new Pass();
		this.globalAuctioneer.bid(theBid);

		return returnPlay;


	}


	/**
	 * Progress dialog shown during the background rebid search.
	 */
	ProgressDialog ringProgressDialog;
	
	/**
	 * Runs the rebid deal search on a new thread behind a cancelable progress dialog. Any
	 * exception from the search is swallowed, and the dialog is dismissed afterwards. The search
	 * reads globalWhichSuit, so that field must be set before this is called.
	 */
	public void CallAsyncGetProperDealForRebid() {

		
		ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "", true);
		ringProgressDialog.setCancelable(true);
		new Thread(new Runnable() {

		  	public void run() {
		            try {
		            	AsyncGetProperDealForRebid();
		            } catch (Exception e) { }
		            ringProgressDialog.dismiss();
		  	     }
		      }).start();	
		
	}
	
	
	
	/**
	 * The same two-level search as GetProperDealForRebid, but with its category taken from
	 * globalWhichSuit. It ends after entering North's call, sends message 0 to handler, and leaves
	 * the display of North's call and East's pass to the handler's method.
	 */
	public void AsyncGetProperDealForRebid() {
		int whichSuit = this.globalWhichSuit;
		
		boolean notThereYet = true;
		int tries = 0;
		boolean northNotThereYet = true;
		int northTries = 0;

		String testLevel = "";
		String testSuit;
		this.globalDeal = null;
		BiddingAgent returnPlay = null;
		Bid theBid = null;
		BiddingAgent tmpBid = null;
		
		while (northNotThereYet && (northTries <= 1000) ) {
			notThereYet = true;
			tries = 0;
			while (notThereYet && (tries <= 1000)) {
				this.globalDeal = new Deal(null);
				GameUtils.initializeRandom(this.globalDeal, 13);

				this.globalDeal.setHumanPlayer(this.globalDeal.getSouth());

				this.globalAuctioneer = new Auctioneer(South.i());

				theHand = new Hand(this.globalDeal.getSouth().getHand());

				SetGlobalAuctioneerParameters();

				returnPlay = new BiddingAgent(this.globalAuctioneer, theHand);

				testLevel = returnPlay.getBid().toString().substring(0, 1);
				testSuit = returnPlay.getBid().toString().substring(2, 3);


				switch (whichSuit) {
				case MINOR : 	{
					if (testLevel.equals("1") && (testSuit.equals("C") || testSuit.equals("D"))) {
						notThereYet = false;
					}
					break;
				}

				case MAJOR : 	{
					if (testLevel.equals("1") && (testSuit.equals("H") || testSuit.equals("S"))) {
						notThereYet = false;
					}
					break;
				}

				case NOTRUMP : 	{
					if (testLevel.equals("1") && testSuit.equals("N")) {
						notThereYet = false;
					}
					break;
				}


				case WEAK : 	{
					if (testLevel.equals("2") && (testSuit.equals("H") || testSuit.equals("S") || testSuit.equals("D"))) {
						notThereYet = false;
					}
					break;
				}

				case ANYSUIT : 	{
					if (testLevel.equals("1") || testLevel.equals("2") || testLevel.equals("3") ) {
						notThereYet = false;
					}
					break;
				}

				default 	:  {
				}


				}
				tries = tries + 1;
			}

			Trump testTrump = returnPlay.getBid().getTrump();

			if(testLevel.equals("P")) {
				theBid = new Pass();		
			} else {
				theBid = new Bid(Integer.parseInt(testLevel), testTrump);
			}

			this.globalAuctioneer.bid(theBid);
			TextView tw = (TextView)findViewById(R.id.t_south_bid1);
			tw.setText(this.globalAuctioneer.getHighBid().toShortString());

			// now do the process for North
			theBid = new Pass();
			
			this.globalAuctioneer.bid(theBid);


			Hand nhand = new Hand(this.globalDeal.getNorth().getHand());
			
			tmpBid = new BiddingAgent(this.globalAuctioneer, nhand);
			
			theBid = tmpBid.getBid();
			testLevel = tmpBid.getBid().toString().substring(0, 1);
			testSuit = tmpBid.getBid().toString().substring(2, 3);
			this.NorthReason = tmpBid.getBidReason();
			
			if (!testLevel.equals("P")) {
				northNotThereYet = false;
			}
			northTries = northTries + 1;
		}

		this.globalAuctioneer.bid(theBid);
        handler.sendEmptyMessage(0);


	}
	
	
	/**
	 * Its handleMessage(int) method dismisses the progress dialog, shows North's call underlined
	 * in the second-round cell and enters East's pass into globalAuctioneer.
	 */
	private Handler handler = new Handler() {

	    public void handleMessage(int action) {
	    	ringProgressDialog.dismiss();
			TextView tw = (TextView)findViewById(R.id.t_north_bid2);
			tw.setText(Underlined(globalAuctioneer.getHighBid().toShortString()));

		
			Bid theBid;

			theBid = new Pass();
			globalAuctioneer.bid(theBid);

	    }
	};
	
    /**
     * Only t is used: it is added to the view's current top margin, and l, r and b are ignored.
     * The view's layout params must be MarginLayoutParams, or the cast throws.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.topMargin+=t;

        v.setLayoutParams(p);
    }

	/**
	 * Switches the screen between answer mode and bidding mode. The ad row is shown exactly when
	 * the explanation is hidden. The explanation row and the bidding row swap layout weights 1 and
	 * 0, and the explanation row is hidden when closed.
	 */
	public void showHideExplanationRow(boolean showingExplanation) {
		TableRow tr;
		TableLayout.LayoutParams params;
		
		tr = (TableRow) findViewById(R.id.ads_row);
		if(showingExplanation == false) {
			tr.setVisibility(View.VISIBLE);
		} else {
			tr.setVisibility(View.GONE);
		}
		
		tr = (TableRow) findViewById(R.id.explanation_row);
		if(showingExplanation) {
			// open the explanation row
			params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
						                               TableLayout.LayoutParams.MATCH_PARENT, 
						                               1.0f);
			tr.setLayoutParams(params);
			tr.setVisibility(View.VISIBLE);
	
			tr = (TableRow) findViewById(R.id.bidding_row);
			
			params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.MATCH_PARENT,
                    0.0f);
			tr.setLayoutParams(params);
		
		
		} else {
			// close the explanation row 
			params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.MATCH_PARENT,0.0f);
			tr.setLayoutParams(params);
			tr.setVisibility(View.GONE);
			// open the bid table
			tr = (TableRow) findViewById(R.id.bidding_row);
			
			params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.MATCH_PARENT,1.0f);
			tr.setLayoutParams(params);
			
		}
	}
	
	
	
	/**
	 * Shows the stored reason when North's or East's bid cell is tapped. Cells without a reason,
	 * including East's cells outside the overcall drill, show nothing, and in flashcard mode such
	 * a tap deals the next hand.
	 */
	public void OnClickBid(View v) {
		
		String theExp = "";

		 int id = v.getId();
		
		
		switch (id) {
		
			case R.id.t_north_bid1 : {
				theExp = this.NorthReason;
				break;
			}

			case R.id.t_east_bid1 : {
				theExp = this.EastReason;
				break;
				}


			case R.id.t_north_bid2 : {
				theExp = this.NorthReason;
				break;
			}

			case R.id.t_east_bid2 : {
				theExp = this.EastReason;
				break;
				}
			
			default :{
				theExp = "";
				break;
			}
		}
		
		
		if(!theExp.equals("")) {
			new AlertDialog.Builder(this)
	        
			.setTitle(getString(R.string.explanation))
	
			.setMessage(theExp)
	         
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{ public void onClick(DialogInterface dialog, int which)
				{
				} 
			})

			.setIcon(android.R.drawable.ic_dialog_info)
			.show();
		} else {
			if (this.thePreferences.pref_flashcard_mode) {
				// get the next hand
				
				OnClickGetCards(findViewById(R.id.b_get_cards));
			}
		}
	}
	
	/**
	 * Gives the auctioneer the application context and the preferences. It is called right after
	 * each new Auctioneer and before a BiddingAgent reads it, and does nothing while
	 * globalAuctioneer is null.
	 */
	public void SetGlobalAuctioneerParameters() {
		if (globalAuctioneer != null) {
			this.globalAuctioneer.theContext = this.getApplicationContext(); 
			this.globalAuctioneer.thePreferences = this.thePreferences;
		}
	}
	
	/**
	 * Prepares and shows the next hand: it resets the answer state, ends the session on the 25th
	 * call, builds the auction for the mode, computes the recommended call and redeals when too
	 * many passes have come in a row. It then displays the cards, and in flashcard mode reveals
	 * the answer at once.
	 */
	public void GetCards() {
		
		BiddingAgent play;
		Bid theBid;
		String passReason = "";

		int maxPasses = 1;
		Random rand;

		// Closes the explanation row and brings back the ad row for the new hand.
		this.showHideExplanationRow(false);
		// reset the console and re-deal again
		
		TextView tw  = (TextView)findViewById(R.id.t_south_bid1);
		// Restores the plain background of both South answer cells, which the colour animation in
		// DisplayCards leaves changed.
		Drawable myNewBack = getResources().getDrawable(R.drawable.cell_shape);
		if (tw != null) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	tw.setBackgroundDrawable(myNewBack);
	        } else {
	        	tw.setBackground(myNewBack );
	        }
		}
		tw  = (TextView)findViewById(R.id.t_south_bid2);
		myNewBack = getResources().getDrawable(R.drawable.cell_shape);
		if (tw != null) {
	        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	        	tw.setBackgroundDrawable(myNewBack);
	        } else {
	        	tw.setBackground(myNewBack );
	        }
		}

        // reset the bid level so they have to choose again
		theBidLevel = "";
		levelIsHighlited = null;
		
		// nextInt(8) gives 0 to 7. A repeat of the current mode gets one reroll, which may repeat
		// again; for example, current 3, first roll 3, reroll 5.
		if(this.doingGeneralReview) {
			// in the general review, randomly pick the kind of hand
			rand = new Random();
			int nextOne = rand.nextInt(8);
			if(WhichActivity == nextOne) {
				WhichActivity = rand.nextInt(8);
			} else {
				WhichActivity = nextOne;
			}
		}
		
		TextView scoreText = (TextView)findViewById(R.id.t_score);
		
		
		// The label uses the count before the increment below, so the first hand reads "(1/24)"
		// and the drill score shows hands completed so far, for example "5/7".
		if (this.thePreferences.pref_flashcard_mode) {
			if(totalHands < 24) {
				scoreText.setText(getString(R.string.pref_flashcard_mode) + " (" + (totalHands+1) + "/24)");
			}
		} else {
			scoreText.setText(getString(R.string.score) + ": " + scoreOutOf + "/" + totalHands);
		}
		
		ImageView theImage = (ImageView)findViewById(R.id.checkMark);
		theImage.setVisibility(View.GONE);
		theImage.setImageResource(0);
		
		
		totalHands++;
		numAttempts = 0;
		
		NorthReason = "";
		EastReason = "";

		// The 25th call finishes the session instead of dealing, so a session has 24 hands.
		if(totalHands >= 25) {
			completeActivity();
		} else {
			
		// Clears the auction cells; button backgrounds are reset only after the first hand, when a
		// highlight could be present.
		ResetBidLevelButtons(false, totalHands > 1, null);
		
		// generate a hand and see if it has a suitable bid
		// if it doesn't, generate another one
		
		boolean getNewHand = true;
	
		Trump theBidSuit = Trump.CLUBS;
		
		// Each pass of this loop builds a complete deal and auction for the mode, computes South's
		// recommended call and decides whether to keep it.
		while(getNewHand) {
			passReason = getString(R.string.AlwaysPass1);
			
		globalDeal = new Deal(null);
		GameUtils.initializeRandom(globalDeal, 13);

		globalDeal.setHumanPlayer(globalDeal.getSouth());

		
		// randomly modify where it is you want to stop passing
		// so there is not too many in a row or too few
		rand = new Random();
		
	
		switch (WhichActivity) {
			case OPENING_BID : {
				globalDeal = new Deal(null);
				GameUtils.initializeRandom(globalDeal, 13);
				
				globalDeal.setHumanPlayer(globalDeal.getSouth());
				globalAuctioneer = new Auctioneer(South.i());
				SetGlobalAuctioneerParameters();
				// maxPasses is redrawn as 0, 1 or 2 on each loop pass; with 0 any recommended pass
				// is rejected, because isLastOnePass is never negative.
				maxPasses = rand.nextInt(3);
				break;
			}

			case OVERCALL : {
				passReason = getString(R.string.AlwaysPass2);
				maxPasses = 1;
				// East opens one of five randomly chosen 1-level calls directly, without
				// consulting East's hand, and EastReason gets the matching explanation.
				switch (rand.nextInt(5)) {
					case 0			: {
								theBidSuit = Trump.CLUBS;
								EastReason = getString(R.string.minorOpenReason);

								break;
							}
					
					case 1			: {
								theBidSuit = Trump.DIAMONDS;
								EastReason = getString(R.string.minorOpenReason);

								break;
							}
					
					case 2			: {
								theBidSuit = Trump.HEARTS;
								EastReason = getString(R.string.majorOpenReason);

								break;
							}
					
					case 3			: {
								theBidSuit = Trump.SPADES;
								EastReason = getString(R.string.majorOpenReason);

								break;
							}
					
					case 4			: {
								theBidSuit = Trump.NOTRUMP;
								EastReason = getString(R.string.NTOpenReason);

								break;
							}
					
					default :{
						// never supposed to happen
					}
				}
	
				//generate a deal where East opens with the bid selected above
				
				globalDeal = new Deal(null);
				GameUtils.initializeRandom(globalDeal, 13);
			
				globalDeal.setHumanPlayer(globalDeal.getSouth());
	
				globalAuctioneer = new Auctioneer(East.i());
				SetGlobalAuctioneerParameters();
				theBid = new Bid(1, theBidSuit);
	
				this.globalAuctioneer.bid(theBid);
	
				
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText(Underlined(this.globalAuctioneer.getHighBid().toShortString()));
	
				break;
			}
	
			case MINOR_RESPONSE : {
				
				// for the minor response, make sure that the minor opening is with the right one
				play = GetProperDealStartingWith(MINOR);
				// 333 consecutive passes would be needed before a pass hand is rejected, so pass
				// answers are kept here in practice.
				maxPasses = 333;
				passReason = getString(R.string.AlwaysPass3);

				tw = (TextView)findViewById(R.id.t_north_bid1);
				tw.setText(Underlined(this.globalAuctioneer.getHighBid().toShortString()));
				
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText("P");

				break;
			}
	
			case MAJOR_RESPONSE : {
				// for the major response, make sure that the major opening is with the right one
				play = GetProperDealStartingWith(MAJOR);
				maxPasses = 333;
				passReason = getString(R.string.AlwaysPass3);

				tw = (TextView)findViewById(R.id.t_north_bid1);
				tw.setText(Underlined(this.globalAuctioneer.getHighBid().toShortString()));
				
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText("P");


				break;
			}
	
			case NT_RESPONSE : {
				// for the NT response, make sure that the NT opening is with the right one
				play = GetProperDealStartingWith(NOTRUMP);
				maxPasses = 2;
				passReason = getString(R.string.AlwaysPass3);

				tw = (TextView)findViewById(R.id.t_north_bid1);
				tw.setText(Underlined(this.globalAuctioneer.getHighBid().toShortString()));
				
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText("P");

				break;
			}
	
			case WEAK_RESPONSE : {
				passReason = getString(R.string.AlwaysPass4);

				// for the WEAK response, try multiple times to get it right
				play = GetProperDealStartingWith(WEAK);
				maxPasses = 2;
				
				tw = (TextView)findViewById(R.id.t_north_bid1);
				tw.setText(Underlined(this.globalAuctioneer.getHighBid().toShortString()));
				
				tw = (TextView)findViewById(R.id.t_east_bid1);
				tw.setText("P");

				break;
			}
	
			// The West and East "P" cells match the two passes the rebid search enters around
			// North's response.
			case REBID : {
				play = GetProperDealForRebid(ANYSUIT);
				maxPasses = 2;
				passReason = getString(R.string.AlwaysPass3);

				
				tw = (TextView)findViewById(R.id.t_west_bid1);
				tw.setText("P");
				tw = (TextView)findViewById(R.id.t_east_bid2);
				tw.setText("P");
				

				tw  = (TextView)findViewById(R.id.t_south_bid2);

				tw.setText("?");

				break;
			}
	
			case REBID_WEAK : {
				// Set so that the asynchronous search would use the same category; the synchronous
				// search below takes it as an argument.
				this.globalWhichSuit = WEAK;
				play = GetProperDealForRebid(WEAK);
				
				maxPasses = 5;
				passReason = getString(R.string.AlwaysPass4);


				
				tw = (TextView)findViewById(R.id.t_west_bid1);
				tw.setText("P");
				tw = (TextView)findViewById(R.id.t_east_bid2);
				tw.setText("P");
				

				tw  = (TextView)findViewById(R.id.t_south_bid2);

				tw.setText("?");
				break;
			}
	
	
	
			default 	:  {
				// never supposed to happen
			}
		}


		// The recommendation is always for South's hand and the current auction, whatever hand the
		// deal search left in theHand.
		theHand = new Hand(globalDeal.getSouth().getHand());

		play = new BiddingAgent(globalAuctioneer, theHand);

		this.theRecommendedBidLevel = play.getBid().toString().substring(0, 1);
		this.theRecommendedBidSuit  = play.getBid().toString().substring(2, 3);
		this.theRecommendedReason = play.getBidReason();
		// A pass without an agent reason gets the mode's generic pass explanation chosen above.
		if((theRecommendedBidLevel.equals("P")) && (this.theRecommendedReason == null)) {
			this.theRecommendedReason = passReason;
		}

		tw = (TextView)findViewById(R.id.t_west_bid1);
		
		
		
		// A pass is rejected once the streak has reached maxPasses. The streak is still counted
		// below, so with maxPasses 2 every pass after two in a row is redealt until a non-pass
		// resets it to 0.
		if ((this.isLastOnePass >= maxPasses) && theRecommendedBidLevel.equals("P") ) {
			getNewHand = true;
		} else {
			getNewHand = false;
		}
		
		
		if (this.theRecommendedBidLevel.equals("P")) {
			this.isLastOnePass++;
		} else {
			this.isLastOnePass = 0;
		}
		
		
		}
		
		// Cards are drawn only for the hand that ended the loop.
		DisplayCards();	
		
		if (thePreferences.pref_flashcard_mode) {
			// Flashcards show the answer immediately; this also raises numAttempts, although no
			// answer is checked in this mode.
			OnClickHelpButton(findViewById(R.id.b_help));
			
			}
	
			}
	
	}


/**
 * Alternates South's answer cell between flashBack and normalBack five times, ending on flashBack,
 * and sleeps 1000 ms after each change, which blocks the calling thread for about five seconds.
 */
private void blink() {
	TextView tw  = (TextView)findViewById(R.id.t_south_bid1);
	if(WhichActivity == REBID || WhichActivity == REBID_WEAK) {
		tw  = (TextView)findViewById(R.id.t_south_bid2);
	} 
	int timeToBlink = 1000; //in milliseconds

	
	for (int ii = 0; ii <5; ii++)
	{
	    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
	    	tw.setBackgroundDrawable((ii % 2 ==0) ? flashBack : normalBack);
	    } else {
	    	tw.setBackground((ii % 2 == 0) ? flashBack : normalBack);
	    }

	    try {
			Thread.sleep(timeToBlink);
		} catch (Exception e) {
		}

	}
}
/**
 * Set in onCreate from resources; DisplayCards and blink choose between them.
 */
private Drawable normalBack = null;
private Drawable flashBack = null; 
private Drawable vulBack = null; 
private Drawable notVulBack = null;


/**
 * Draws South's hand and the table state. North and South labels are coloured by areWeVulnerable
 * and East and West by areTheyVulnerable. Each suit row's image views are filled from the highest
 * card down, and the answer cell is flashed when the user has to bid.
 */
public void DisplayCards() {
	TextView dirs;
	
	dirs  = (TextView)findViewById(R.id.t_dir_north);
	if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		dirs.setBackgroundDrawable(globalAuctioneer.vulnerability.areWeVulnerable() ? vulBack : notVulBack);
	} else {
		dirs.setBackground(globalAuctioneer.vulnerability.areWeVulnerable() ? vulBack : notVulBack);
	}

	dirs  = (TextView)findViewById(R.id.t_dir_south);
	if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		dirs.setBackgroundDrawable(globalAuctioneer.vulnerability.areWeVulnerable() ? vulBack : notVulBack);
	} else {
		dirs.setBackground(globalAuctioneer.vulnerability.areWeVulnerable() ? vulBack : notVulBack);
	}

	dirs  = (TextView)findViewById(R.id.t_dir_east);
	if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		dirs.setBackgroundDrawable(globalAuctioneer.vulnerability.areTheyVulnerable() ? vulBack : notVulBack);
	} else {
		dirs.setBackground(globalAuctioneer.vulnerability.areTheyVulnerable() ? vulBack : notVulBack);
	}

	dirs  = (TextView)findViewById(R.id.t_dir_west);
	if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		dirs.setBackgroundDrawable(globalAuctioneer.vulnerability.areTheyVulnerable() ? vulBack : notVulBack);
	} else {
		dirs.setBackground(globalAuctioneer.vulnerability.areTheyVulnerable() ? vulBack : notVulBack);
	}

	  
	TextView tw  = (TextView)findViewById(R.id.b_get_cards);

	if (this.thePreferences.pref_flashcard_mode) {
		tw.setText(getString(R.string.b_next));
	} else {
		tw.setText(getString(R.string.b_give_up));
	}
	
	String theCode = "";
	
	for(Suit theSuit : Suit.list) {

		int ii = 0;
		// The first letter of the suit name picks the id and drawable prefix, for example "h_" for
		// hearts.
		String theWhichSuit = theSuit.toString().toUpperCase().substring(0, 1);
		
		// go through the cards in south's hand, setting the images as appropriate
		String whichSuit = "";
		
		switch(theWhichSuit) {
			case "S"	:  {
				whichSuit = "s_";
				break ;
			}
			
			case "H"	:  {
				whichSuit = "h_";
				break ;
			}
			
			case "D"	:  {
				whichSuit = "d_";
				break ;
			}
			
			case "C"	:  {
				whichSuit = "c_";
				break ;
			}
			
			default 	:{
				whichSuit = "";
			}
		}
			
        // iterate through the cards, starting with the highest ranked card
        for (Card card : this.theHand.getSuitHi2Low(theSuit)) {
           ii++;

           // The rank code is the first character of the card's text, and "1" is widened to "10".
           // The drawable name is the deck style, the suit prefix and the lowercase code, for
           // example style + "h_" + "k" for a king of hearts.
           theCode = card.toString().toUpperCase().substring(0,1);
           
           if(theCode.equals("1")) {theCode = "10";}
           theCode = theCode.toLowerCase();
           

	        // View ids are looked up by name as prefix + "i_card" + position, so the layout must
	        // define slots 1 to 10 for each suit.
	        int tmpCardId = getResources().getIdentifier(whichSuit + "i_card" + ii, "id", getPackageName());
	        ImageView iv = (ImageView) findViewById(tmpCardId);

	        int tmpPicId = getResources().getIdentifier(thePreferences.pref_deck_style + whichSuit + theCode, "drawable", this.getPackageName());		
	        iv.setImageResource(tmpPicId);		
	        
        }
        
        // clear the remaining card slots; an empty suit gets the invisible card in its first slot

    	
        for (int io = ii+1; io <=10; io++) {
            int tmpCardId = getResources().getIdentifier(whichSuit + "i_card" + io, "id", getPackageName());
	        ImageView iv = (ImageView) findViewById(tmpCardId);
        	
	        // The other emptied slots get a transparent image, which also clears cards left over
	        // from the previous hand.
	        if(io == 1) {
		        int tmpPicId = getResources().getIdentifier("invisible_card", "drawable", this.getPackageName());		
		        iv.setImageResource(tmpPicId);
	        } else {
		        iv.setImageResource(android.R.color.transparent);
	        }
        	
        } 
  
	}
	
	if(!thePreferences.pref_flashcard_mode) {
		// flash the bid box where the answer goes
		tw  = (TextView)findViewById(R.id.t_south_bid1);
		if(WhichActivity == REBID || WhichActivity == REBID_WEAK) {
			tw  = (TextView)findViewById(R.id.t_south_bid2);
		} 

		// The cell's background animates from RED to BLUE over 100 ms, repeated 6 times in reverse
		// mode. That makes 7 runs, 700 ms in all, with odd runs going forward, so it ends on BLUE.
		// ObjectAnimator needs Honeycomb or later.
		final int BLUE = 0xFFCADCFF;
		final int RED = 0xFF5F96FE;
		
	if (sdk >= Build.VERSION_CODES.HONEYCOMB) {

	ValueAnimator colorAnim = ObjectAnimator.ofInt(tw, "backgroundColor", RED, BLUE);
	try {
		colorAnim.setDuration(100);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(6);
		colorAnim.setRepeatMode(ObjectAnimator.REVERSE);
		colorAnim.start(); 
		
	} catch (Exception e) {}
	}
	}

}

/**
 * Builds an alpha animation from opaque to transparent lasting 100 ms, repeated 5 times in reverse
 * mode: 6 runs alternating direction, 600 ms in all, ending opaque.
 */
public Animation getBlinkAnimation() {
	
    Animation blink = new AlphaAnimation(1.0f, 0.0f);
    blink.setDuration(100);
    blink.setInterpolator(new LinearInterpolator());
    blink.setRepeatCount(5);
    blink.setRepeatMode(Animation.REVERSE);
    return blink;
}
	
}
