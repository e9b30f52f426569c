package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaPrensaMundial extends ListActivity
{
		/**
		 * Row count that every loop over `newspaper` uses as its bound, and the size of
		 * `periodicos` and `direcciones`; the table below has exactly 36 rows.
		 */
		public static int Present_Newspaper = 36; //CHANGE THIS VALUE WHEN ADDING/DELETING NEWSPAPER ADDRESS
		                        
		/**
		 * Base name of the list store; `onCreate` appends the version code and version name, so
		 * each installed version reads and writes its own file.
		 */
		public String		PREFS_NAME = "LaPrensa_Spain_" + this.getClass().getName();
		/**
		 * Store for names and counts only, with no version suffix, so counts saved under one
		 * version are found again by `reloadScores` after an update.
		 */
		public String		SCORES_PREFS_NAME = "LaPrensa_Scores" + this.getClass().getName();
		/**
		 * Parallel arrays filled from columns 0 and 1 after sorting: `periodicos` feeds the
		 * adapter and `direcciones` is passed to `NewsWeb`, so their indexes must match the
		 * current order of `newspaper`.
		 */
		String[]					periodicos = new String [Present_Newspaper];
		String[]					direcciones = new String [Present_Newspaper];
		/**
		 * Static so the dialog's button listener can read the name and URL set just before the
		 * dialog is shown.
		 */
		static String 	nameBookMark = "";
		static String 	URLBookMark = "";

		/**
		 * Built-in rows used until saved preferences replace them; names and URLs must not contain
		 * commas, because every store splits them on ','.
		 */
		String[][] newspaper =
		{
				{"Spiegel (de)", "http://www.spiegel.de/", "1"},//Spiegel
				{"Sued Deutsche (de)", "http://www.sueddeutsche.de/", "1"},//S\u00fcddeutsche Zeitung
				{"Die Welt (de)", "http://www.welt.de/", "1"},//Die Welt
				{"Stern (de)", "http://www.stern.de/", "1"},//Stern
				
				{"Corriere Della Sera (it)", "http://www.corriere.it/", "1"},
				{"La Repubblica (it)", "http://www.repubblica.it/", "1"},
				{"La Stampa (it)", "http://www.lastampa.it/redazione/default.asp", "1"},
				{"Il Gazzettino (it)", "http://www.gazzettino.it/", "1"},
				
				{"Jornal do Brasil (br)", "http://www.jb.com.br/", "1"},//Jornal do Brasil
				
				{"Publico (pt)", "http://www.publico.pt/", "1"},
				{"Correio da Manh\u00e0 (pt)", "http://www.cmjornal.xl.pt/", "1"},
				
				{"Telegraph (uk)", "http://www.telegraph.co.uk/", "1"},
				{"The Times (uk)", "http://www.thetimes.co.uk/tto/news/", "1"},
				{"The Guardian (uk)", "http://www.guardian.co.uk/", "1"},
				{"Mirror (uk)", "http://www.mirror.co.uk/", "1"},
				{"Nine o'clock (ro)", "http://www.nineoclock.ro/", "1"},
				
				{"Pravda (ru)", "http://www.pravda.ru/", "1"},
				{"Izvestia (ru)", "http://www.izvestia.ru/", "1"},
				
				{"Clar\u00edn (ar)", "http://www.clarin.com/", "1"},
				{"La Naci\u00f3n (ar)", "http://www.lanacion.com.ar/", "1"},
				{"El Colombiano (co)", "http://www.elcolombiano.com/portada.asp?NM=inicio", "1"},
				{"Ecuador Inmediato (ec)", "http://www.ecuadorinmediato.com/", "1"},
				{"La Prensa (bo)", "http://www.laprensa.com.bo/", "1"},
				
				{"Washington Times (us)", "http://www.washingtontimes.com/", "1"},
				{"New York Times (us)", "http://www.nytimes.com/", "1"},
				{"USA Today (us)", "http://www.usatoday.com/", "1"},//USA Today
				{"Miami herald (us)", "http://www.herald.com/", "1"},
				
				{"Le Monde (fr)", "http://www.lemonde.fr/", "1"},//Le Monde
				{"Le Figaro (fr)", "http://www.lefigaro.fr/", "1"},
				{"Liberation (fr)", "http://www.liberation.fr/", "1"},
				
				{"El Universal (mx)", "http://www.eluniversal.com.mx", "1"},
				{"Reforma (mx)", "http://www.reforma.com/", "1"},
				{"La Prensa (mx)", "http://www.la-prensa.com.mx","1"},
				{"Excelsior (mx)", "http://www.excelsior.com.mx/", "1"},
				{"App - News (UK)", "market://details?id=com.example.newsuk", "1"},
				{"App - USA News", "market://details?id=com.example.usanews", "1"}
			};
		
		@Override
		protected void onStop() 
		{
			// Each of the three loops stops at the first row with a null name; with the full
			// table, all 36 rows are joined, for example "Spiegel (de),Sued Deutsche (de),..."
			// with counts "1,1,...".
			super.onStop();
			String calculatedNames = "";
			String calculatedScores = "";
			String calculatedUrls = "";
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor;
			editor = settings.edit();
			
			for(int i = 0; i < Present_Newspaper; i++)
			{
				if(newspaper[i][0] != null)
					calculatedNames += newspaper[i][0] + ",";
				else
					i = Present_Newspaper +1000;
			}
			
				// Drops the trailing comma left by the loop above; the URL and count strings below
				// are trimmed the same way.
				calculatedNames = calculatedNames.substring(0,calculatedNames.length()-1);
				for(int i = 0; i < Present_Newspaper; i++)
				{
					if(newspaper[i][0] != null)
						calculatedUrls += newspaper[i][1] + ",";
					else
						i = Present_Newspaper +1000;
				}
			
				calculatedUrls = calculatedUrls.substring(0,calculatedUrls.length()-1);
			
			for(int i = 0; i < Present_Newspaper; i++)
			{
				if(newspaper[i][0] != null)
					calculatedScores += newspaper [i][2] + ",";
				else
					i = Present_Newspaper +1000;
			}
			
			calculatedScores = calculatedScores.substring(0,calculatedScores.length()-1);
			// The same three keys are read back by `onCreate`, and the list must stay in row order
			// so that tokens line up by position.
			editor.putString("nombres", calculatedNames);
			editor.putString("direcciones", calculatedUrls);
			editor.putString("puntuaciones", calculatedScores);
			editor.commit();
			
			// Names and counts are written a second time to the unversioned store, so they survive
			// a version change that makes `PREFS_NAME` point to an empty file.
			SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor_scores = settings_scores.edit();
			editor_scores.putString("nombres", calculatedNames);
			editor_scores.putString("puntuaciones", calculatedScores);
			editor_scores.commit();				
		}
			
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			// For the search key, the soft keyboard is toggled so the list's text filter can be
			// typed into, and false is returned; all other keys go to the default handling.
			boolean outcome = false;
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			    InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    inputMgr.toggleSoftInput(0, 0); // Hide/Show keyboard.
			}
			else
				outcome = super.onKeyDown(keyCode, event);
			return outcome;
		}


		public void reloadScores()
		{
			// Copies counts from the unversioned store onto rows whose names match exactly. Stored
			// names that no longer exist in the table are ignored, and rows with no stored name
			// keep their current count.
			SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, MODE_PRIVATE);
			String score_names_prefs = settings.getString("nombres", "");
			String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
		
			// An empty or very short store is treated as absent, and the table is left unchanged.
			if (score_names_prefs.length() > 10)
			{
				int i;
				int j;
				Vector<String> names = new Vector<String>();
				Vector<String> scores = new Vector<String>();
				StringTokenizer names_st = new StringTokenizer(score_names_prefs, ",");
				StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs, ",");
				while(names_st.hasMoreTokens())
					names.add(names_st.nextToken());
				
				while(scores_st.hasMoreTokens())
					scores.add(scores_st.nextToken());
				
				// A stored name and its count are paired by token position: for names "A,B" and
				// counts "3,5", a row named "B" gets "5".
				for(i=0; i<Present_Newspaper; i++)
					for(j=0; j<names.size(); j++)
						if(newspaper[i][0].equals(names.get(j)))
							newspaper[i][2] = scores.get(j);
			}					
		}
		
		@Override
		public void onResume() 
		{
			super.onResume();
			
			// The rows are sorted with the column-0 comparator first; unless
			// `MainTabActivity.order_alphabetically` is set, they are sorted again with the
			// column-2 comparator.
			Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
			
			if(!MainTabActivity.order_alphabetically)
				Arrays.sort(newspaper, new TwoDcolumnComparator(2));

			
			// Must run after sorting so that `periodicos` and `direcciones` follow the new row
			// order.
			rellenarNombresyDirecciones();
			
			// `MainTabActivity.letter_size` values 0 to 3 choose a row layout; any other value
			// leaves the existing adapter in place.
			if(MainTabActivity.letter_size == 0)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 1)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 2)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large ,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 3)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge ,periodicos);
				setListAdapter(myAdapter);
			}
			
			final ListView lv = getListView();
			// With the text filter on, an item's list position can differ from its row index,
			// which is why both handlers look rows up by their displayed name.
			lv.setTextFilterEnabled(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					
					// Finds the row whose name matches the tapped text, ignoring case; if no name
					// matches, `position` keeps the list position.
					String selected_item = (String)lv.getItemAtPosition(position);
					for(int i = 0; i < Present_Newspaper; i++)
					{
						if(newspaper[i][0] != null)
						{
							if(newspaper[i][0].equalsIgnoreCase(selected_item))
							{
								position = i;
								i = Present_Newspaper +1000;
							}//End of if
						}//End
							
					}//End of for	
					Bundle bundle=new Bundle();
					bundle.putString("opcion", position+"");
					bundle.putStringArray("direcciones", direcciones);
					
					//Put 1 to the count after the user clicks on the item
					Integer score = Integer.decode(newspaper[position][2]);
					// The count goes from, say, "1" to "2", is stored back as a string, and is
					// saved by `onStop`.
					score++;
					newspaper[position][2] = score.toString();

					if(direcciones[position].indexOf("market://")>=0)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direcciones[position]));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
					else
					{
						// Other URLs open in `NewsWeb`, which receives the row index as the string
						// "opcion" together with the whole `direcciones` array.
						Intent intent = new Intent();
						intent.setClass(view.getContext(), NewsWeb.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}		
			});
			
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
				
				public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) 
				{
					// Stops at the first row whose name matches, ignoring case, and passes that
					// row's name and its URL from `direcciones` to the dialog.
					String selected_item = (String)lv.getItemAtPosition(pos);
					int i=0;
					while((i < Present_Newspaper) && (newspaper[i][0] == null || !newspaper[i][0].equalsIgnoreCase(selected_item)))
					{
						i++;
					}
					String Name = newspaper[i][0];
					String URL = direcciones[i];
					onLongListItemClick(v,i,id, Name, URL);
					return true;
				}
			});
		}
		
		
		protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL) 
		{
			//ask the user whether to bookmark the newspaper
			AlertDialog alertDialog= new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Aggiungi ai Preferiti");
			alertDialog.setIcon(R.drawable.bookmark_list);
			alertDialog.setMessage("Vuoi aggiungere " + Name + " Preferiti?");


			// Stored in the static fields so the "Sì" listener reads the row chosen by this long
			// tap.
			nameBookMark = Name;
			URLBookMark = URL;
			alertDialog.setButton("S\u00ed", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int id) 
				{
					// Must match the store name used in `addBookmark`, or the duplicate check
					// would read a different file from the one written.
					String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
					
					SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, MODE_PRIVATE);
					String names_prefs = settings.getString("nombres", "");
					
					// Whole entries of the stored name list are compared, so a name that appears
					// inside a longer stored name does not count as present.
					if((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0)
						Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era gi\u00e0 aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
					else
						addBookmark(nameBookMark, URLBookMark);
					
					dialog.cancel();
				}
			});
			// The negative button only closes the dialog.
			alertDialog.setButton2("Non", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});
		    alertDialog.show();
		    return true;
		}

		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			
			//Make the preferences file name depend on the app version
			try 
			{
				final PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				int versionNumber = pinfo.versionCode;
				String versionName = pinfo.versionName;
				// For example, versionCode 3 and versionName "1.2" give the base name followed by
				// "31.2".
				PREFS_NAME = PREFS_NAME + versionNumber + versionName;
			}
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			String names_prefs = settings.getString("nombres", "Error");
			String direcciones_prefs = settings.getString("direcciones", "Error");
			String puntuaciones_prefs = settings.getString("puntuaciones", "Error");
			
			// The default "Error" is 5 characters, so on a first run for this version the saved
			// data fails the check and the built-in rows are kept.
			if (names_prefs.length() > 10)
			{
				int names_token = 0;
				StringTokenizer names_st = new StringTokenizer(names_prefs, ",");
				while(names_st.hasMoreTokens())
				{
					// Tokens overwrite rows by position, so the three saved strings must have the
					// same order; if there are fewer tokens, the remaining rows keep their
					// built-in values.
					newspaper [names_token][0] = names_st.nextToken();
					names_token++;
				}

				int urls_token = 0;
				StringTokenizer urls_st = new StringTokenizer(direcciones_prefs, ",");
				while(urls_st.hasMoreTokens())
				{
					newspaper [urls_token][1] = urls_st.nextToken();
					urls_token++;
				}

				
				int scores_token = 0;
				StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs, ",");
				while(scores_st.hasMoreTokens())
				{
					newspaper [scores_token][2] = scores_st.nextToken();
					scores_token++;
				}
			}
			
			// Runs after the versioned load, so counts from the unversioned store take precedence
			// for names that are present in both.
			reloadScores();
			
			Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
			
			if(!MainTabActivity.order_alphabetically)
				Arrays.sort(newspaper, new TwoDcolumnComparator(2));
			
			rellenarNombresyDirecciones();

			if(MainTabActivity.letter_size == 0)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 1)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 2)
			{
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large,periodicos);
				setListAdapter(myAdapter);
			}
			else if(MainTabActivity.letter_size == 3)
			{
				
				ArrayAdapter <String>myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge,periodicos);
				setListAdapter(myAdapter);
			}

			final ListView lv = getListView();
			lv.setTextFilterEnabled(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					
					String selected_item = (String)lv.getItemAtPosition(position);
					int i=0;
					// Scans for the first row whose name matches the tapped text, ignoring case,
					// and uses its index both for the count and for the URL passed on.
					while((i < Present_Newspaper) && (newspaper[i][0] == null || !newspaper[i][0].equalsIgnoreCase(selected_item)))
					{
						i++;
					}
					
					Bundle bundle=new Bundle();
					// `NewsWeb` gets the index as a string, matching the sorted `direcciones`
					// array sent alongside it.
					bundle.putString("opcion", i+"");
					bundle.putStringArray("direcciones", direcciones);
									
					//Put 1 to the count after the user clicks on the item
					Integer score = Integer.decode(newspaper[i][2]);
					score++;
					newspaper[i][2] = score.toString();

					if(direcciones[i].indexOf("market://")>=0)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direcciones[i]));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
					else
					{
						Intent intent = new Intent();
						intent.setClass(view.getContext(), NewsWeb.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}		
			});
			
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
				
				public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) 
				{
					String selected_item = (String)lv.getItemAtPosition(pos);
					int i=0;
					while((i < Present_Newspaper) && (newspaper[i][0] == null || !newspaper[i][0].equalsIgnoreCase(selected_item)))
					{
						i++;
					}
					String Name = newspaper[i][0];
					String URL = direcciones[i];
					onLongListItemClick(v,i,id, Name, URL);
					return true;
				}
			});
		}
		
		public void addBookmark(String Name, String URL)
		{
			String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
			
			SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, MODE_PRIVATE);
			String names_prefs = settings.getString("nombres", "");
			String direcciones_prefs = settings.getString("direcciones", "");
			String puntuaciones_prefs = settings.getString("puntuaciones", "");
			
			// If the stored list is non-empty but lacks a trailing comma, a separator is added
			// first; each appended entry ends with a comma, so "A," followed by "Stern (de)"
			// becomes "A,Stern (de),".
			if(names_prefs.length() > 1 && names_prefs.charAt(names_prefs.length()-1) != ',')
			{
				names_prefs = names_prefs + "," + Name + ",";
				direcciones_prefs = direcciones_prefs + "," + URL + ",";
				// New bookmarks start with a count of 2, added to the count string in the same
				// position as the name and URL.
				puntuaciones_prefs = puntuaciones_prefs + ",2,";
			}
			else
			{
				names_prefs = names_prefs + Name + ",";
				direcciones_prefs = direcciones_prefs + URL + ",";
				puntuaciones_prefs = puntuaciones_prefs + "2,";
			}
			SharedPreferences.Editor editor;
			editor = settings.edit();
			editor.putString("nombres", names_prefs);
			editor.putString("direcciones", direcciones_prefs);
			editor.putString("puntuaciones", puntuaciones_prefs);
			editor.commit();	
		}
		

		public void rellenarNombresyDirecciones ()
		{
			// Each loop copies a column by index and stops at the first null entry, leaving any
			// later array slots unchanged.
			for (int i=0; i < Present_Newspaper; i++)
				if(newspaper[i][0] != null)
					periodicos[i] = newspaper[i][0];
				else
					i= Present_Newspaper +1000;

			for (int i=0; i < Present_Newspaper; i++)
				if(newspaper[i][1] != null)
					direcciones[i] = newspaper[i][1];
				else
					i= Present_Newspaper +1000;
		}

		
}
