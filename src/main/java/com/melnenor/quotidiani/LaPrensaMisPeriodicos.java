package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LaPrensaMisPeriodicos extends ListActivity 
{
	public static int Present_Newspaper=1; // Presently available newpapers and websites of interest
    public static int Max_Newspaper=500; // Initial capacity used when reading the stored lists
    
    static String [] periodicos=new String[Present_Newspaper]; // periodicos created from newspaper
    static String [] direcciones=new String[Present_Newspaper];// direcciones created from newspaper
    
	// variables for when adding to bookmarks	
    static String nameBookMark="";
    static String URLBookMark="";
    
    // Save temporary data when closing and the application restarts
    public String PREFS_NAME="La_prensa_MyNewspaper";
    public String SCORES_PREFS_NAME="LaPrensa_Scores"+this.getClass().getName();
	
	// We put a different WebPage to show if no URLs added to the list
	// Once a newspaper is added, it populates these arrays
    
    public int Real_Newspaper=1; // real number of newspapers
    boolean empty=true; // To control we have not added a newspaper yet, so the default entry is displayed
    String[][] newspaper = {
    		{
    		"Lista vuota link proprie. Per aggiungere collegamenti a questo elenco utilizzando l'opzione 'Aggiungi Link' alla schermata precedente.",
    		"http://kiosko.net/it/",
			"1"
			},
    };
    
    /** Called when the activity is first created.*/
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		// Read the stored newspapers
		SharedPreferences settings=getSharedPreferences(PREFS_NAME, 0);
		String names_prefs=settings.getString("nombres", "");
		String direcciones_prefs=settings.getString("direcciones", "");
		String puntuaciones_prefs=settings.getString("puntuaciones", ""); 
		
		
		// If we have added a newspaper before, stored and saved them
		if (names_prefs.length()>2)
		{
			// The stored values are comma separated strings, split them into lists
			Vector<String> names=new Vector<String>(Max_Newspaper);
			Vector <String> urls=new Vector<String>(Max_Newspaper);
			Vector <String> scores=new Vector<String>(Max_Newspaper);
			
			
			StringTokenizer names_st = new StringTokenizer(names_prefs,","); 
			while (names_st.hasMoreTokens())
			{
				names.add(names_st.nextToken());
				
			}
			
			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs,",");
			while (urls_st.hasMoreTokens())
			{
				urls.add(urls_st.nextToken());
				
			}
			
			StringTokenizer scores_st=new StringTokenizer(puntuaciones_prefs, "," );
			while (scores_st.hasMoreTokens())
			{
				scores.add(scores_st.nextToken());
				
			}
			
			// Create program variables from common code
			for (int i=0; i<names.size() ; i++)
			{
				// The name and URL lists are indexed together; if the URL list is shorter,
				// urls.get throws, that entry is skipped and loading continues. Every loaded entry
				// starts with the score "2"; reloadScores below puts the saved scores back.
				try
				{
					AddNewspaper(names.get(i),urls.get(i));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else // Nothing stored: reset to the default single entry
		{
			// These are static, so they must be reset explicitly; otherwise counts left over from
			// an earlier instance would outlast a relaunch.
			Present_Newspaper=1;
			Real_Newspaper=1;
			periodicos=new String[Present_Newspaper]; // periodicos created from newspaper
			direcciones=new String[Present_Newspaper];// direcciones created from newspaper 
		}		
		
		// Scores saved by onStop, so the most used links come first again
		reloadScores();
		
		// The second sort is stable, so entries with equal scores keep the alphabetical order set
		// by this first sort.
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0)); // we sort alphabetically
		
		if (MainTabActivity.order_alphabetically != true)
		{
			Arrays.sort(newspaper,new TwoDcolumnComparator(2)); // we sort by listened times, but we still perform a alphabetical sorting with previous sort
		}

        // This must run after sorting so that the display array and the URL array follow the
        // sorted order of newspaper.
        rellenarNombresyDirecciones();
        
        ArrayAdapter myAdapter;
        
        // Set up an array of the same strings that we use in our "periodicos" var
        if (MainTabActivity.letter_size==0)
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==1)
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==2) // large
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==3) // extra large
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge,periodicos);
        	this.setListAdapter(myAdapter);
        }

        final ListView lv=getListView();
        lv.setTextFilterEnabled(true);
        
        // Quick Click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      	  public void onItemClick(AdapterView<?> a, View v, int position, long id) {
          	  	String selected_item=(String) lv.getItemAtPosition(position);
          	  	
          	  	int i=0;
          	  	// If no name matches, i ends at Present_Newspaper and the array access below
          	  	// throws, so every displayed label must come from newspaper.
          	  	for (i=0;i<Present_Newspaper;i++)
          	  	{
          	  		if (newspaper[i][0] != null && newspaper[i][0].equals(selected_item)) 
          	  		{
          	  			break;
          	  		}
          	  	}
          	  	
          	  	// Increase the score so the most read are positioned better in the list
          	  	Integer score=Integer.decode(newspaper[i][2]);
          	  	score++;
          	  	newspaper[i][2]=score.toString();
          	  	
          	  	Bundle bundle=new Bundle();
          	  	// NewsWeb receives the index as a string together with direcciones, so that index
          	  	// must point into the direcciones array as it is ordered here.
          	  	bundle.putString("opcion",""+i);
          	  	bundle.putStringArray("direcciones", direcciones);
          	  	
      	  		Intent intent=new Intent();
      	  		intent.setClass(v.getContext(), NewsWeb.class);
      	  		intent.putExtras(bundle);
      	  		startActivity(intent);
      	  	  }
      	});
        
        // Long-Click - offer to add the selected newspaper to the bookmarks
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	public boolean onItemLongClick(AdapterView<?> av,View v,int pos, long id)
        	{
        		String selected_item=(String) lv.getItemAtPosition(pos);
        		int i=0;
              	for (i=0;i<Present_Newspaper;i++)
              	{
              		if (newspaper[i][0] != null && newspaper[i][0].equals(selected_item)) 
              		{
              			break;
              		}
              	}
        		
              	String Name=newspaper[i][0] ;
              	// The URL comes from direcciones, not newspaper, which is correct only because
              	// both were filled in the same order after the last sort.
              	String URL=direcciones[i];
        	  	onLongListItemClick(v, i, id,Name, URL);
              	
        		// Returning true consumes the long press, so no item click follows.
        		return(true);
        	}
        });
     }
    
    
    /*
     * Adds a newspaper to the list; the first one replaces the default entry
     */
 	public void AddNewspaper(String name, String URL)
 	{
 		// The first added newspaper overwrites the placeholder in row 0, so after one add the
 		// array still has one row and Real_Newspaper stays 1.
 		if (this.empty) 
 		{
 			newspaper[0][0]=name;
 			newspaper[0][1]=URL;
 			newspaper[0][2]="2";
 			
 			this.empty=false;
 			Present_Newspaper=Real_Newspaper; // a list left longer by an earlier instance shrinks to one
 			periodicos=new String[Present_Newspaper];
 			direcciones=new String[Present_Newspaper];
 		}
 		else
 		{
 			// Only the first dimension matters, because the appended row is replaced by a fresh
 			// three-element array; the other rows keep their existing arrays.
 			int [] dimensions={newspaper.length+1,newspaper.length+1};
 			String [][] temp=new String [dimensions[0]][dimensions[1]]; // create a new array for having the old one and a new position
 			
 			// copy elements to the new array
 			System.arraycopy (newspaper,0,temp,0,newspaper.length);
 			
 			// insert the new element
 			temp[newspaper.length]=new String[] {name,URL,"2"};
 			newspaper=temp;
 			
 			Real_Newspaper++; // real numberOfNewspaper++
 			// periodicos and direcciones are resized to the new count but left empty;
 			// rellenarNombresyDirecciones fills them after sorting.
 			Present_Newspaper=Real_Newspaper; // presently available newspaper=++ anyway
 			
 			// Set the arrays for the sort 
 			periodicos=new String[Present_Newspaper]; // periodicos created from newspaper
 			direcciones=new String[Present_Newspaper];// direcciones created from newspaper
 		}
 	}
     
     /*
      * Stores the newspapers and their scores
      */
 	@Override
 	protected void onStop()
 	{
 		super.onStop();
 		
 		String calculatedNames="";
    	String calculatedScores="";
    	String calculatedUrls="";
    	
    	// To store them between sessions in a Preference set
		SharedPreferences settings=getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor=settings.edit();
		
		// Each of the three lists stops at the first null name, so the names, URLs and scores
		// always come out with the same length and their positions match.
		for (int i=0;(i<Present_Newspaper && newspaper[i][0] != null) ;i++) {calculatedNames=calculatedNames.concat(newspaper[i][0]+","); }
		// The substring removes the trailing comma, for example "A,B," becomes "A,B". This assumes
		// at least one entry was appended; the default entry always supplies a name, so the string
		// is not empty here.
		calculatedNames=calculatedNames.substring(0, calculatedNames.length()-1);
		
		for (int i=0;(i<Present_Newspaper && newspaper[i][0] != null) ;i++) {calculatedUrls=calculatedUrls.concat(newspaper[i][1]+","); }
		calculatedUrls=calculatedUrls.substring(0, calculatedUrls.length()-1);
		
		for (int i=0;(i<Present_Newspaper && newspaper[i][0] != null) ;i++) {calculatedScores=calculatedScores.concat(newspaper[i][2]+","); }
		calculatedScores=calculatedScores.substring(0, calculatedScores.length()-1);
		
		// The default placeholder is never written to the main list; while empty is still true,
		// the previous stored values stay as they are.
		if (!this.empty) // Only store when a newspaper has been added, so the default entry is never saved
		{
			//store them 
			editor.putString("nombres",calculatedNames);
			editor.putString("direcciones",calculatedUrls);
			editor.putString("puntuaciones",calculatedScores);
			editor.putInt("present_newspaper", Present_Newspaper);
			editor.commit();
		}
		
		// Save them in the Scores Prefs
		SharedPreferences settings_scores=getSharedPreferences(SCORES_PREFS_NAME,0);
		SharedPreferences.Editor editor_scores=settings_scores.edit();
		
		// The scores file is written on every stop, even while only the default entry exists, and
		// reloadScores reads it back.
		editor_scores.putString("nombres",calculatedNames);
		editor_scores.putString("puntuaciones",calculatedScores);
		editor_scores.commit();
 	}
    
    /*
     * Re-sorts and refreshes the list when coming back to the activity
     */
	public void onResume()
	{
		super.onResume();
		
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0)); // we sort alphabetically
		
		if (MainTabActivity.order_alphabetically != true)
		{
			Arrays.sort(newspaper,new TwoDcolumnComparator(2)); // we sort by listened times
		}
        
        // The order is re-sorted and the display arrays are refilled on each return, so score
        // changes from clicks appear here.
        rellenarNombresyDirecciones();
        
		ArrayAdapter myAdapter;
		
		final ListView lv=getListView();
		
        // A letter_size outside 0 to 3 sets no new adapter, and the previous one stays in place.
        if (MainTabActivity.letter_size==0)
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_little,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==1)
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==2) // large
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_large,periodicos);
        	this.setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==3) // extra large
        {
        	myAdapter = new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge,periodicos);
        	this.setListAdapter(myAdapter);
        }
		lv.setTextFilterEnabled(true);
		 
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	  public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            	  	String selected_item=(String) lv.getItemAtPosition(position);
            	  	
            	  	int i=0;
            	  	for (i=0;i<Present_Newspaper;i++)
            	  	{
            	  		if (newspaper[i][0] != null && newspaper[i][0].equals(selected_item)) 
            	  		{
            	  			// Here the click position is replaced with the matched row; when
            	  			// nothing matches, the list position is used unchanged.
            	  			position=i;
            	  			break;
            	  		}
            	  	}
            	  	
            	  	Bundle bundle=new Bundle();
            	  	bundle.putString("opcion",""+position);
            	  	bundle.putStringArray("direcciones", direcciones);
            	  	
            	  	// Increase the score so the most read are positioned better in the list
            	  	Integer score=Integer.decode(newspaper[position][2]);
            	  	score++;
            	  	newspaper[position][2]=score.toString();
            	  	
        	  		Intent intent=new Intent();
        	  		intent.setClass(v.getContext(), NewsWeb.class);
        	  		intent.putExtras(bundle);
        	  		startActivity(intent);
        	  	  }
        	});
        
        // Long-Click - offer to add the selected newspaper to the bookmarks
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	public boolean onItemLongClick(AdapterView<?> av,View v,int pos, long id)
        	{
        		String selected_item=(String) lv.getItemAtPosition(pos);
        		int i=0;
              	for (i=0;i<Present_Newspaper;i++)
              	{
              		if (newspaper[i][0] != null && newspaper[i][0].equals(selected_item)) 
              		{
              			break;
              		}
              	}
              	
              	String Name=newspaper[i][0] ;
              	String URL=direcciones[i];
        	  	onLongListItemClick(v, i, id,Name, URL);

        		return(true);
        	}
        });
	}
	
	/*
	 * Refresh the Scores from preferences
	 */
	public void reloadScores()
	{
		SharedPreferences settings=getSharedPreferences(SCORES_PREFS_NAME, 0);
		String score_names_prefs=settings.getString("nombres", "");
		String score_npuntuaciones_prefs=settings.getString("puntuaciones", "");
		
		// An empty stored name list reloads no scores.
		if (score_names_prefs.length()>0)
	   	{
			Vector<String> names=new Vector<String>(); 
			Vector <String> scores=new Vector<String>();
	   			
			StringTokenizer names_st = new StringTokenizer(score_names_prefs,","); 
			StringTokenizer scores_st=new StringTokenizer(score_npuntuaciones_prefs, "," );
			
			while (names_st.hasMoreTokens())
			{
				names.add(names_st.nextToken());
			}
				
			while (scores_st.hasMoreTokens())
			{
				scores.add(scores_st.nextToken());
			}
			
			// Fill them in the newspaper
			for (int i=0;i<Present_Newspaper;i++)
			{
				for (int j=0;j<names.size();j++)
				{						
					// Scores are matched by exact name, as the click lookup is; if a name appears
					// twice, the last match wins.
					if (newspaper[i][0].equals(names.get(j)))
					{
						newspaper[i][2]=scores.get(j);
					}
				}
			}
	   	}
	}
    
    /*
     * Fills periodicos[] and direcciones[]
     */
    public void rellenarNombresyDirecciones()
    {
    	int i=0;
         
        for (i=0;(i<Present_Newspaper && newspaper[i][0] != null);i++) 
     	{
     		periodicos[i]=newspaper[i][0];
     	}
        for (i=0;(i<Present_Newspaper && newspaper[i][1] != null);i++)
     	{
     		direcciones[i]=newspaper[i][1];
     	}
    }
    
    
    /*
     * Asks whether to add the given newspaper and its URL to the bookmarks
     */
    protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL) 
    {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		
		
		alertDialog.setTitle("Aggiungi ai Preferiti");
		alertDialog.setIcon(R.drawable.bookmark_list);
		alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
		
		// The dialog's click handler reads these static fields rather than the parameters, so the
		// values in them when the button is pressed are what get saved.
		nameBookMark=Name;
		URLBookMark=URL;
					
		alertDialog.setButton("S\u00ed", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) 
		{
			// static variables which are modified from the click of the element
			
			String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
			
			SharedPreferences settings=getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
			String names_prefs=settings.getString("nombres", "");
			
			// Only a whole stored entry counts as already added, not a name inside a longer one.
			if ((","+names_prefs+",").indexOf(","+nameBookMark+",")>=0)
			{
				Toast.makeText(getApplicationContext(),"Oops! Questo collegamento era gi\u00e0 aggiunto ai preferiti.", Toast.LENGTH_SHORT) .show();
			}
			else
			{
				addBookmark(nameBookMark,URLBookMark);
			}			
			
			dialog.cancel(); // Only closes the dialog
			}
		});
		 
		alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
					 
			public void onClick(DialogInterface dialog, int id) 
				{dialog.cancel();}
			});
					
			alertDialog.show();
			
		return true;
	}
    
    /*
     * When SEARCH is pulsed on this Activity, toggle the soft keyboard
    */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	  // The search key toggles the soft keyboard to drive the list's text filter and is consumed;
	  // other keys go to the default handling.
	  if (keyCode == KeyEvent.KEYCODE_SEARCH)
	  {
		  InputMethodManager inputMgr = (InputMethodManager)
	        getSystemService(Context.INPUT_METHOD_SERVICE);
		  inputMgr.toggleSoftInput(0, 0);
	  }
	  else
	  {
		  return super.onKeyDown(keyCode, event);
	  }
	  return false;
	}
  
	
	public void addBookmark(String Name,String URL)
	{
	 // Append the element to the stored bookmark lists
			String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
			
			SharedPreferences settings=getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
			// Bookmarks are kept as three parallel comma-separated strings in a separate
			// preference file, so a name or URL that contains a comma splits into two entries when
			// the lists are read back.
			String names_prefs=settings.getString("nombres", "");
			String direcciones_prefs=settings.getString("direcciones", "");
			String puntuaciones_prefs=settings.getString("puntuaciones", "");
			
			// A stored list that already ends with a comma gets only the new item and its comma
			// appended; one that lacks the trailing comma gets a leading comma first, so "a"
			// becomes "a,b," and never "ab,".
			if (names_prefs.length()>1 && names_prefs.charAt(names_prefs.length()-1)!=',') // This avoids the first comma
			{
				names_prefs=names_prefs+","+Name+",";
				direcciones_prefs=direcciones_prefs+","+URL+",";
				puntuaciones_prefs+=",2,";
			}
			else
			{
				names_prefs+=Name+",";
				direcciones_prefs+=URL+",";
				puntuaciones_prefs+="2,";
			}
			
			SharedPreferences.Editor editor=settings.edit();
			editor.putString("nombres",names_prefs);
			editor.putString("direcciones",direcciones_prefs);
			editor.putString("puntuaciones",puntuaciones_prefs);
			editor.commit();
	}
}
