/*
 * Shows the saved newspaper bookmarks as a list screen: a tap opens the bookmark in NewsWeb, and a
 * long press offers to delete it. Each row lives in newspaper as a {name, URL, score} triple.
 * AddNewspaper grows that array, and rellenarNombresyDirecciones copies the names into periodicos
 * for the adapter and the URLs into direcciones for NewsWeb. onCreate and onResume rebuild the
 * rows from comma-joined strings in the PREFS_NAME preferences, then sort them, pick a layout by
 * MainTabActivity.letter_size and attach the listeners. Each tap raises a row's score by one;
 * onStop and removeBookMark write the lists back, and reloadScores restores scores from
 * SCORES_PREFS_NAME.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaPrensaFavoritos extends ListActivity {
/**
 * Static, so the count is shared across instances. AddNewspaper keeps it equal to Real_Newspaper,
 * the first entry included, and every loop over newspaper is bounded by it.
 */
public static int Present_Newspaper = 1;
/**
 * Max_Newspaper is only the starting capacity of the Vectors used when parsing saved lists; a
 * Vector grows past it, so it does not limit how many bookmarks load.
 */
public static int Max_Newspaper = 500;
/**
 * Holds the names the list adapter shows, in the row order of newspaper. It is static and is
 * reallocated at length Present_Newspaper whenever the count changes, so
 * rellenarNombresyDirecciones must run after the last AddNewspaper and the sorts.
 */
static String[]  periodicos = new String[Present_Newspaper];
/**
 * Holds the URLs in the same order as periodicos, so index i here, in periodicos and in newspaper
 * is the same bookmark; the whole array goes to NewsWeb together with that index.
 */
static String [] direcciones = new String[Present_Newspaper];
/**
 * Preferences file holding the bookmark lists under the keys nombres, direcciones and
 * puntuaciones, each a comma-joined string; onStop also writes present_newspaper.
 */
public String PREFS_NAME = "La_prensa_Bookmarks_5";
/**
 * A second preferences file keyed by the runtime class name. It keeps only names and scores, so
 * scores survive removeBookMark, which rebuilds every row with the default score.
 */
public String SCORES_PREFS_NAME = "LaPrensa_Scores"+getClass().getName();

/**
 * Counts the rows appended to newspaper. AddNewspaper raises it only when it appends, not when it
 * overwrites the placeholder, so with one saved bookmark it stays 1.
 */
public int Real_Newspaper = 1;
/**
 * True while newspaper holds only the placeholder row. AddNewspaper then overwrites row 0 instead
 * of appending, and onStop and removeBookMark check it so the placeholder is not saved as a
 * bookmark.
 */
boolean empty = true;
/**
 * Each row is {name, URL, score}, and the score is a decimal string read with Integer.decode. The
 * starting row is a placeholder message with score "1"; bookmarks added by AddNewspaper start at
 * "2".
 */
String[][] newspaper = {

	{

	"Svuota elenco Preferiti. Per aggiungere collegamenti a questo elenco Pochi secondi premere sul quale si desidera aggiungere.",

	"http://kiosko.net/it/",

	"1"

	}

};

