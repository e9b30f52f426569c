/*
 * Shows a table of sports news sites as a list, starts NewsWeb with the tapped row's index and the
 * URL array, counts taps per site, and offers to bookmark a site on long press. Each row of
 * newspaper holds a name, a URL and a tap count as text. onCreate fills the table from shared
 * preferences, reloadScores overlays counts saved in a second preferences file, and the rows are
 * sorted and copied into periodicos and direcciones by rellenarNombresyDirecciones. onResume
 * repeats the sorting, adapter and listener setup, so counts raised by clicks reorder the list on
 * return, and onStop writes the table back to both preference files.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaPrensaDeportiva extends ListActivity
{
	/**
	 * Bounds every loop over newspaper and sizes periodicos and direcciones; it equals the twelve
	 * rows of the table, and a larger value would index past them.
	 */
	public static int Present_Newspaper = 12; 
	/**
	 * Hold the name and URL of the row last long-pressed, so the dialog's Yes handler, which runs
	 * later, can read them; being static, they are shared by all instances of the class.
	 */
	static String nameBookMark = "";
	static String URLBookMark = "";

	/**
	 * Key of the preferences file holding the whole table. onCreate appends the app's versionCode
	 * and versionName, so each installed version starts from the built-in rows, while
	 * SCORES_PREFS_NAME stays fixed and lets tap counts carry over through reloadScores.
	 */
	public String PREFS_NAME = "LaPrensa_Spain_"+this.getClass().getName();
	public String SCORES_PREFS_NAME = "LaPrensa_Scores"+this.getClass().getName();

	/**
	 * periodicos backs the list adapter and direcciones is passed to NewsWeb; both are refilled in
	 * the current sort order, so index i in direcciones matches row i of newspaper.
	 */
	final String[] periodicos = new String[Present_Newspaper];
	final String[] direcciones = new String[Present_Newspaper];

	/**
	 * Rows are {name, URL, tap count}, with the count kept as a decimal string starting at "1".
	 * Sorting moves whole rows, so the three fields of a site stay together.
	 */
	String[][] newspaper =
	{
			{"La Gazzetta dello Sport"	,"http://www.gazzetta.it/","1"},
			{"Corriere dello Sport"	,"http://www.corrieredellosport.it/","1"},
			{"Tuttosport"	,"http://www.tuttosport.com/","1"},
			{"Repubblica Sport","http://www.repubblica.it/sport/","1"},
			{"Sky Sport 24"	,"http://sport.sky.it/sport/","1"},
			{"Sport Mediaset"	,"http://www.sportmediaset.mediaset.it/","1"},
			{"Eurosport Italy"	,"https://it.eurosport.yahoo.com/","1"},
			{"ANSA Calcio"	,"http://www.ansa.it/sito/notizie/sport/calcio/calcio.shtml","1"},
			{"Classifica Calcio"	,"http://www.sport.it/calcio/serie-a/classifica/","1"},
			{"Google Sports"	,"http://news.google.it/news/section?pz=1&cf=all&ned=it&topic=s","1"},
			{"MSN Sports"	,"http://www.sportal.it/","1"},
			{"Data Sports"	,"http://www.datasport.it/","1"},

	};
	
    @Override
	protected void onStop(){

		super.onStop();

		String calculatedNames = "";
		String calculatedScores = "";
		String calculatedUrls = "";
		int i = 0;
		

		// use "SharedPreferences" to save data permanently
		// 	We need an Editor object to make preference changes
		// 	   All objects are from android.context.Context

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0); 
		SharedPreferences.Editor editor = settings.edit();

		// Each loop joins one column with commas and stops at the first row without a name; the
		// substring drops the trailing comma, e.g. names A and B build "A,B," and store "A,B".
		for( i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++)
			calculatedNames = calculatedNames + newspaper[i][0] + ",";
		calculatedNames = calculatedNames.substring(0, calculatedNames.length() - 1);

		for( i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++)
			calculatedUrls = calculatedUrls + newspaper[i][1] + ",";
		calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length() - 1);

		for( i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++)
			calculatedScores = calculatedScores + newspaper[i][2] + ",";
		calculatedScores = calculatedScores.substring(0, calculatedScores.length() - 1);

		// These three keys are the ones onCreate reads back to rebuild the table in the saved
		// order.
		editor.putString("nombres", calculatedNames);
		editor.putString("direcciones", calculatedUrls);
		editor.putString("puntuaciones", calculatedScores);

		editor.commit();

		//now saving scores
		SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0); 
		SharedPreferences.Editor editor_scores = settings_scores.edit();
		editor_scores.putString("nombres", calculatedNames);
		editor_scores.putString("puntuaciones", calculatedScores);
		editor_scores.commit();
	}
	// Loads the saved scores into the newspaper table
	public void reloadScores()
	{
	    int i = 0;
	    int j = 0;
	    String score_names_prefs = "";
	    String score_npuntuaciones_prefs = "";
	    Vector<String> names = new Vector<String>();
	    Vector<String> scores = new Vector<String>();

	    SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0); 

	    score_names_prefs = settings.getString("nombres", "");
	    score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
	    // A missing key returns "", whose length 0 fails this test, so the current counts are left
	    // as they are.
	    if(score_names_prefs.length() > 10)
	    {
		StringTokenizer names_st = new StringTokenizer(score_names_prefs, ",");
		StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs, ",");
		while(names_st.hasMoreTokens())
			names.add(names_st.nextToken());

		while(scores_st.hasMoreTokens())
			scores.add(scores_st.nextToken());

		// Counts are matched by exact name rather than position, so each lands on the right row
		// whatever order the table is in; names and scores are paired by their index in the two
		// saved lists, and saved names absent from the table are ignored.
		for(i = 0; i < Present_Newspaper; i++)
			for( j = 0; j < names.size(); j++)
				if (newspaper[i][0].equals(names.get(j)))
					newspaper[i][2] = scores.get(j);			                                                                                                           
	    }	
	}    
    
    @Override
    public void onResume(){
		super.onResume();
		// Re-sorting here lets counts raised by clicks reorder the list when the user returns from
		// NewsWeb. Arrays.sort on objects is stable, so rows the second sort treats as equal keep
		// the alphabetical order of the first.
		final ListView lv = getListView();
		//Sort alphabetically at first
		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
		//we sort by ocurrences
		if(!MainTabActivity.order_alphabetically)
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));
		// Must run after sorting so periodicos and direcciones follow the new row order.
		rellenarNombresyDirecciones();
		// letter_size picks one of four row layouts; any other value sets no adapter in this call,
		// leaving the one set earlier.
		if(MainTabActivity.letter_size == 0)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		}
		
		else if(MainTabActivity.letter_size == 2)
		{//prensa_main_large
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}		                                                                                                           
		// These listeners replace the ones installed in onCreate, which always runs before
		// onResume.
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Integer total_score;
				// When clicked, show a web page
				String selected_item = (String) lv.getItemAtPosition(position);	

				// The tapped text is mapped back to its row by case-insensitive name match,
				// because with text filtering enabled the visible list position need not equal the
				// row index.
				for(int i = 0; i < Present_Newspaper; i++)
				{	                      
					if(newspaper[i][0] != null)
						if(newspaper[i][0].equalsIgnoreCase(selected_item))
						{
							position = i;
							break;
						}
				}
				Bundle bundle = new Bundle();
				// NewsWeb receives the row index as a string plus the whole URL array, so the
				// index must refer to direcciones in its current order.
				bundle.putString("opcion", ""+position);
				bundle.putStringArray("direcciones", direcciones);
				// Example: a stored count of "3" decodes to 3 and is written back as "4"; the new
				// count only changes the order at the next sort.
				total_score = Integer.decode(newspaper[position][2]);
				total_score = total_score + 1;
				newspaper[position][2] = total_score.toString();                                                                             			
				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v,
					int pos, long id) {

				String selected_item = (String) lv.getItemAtPosition(pos);
				int i = 0;
				for(i = 0; i < Present_Newspaper; i++)
				{	                      
					if(newspaper[i][0] != null)
						if(newspaper[i][0].equalsIgnoreCase(selected_item))
						{
							break;
						}
				}

				// The row index found by the loop selects both the name and the matching URL from
				// direcciones.
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				onLongListItemClick(v,i,id,Name,URL);
				// Returning true consumes the long press, so no item click follows.
				return true;
			}

		});

		
    }

	 /**
	  * Asks whether to add the row to the bookmarks. The answer arrives later through the button
	  * listeners, so the name and URL are parked in the static fields before the dialog is shown.
	  */
	 protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			  alertDialog.setTitle("Aggiungi ai Preferiti");
			  alertDialog.setIcon(R.drawable.bookmark_list);
			  alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
			  //Setting Name and URL temporarily in two variables
			  nameBookMark = Name;
			  URLBookMark = URL;


			  alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
			      	public void onClick(DialogInterface dialog, int id) {


			      		String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
			      	    String names_prefs = "";


			      	    SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
			      	    // Wrapping both the stored list and the name in commas makes only whole
			      	    // entries match: for "Tuttosport,Sky Sport 24," the search ",Sky Sport
			      	    // 24," is found in ",Tuttosport,Sky Sport 24,,", while a bare "Sport" is
			      	    // not.
			      	    names_prefs = settings.getString("nombres", "");

			      	    //If item is already a BookMark
			      	    if((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0){
							
			      	    	Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era già aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
			      	    }
			      	    else{
			      	    	addBookmark(nameBookMark, URLBookMark);
			      	    }
			      	    dialog.cancel();
			      	}
			      });

			      alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
			      	public void onClick(DialogInterface dialog, int id) {
			      		dialog.cancel();
			      	}
			      });
			      alertDialog.show();                                 

			return true;
		}
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
		try {
		    PackageInfo pinfo;

		    // Reads this app's own package version; on NameNotFoundException PREFS_NAME keeps its
		    // unsuffixed value.
		    pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		    
		    int versionNumber = pinfo.versionCode;
		     String versionName = pinfo.versionName;
		    // The two values are appended with no separator, giving one key per installed version.
		    PREFS_NAME = PREFS_NAME + versionNumber + versionName;
		    
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		
		// First access to data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0); 
		String names_prefs = "";
		String direcciones_prefs = "";
		String puntuaciones_prefs = "";

        // A missing key yields "Error", whose length 5 fails the test below, so the built-in rows
        // are kept.
        names_prefs = settings.getString("nombres", "Error");
        direcciones_prefs = settings.getString("direcciones", "Error");
        puntuaciones_prefs = settings.getString("puntuaciones", "Error");
        // Tokens overwrite rows by position from row 0, so the order saved at the last onStop,
        // which was the sorted order, becomes the table's starting order.
        if(names_prefs.length() > 10)
        {
			StringTokenizer names_st = new StringTokenizer(names_prefs, ",");
			int names_token = 0;
			while(names_st.hasMoreTokens())
			{
				newspaper[names_token][0] = names_st.nextToken();
				names_token++;
			}

			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs, ",");
			names_token = 0;
			while(urls_st.hasMoreTokens())
			{
				newspaper[names_token][1] = urls_st.nextToken();
				names_token++;
			}
			StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs, ",");
			names_token = 0;                                                    
			while(scores_st.hasMoreTokens())
			{
				newspaper[names_token][2] = scores_st.nextToken();
				names_token++;
			}
        }
        //Reload the saved scores
        reloadScores();
		//Sort alphabetically at first
		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
		//we sort by ocurrences
		if(!MainTabActivity.order_alphabetically)
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));
		rellenarNombresyDirecciones();
		if(MainTabActivity.letter_size == 0)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 2)
		{//prensa_main_large
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3)
		{
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}		                                                                                                           
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Integer total_score;
				// When clicked, show a web page
				String selected_item = (String) lv.getItemAtPosition(position);	

				int i = 0;
				for(i = 0; i < Present_Newspaper; i++)
				{	                      
					if(newspaper[i][0] != null)
						if(newspaper[i][0].equalsIgnoreCase(selected_item))
						{
							break;
						}
				}
				Bundle bundle = new Bundle();
				bundle.putString("opcion", ""+i);
				bundle.putStringArray("direcciones", direcciones);
				total_score = Integer.decode(newspaper[i][2]);
				total_score = total_score + 1;
				newspaper[i][2] = total_score.toString();                                                                             			
				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v,
					int pos, long id) {

				String selected_item = (String) lv.getItemAtPosition(pos);
				int i = 0;
				for(i = 0; i < Present_Newspaper; i++)
				{	                      
					if(newspaper[i][0] != null)
						if(newspaper[i][0].equalsIgnoreCase(selected_item))
						{
							break;
						}
				}

				String Name = newspaper[i][0];
				String URL = direcciones[i];
				onLongListItemClick(v,i,id,Name,URL);
				return true;
			}

		});                                                 	
    }
    
    /**
     * Appends one bookmark to three parallel comma-separated lists in the bookmarks file, giving
     * it a starting count of "2". The separator choice is made from names alone and applied to all
     * three lists: an empty list, a one-character list or one ending in a comma gets Name + ",",
     * otherwise a comma goes first. Example: "" becomes "Tuttosport," and then
     * "Tuttosport,Eurosport Italy,".
     */
    public void addBookmark(String Name, String URL){
    	String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
	      	    String names_prefs = "";
	      	    String direcciones_prefs = "";
	      	    String puntuaciones_prefs = "";


	      	    SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
	      	    names_prefs = settings.getString("nombres", "");
			direcciones_prefs = settings.getString("direcciones", "");
			puntuaciones_prefs = settings.getString("puntuaciones", "");

			if(names_prefs.length() <= 1 || names_prefs.charAt(names_prefs.length()-1) == ',')
	        {
       				names_prefs = names_prefs + Name + ",";
	       			direcciones_prefs = direcciones_prefs + URL + ",";
	       			puntuaciones_prefs = puntuaciones_prefs + "2" + ",";
	        }
	       	else                                            
	        {
	        		names_prefs = names_prefs + ","+Name + ",";
	    	   		direcciones_prefs = direcciones_prefs + ","+URL + ",";
	    	   		puntuaciones_prefs = puntuaciones_prefs + ","+"2" + ",";
	        }	                                    	
	   		SharedPreferences.Editor editor = settings.edit();
	   		editor.putString("nombres", names_prefs);
	   		editor.putString("direcciones", direcciones_prefs);
	   		editor.putString("puntuaciones", puntuaciones_prefs);
	           
	   		// commit writes synchronously, so the bookmark is stored before the dialog is
	   		// cancelled.
	   		editor.commit();        	

    }

    	
    /**
     * Copies the name and URL columns, in the current row order, into the adapter's array and the
     * URL array; each loop stops at the first null in its own column, leaving later slots
     * unchanged.
     */
    public void rellenarNombresyDirecciones()
    {
		int i = 0;
		for( i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++)
		{
			periodicos[i] = newspaper[i][0];
		}
		for( i = 0; i < Present_Newspaper && newspaper[i][1] != null; i++)
		{
			direcciones[i] = newspaper[i][1];
		}

    }
    
}
