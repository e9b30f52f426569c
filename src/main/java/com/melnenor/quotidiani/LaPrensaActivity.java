/*
 * Shows a fixed table of news sites as a list, opens the chosen site through NewsWeb, and offers
 * to bookmark a site on a long press. Each row of newspaper holds a name, a URL and a click score.
 * onCreate restores these rows from preferences, overlays scores from a separate scores file,
 * sorts the rows, and copies names and URLs into periodicos and direcciones, which feed the list
 * adapter and the launch bundle. Clicks raise a row's score in memory, onResume re-sorts and
 * rebuilds the list, and onStop writes every row back to both preference files. Bookmarks go to
 * another preferences file as comma-joined strings.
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

/*
 * This activity implements a class that takes a list of newspapers provides
 * a fast access to the web of each newspaper of the list, allowing the user to
 * click on them.
 */
public class LaPrensaActivity extends ListActivity {


	/**
	 * Row count used by every loop over newspaper and as the size of periodicos and direcciones;
	 * it equals the 53 rows in the table below.
	 */
	public static int Present_Newspaper = 53;
	/**
	 * Name and URL of the last long-pressed row, written by onLongListItemClick and read later by
	 * the dialog's confirm button.
	 */
	static String nameBookMark = "";
	static String URLBookMark = "";
	/**
	 * Preferences file for the full table; onCreate appends the app's version code and name, so
	 * onStop and the next onCreate use a per-version file.
	 */
	public String PREFS_NAME = "LaPrensa_Spain_ma" + getClass().getName();
	/**
	 * Scores file; it gets no version suffix, so scores saved under one version are still read by
	 * reloadScores under another.
	 */
	public String SCORES_PREFS_NAME = "LaPrensa_Scores" + getClass().getName(); 

	/**
	 * Names and URLs in current display order, refilled by rellenarNombresyDirecciones after each
	 * sort so index i in both arrays refers to the same table row.
	 */
	final String[] periodicos = new String[Present_Newspaper];
	final String[] direcciones = new String[Present_Newspaper];