//This function adds a newspaper to the list of newspapaer(url)
//The url is not checked
public void AddNewspaper(String name, String URL, boolean onResume)
{
	// alreadyInList can only turn true when onResume is true, because only that path checks names.
	// onResume re-adds names that onCreate already loaded into this instance, while onCreate and
	// removeBookMark start from a fresh placeholder.
	boolean alreadyInList=false;
	// For the first bookmark, row 0 is overwritten instead of appended to, so the placeholder
	// never sits beside real entries.
	if (empty==true)
	{

		newspaper[0][0]=name;

		newspaper[0][1]=URL;

		newspaper[0][2]="2";

		empty=false;
		// Real_Newspaper is 1 whenever the placeholder is in place, so the count stays 1 and both
		// display arrays are reallocated at length 1 for rellenarNombresyDirecciones to refill.
		Present_Newspaper=Real_Newspaper;
		periodicos = new String[Present_Newspaper];
		direcciones= new String [Present_Newspaper];

	}
	else
	{
	if  (onResume)
	{

		// A linear scan by exact, case-sensitive name; a matching URL alone does not count, so one
		// URL saved under two names gives two rows.
		for (int i = 0; i < Present_Newspaper; i++)
		{
			if (newspaper[i][0].equals(name))
	        {
			     alreadyInList = true;
	        }
	    }
	}
	if (!(alreadyInList)){
	// Builds an array one row longer. arraycopy copies the row references, so temp shares the
	// existing rows, and the last slot gets a fresh three-element row. Example: with rows A and B,
	// temp has length 3, temp[0] and temp[1] are A and B, and temp[2] is the new row.
	int[] dimensions={newspaper.length+1, newspaper.length+1};
	String [][] temp = (String[][]) Array.newInstance(String.class,dimensions);
	System.arraycopy(newspaper, 0, temp, 0, newspaper.length);
	temp[newspaper.length] = new String[]{name, URL, "2"};
	newspaper=temp;
	// The count and the display arrays move together; after the example above Present_Newspaper is
	// 3 and both arrays have length 3.
	Real_Newspaper++;
	Present_Newspaper=Real_Newspaper;
	periodicos = new String[Present_Newspaper];
	direcciones= new String [Present_Newspaper];
	    }
	  }
}

@Override
protected void onStop() {
	super.onStop();
// Each list is joined in row order, stopping at the first row with a null name, so the three
// strings stay aligned entry by entry. The format needs names and URLs without commas, because
// reading back splits on every comma.
String calculatedNames = "";
String calculatedScores = "";
String calculatedUrls = "";
SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0); 
SharedPreferences.Editor editor = settings.edit();
int i = 0;     
for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
    		
    		calculatedNames = calculatedNames + newspaper[i][0] + ",";
    	}
    	// Drops the trailing comma, so "A,B," becomes "A,B".
    	calculatedNames = calculatedNames.substring(0, calculatedNames.length()-1);
    	
    	for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
    		calculatedUrls=calculatedUrls+newspaper[i][1] + ",";
    	}
    	calculatedUrls = calculatedUrls.substring(0,calculatedUrls.length()-1);
    	
    	for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
        	calculatedScores=calculatedScores+newspaper[i][2] + ","; 
        	
        	}
        	
    
        	calculatedScores = calculatedScores.substring(0, calculatedScores.length() - 1);
    // While only the placeholder row is present, the bookmark file is left as it is, so the
    // placeholder message is never stored as a bookmark.
    if (empty!=true){
        
    	editor.putString("nombres", calculatedNames);
        editor.putString("direcciones", calculatedUrls);
        editor.putString("puntuaciones", calculatedScores);
        editor.putInt("present_newspaper",Present_Newspaper);
        editor.commit();
   
    }
    // The scores file is written even when empty is true, so it can hold the placeholder name and
    // its score. reloadScores matches by name, so that entry only affects a row with the same
    // name.
    SharedPreferences settings_scores= getSharedPreferences(SCORES_PREFS_NAME,0); 
    SharedPreferences.Editor editor_scores = settings_scores.edit();
    editor_scores.putString("nombres", calculatedNames);
    editor_scores.putString("puntuaciones", calculatedScores);
    editor_scores.commit();
    
   
}


/**
 * Copies saved scores onto rows of newspaper whose name equals a saved name; rows with no saved
 * name keep their current score. Saved names and scores are paired by token position, so the two
 * strings need the same number of entries. Every row is compared with every saved name, and if a
 * name was saved twice the later score wins.
 */
