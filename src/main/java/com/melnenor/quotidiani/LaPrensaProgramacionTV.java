/*
 * Shows a fixed list of TV guide sites in a list screen, ordered by name or by a per-entry visit
 * score, and opens the tapped entry's address in NewsWeb. Rows live in newspaper as {name,
 * address, score}; onCreate loads saved rows and scores from shared preferences. Both onCreate and
 * onResume sort the rows and copy them into periodicos and direcciones through
 * rellenarNombresyDirecciones, so the adapter and click handlers can index all three by the same
 * row. A tap adds one to the row's score, and onStop writes names, addresses and scores back as
 * comma-joined strings. A long press offers to add the row to a shared bookmark store through a
 * dialog and addBookmark.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class LaPrensaProgramacionTV extends ListActivity {	
	/**
	 * Row count of newspaper; it sizes periodicos and direcciones and bounds every row loop, so it
	 * must equal the number of rows in the table below.
	 */
	public static int Present_Newspaper=2;
	
	//  Nome delle preferenze collegamento al programma 
 	public String PREFS_NAME="LaPrensa_Spain_"+this.getClass().getName();	 
 	//  Informazioni su frequenza ed il nome preferenze 
 	public String SCORES_PREFS_NAME="LaPrensa_Scores"+this.getClass().getName();
 	
	/**
	 * Display names in current sort order, filled by rellenarNombresyDirecciones and handed to the
	 * list adapter.
	 */
	final String [] periodicos = new String [Present_Newspaper];
	/**
	 * Addresses in the same order as periodicos; the whole array goes to NewsWeb, which gets the
	 * chosen row's index as "opcion".
	 */
	final String [] direcciones = new String [Present_Newspaper];
	
	/**
	 * Each row is {name, address, score as a decimal string}; rows are reordered in place by the
	 * sorts, and column 2 is overwritten from saved preferences and by taps.
	 */
	String [][] newspaper = 
		{
		{"Programación TV", "http://www.entutele.com/programacion/todos/", "1"},
		{"Guía TV Mexico", "http://www.gatotv.com/guia_tv/mexico", "1"},
		};

	
	/**
	 * Static holders for the entry shown in the bookmark dialog, read later by the "Sí" button
	 * callback after onLongListItemClick has returned.
	 */
	static String nameBookMark = "";
	static String URLBookMark = "";
	
	/********************************************************* Preferiti **************************************/
	/*
	 * Aggiungi giornali ai preferiti 
	 */
	public void addBookmark(String Name, String URL) {
		
		// Aggiungi il nome, indirizzo e punti nelle preferenze della listview
		String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
 		// The bookmark store keeps three parallel comma-separated strings: names, addresses and
 		// scores.
 		SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);  		
 		 		
 		String names_prefs = settings.getString("nombres", "");
 		String direcciones_prefs = settings.getString("direcciones", "");
 		String puntuaciones_prefs =  settings.getString("puntuaciones", "");
 		
 		// A stored list longer than one character that lacks a trailing comma gets a separating
 		// comma first. For example "A,B" becomes "A,B,C,", while "" or "A," simply gain "C,".
 		if(names_prefs.length()>1 && names_prefs.charAt((names_prefs.length()-1))!=','){
 			names_prefs+=","+Name+",";
 			direcciones_prefs+=","+URL+",";
 			puntuaciones_prefs+=",2,"; // punteggio iniziale del giornale
 		}
 		else{
 			names_prefs+=Name+",";
 			direcciones_prefs+=URL+",";
 			puntuaciones_prefs+="2,"; // punteggio iniziale del giornale
 		}
 		SharedPreferences.Editor editor = settings.edit();
 	    editor.putString("nombres", names_prefs);
 		editor.putString("direcciones", direcciones_prefs);
 		editor.putString("puntuaciones", puntuaciones_prefs);
 		editor.commit();
	}
	
	/*
	 * Creare una nuova finestra di dialogo per chiedere all'utente se aggiungere un collegamento ai segnalibri
	 */	
	protected boolean onLongListItemClick(View v, final int pos, long id, String Name, String URL) {
		// Only builds and shows the dialog; the actual write happens in the "Sí" callback, so this
		// method returns before the user answers.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Aggiungi ai Preferiti");
		alertDialog.setIcon(R.drawable.bookmark_list);
		alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
		
		// Kept in static fields so the button callback, which runs later, reads the entry shown in
		// the dialog.
		nameBookMark = Name;
		URLBookMark = URL;
		
		// Cliccare su OK per aggiungere i preferiti
		alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
		 		SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);  		
		 		
		 		String names_prefs = settings.getString("nombres", "");
		 		
		 		//  Verifica se questo collegamento è stato già aggiunto o meno
		 		if((","+names_prefs+",").indexOf(","+nameBookMark+",")>=0){
		 			Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era già aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();						
				}
		 		else{
		 			addBookmark(nameBookMark, URLBookMark);
		 		}	 				 		
				
				// The dialog is closed whether the bookmark was added or rejected as a duplicate.
				dialog.cancel();
			}	
		});
		  
		// Cliccare Non per annullare
		alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}	
		});
				
		alertDialog.show();
		
		// Returns true whatever the user later chooses in the dialog.
		return true;
	}
	
	/***********************************************************************************************************/
	
	@Override
	/*********************************************************************/
	/*
	Attiva la tastiera
	*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = true;
	    // The search key toggles the soft keyboard and is consumed by returning true; every other
	    // key goes to the default handling.
	    if(keyCode == KeyEvent.KEYCODE_SEARCH){
	    	InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	inputMgr.toggleSoftInput(0, 0);
	    }
	    else{
	    	ret = super.onKeyDown(keyCode, event);
	    }   
	    return ret;
	}
	
	
	/***********************************************************************************************************/
	
	@Override
	protected void onStop()
	{
	    // Persists the in-memory table, including scores raised by taps, each time the screen
	    // stops.
	    super.onStop();

	   // Salvare i giornali
	    String new_names_prefs="";
	    String new_puntuaciones_prefs="";
	    String new_direcciones_prefs="";
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
 		SharedPreferences.Editor editor = settings.edit();
	    // Rows are joined up to the first row with a null name; each value is followed by a comma
	    // that the substring call then strips, so "A,B," is stored as "A,B".
	    for(int i=0; i<LaPrensaProgramacionTV.Present_Newspaper;i++){	    
	    	if(newspaper[i][0]!=null)new_names_prefs+=newspaper[i][0]+",";  
	    	else break;
	    }	    
	    new_names_prefs = new_names_prefs.substring(0, new_names_prefs.length()-1);
	    for(int i=0; i<LaPrensaProgramacionTV.Present_Newspaper;i++){	    
	    	// Addresses are taken while the row's name is non-null, so all three strings stay the
	    	// same length in entries.
	    	if(newspaper[i][0]!=null)new_direcciones_prefs+=newspaper[i][1]+",";  
	    	else break;
	    }	    
	    new_direcciones_prefs = new_direcciones_prefs.substring(0, new_direcciones_prefs.length()-1);
	    for(int i=0; i<LaPrensaProgramacionTV.Present_Newspaper;i++){	    
	    	if(newspaper[i][0]!=null)new_puntuaciones_prefs+=newspaper[i][2]+",";  
	    	else break;
	    }	    
	    new_puntuaciones_prefs = new_puntuaciones_prefs.substring(0, new_puntuaciones_prefs.length()-1);
	    editor.putString("nombres", new_names_prefs);
 		editor.putString("direcciones", new_direcciones_prefs);
 		editor.putString("puntuaciones", new_puntuaciones_prefs);
 		// Writes to PREFS_NAME, which onCreate suffixes with the app's version, so a new version
 		// starts from the built-in table.
 		editor.commit();
		editor.commit();
		
		// Salvare i punteggi
		SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME , 0);
 		SharedPreferences.Editor editor_scores = settings_scores.edit();
 	    editor_scores.putString("nombres", new_names_prefs);
 		editor_scores.putString("puntuaciones", new_puntuaciones_prefs);
 		editor_scores.commit();
	}
	
	/*
	 * Ricarica punteggi
	 */
	public void reloadScores(){
		SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME , 0);
 		String score_names_prefs = settings.getString("nombres", "");
 		String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
 		// Saved data no longer than 10 characters is ignored and the scores already in newspaper
 		// stay.
 		if(score_names_prefs.length()>10){
 			
 			Vector<String> names = new Vector<String>();
 	 		Vector<String> scores = new Vector<String>();
 	 		
 	 		StringTokenizer names_st = new StringTokenizer(score_names_prefs,",");
 	 		StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs,",");
 	 		while(names_st.hasMoreTokens()){
 	 			names.add(names_st.nextToken());
 	 		}
 	 		while(scores_st.hasMoreTokens()){
 	 			scores.add(scores_st.nextToken());
 	 		}
 	 		
 	 		// Matches rows to saved scores by exact name, not by position, so scores follow a site
 	 		// even if row order or content changed; a name with no saved match keeps its current
 	 		// score.
 	 		for(int i=0; i<LaPrensaProgramacionTV.Present_Newspaper; i++){
 	 			for(int j=0; j<names.size(); j++){
 	 				if(newspaper[i][0].equals(names.get(j))){
 	 					newspaper[i][2]=scores.get(j);
 	 				}
 	 			}
 	 		}	 		
 		}
	}
	
	/***********************************************************************************************************/
	
	public void onResume()
	{		
		super.onResume();
		
		// Sorts by name first, then by score unless alphabetical order is chosen; Arrays.sort on
		// objects is stable, so rows with equal scores stay in name order.
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));  // nombres
		if(!MainTabActivity.order_alphabetically){
			Arrays.sort(newspaper,new TwoDcolumnComparator(2));  // puntuaciones
		}
		
		// Riempire nomi e direcciones/Url
		rellenarNombresyDirecciones();
		
		// Values 0 to 3 pick the text size layout; any other value leaves the adapter set earlier
		// in place.
		if(MainTabActivity.letter_size==0){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==1){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==2){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==3){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge,periodicos);
			setListAdapter(myAdapter);
		}
		
		// The listeners are set again here so they use the row order from this resume.
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 	// The adapter position may not be the row index once the list is filtered, so
				 	// the row is found by matching the shown text against the names, ignoring
				 	// case.
				 	String selected_item=(String)lv.getItemAtPosition(position);				 				 	
				 	
				 	for(int i=0; i< LaPrensaProgramacionTV.Present_Newspaper; i++){
	    			if(newspaper[i][0]!=null){
	    				if(newspaper[i][0].equalsIgnoreCase(selected_item)){
	    					position=i;
	    					break;
	    				}
	    			}
	    		}
				 	
			        // Passare l'url a NewsWeb
			        Bundle bundle = new Bundle();
		        	// NewsWeb gets the row index as a string plus the full address array and picks
		        	// the address itself.
		        	bundle.putString("opcion", ""+position);
			        bundle.putStringArray("direcciones", direcciones);
			        
			        //  Incremento dei punti del giornale
			        Integer score=Integer.decode(newspaper[position][2]);
			        score+=1;
			        newspaper[position][2]=score.toString();
			        
			        /***********************************************************************/
			        // Visualizza la pagina web
			        Intent intent=new Intent();
			        intent.setClass(view.getContext(),NewsWeb.class);
			        intent.putExtras(bundle);
			        startActivity(intent);
			        			        
			  }
		});
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				
				// Finds the row by its shown text, as the tap handler does, since the position may
				// differ from the row index.
				String selected_item = (String)lv.getItemAtPosition(pos);
				
				// Recercare in che giornale e' stato cliccato
				int n=0;
	    		for(n=0; n< Present_Newspaper; n++){
	    			if(newspaper[n][0]!=null){
	    				if(newspaper[n][0].equalsIgnoreCase(selected_item)) break;		
	    			}
	    		}
				
				String Name = newspaper[n][0]; 
				String URL = direcciones[n];
				onLongListItemClick(v, n, id, Name, URL);
				// Returning true consumes the long press, so the list does not also treat it as
				// an ordinary click.
				return true;
			}
		});		
		/***********************************************************************************************************/
	}
	
	
	/***********************************************************************************************************/
	/*
	 * Creare una lista di elementi
	 */	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			//  Informazioni sullo stato del pacchetto
		    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    int versionNumber = pinfo.versionCode;
		    String versionName = pinfo.versionName;
		    PREFS_NAME+=versionNumber+""+versionName ;
		    
		} catch (PackageManager.NameNotFoundException e) {  // Ogni differente versione ha preferenze differenti
		    e.printStackTrace();
		}
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
 		
		// "Error" is only five characters, so with nothing saved the length test below fails and
		// the built-in table is kept.
		String names_prefs = settings.getString("nombres", "Error");
 		String direcciones_prefs = settings.getString("direcciones", "Error");
 		String puntuaciones_prefs =  settings.getString("puntuaciones", "Error");
 		 		
 		if(names_prefs.length()>10) {
 			int names_token = 0;
 			// Tokens fill rows by position; StringTokenizer skips empty fields, so "A,,B" gives
 			// two names, not three.
 			StringTokenizer names_st = new StringTokenizer(names_prefs,",");
 		    while(names_st.hasMoreTokens()){
 		    	newspaper[names_token][0]=names_st.nextToken();
 		    	names_token++;
 		    }
 		    
 		    int urls_token = 0;
 			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs,",");
 		    while(urls_st.hasMoreTokens()){
 		    	newspaper[urls_token][1]=urls_st.nextToken();
 		    	urls_token++;
 		    }
 		    
 		    int scores_token = 0;
 			StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs,",");
 		    while(scores_st.hasMoreTokens()){
 		    	newspaper[scores_token][2]=scores_st.nextToken();
 		    	scores_token++;
 		    }
 		}
 		
 		// Runs after the versioned table is loaded so scores saved under SCORES_PREFS_NAME
 		// override the ones just read.
 		reloadScores();
		
		// Same ordering as onResume: stable name sort, then score sort unless alphabetical order
		// is chosen.
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));  // nomes
		if(!MainTabActivity.order_alphabetically){
			Arrays.sort(newspaper,new TwoDcolumnComparator(2));  // puntuaciones
		}
				
		// Riempire nomi e direcciones/Url
		rellenarNombresyDirecciones();
				
		if(MainTabActivity.letter_size==0){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==1){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==2){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large,periodicos);
			setListAdapter(myAdapter);
		}else if(MainTabActivity.letter_size==3){
			ArrayAdapter <String> myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge,periodicos);
			setListAdapter(myAdapter);
		}	
		
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 	// Matches by shown text as in onResume; the loop index itself becomes the row
				 	// number sent to NewsWeb.
				 	String selected_item=(String)lv.getItemAtPosition(position);
				 	int i=0;
				 	for(i=0; i< LaPrensaProgramacionTV.Present_Newspaper; i++){
	    			if(newspaper[i][0]!=null){
		    			if(newspaper[i][0].equalsIgnoreCase(selected_item)) break;
	    			}
				 	}
			        // Passare l'url a NewsWeb
			        Bundle bundle = new Bundle();
		        	// Passes the row index, not the adapter position, because direcciones follows
		        	// row order.
		        	bundle.putString("opcion", ""+i);
			        bundle.putStringArray("direcciones", direcciones);
			        
			        //  Incremento dei punti del giornale
			        Integer score=Integer.decode(newspaper[i][2]);
			        score+=1;
			        newspaper[i][2]=score.toString();
			        			        
			        /***********************************************************************/
			        // Visualizza la pagina web
			        Intent intent=new Intent();
			        intent.setClass(view.getContext(),NewsWeb.class);
			        intent.putExtras(bundle);
			        startActivity(intent);
			  }
		});	
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				
				// Looks up the row by shown name before passing its name and address to the
				// bookmark dialog.
				String selected_item = (String)lv.getItemAtPosition(pos);
				
				// Recercare in che giornale e' stato cliccato
				int n=0;
	    		for(n=0; n< Present_Newspaper; n++){
	    			if(newspaper[n][0]!=null){
	    				if(newspaper[n][0].equalsIgnoreCase(selected_item)) break;		
	    			}
	    		}
				
				String Name = newspaper[n][0]; 
				String URL = direcciones[n];
				onLongListItemClick(v, n, id, Name, URL);
				// Returning true consumes the long press so the tap handler does not also run.
				return true;
			}
		});		
		
		/***********************************************************************************************************/
	}
		
	/*
	 * Riempire i nomi dei giornali e gli indirizzi
	 */
	public void rellenarNombresyDirecciones(){
		// Effettuando una stringa per i nomi dei giornali
		// E stringa u addirizzi
		int i=0;
		// Copies names row by row and stops at the first null name, leaving later slots as they
		// were.
		for(i=0; i<Present_Newspaper;i++){
			if(newspaper[i][0]!=null)
				periodicos[i]=newspaper[i][0];
			else 
				break;
		}
		// Addresses stop at the first null address, checked separately from the names.
		for(i=0; i<Present_Newspaper;i++){
			if(newspaper[i][1]!=null)
				direcciones[i]=newspaper[i][1];
			else 
				break;
		}
	}
	
}