	/**
	 * Each row is {name, URL, score}; the score is a decimal string that starts at "1" and rises
	 * by one per click.
	 */
	String[][] newspaper = { 
			{"Copertine","http://kiosko.net/it/","1"},
			{"Corriere della Sera", "http://www.corriere.it/", "1"},
			{"La Repubblica", "http://www.repubblica.it/", "1"},
			
			{"La Stampa", "http://www.lastampa.it/", "1"},

            {"Gazzetta dello Sport", "http://www.gazzetta.it/", "1"},
            {"Il Sole 24 ORE", "http://www.ilsole24ore.com/", "1"},
            {"Corriere dello Sport", "http://www.corrieredellosport.it/", "1"},


			{"Il Messaggero", "http://www.ilmessaggero.it/", "1"},
			{"Il Giornale", "http://www.ilgiornale.it/", "1"},
			{"TuttoSport", "http://www.tuttosport.com/", "1"},
			{"il Resto del Carlino", "http://www.ilrestodelcarlino.it/", "1"},
			{"Avvenire", "http://www.avvenire.it/Pagine/home.aspx", "1"},
			{"Yahoo Notizie", "https://it.notizie.yahoo.com/", "1"},
			{"Google Notizie", "http://news.google.it/", "1"},
			{"La Nazione", "http://www.lanazione.it/", "1"},
			{"Il Fatto Quotidiano", "http://www.ilfattoquotidiano.it/", "1"},
			{"Italia Oggi", "http://www.italiaoggi.it/", "1"},
			{"Il Gazzettino", "http://www.gazzettino.it/", "1"},
			{"Il Giorno", "http://www.ilgiorno.it/", "1"},
			{"Il Secolo XIX", "http://www.ilsecoloxix.it/", "1"},
			{"Il Tirreno", "http://iltirreno.gelocal.it/livorno", "1"},
			{"Il Mattino", "http://www.ilmattino.it/", "1"},
			{"Giornale di Sicilia", "http://www.gds.it/", "1"},
			{"ANSA", "http://www.ansa.it/", "1"},
			{"Adnkronos", "http://www.adnkronos.com/IGN/News/", "1"},
			{"Affaritaliani", "http://www.affaritaliani.it/", "1"},
			{"Agenzia Giornalistica Italia", "http://www.agenziaitalia.it/", "1"},
			{"Blitz Quotidiano", "http://www.blitzquotidiano.it/", "1"},
			{"Brescia Oggi", "http://www.bresciaoggi.it/", "1"},
			{"Calcio Mercato", "http://www.calciomercato.com/", "1"},
			{"Città della Spezia", "http://www.cittadellaspezia.com/", "1"},
			{"Città di Genova", "http://www.cittadigenova.com/", "1"},
			{"Corriere di Siena", "http://corrieredisiena.corr.it/", "1"},
			{"Il Meteo", "http://www.ilmeteo.it/", "1"},
			{"Il Post", "http://www.ilpost.it/", "1"},
			{"Il Sussidiario", "http://www.ilsussidiario.net/", "1"},
			{"Il Tempo", "http://www.iltempo.it/", "1"},
			{"ItalPress", "http://www.italpress.com/", "1"},
			{"L Arena", "http://www.larena.it/", "1"},
			{"L Unione Sarda", "http://www.unionesarda.it/", "1"},
			{"La Citta di Salerno", "http://lacittadisalerno.gelocal.it/", "1"},
			{"La Gazzetta del Mezzogiorno", "http://www.lagazzettadelmezzogiorno.it/", "1"},
			{"Leggo", "http://www.leggo.it/", "1"},
			{"Libero Quotidiano", "http://www.liberoquotidiano.it/", "1"},
			{"MF Milano Finanza", "http://www.milanofinanza.it/", "1"},
			{"Metro News", "http://www.metronews.it/", "1"},
			{"Panorama", "http://www.panorama.it/", "1"},
			{"Quotidiano", "http://qn.quotidiano.net/", "1"},
			{"RAI News", "http://www.rainews.it/", "1"},
			{"TM News", "http://www.tmnews.it/web/home.shtml", "1"},
			{"TGCom 24", "http://www.tgcom24.mediaset.it/", "1"},
			{"Virgilio", "http://www.virgilio.it/", "1"},
			{"FanPage.it", "http://www.fanpage.it/", "1"},
	};
	
	
	/**
	 * Saves the table as three comma-joined strings of names, URLs and scores in row order, so
	 * token k of each string describes the same row; names and scores are also written to the
	 * scores file.
	 */
	@Override
	protected void onStop(){
	       super.onStop();

	      // We need an Editor object to make preference changes.
	      // All objects are from android.context.Context
	   String calculatedNames = "";
	   String calculatedScores = "";
	   String calculatedUrls = "";	  

	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);	      
	      SharedPreferences.Editor editor = settings.edit();
	      
	      
	      // Each loop stops at the first row with no name, so all three strings cover the same
	      // rows. Example: rows ANSA/1 and Leggo/3 give "ANSA,Leggo," and "1,3," before the
	      // trailing comma is cut.
	      int i;
	      //Calculate the name information to save in shared preferences.
	      for(i=0;i<Present_Newspaper;i++){	    	  
	    	  if(newspaper[i][0]!=null)
	    		  calculatedNames += newspaper[i][0] + ",";
	    	  else
	    	      break; 
	      }

	      calculatedNames = calculatedNames.substring(0,calculatedNames.length()-1); //Remove the last element
	      
	      
	      //Calculate the direction information to be saved in shared preferences.
	      for(i=0;i<Present_Newspaper;i++){	    	  
	    	  // The URL loop tests the name column, not the URL, so its row count stays equal to
	    	  // that of the names string.
	    	  if(newspaper[i][0]!=null)
	    		  calculatedUrls += newspaper[i][1] + ",";	    	  
	    	  else
	    	      break; 
	      }
	      calculatedUrls = calculatedUrls.substring(0,calculatedUrls.length()-1); //Remove the last element
	      
	      
	      for(i=0;i<Present_Newspaper;i++){	    	  
	    	  if(newspaper[i][0]!=null)
	    		  calculatedScores += newspaper[i][2] + ",";	    	  	    	  
	    	  else
	    	      break; 
	      }
	      calculatedScores = calculatedScores.substring(0,calculatedScores.length()-1); //Remove the last element

	      editor.putString("nombres",calculatedNames);
	      editor.putString("direcciones", calculatedUrls);
	      editor.putString("puntuaciones", calculatedScores);

	      // Commit the edits!
	      editor.commit();
	      
	      
	      //Store them into another file
	      SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
	      SharedPreferences.Editor editor_scores = settings_scores.edit();
	      