public void reloadScores(){
	SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME,0);
	String score_names_prefs = settings.getString("nombres", "");
	String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
	// An empty saved name list restores no scores.
	if (score_names_prefs.length()>0){
		int i = 0;
		int j = 0;
		
		Vector<String> names = new Vector<String>();
		Vector<String> scores = new Vector<String>();
		StringTokenizer names_st = new StringTokenizer(score_names_prefs,",");
		StringTokenizer scores_st = new StringTokenizer (score_npuntuaciones_prefs,",");
		while(names_st.hasMoreTokens()){
			names.add(names_st.nextToken());
			
		}

	
		while(scores_st.hasMoreTokens()){
			scores.add(scores_st.nextToken());
			
		}

	

		// Example: saved "A,B" with "5,3" and rows B and C gives row B the score "3", while row C
		// keeps its own.
		for (i=0 ; i < Present_Newspaper ; i++){
			for (j=0 ; j < names.size() ; j++){
				if (newspaper[i][0].equals(names.get(j))){
					
					newspaper[i][2]=scores.get(j);
					
				}

			}

		}
	}

}

/**
 * Runs after onCreate and on every return to the screen. It re-reads the saved bookmarks and adds
 * those not yet in newspaper, or resets to the placeholder when none are saved. It then sorts,
 * refills the display arrays, rebuilds the adapter and re-registers the listeners. reloadScores is
 * not called here, so rows already present keep their in-memory scores.
 */
@Override
public void onResume() {
	super.onResume();
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	String names_prefs = settings.getString("nombres", "");
	String direcciones_prefs = settings.getString("direcciones", "");
	String puntuaciones_prefs = settings.getString("puntuaciones", "");
	// A saved string of two characters or fewer counts as no bookmarks; the empty string written
	// after the last deletion takes the else branch.
	if (names_prefs.length()>2){
		
		int i = 0;
		Vector<String> names = new Vector<String>(Max_Newspaper);
		Vector<String> urls = new Vector<String>(Max_Newspaper);
		Vector<String> scores = new Vector<String>(Max_Newspaper);
		StringTokenizer names_st = new StringTokenizer(names_prefs,",");
	

		while(names_st.hasMoreTokens()){
			names.add(names_st.nextToken());
		}
		
		StringTokenizer urls_st = new StringTokenizer (direcciones_prefs,",");
		while(urls_st.hasMoreTokens()){
			urls.add(urls_st.nextToken());
		}

		StringTokenizer scores_st = new StringTokenizer (puntuaciones_prefs,",");
		while(scores_st.hasMoreTokens()){
			scores.add(scores_st.nextToken());
		}

		
		// Passing true turns on the name check in AddNewspaper, because rows loaded earlier on
		// this instance are still in newspaper. urls.get(i) needs at least as many URL tokens as
		// names.
		for (i=0 ; i < names.size(); i++){
			AddNewspaper(names.get(i), urls.get(i), true);
		}

		}
	else {
		// Nothing is saved, so the counts, the display arrays, the placeholder row and empty are
		// all reset, and the next AddNewspaper overwrites row 0 again.
		Present_Newspaper = 1;
		Real_Newspaper=1;
		periodicos = new String [Present_Newspaper];
		direcciones = new String [Present_Newspaper];
		
		String[][] temp = {

				{

				"Svuota elenco Preferiti. Per aggiungere collegamenti a questo elenco Pochi secondi premere sul quale si desidera aggiungere.",

				"http://kiosko.net/it/",

				"1"

				}

		};
		newspaper=temp;
		empty = true;
		
	}
// Rows are sorted by name with TwoDcolumnComparatorString, then, when
// MainTabActivity.order_alphabetically is false, by the score column with TwoDcolumnComparator.
// Arrays.sort on objects is stable, so rows with equal scores stay in name order.
Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
if (MainTabActivity.order_alphabetically == false){
	Arrays.sort(newspaper, new TwoDcolumnComparator(2));
	}
// Must come after the sorts, so periodicos and direcciones take the sorted order and index i in
// them matches newspaper[i].
rellenarNombresyDirecciones();
// letter_size 0 to 3 each picks a row layout; any other value sets no new adapter and leaves the
// current one in place.
if (MainTabActivity.letter_size == 0){
ArrayAdapter <String> myAdapter =
new ArrayAdapter <String> (
								this,  
								R.layout.prensa_main_little, 
								periodicos
		       			  	  ); 
setListAdapter(myAdapter);
}
else if (MainTabActivity.letter_size == 1){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);	
}
else if (MainTabActivity.letter_size == 2){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main_large, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);
}
else if (MainTabActivity.letter_size == 3){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main_xtralarge, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);
}



