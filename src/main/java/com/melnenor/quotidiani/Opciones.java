/*
 * Runs the settings screen: it builds the view from the preferences XML and the opciones layout,
 * then seeds three widgets from the static fields of MainTabActivity. When the activity stops, it
 * copies them back into those statics and a preferences file. While the screen is in front, a
 * battery receiver turns each battery intent into display strings, four TextViews and a banded
 * battery icon. Three buttons each open a confirmation dialog. Its positive button blanks the
 * three comma-list keys of one preferences file, and the offline one also empties a folder of
 * saved pages.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Opciones extends PreferenceActivity {
	
	/**
	 * Built from the runtime class name, so a subclass would get a different name.
	 */
	public String PREFS_NAME = "LaPrensa_Spain_" + getClass().getName();
	/**
	 * These hold the latest battery readings, already formatted for display. They stay empty until
	 * the first battery intent arrives, and the receiver reads them back when it fills the
	 * TextViews.
	 */
	String batteryLevel = "";
    String batteryVoltage = "";
    String batteryTemperature = "";
    String batteryTechnology = "";
    String batteryStatus = "";
    String batteryHealth = "";
    /**
     * Raw EXTRA_LEVEL value kept as an int so the icon bands can compare it; it is 0 until the
     * first broadcast.
     */
    int realLevel = 0;
	
	/**
	 * The widgets start from the static values in MainTabActivity and are written back in onStop.
	 */
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The widgets looked up below come from the opciones layout set on the next line, so this
        // order must hold before any findViewById.
        addPreferencesFromResource(R.xml.preferences);
        setContentView(R.layout.opciones);
        
        CheckBox fullscreen_check = (CheckBox)findViewById(R.id.fullscreen_checkbox);
        if(MainTabActivity.fullscreen_mode)
        	fullscreen_check.setChecked(true);
        else
        	fullscreen_check.setChecked(false);
        
        CheckBox order_alfa = (CheckBox)findViewById(R.id.ordenarSoloAlfa);
        if(MainTabActivity.order_alphabetically)
        	order_alfa.setChecked(true);
        else
        	order_alfa.setChecked(false);
        
        Spinner size = (Spinner)findViewById(R.id.letter_size_selection);
        // letter_size is a spinner position, not a font size; save_properties_now writes the same
        // position back.
        size.setSelection(MainTabActivity.letter_size);
        
        // Each of the three delete buttons only opens a confirmation dialog; nothing is erased
        // until that dialog's positive button is pressed.
        Button button_delete = (Button)findViewById(R.id.borrarBookMarks);    	
    	button_delete.setOnClickListener(delete_bookmarks);
    	
    	Button button_delete_myLinks = (Button)findViewById(R.id.BorrarMisEnlaces);    	
    	button_delete_myLinks.setOnClickListener(delete_mylinks);
    	
    	Button button_delete_offline_Links = (Button)findViewById(R.id.BorrarMisOfflineLinks);    	
    	button_delete_offline_Links.setOnClickListener(delete_offlineLinks);
        
    	// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
    	// intent at once and the readout fills without waiting for a change.
    	this.registerReceiver(this.myBatteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
    }
	
	/**
	 * Receiver registered without a handler, so onReceive runs on the main thread and may touch
	 * views directly. It parses the intent into the fields above, then redraws the text and icon.
	 */
	private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {                  
                	// The level is treated as a percentage, as the '%' suffix shows, and the icon
                	// bands below compare this same number.
                	realLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                	batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%";
                	// EXTRA_VOLTAGE is in millivolts, so dividing by 1000 gives volts: 4123
                	// becomes "4.123V". The float cast keeps the fraction; integer division would
                	// give 4.
                	batteryVoltage = String.valueOf((((float)intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)) / 1000)) + "V";
                	// Temperature arrives in tenths of a degree Celsius: 312 becomes "31.2c". A
                	// missing extra gives "0.0c".
                	batteryTemperature = String.valueOf((((float)intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10)) + "c";
                	// getStringExtra gives null when the extra is absent, and string concatenation
                	// would then show the text "null".
                	batteryTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                	// The default is BATTERY_STATUS_UNKNOWN, which falls through to the last
                	// branch.
                	int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                	String strStatus;

                	// Only the label "Charging" selects the charging icons further down, because
                	// they are chosen by equalsIgnoreCase on this text. The label and that check
                	// must stay in step.
                	if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                	strStatus = "Charging";
                	} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                	strStatus = "Discharge";
                	} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                	strStatus = "No se está cargando";
                	} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                	strStatus = "Full";
                	} else {
                	strStatus = "Unknown";
                	}
                	batteryStatus = strStatus;

                	// Health maps the same way; any code not listed here lands in the last branch.
                	int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

                	String strHealth;

                	if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                	strHealth = "Buono";
                	} else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                	strHealth = "Sobrecalentada";
                	} else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                	strHealth = "Muerta";
                	} else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                	strHealth = "Sobrevoltaje";
                	} else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                	strHealth = "Fallo no especificado";
                	} else {
                	strHealth = "Desconocido";
                	}
                	batteryHealth = strHealth;
                }
                // This part is outside the if, so it runs for every intent received and reuses the
                // fields from the last battery intent.
                TextView bat1 = (TextView)findViewById(R.id.bat1);
                bat1.setText("Batteria: " + batteryLevel + " " +batteryStatus);
                TextView bat2 = (TextView)findViewById(R.id.bat2);
                bat2.setText("Tensione: " + batteryVoltage + " Temp: " + batteryTemperature);
                TextView bat3 = (TextView)findViewById(R.id.bat3);
                bat3.setText("Tecnologia: " +batteryTechnology);
                TextView bat4 = (TextView)findViewById(R.id.bat4);
                bat4.setText("Stato: " + batteryHealth);
                ImageView bat = (ImageView)findViewById(R.id.batteryImg);
                // Six bands by realLevel: above 95, 81–95, 61–80, 41–60, 21–40 and 0–20. For
                // example, 72 while charging gives battery_charging_060. A negative level matches
                // no band and leaves the image as it was.
                if (batteryStatus.equalsIgnoreCase("Charging")) {
                    if(realLevel > 95) {
                    	bat.setImageResource(R.drawable.battery_charging_100);
                    }else if ((realLevel > 80) && (realLevel <= 95))  {
                    	bat.setImageResource(R.drawable.battery_charging_080);
                    }else if ((realLevel > 60) && (realLevel <= 80))  {
                    	bat.setImageResource(R.drawable.battery_charging_060);
                    }else if ((realLevel > 40) && (realLevel <= 60)) {
                    	bat.setImageResource(R.drawable.battery_charging_040);
                    }else if ((realLevel > 20) && (realLevel <= 40)) {
                    	bat.setImageResource(R.drawable.battery_charging_caution_20);
                    }else if ((realLevel >= 0) && (realLevel <= 20)){
                    	bat.setImageResource(R.drawable.battery_charging_low);
                    }
                } else {
                    // Any status other than Charging, Full included, uses the plain icons with the
                    // same bands.
                    if(realLevel > 95) {
                    	bat.setImageResource(R.drawable.battery_100);
                    }else if ((realLevel > 80) && (realLevel <= 95))  {
                    	bat.setImageResource(R.drawable.battery_80);
                    }else if ((realLevel > 60) && (realLevel <= 80))  {
                    	bat.setImageResource(R.drawable.battery_60);
                    }else if ((realLevel > 40) && (realLevel <= 60)) {
                    	bat.setImageResource(R.drawable.battery_40);
                    }else if ((realLevel > 20) && (realLevel <= 40)) {
                    	bat.setImageResource(R.drawable.battery_caution);
                    }else if ((realLevel >= 0) && (realLevel <= 20)){
                    	bat.setImageResource(R.drawable.battery_low);
                    }
                }
        }
	};

	
	@Override
    public void onPause() {
		// Pairs with the registration in onResume, so no battery updates reach the views while the
		// screen is paused.
		this.unregisterReceiver(myBatteryReceiver);
        super.onPause();
    }

	@Override
    public void onResume() {
		// Registering again brings the sticky battery intent back, so the readout is current as
		// soon as the screen returns.
		this.registerReceiver(myBatteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
        super.onResume();
    }
	
	/**
	 * Copies the two checkboxes and the chosen spinner position into the statics of
	 * MainTabActivity and stores them under the keys that NewsWeb.onStop uses.
	 */
	public void save_properties_now(){
    	// Reads the live widgets, so it must run while the layout set in onCreate is still in
    	// place; onStop calls it before super.onStop.
    	Spinner size = (Spinner)findViewById(R.id.letter_size_selection);
        int position = size.getSelectedItemPosition();
        MainTabActivity.letter_size = position;
        MainTabActivity.fullscreen_mode = ((CheckBox)findViewById(R.id.fullscreen_checkbox)).isChecked();
        MainTabActivity.order_alphabetically = ((CheckBox)findViewById(R.id.ordenarSoloAlfa)).isChecked();
        // Mode 0 is a private file. commit writes synchronously, so the three values are on disk
        // before this method returns.
        getSharedPreferences("LaPrensa_General_Preferences", 0).edit()
        	.putBoolean("fullscreen_mode", MainTabActivity.fullscreen_mode)
        	.putBoolean("order_alphabetically", MainTabActivity.order_alphabetically)
        	.putInt("letter_size", position).commit();
    }
    
    @Override
    protected void onStop(){
    	// Saving only here means the statics and the file change once, when the screen leaves
    	// view, not on each widget change.
    	save_properties_now();
        super.onStop();
    }
	
	/**
	 * Bookmarks are three parallel comma lists under nombres, direcciones and puntuaciones.
	 * Writing all three as empty strings keeps the lists aligned with zero entries each.
	 */
	private View.OnClickListener delete_bookmarks = new View.OnClickListener() {		    
        public void onClick(View v) {
        	AlertDialog alertDialog = new AlertDialog.Builder(Opciones.this).create();
        		alertDialog.setTitle("Advertencia");
        		alertDialog.setIcon(R.drawable.info);
        		alertDialog.setMessage("Ciò eliminerà tutti i favoriti correnti. Sei d'accordo? \nRicorda di rimuovere un singolo collegamento possibile premere alcuni secondi che si desidera assumere la lista dei preferiti.");
        		alertDialog.setButton("Sì, eliminarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				// This is the same file name that Otros.addBookmark appends to, so
        				// bookmarks added there are what this clears.
        				String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
        				SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);					
        				String names_prefs = "";
        				String direcciones_prefs = "";
        				String puntuaciones_prefs = "";
        							
        				SharedPreferences.Editor editor = settings.edit();
        				editor.putString("nombres", names_prefs);					
        				editor.putString("direcciones", direcciones_prefs);
        				editor.putString("puntuaciones", puntuaciones_prefs);			
        				editor.commit();
        				// The dialog closes only after the commit has finished.
        				dialog.cancel();	
        						
        			}});
        		alertDialog.setButton2("No, meglio lasciarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        			}}); 
        		alertDialog.show();		
        	}
	};
	
	/**
	 * Same clearing as the bookmark listener, applied to the preferences file for the user's own
	 * links.
	 */
	private View.OnClickListener delete_mylinks = new View.OnClickListener() {
        
        public void onClick(View v) {
        	AlertDialog alertDialog = new AlertDialog.Builder(Opciones.this).create();
        		alertDialog.setTitle("Advertencia");
        		alertDialog.setIcon(R.drawable.info);
        		alertDialog.setMessage("Questa operazione cancella l'elenco aggiornato di tutti i vostri link. Sei d'accordo?");
        		alertDialog.setButton("Sì, eliminarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				String PREFS_BOOKMARK_NAME = "La_prensa_MyNewspaper";
        				SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);					
        				String names_prefs = "";
        				String direcciones_prefs = "";
        				String puntuaciones_prefs = "";
        							
        				SharedPreferences.Editor editor = settings.edit();
        				editor.putString("nombres", names_prefs);					
        				editor.putString("direcciones", direcciones_prefs);
        				editor.putString("puntuaciones", puntuaciones_prefs);			
        				editor.commit();
        				dialog.cancel();	
        						
        			}});
        		alertDialog.setButton2("No, meglio lasciarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        			}}); 
        		alertDialog.show();		
        	}
	};
	
	/**
	 * Clears the offline list keys first, then empties the folder that holds the saved pages.
	 */
	private View.OnClickListener delete_offlineLinks = new View.OnClickListener() {
        
        public void onClick(View v) {
        	AlertDialog alertDialog = new AlertDialog.Builder(Opciones.this).create();
        		alertDialog.setTitle("Advertencia");
        		alertDialog.setIcon(R.drawable.info);
        		alertDialog.setMessage("Questa operazione cancella l'elenco aggiornato di tutti i vostri link offline. Sarà anche rimuovere le pagine salvate sulla SD. Sei d'accordo?");
        		alertDialog.setButton("Sì, eliminarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				String PREFS_BOOKMARK_NAME = "La_prensa_MySavedWebPages";
        				SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);					
        				String names_prefs = "";
        				String direcciones_prefs = "";
        				String puntuaciones_prefs = "";
        							
        				SharedPreferences.Editor editor = settings.edit();
        				editor.putString("nombres", names_prefs);					
        				editor.putString("direcciones", direcciones_prefs);
        				editor.putString("puntuaciones", puntuaciones_prefs);			
        				editor.commit();
        				// Fixed path on external storage. The exists() check covers the case where
        				// nothing was ever saved, since cleanDirectory rejects a missing
        				// directory.
        				File WebFileDir = new File("/sdcard/LaPrensa/webs","");	
        				try {
        					if (WebFileDir.exists()) {
        						// cleanDirectory deletes everything inside, subfolders included,
        						// but keeps the directory itself.
        						FileUtils.cleanDirectory(WebFileDir);
        					}	
        				} catch (IOException e) {
        					// The IOException is only logged. The keys were already committed
        					// above, so the list stays blank even if some files remain.
        					e.printStackTrace();
        				}	
        				dialog.cancel();	
        						
        			}});
        		alertDialog.setButton2("No, meglio lasciarlo.", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        			}}); 
        		alertDialog.show();		
        	}
	};
	 
   
	
}