	      // Only names and scores go here; reloadScores matches them by name, so the row order
	      // stored in this file does not matter.
	      editor_scores.putString("nombres",calculatedNames);	      
	      editor_scores.putString("puntuaciones", calculatedScores);
	      
	      // Commit the edits!
	      editor_scores.commit();

	  }
	
	/**
	 * Runs after onCreate and on every return to this screen, so rows clicked since the last sort
	 * move according to their new scores.
	 */
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first

	    // Sorting by name first and then by column 2 relies on Arrays.sort being stable for
	    // objects: rows that the second comparator ranks equal keep their alphabetical order.
	    Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
	    
	    if(!MainTabActivity.order_alphabetically)
	    	Arrays.sort(newspaper, new TwoDcolumnComparator(2));
	    
	    // Must follow the sort so that the adapter and the URL array both see the new order.
	    this.rellenarNombresyDirecciones();
		// letter_size picks one of four row layouts, 0 smallest to 3 largest; any other value
		// leaves the previously set adapter in place.
		ArrayAdapter<String> myAdapter;

		//Set the list size letter according to the user preferences
		if(MainTabActivity.letter_size == 0){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 2){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}
	    
	    final ListView lv = getListView();
	    // Text filtering can show a subset of rows, so a list position may differ from a table
	    // index; the listeners below therefore look rows up by name.
	    lv.setTextFilterEnabled(true);

	    // ListView keeps one item-click listener, so this one replaces the listener set in
	    // onCreate from the first resume on.
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	        String selected_item = (String) lv.getItemAtPosition(position);
	        
	        // Given the clicked item name, its position is calculated
	        int i;
	        // If no name matches, position keeps the list position from the click.
	        for(i=0;i<Present_Newspaper;i++){	    	  
		    	  if(newspaper[i][0]!=null && newspaper[i][0].equalsIgnoreCase(selected_item)){
		    		  position = i;
		    		  break;
		    	  }
		    }
	        
	        //Putting information into the bundle. 
	        Bundle bundle = new Bundle();
	        // The row index is passed as a string together with the whole URL array, which is
	        // indexed the same way.
	        bundle.putString( "opcion" , "" + position );
	        bundle.putStringArray( "direcciones", direcciones);
	        
	        // Example: a score of "4" becomes "5". The change stays in memory until onStop saves
	        // it and the next onResume re-sorts.
	        Integer score = Integer.decode( newspaper[position][2]);
	        score++;
	        newspaper[position][2] = score.toString();
	        
	        // With this intent we go to the NewsWeb.java activity
	        Intent intent = new Intent();
	        intent.setClass( view.getContext(), NewsWeb.class );
	        intent.putExtras( bundle );
	        startActivity( intent );
	      }
	    });
	    
	    
	    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
			    String selected_item = (String) lv.getItemAtPosition(pos);
			    
			    // Given the clicked item name, its position is calculated
			    int i;
			    for(i=0;i<Present_Newspaper;i++){	    	  
				    	  if(newspaper[i][0]!=null && newspaper[i][0].equalsIgnoreCase(selected_item)){			   
				    		  break;
				    	  }

				}
				
				// The URL comes from direcciones at the same index; it matches the table row
				// because both arrays are refilled right after every sort.
				String Name = newspaper[i][0];
				String URL  = direcciones[i];
				
						
				LaPrensaActivity.this.onLongListItemClick(v,i,id,Name,URL);

				// Returning true consumes the long press, so no item click follows.
				return true;
			}      
	    });
	    
	}	
	
	
/*
 * Copies the scores stored in the scores preferences onto the newspapers
 * with the same name.
 */