// Text filtering lets typed letters narrow the visible rows, which is why both listeners look up
// rows by name.
final ListView lv = getListView();
lv.setTextFilterEnabled(true);
lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   public void onItemClick(AdapterView<?> parent, View view,
       int position, long id) {
	   // The row is found by exact name rather than by position. This matters because
	   // text filtering shifts adapter positions away from newspaper indices. If no name matches,
	   // the adapter position is used.
	   String selected_item=(String) lv.getItemAtPosition(position);
		
	   
	    int i = 0;
	   
	    while (i< Present_Newspaper){
	    	if (newspaper[i][0]!= null && newspaper[i][0].equals(selected_item) )
	    	   {
	    		   position=i;
	    		   break;
	    	   }
	   i++;
		
	    }
	   // NewsWeb receives the row index as text under opcion and the whole URL array under
	   // direcciones; the index fits that array because it was filled from the sorted rows.
	   Bundle bundle = new Bundle();
       bundle.putString("opcion", position+"");
       bundle.putStringArray("direcciones", direcciones);
        
        // The score is counted per open, so "2" becomes 3. The new value stays only in newspaper
        // until onStop or removeBookMark writes it out.
        Integer score = Integer.decode(newspaper[position][2]);
        score = score.intValue()+ 1;
        newspaper[position][2] = score.toString();
        
        Intent intent = new Intent();
        intent.setClass(view.getContext(), NewsWeb.class);
	    	intent.putExtras(bundle);//ponemos a disposicion del Intent el objeto Bundle creado
	    	startActivity(intent);
   
   
   }});
// A long press finds the row by name the same way, takes the URL from direcciones at that index
// and hands both to the delete dialog.
lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
	 public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id){
		String selected_item=(String) lv.getItemAtPosition(pos);
		 int i = 0;
		 while (i< Present_Newspaper){
			 if (newspaper[i][0]!= null &&  newspaper[i][0].equals(selected_item) )
			    {
				   break;
			    }
			i++;
		 }
		 String Name = newspaper[i][0];
		 String URL = direcciones[i];
		 onLongListItemClick(v, i, id, Name, URL);
		 return true;
	 }

});

super.onResume();
	
}