public void reloadScores(){
	
  // Called in onCreate after the table file is restored, so scores from this file override the
  // scores read from the table file.
  SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0);
  String score_names_prefs = settings.getString("nombres", ""); 
  String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
  
  // A stored names string of ten characters or fewer counts as no data; the empty default always
  // fails this test.
  if(score_names_prefs.length() > 10 ){
		Vector<String> names = new Vector<String>();
		Vector<String> scores = new Vector<String>();
		
		// Names and scores are split in parallel, so the j-th score belongs to the j-th name;
		// StringTokenizer skips empty tokens between commas.
		StringTokenizer names_st = new StringTokenizer(score_names_prefs,",");
		StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs,",");
		
		//Split all the information that was stored in the shared preferences.
		while(names_st.hasMoreTokens()){
			names.add(names_st.nextToken());
		}
		while(scores_st.hasMoreTokens()){
			scores.add(scores_st.nextToken());
		}
		
		for(int i =0; i< Present_Newspaper;i++){
			for(int j =0; j < names.size();j++){		
				// Matching is exact and case-sensitive; if a name is stored twice, the later score
				// wins.
				if(newspaper[i][0].equals(names.get(j))){
					newspaper[i][2] = scores.get(j);
				}
			}
		}					   

  }
}
	
    /**
     * Restores the table, overlays the saved scores, sorts, then builds the list and its listeners
     * the same way onResume does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        
        //Append the app version to the shared preference name, so each version
        //gets its own list.
        try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionNumber = pinfo.versionCode;
			String versionName = pinfo.versionName;
			
			// The version code is appended directly before the version name, with no separator.
			PREFS_NAME += versionNumber + versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the file name without the version suffix is used.
			e.printStackTrace();
			
		}
        
        
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // The default "Error" has five characters, so a missing entry fails the length test below
        // and the built-in table stays.
        String names_prefs = settings.getString("nombres", "Error"); 
        String direcciones_prefs = settings.getString("direcciones", "Error");
        String puntuaciones_prefs = settings.getString("puntuaciones", "Error");
        
        //Only restore when stored names are present
        if(names_prefs.length() > 10 ){
			int names_token=0;
			// Tokens overwrite rows from index 0 in stored order, so the table comes back in the
			// order onStop saved; rows past the stored count keep their built-in values.
			StringTokenizer names_st = new StringTokenizer(names_prefs,",");
			
			while(names_st.hasMoreTokens()){
				newspaper[names_token][0] = names_st.nextToken();
				names_token++;
			}
			
			int direc_token=0;
			StringTokenizer direc_st = new StringTokenizer(direcciones_prefs,",");
			while(direc_st.hasMoreTokens()){
				newspaper[direc_token][1] = direc_st.nextToken();
				direc_token++;
			}
			
			
			int puntuaciones_token=0;
			StringTokenizer puntuaciones_st = new StringTokenizer(puntuaciones_prefs,",");
			while(puntuaciones_st.hasMoreTokens()){
				newspaper[puntuaciones_token][2] = puntuaciones_st.nextToken();
				puntuaciones_token++;
			}		
			
			
					    
	    }
        
        
        //Sort elements depending on their scores for statistics.
        this.reloadScores();
        
        // Scores now come from both files, so the sort order reflects all saved clicks.
        Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));       
        if(!MainTabActivity.order_alphabetically)
        	Arrays.sort(newspaper, new TwoDcolumnComparator(2));       
        //This function is responsable of filling the arrays periodicos and direcciones with the newspaper names
        this.rellenarNombresyDirecciones();
		ArrayAdapter<String> myAdapter;

		if(MainTabActivity.letter_size == 0){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 2){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3){
			myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}          
      
        final ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        //Reaction to a selected item.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          // Here the score is raised before the bundle is built, and i is the row found by name,
          // not the list position.
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String selected_item = (String) lv.getItemAtPosition(position);
            int i;
    	    
            //Given the clicked item name, its position is calculated
    	    for(i=0;i<Present_Newspaper;i++){
	    	  if(newspaper[i][0]!=null && newspaper[i][0].equalsIgnoreCase(selected_item)){			   
	    		  break;
	    	  }   	  
    	    }
    	    

    	    
    		Integer score = Integer.decode(newspaper[i][2]);
			score++;
			newspaper[i][2] = score.toString();
			
            Bundle bundle = new Bundle();
           
            bundle.putString( "opcion" , "" + i );
            
            //I pass all the urls to find the URL of the clicked item in the other activity
            bundle.putStringArray( "direcciones", direcciones);
            
            Intent intent = new Intent();
            
            intent.setClass( view.getContext(), NewsWeb.class );
            intent.putExtras( bundle );
            startActivity( intent );
          }

        });
        
        // Active only until onResume installs an equivalent long-click listener in its place.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

	        	// This is what we will do when we click (long click)!
				public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
						long id) {
				    String selected_item = (String) lv.getItemAtPosition(pos);
				    
				    // Given the clicked item name, its position is calculated
				    int i;
				    for(i=0;i<Present_Newspaper;i++){	    	  
					    	  if(newspaper[i][0]!=null && newspaper[i][0].equalsIgnoreCase(selected_item)){			   
					    		  break;
					    	  }

					}
					
					String Name = newspaper[i][0];
					String URL  = direcciones[i];
					
							
					LaPrensaActivity.this.onLongListItemClick(v,i,id,Name,URL);
		
					return true;
				}      
        });
    }
    
    /**
     * Appends one bookmark, with a starting score of 2, to three comma-joined strings in a fixed
     * preferences file that carries no version suffix.
     */
    public void addBookmark(String Name, String URL){
    	
        String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
        String names_prefs = settings.getString("nombres", ""); 
        String direcciones_prefs = settings.getString("direcciones", "");
        String puntuaciones_prefs = settings.getString("puntuaciones", "");
        
        
        // A separating comma is added first only when the names string is longer than one
        // character and does not already end in a comma. Example: "" becomes "ANSA,", and "ANSA"
        // plus Leggo becomes "ANSA,Leggo,". The branch is chosen from the names alone and applied
        // to URLs and scores too.
        if (names_prefs.length() > 1 && names_prefs.charAt(names_prefs.length() -1) != ','){
	        names_prefs += "," + Name + ",";
	        direcciones_prefs += "," + URL + "," ;
	        puntuaciones_prefs += ","+ 2 + ",";
        }
        else {
        	names_prefs += Name + ",";
	        direcciones_prefs +=  URL + "," ;
	        puntuaciones_prefs += 2 + ",";        	
        }
        
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nombres", names_prefs);
        editor.putString("direcciones", direcciones_prefs );
        editor.putString("puntuaciones", puntuaciones_prefs);

        // Commit the edits!
        editor.commit();
        
        
        
    }
    

    /**
     * Builds and shows a confirm dialog; the bookmark is written only when the user presses the
     * confirm button, after this method has returned.
     */
    protected boolean onLongListItemClick(View v, int pos, long id, final String Name, final String URL) {
  	  		
    	
    	AlertDialog alertDialog = new AlertDialog.Builder( LaPrensaActivity.this).create();
        alertDialog.setTitle("Aggiungi ai Preferiti");     
        alertDialog.setIcon(R.drawable.bookmark_list);
        alertDialog.setMessage("Vuoi aggiungere " + Name + " Preferiti?");  
        
        // The confirm button reads these static fields when pressed, so they must hold the row
        // chosen on this long press at that moment.
        nameBookMark = Name;
        URLBookMark = URL;
    
        
        alertDialog.setButton( "Sí" , new DialogInterface.OnClickListener() { 
        	public void onClick( DialogInterface  dialog, int id) {

           // Save the bookmark unless it is already stored.
        	String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
        	// Reads the same bookmark file that addBookmark writes, to test for a duplicate before
        	// appending.
        	SharedPreferences settings = ( LaPrensaActivity.this).getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
        	String names_prefs = settings.getString("nombres", ""); 
        	        	
        	// The name counts as already bookmarked only if it is a whole entry of the stored list.
        	if((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0){        		
        		// Example: with "ANSA,Leggo," stored, the test string ",ANSA,Leggo,," contains
        		// ",Leggo," so this message shows, while a name such as "Leg" finds no match and
        		// is added.
        		Toast.makeText( getApplicationContext(), "Oops! Questo legame si era già aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
        	}
        	else {       
        		LaPrensaActivity.this.addBookmark(nameBookMark, URLBookMark);
        	}

          // Closes the dialog in both branches.
          dialog.cancel(); 
           
          }  
        });  

        alertDialog.setButton2( "Non" , new DialogInterface.OnClickListener() {  	
        	public void onClick(DialogInterface dialog, int id) {
        		// Just close the dialog
        		dialog.cancel();
        	}
        });  
  	           
        alertDialog.show();
  	   
       
  	  
      // Returns true; the long-click listeners ignore this value and return true themselves.
      return true; 
    }
    

    
    
    /**
     * Copies names into periodicos and URLs into direcciones at the same indexes; each loop stops
     * at the first null in its own column, leaving later slots unchanged.
     */
    public void rellenarNombresyDirecciones(){
    	int i;
    	for(i=0;i<Present_Newspaper;i++){
    		if(newspaper[i][0]!=null)
    			periodicos[i] = newspaper[i][0];
    		else
    		    break; 
    	}

    	for(i=0;i<Present_Newspaper;i++){
    		if(newspaper[i][1]!=null)
    			direcciones[i] = newspaper[i][1];
    		else
    		    break; 
    	}

    }
    
    

}