// Rebuilds the list from the saved bookmarks, leaving out nameBookMarkDelete
public void removeBookMark(){
	// Resets to a single placeholder row with empty set to true, so the rebuild below starts from
	// nothing and the first AddNewspaper overwrites row 0.
	Present_Newspaper = 1;
	Real_Newspaper=1;
	periodicos = new String [Present_Newspaper];
	direcciones = new String [Present_Newspaper];
	String[][] temp = {

			{

			"Lista de favoritos vacía. Para añadir enlaces a esta lista presiona unos segundos sobre el que quieras añadir.",

			"http://kiosko.net/es/",

			"1"

			}

	};
	newspaper = temp;
	empty = true;
	
	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
	String names_prefs = settings.getString("nombres", "");
	String direcciones_prefs = settings.getString("direcciones", "");
	String puntuaciones_prefs = settings.getString("puntuaciones", "");
	if (names_prefs.length()>2){
		
		int i = 0;
		Vector<String> names = new Vector<String>(Max_Newspaper);
		Vector<String> urls = new Vector<String>(Max_Newspaper);
		Vector<String> scores = new Vector<String>(Max_Newspaper);
		StringTokenizer names_st = new StringTokenizer(names_prefs,",");
		String elem = null;
		int counter = 0;
		int deletepos = -1;
		while(names_st.hasMoreTokens()){
			elem = names_st.nextToken();
			// deletepos keeps the position of the last token equal to nameBookMarkDelete, so only
			// one entry is skipped even if the name was saved twice; -1 means no match, and every
			// entry is re-added.
			if (elem.equals(nameBookMarkDelete)){
				deletepos = counter;
			}
			names.add(elem);
			counter++;
		}
		
		StringTokenizer urls_st = new StringTokenizer (direcciones_prefs,",");
		while(urls_st.hasMoreTokens()){
			urls.add(urls_st.nextToken());
		}

		StringTokenizer scores_st = new StringTokenizer (puntuaciones_prefs,",");
		while(scores_st.hasMoreTokens()){
			scores.add(scores_st.nextToken());
		}

		
		// Passing false skips the duplicate check because newspaper was just reset. Example: saved
		// A,B,C while deleting B gives deletepos 1 and rows A and C.
		for (i=0 ; i < names.size(); i++){
			if (deletepos > -1){
			   if (i!=deletepos){
				   AddNewspaper(names.get(i), urls.get(i), false);
			   }
			}
			else {
				AddNewspaper(names.get(i), urls.get(i), false);
			}
		}

		}
	// AddNewspaper gives every row the score "2", so scores are copied back from SCORES_PREFS_NAME
	// before the sort by score.
	reloadScores();
	Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
	if (MainTabActivity.order_alphabetically == false){
		Arrays.sort(newspaper, new TwoDcolumnComparator(2));
		}
	rellenarNombresyDirecciones();
	if (MainTabActivity.letter_size == 0){
	ArrayAdapter <String> myAdapter =
	new ArrayAdapter <String> (
									this,  
									R.layout.prensa_main_little, 
									periodicos
			       			  	  ); 
	setListAdapter(myAdapter);
	}
	else if (MainTabActivity.letter_size == 1){
		 ArrayAdapter <String> myAdapter =
			      new ArrayAdapter <String> (
			                               	this,  
			                               	R.layout.prensa_main, 
			                                	periodicos
			                                ); 
			    setListAdapter(myAdapter);	
	}
	else if (MainTabActivity.letter_size == 2){
		 ArrayAdapter <String> myAdapter =
			      new ArrayAdapter <String> (
			                               	this,  
			                               	R.layout.prensa_main_large, 
			                                	periodicos
			                                ); 
			    setListAdapter(myAdapter);
	}
	else if (MainTabActivity.letter_size == 3){
		 ArrayAdapter <String> myAdapter =
			      new ArrayAdapter <String> (
			                               	this,  
			                               	R.layout.prensa_main_xtralarge, 
			                                	periodicos
			                                ); 
			    setListAdapter(myAdapter);
	}



	// The adapter and listeners are replaced the same way as in onResume, because the rows and
	// display arrays were rebuilt.
	final ListView lv = getListView();
	lv.setTextFilterEnabled(true);
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   public void onItemClick(AdapterView<?> parent, View view,
	       int position, long id) {
		   String selected_item=(String) lv.getItemAtPosition(position);
			
		   
		    int i = 0;
		   
		    while (i< Present_Newspaper){
		    	if (newspaper[i][0]!= null && newspaper[i][0].equals(selected_item) )
		    	   {
		    		   position=i;
		    		   break;
		    	   }
		   i++;
			
		    }
		   Bundle bundle = new Bundle();
	       bundle.putString("opcion", position+"");
	       bundle.putStringArray("direcciones", direcciones);
	        
	        Integer score = Integer.decode(newspaper[position][2]);
	        score = score.intValue()+ 1;
	        newspaper[position][2] = score.toString();
	        
	        Intent intent = new Intent();
	        intent.setClass(view.getContext(), NewsWeb.class);
		    	intent.putExtras(bundle);//ponemos a disposicion del Intent el objeto Bundle creado
		    	startActivity(intent);
	   
	   
	   }});
	lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		 public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id){
			String selected_item=(String) lv.getItemAtPosition(pos);
			 int i = 0;
			 while (i< Present_Newspaper){
				 if (newspaper[i][0]!= null &&  newspaper[i][0].equals(selected_item) )
				    {
					   break;
				    }
				i++;
			 }
			String Name = newspaper[i][0];
			String URL = direcciones[i];
			onLongListItemClick(v, i, id, Name, URL);
			return true;
		 }

	});
	
	
	
	// The rebuilt lists are written straight away, so the saved strings no longer hold the deleted
	// entry when onCreate or onResume next read them.
	SharedPreferences.Editor editor = settings.edit();
	String calculatedNames = "";
	String calculatedScores = "";
	String calculatedUrls = "";
	int i = 0; 
	for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
	    		
	    		calculatedNames = calculatedNames + newspaper[i][0] + ",";
	    	}
	
	    	calculatedNames = calculatedNames.substring(0, calculatedNames.length()-1);
	    	
	    	for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
	    		calculatedUrls=calculatedUrls+newspaper[i][1] + ","; 
	    	}
	    	calculatedUrls = calculatedUrls.substring(0,calculatedUrls.length()-1);
	    	
	    	for (i = 0; i < Present_Newspaper && newspaper[i][0]!= null; i++) {
	        	calculatedScores=calculatedScores+newspaper[i][2] + ","; 
	        	}
	        	
	        	calculatedScores = calculatedScores.substring(0, calculatedScores.length() - 1);
	        
	    	editor.putString("nombres", calculatedNames);
	        editor.putString("direcciones", calculatedUrls);
	        editor.putString("puntuaciones", calculatedScores);
	        editor.commit();
	        // When the last bookmark was removed, only the placeholder row is left and the strings
	        // just committed hold it, so all three keys are overwritten with empty strings.
	        // Example: deleting the only entry leaves "" under nombres, and the next load takes
	        // the no-bookmark branch.
	        if (empty==true){
		   	    names_prefs = "";
		   	    direcciones_prefs = "";
		   	    puntuaciones_prefs = "";
		   	    editor.putString("nombres", names_prefs);
		   	    editor.putString("direcciones", direcciones_prefs);
		   	    editor.putString("puntuaciones", puntuaciones_prefs);
		   	    editor.commit();
	        }

	        // The scores file gets the same joined names and scores, including the placeholder
	        // when the list is empty.
	        SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME,0); 
	        SharedPreferences.Editor editor_scores = settings_scores.edit();
	        editor_scores.putString("nombres", calculatedNames);
	        editor_scores.putString("puntuaciones", calculatedScores);
	        editor_scores.commit();
	
} 
	
/**
 * Set by onLongListItemClick and read by removeBookMark, which takes no arguments; it holds the
 * name from the most recent long press.
 */
public String nameBookMarkDelete ;
public String URLBookMarkDelete;
/**
 * Stores Name and URL in fields before showing the dialog, because the Sí handler runs later and
 * calls removeBookMark, which finds the entry through nameBookMarkDelete. The second button only
 * closes the dialog, and the method returns true.
 */
protected boolean onLongListItemClick (View v, int pos, long id,String Name,String URL) {
	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	alertDialog.setTitle("Eliminar de Favoritos");
	alertDialog.setIcon(R.drawable.bookmark_list);
	alertDialog.setMessage("¿Deseas eliminar " + Name + " de favoritos?");
	nameBookMarkDelete = Name;
	URLBookMarkDelete = URL;
	alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,int id){
	
	removeBookMark();
	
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
/**
 * Builds the list when the activity is created. It loads the saved bookmarks with AddNewspaper,
 * restores scores, sorts, fills the display arrays, and sets the adapter and listeners; onResume
 * then runs and repeats most of this.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);


SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
String names_prefs = settings.getString("nombres", "");
String direcciones_prefs = settings.getString("direcciones", "");
String puntuaciones_prefs = settings.getString("puntuaciones", "");
// Uses the same two-character threshold as onResume: shorter saved strings count as no bookmarks.
if (names_prefs.length()>2){
	
	int i = 0;
	Vector<String> names = new Vector<String>(Max_Newspaper);
	Vector<String> urls = new Vector<String>(Max_Newspaper);
	Vector<String> scores = new Vector<String>(Max_Newspaper);
	StringTokenizer names_st = new StringTokenizer(names_prefs,",");
	

	while(names_st.hasMoreTokens()){
		names.add(names_st.nextToken());
	}
	
	
	StringTokenizer urls_st = new StringTokenizer (direcciones_prefs,",");
	while(urls_st.hasMoreTokens()){
		urls.add(urls_st.nextToken());
	}


	StringTokenizer scores_st = new StringTokenizer (puntuaciones_prefs,",");
	while(scores_st.hasMoreTokens()){
		scores.add(scores_st.nextToken());
	}

	
	for (i=0 ; i < names.size(); i++){
		// Passing false is enough here, since newspaper still holds only its initial placeholder
		// row.
		AddNewspaper(names.get(i), urls.get(i),  false);
	}

	}
else{
	// With no saved bookmarks, only the counts and arrays are reset; newspaper keeps the
	// placeholder row from its field initializer, and empty stays true.
	Present_Newspaper = 1;
	Real_Newspaper=1;
	periodicos = new String [Present_Newspaper];
	direcciones = new String [Present_Newspaper];
	
	
}
// Scores are restored here, so the first sort by score uses the saved values.
reloadScores();
Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
if (MainTabActivity.order_alphabetically == false){
Arrays.sort(newspaper, new TwoDcolumnComparator(2));
}
rellenarNombresyDirecciones();
if (MainTabActivity.letter_size == 0){
ArrayAdapter <String> myAdapter =
new ArrayAdapter <String> (
								this,  
								R.layout.prensa_main_little, 
								periodicos
		       			  	  ); 
setListAdapter(myAdapter);
}
else if (MainTabActivity.letter_size == 1){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);	
}
else if (MainTabActivity.letter_size == 2){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main_large, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);
}
else if (MainTabActivity.letter_size == 3){
	 ArrayAdapter <String> myAdapter =
		      new ArrayAdapter <String> (
		                               	this,  
		                               	R.layout.prensa_main_xtralarge, 
		                                	periodicos
		                                ); 
		    setListAdapter(myAdapter);
}





final ListView lv = getListView();
lv.setTextFilterEnabled(true);
// onResume runs after this and registers its own click listeners, replacing these.
lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   public void onItemClick(AdapterView<?> parent, View view,
       int position, long id) {
	   String selected_item=(String) lv.getItemAtPosition(position);
		
	   
	    int i = 0;
	   
	    while (i< Present_Newspaper){
	    
	    	if (newspaper[i][0]!= null && newspaper[i][0].equals(selected_item) )
	    	   {
	    		 
	    		   break;
	    	   }
	   i++;
		
	    }
	   
	   // This version raises the score before building the bundle and sends the matched row index
	   // i directly as opcion.
	   Integer score = Integer.decode(newspaper[i][2]);
       score = score.intValue()+ 1;
       newspaper[i][2] = score.toString();
	   Bundle bundle = new Bundle();
	   bundle.putString("opcion", i+"");
	   bundle.putStringArray("direcciones", direcciones);
       Intent intent = new Intent();
       intent.setClass(view.getContext(), NewsWeb.class);
	    	intent.putExtras(bundle);//ponemos a disposicion del Intent el objeto Bundle creado
	    	startActivity(intent);
   
   
   }});
lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
	 public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id){
		String selected_item=(String) lv.getItemAtPosition(pos);
		 int i = 0;
		
		 while (i< Present_Newspaper){
			 if (newspaper[i][0]!= null &&  newspaper[i][0].equals(selected_item) )
			    {
				   break;
			    }
			i++;
		 }
		 String Name = newspaper[i][0];
		 String URL = direcciones[i];
		 onLongListItemClick(v, i, id, Name, URL);
		 
	
		 return true;
	 }

});


}
/**
 * Copies column 0 into periodicos and column 1 into direcciones for indexes below
 * Present_Newspaper, each loop stopping at the first null in its column. Both arrays were sized to
 * Present_Newspaper by AddNewspaper or a reset, so index i matches newspaper[i] when this runs
 * after the last change and sort.
 */
public void rellenarNombresyDirecciones(){
int i = 0;
  while (i< Present_Newspaper && newspaper[i][0]!= null){
	    	 periodicos[i]= newspaper[i][0];
      i++;
  }
   i = 0;
  while (i< Present_Newspaper && newspaper[i][1]!= null){
	   	 direcciones[i]= newspaper[i][1];
	    i++;
	  }
     
}
}
