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

public class LaPrensaOfflinePages extends ListActivity {

	/**
	 * This is static, so every instance of this activity shares it. Each reload resets it or
	 * recounts it from the rows.
	 */
	public static int Present_Newspaper = 1;
	public static int Max_Newspaper = 500;

	/**
	 * These are sized from Present_Newspaper when the class loads and are reallocated whenever the
	 * row count changes.
	 */
	static String[] periodicos= new String[Present_Newspaper];
	static String[] direcciones= new String[Present_Newspaper];
	public String URLBookMarkDelete;
	public String nameBookMarkDelete;
	
	public String PREFS_NAME = "La_prensa_MySavedWebPages";

	public String SCORES_PREFS_NAME = "LaPrensa_Scores"+this.getClass().getName();
	
	public int Real_Newspaper = 1;
	
	boolean empty = true;
	/**
	 * Placeholder row shown while no page has been saved. Its score "1" sits below the "2" given
	 * to real entries.
	 */
	String[][] newspaper = {{"Elenco di link offline vuoto. Per aggiungere link a questa lista selezionare 'Salvataggio pagina' dal menu di navigazione sul web. "
				,"http://kiosko.net/it/","1"},};
	/**
	 * Appends a row of name, URL and an initial score of "2". While the list holds only the
	 * placeholder row, the first call overwrites that row instead of growing the array. The
	 * duplicate check runs only when onResume is true and compares names exactly, not ignoring
	 * case.
	 */
	public void AddNewspaper(String name, String URL, boolean onResume){
		boolean alreadyInList=false;
		if(empty){
			newspaper[0][0] = name;
			newspaper[0][1] = URL;
			newspaper[0][2] = "2";
			empty=false;
			Present_Newspaper=Real_Newspaper;
			periodicos = new String [Present_Newspaper];
			direcciones = new String [Present_Newspaper];
		}
		else{
			if(onResume)
				for(int i = 0; i<Present_Newspaper; i++)
					if(newspaper[i][0].equals(name))
						alreadyInList = true;
			if(!alreadyInList){
				
				// Both dimensions are one larger than the current row count, but only the first
				// dimension matters: the old rows are copied in by reference and the last row is
				// replaced by a new three-element row.
				int[] dimensions = {newspaper.length+1, newspaper.length+1};
				String [][] temp = (String [][]) Array.newInstance(String.class, dimensions); 
				
						
		    	System.arraycopy(newspaper, 0, temp, 0, newspaper.length);
			
				temp[newspaper.length] = new String [] { name, URL, "2" };
				newspaper=temp;
				// Real_Newspaper and Present_Newspaper are kept equal to the row count of
				// newspaper. The two display arrays are reallocated at that size and stay unfilled
				// until rellenarNombresyDirecciones runs.
				Real_Newspaper++;
				Present_Newspaper=Real_Newspaper;
				periodicos = new String [Present_Newspaper];
				direcciones = new String [Present_Newspaper];	
				
			}
		}
	}  
	/**
	 * This function deals with the actions needed to be done when exiting the program
	 */
	protected
	void onStop() {
		super.onStop();
		String calculatedNames = "";
		String calculatedScores = "";
		String calculatedUrls = "";
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
		
		// Names, URLs and scores are stored as three parallel comma-joined strings, one entry per
		// row in the same order. StringTokenizer splits on every comma and drops empty tokens when
		// the lists are read back, so a name or URL containing a comma would shift every later
		// entry.
		for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null) ; i++)
			calculatedNames = calculatedNames.concat(newspaper[i][0].concat(","));
		
		// This removes the trailing comma. For example, rows "A" and "B" give "A,B," and then
		// "A,B".
		calculatedNames = calculatedNames.substring(0, calculatedNames.length()-1);
		
		for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null); i++)
			calculatedUrls = calculatedUrls + newspaper[i][1] + ",";
		calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length()-1);
		
		for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null); i++)
			calculatedScores = calculatedScores + newspaper[i][2] + ",";
		calculatedScores = calculatedScores.substring(0, calculatedScores.length()-1);
		
		
		// The main list is written only when it holds real entries, so the placeholder row is
		// never saved as a page.
		if(!empty){
	    	editor.putString("nombres", calculatedNames);
	    	editor.putString("direcciones", calculatedUrls);
	    	editor.putString("puntuaciones", calculatedScores);
	    	editor.putInt("present_newspaper",Present_Newspaper);
	    	editor.commit();
		}
		        
    	// Scores are also kept in a second preferences file keyed by this class name. reloadScores
    	// restores them by name after the main list has been rebuilt.
    	SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, MODE_PRIVATE);
    	SharedPreferences.Editor editor_scores = settings_scores.edit();
        
    	editor_scores.putString("nombres", calculatedNames);
    	editor_scores.putString("puntuaciones", calculatedScores);
    	editor_scores.commit();
    	   
    	
	}	        
    
    /**
	 *  This function deals with the loading of the history
	 */
    public
    void reloadScores(){
    	// Restores each row's score by looking up the row's name in the stored score list. The
    	// j-th score belongs to the j-th name, so both stored lists must keep the same order.
    	SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, MODE_PRIVATE);
    	
        String 	score_names_prefs 		= settings.getString( "nombres", ""),
				score_npuntuaciones_prefs 		= settings.getString( "puntuaciones", "");
		
		// An empty stored name list leaves the current scores.
		if(score_names_prefs.length() > 0){
        	Vector<String> names 		= new Vector<String>(); // Holds the names of the newspapers already clicked
			Vector<String> scores 		= new Vector<String>(); // Holds the scores of the newspapres already clicked
		
			StringTokenizer st_names = new StringTokenizer(score_names_prefs, ",");
			StringTokenizer st_scores = new StringTokenizer(score_npuntuaciones_prefs, ",");
			
			while (st_names.hasMoreTokens())
				names.add(st_names.nextToken());
			
			while (st_scores.hasMoreTokens())
				scores.add( st_scores.nextToken());
			
			for(int i = 0; i<Present_Newspaper; i++)
				for(int j = 0; j<names.size(); j++)
					if(newspaper[i][0].equals(names.get(j)))
						newspaper[i][2] = scores.get(j);
		}     				
    }
    
    
    /**
	 *  This function deals with the loading of the history and the "Saved Web Pages" list
	 */
    public
    void onResume(){
    	super.onResume();
    	
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
    	String 	names_prefs 		= settings.getString( "nombres", ""),
        		direcciones_prefs   = settings.getString( "direcciones", ""),
        		puntuaciones_prefs 	= settings.getString( "puntuaciones", "");
        
    	// A stored name list of two characters or fewer is treated as no saved pages. In that case
    	// the list falls back to the single placeholder row.
    	if(names_prefs.length() > 2){
    		
    		Vector<String> names 		= new Vector<String>(Max_Newspaper); 		// Holds the names of the newspapers already clicked
    		Vector<String> urls 		= new Vector<String>(Max_Newspaper);   		// Holds the addresses of the newspapres already clicked
    		Vector<String> scores 		= new Vector<String>(Max_Newspaper);   		// Holds the scores of the newspapres already clicked
    		
    		
    		StringTokenizer st_names_prefs = new StringTokenizer(names_prefs, ",");
    		
    		while (st_names_prefs.hasMoreTokens())
	    	{
	    		names.add(st_names_prefs.nextToken());
	    	}
    		    		
    		StringTokenizer st_direcciones = new StringTokenizer(direcciones_prefs, ",");
			
    		while (st_direcciones.hasMoreTokens())
	    	{
	    		urls.add(st_direcciones.nextToken());
	    	}
    			    		
    							
    		StringTokenizer st_puntuaciones = new StringTokenizer(puntuaciones_prefs, ",");
			
    		while (st_puntuaciones.hasMoreTokens())
	    	{
	    		scores.add(st_puntuaciones.nextToken());
	    	}
    				
    		    
    			for (int position=0; position < names.size(); position++){
    				// Passing true skips names already in the list, because onResume can run many
    				// times on the same instance.
    				AddNewspaper(names.get(position), urls.get(position),true);
    		    }
	    		    		
	    	}
	    	    	
		else{
			Present_Newspaper = 1;
			Real_Newspaper = 1;
			periodicos = new String [Present_Newspaper];
			direcciones = new String [Present_Newspaper];
			newspaper = new String [][] { {
				"Elenco di link offline vuoto. Per aggiungere link a questa lista selezionare 'Salvataggio pagina' dal menu di navigazione sul web."
				,"http://kiosko.net/it/","1"}};
			empty = true;
		}
		
		// We ordenate the columns with most clicks first
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));
		if(!MainTabActivity.order_alphabetically)
			Arrays.sort(newspaper,new TwoDcolumnComparator(2));
		
		
		rellenarNombresyDirecciones();
		
		// Code to create the ListView created on the XML file
		if(MainTabActivity.letter_size==0){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_little, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==1){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==2){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_large, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==3){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge, periodicos);
        	setListAdapter(myAdapter);
		}
		
		final ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        // When every item is clicked, this is executed
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
            	
        	
        		// Get the item that was clicked
        		String selected_item = (String) lv.getItemAtPosition(position);
        		
				// We keep track of which position have been clicked
        		for (int i = 0; i<Present_Newspaper;i++)
        			if((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))){
        				position = i;
        				break;
        			}
        		
        		Bundle bundle = new Bundle();
        		
                // The receiving activity gets the row index as a string, together with the whole
                // direcciones array, and reads the address at that index.
                bundle.putString("opcion", position+""); // direccion que tenemos que pasar a la segunda activity
                bundle.putStringArray("direcciones",direcciones);
        		
                // Integer.decode also accepts hex and leading-zero octal forms. The higher score
                // is kept only in memory until onStop writes it out.
                Integer score = Integer.decode(newspaper[position][2]);
                score++;
                newspaper[position][2] = score.toString();
        		    		
	    		// and start the second activity to show the web page 
                Intent mIntent = new Intent();
                mIntent.setClass(view.getContext(), NewsWeb.class);
                mIntent.putExtras(bundle);
               
	    		startActivity(mIntent);		
          }
        });
        
        // This is called when the item is long clicked
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v,
					int pos, long id) {
				
				// Calculate the name and the position of the long clicked newspaper
				String selected_item = (String) lv.getItemAtPosition(pos);
	    		
				// get the index of the long clicked newspaper
				int i = 0;
				// Stops at the first row whose name matches exactly. If none matches, i ends
				// equal to Present_Newspaper.
				while((i<Present_Newspaper) && !((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))))
					i++;
	    		
				// Get the newspaper information
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				
				onLongListItemClick(v,i,id,Name,URL);
				// Returning true consumes the long press, so no item click follows.
				return true;         	
			}
		});
    }
    
    /**
     * Rebuilds the list from the saved preferences while leaving out the entry named
     * nameBookMarkDelete. It then writes the result back to both preference files.
     */
    public
    void removeBookMark(){
    	// The list is reset to the placeholder first, so AddNewspaper starts again from an empty
    	// list.
    	Present_Newspaper = 1;
		Real_Newspaper = 1;
		periodicos = new String [Present_Newspaper];
		direcciones = new String [Present_Newspaper];
		newspaper = new String [][] { {
				"Elenco di link offline vuoto. Per aggiungere link a questa lista selezionare 'Salvataggio pagina' dal menu di navigazione sul web."
				,"http://kiosko.net/it/","1"}};
		empty = true;
	    	
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
	    String 	names_prefs 		= settings.getString( "nombres", ""),
	    		direcciones_prefs 	= settings.getString( "direcciones", ""),
	    		puntuaciones_prefs 	= settings.getString( "puntuaciones", "");
	    
	    if(names_prefs.length() > 2){
	    	
	    	Vector<String> names 		= new Vector<String>(Max_Newspaper); 		// Holds the names of the newspapers already clicked
			Vector<String> urls 		= new Vector<String>(Max_Newspaper);   		// Holds the addresses of the newspapres already clicked
			Vector<String> scores 		= new Vector<String>(Max_Newspaper);   		// Holds the scores of the newspapres already clicked
			
			StringTokenizer st_names_prefs = new StringTokenizer(names_prefs, ",");
			int counter = 0;
			int deletepos=-1;
			while (st_names_prefs.hasMoreTokens())
	    	{
	    		String nameToAdd = st_names_prefs.nextToken();
	    		// The match is exact, not ignoring case. If the name occurs more than once, the
	    		// last occurrence is the one left out.
	    		if(nameToAdd.equals(nameBookMarkDelete))
	    			deletepos = counter;
	    		names.add(nameToAdd);
	    		counter++;
	    	}
    		
	    		    		
    		StringTokenizer st_direcciones = new StringTokenizer(direcciones_prefs, ",");
			
    		while (st_direcciones.hasMoreTokens()){
	    		urls.add(st_direcciones.nextToken());
    		}
    		
	    			    		
    		
    		StringTokenizer st_puntuaciones = new StringTokenizer(puntuaciones_prefs, ",");
			
    		while (st_puntuaciones.hasMoreTokens()){
	    		scores.add(st_puntuaciones.nextToken());
    		}
				
    		    	    			
			for (int position=0; position < names.size(); position++){
				if(deletepos>-1){
					if(position!=deletepos)
						AddNewspaper(names.get(position), urls.get(position),false);
				}
				else{
					AddNewspaper(names.get(position), urls.get(position),false);
				}	
		    }
	    		    		
    	}
    	// Scores are restored by name before sorting, because the rows were just re-added with the
    	// initial score.
    	reloadScores();
    	// We ordenate the columns with most clicks first
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));
		if(!MainTabActivity.order_alphabetically)
			Arrays.sort(newspaper,new TwoDcolumnComparator(2));
		rellenarNombresyDirecciones();
		
		// Code to create the ListView created on the XML file
		if(MainTabActivity.letter_size==0){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_little, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==1){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==2){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_large, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==3){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge, periodicos);
        	setListAdapter(myAdapter);
		}
		
		final ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        // When every item is clicked, this is executed
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
            	
        	
        		// Get the item that was clicked
        		String selected_item = (String) lv.getItemAtPosition(position);
        		
				// We keep track of which position have been clicked
        		for (int i = 0; i<Present_Newspaper;i++)
        			if((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))){
        				position = i;
        				break;
        			}
        		
        		Bundle bundle = new Bundle();
        		
                bundle.putString("opcion", position+""); // direccion que tenemos que pasar a la segunda activity
                bundle.putStringArray("direcciones",direcciones);
        		
                Integer score = Integer.decode(newspaper[position][2]);
                score++;
                newspaper[position][2] = score.toString();
        		    		
	    		// and start the second activity to show the web page 
                Intent mIntent = new Intent();
                mIntent.setClass(view.getContext(), NewsWeb.class);
                mIntent.putExtras(bundle);
               
	    		startActivity(mIntent);		
          }
        });
        
        // This is called when the item is long clicked
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v,
					int pos, long id) {
				
				// Calculate the name and the position of the long clicked newspaper
				String selected_item = (String) lv.getItemAtPosition(pos);
	    		
				// get the index of the long clicked newspaper
				int i = 0;
				while((i<Present_Newspaper) && !((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))))
					i++;
	    		
				// Get the newspaper information
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				
				onLongListItemClick(v,i,id,Name,URL);
				return true;         	
			}
		});
        
		String 	names_pres 	= "",
			 	direcciones_pres = "",
			 	puntuaciones_pres = "";
		
		String calculatedNames = "";
		String calculatedScores = "";
		String calculatedUrls = "";
	    // Writes back the rebuilt list in the same parallel comma-joined format that onStop uses.
	    SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
			    
	    for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null) ; i++)
			calculatedNames = calculatedNames.concat(newspaper[i][0].concat(","));
			
			calculatedNames = calculatedNames.substring(0, calculatedNames.length()-1);
			
			for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null); i++)
				calculatedUrls = calculatedUrls + newspaper[i][1] + ",";
			calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length()-1);
			
			for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null); i++)
				calculatedScores = calculatedScores + newspaper[i][2] + ",";
			calculatedScores = calculatedScores.substring(0, calculatedScores.length()-1);
			
			editor.putString("nombres", calculatedNames);
	    	editor.putString("direcciones", calculatedUrls);
	    	editor.putString("puntuaciones", calculatedScores);
	    	editor.commit();
	    
	    // If the removal left only the placeholder row, the values just written are overwritten
	    // with empty strings. This makes the next load fall back to the placeholder.
	    if(empty){
	    	names_pres 		= "";
			direcciones_pres = "";
			puntuaciones_pres = ""; 
			
			editor.putString("nombres", names_pres);
	    	editor.putString("direcciones", direcciones_pres);
	    	editor.putString("puntuaciones", puntuaciones_pres);
	    	editor.commit();
	    }
	    
	    
	    SharedPreferences.Editor editor_scores = getSharedPreferences(SCORES_PREFS_NAME, MODE_PRIVATE).edit();
	    
		
	    editor_scores.putString("nombres", calculatedNames);
	    editor_scores.putString("puntuaciones", calculatedScores);
	    editor_scores.commit();
    }


/**
 * Stores the chosen name and URL in fields because the confirm button runs later and
 * removeBookMark reads nameBookMarkDelete. The pos and id arguments are not used here.
 */
protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL) {

    AlertDialog alertDialog;
	alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle("Eliminar de enlaces sin conexión");
    alertDialog.setIcon(R.drawable.bookmark_list);
    
    
	alertDialog.setMessage("¿Deseas eliminar " + Name + " de enlaces sin conexión?"); 
	
	nameBookMarkDelete=Name;
	URLBookMarkDelete=URL;
	
	alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id){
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

    
    // This is called in the creation of the Activity 
    public 
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String 	names_prefs 		= "",
    	 		direcciones_prefs 	= "",
    	 		puntuaciones_prefs 	= "";
        
        
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
	    names_prefs 		= settings.getString( "nombres", "");
	    direcciones_prefs   = settings.getString( "direcciones", "");
	    puntuaciones_prefs 	= settings.getString( "puntuaciones", "");
	    
	    
	    // The startup load uses the same stored format as onResume. Duplicate names are not
	    // filtered here.
	    if(names_prefs.length() > 2){
	    	
	    	Vector<String> names 		= new Vector<String>(Max_Newspaper); 		// Holds the names of the newspapers already clicked
    		Vector<String> urls 		= new Vector<String>(Max_Newspaper);   		// Holds the addresses of the newspapres already clicked
    		Vector<String> scores 		= new Vector<String>(Max_Newspaper);   		// Holds the scores of the newspapres already clicked
    		
    		
    		StringTokenizer st_names_prefs = new StringTokenizer(names_prefs, ",");
    		
    		while (st_names_prefs.hasMoreTokens())
	    	{
	    		names.add(st_names_prefs.nextToken());
	    	}
    		    		
    		StringTokenizer st_direcciones = new StringTokenizer(direcciones_prefs, ",");
			
    		while (st_direcciones.hasMoreTokens()){
	    		urls.add(st_direcciones.nextToken());
    		}
    			    		
    							
    		StringTokenizer st_puntuaciones = new StringTokenizer(puntuaciones_prefs, ",");
			
    		while (st_puntuaciones.hasMoreTokens())
	    	{
	    		scores.add(st_puntuaciones.nextToken());
	    	}
    		
			
	    	for (int position=0; position < names.size(); position++){
				AddNewspaper(names.get(position), urls.get(position),false);
		    	}
	    		    		
    	}
    	else{
    		// Unlike the other reset paths, this one does not replace newspaper. The field
    		// initializer's placeholder row is still in place at creation.
    		Present_Newspaper = 1;
    		Real_Newspaper = 1;
    		periodicos = new String [Present_Newspaper];
    		direcciones = new String [Present_Newspaper];	
    		
    	}   
		

        // Scores from the separate scores file override the initial "2" given to each added row.
        reloadScores();
    	// We ordenate the columns with most clicks first
		Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));
		if(!MainTabActivity.order_alphabetically)
			Arrays.sort(newspaper,new TwoDcolumnComparator(2));
		rellenarNombresyDirecciones();
		
		// Code to create the ListView created on the XML file
		if(MainTabActivity.letter_size==0){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_little, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==1){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==2){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_large, periodicos);
        	setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size==3){
			ArrayAdapter<String> myAdapter =
        		new ArrayAdapter<String>(this,R.layout.prensa_main_xtralarge, periodicos);
        	setListAdapter(myAdapter);
		}
		
		final ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        // When every item is clicked, this is executed
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
        	
        		// Get the item that was clicked
        		String selected_item = (String) lv.getItemAtPosition(position);
        		
				// get the index of the clicked newspaper
				int i = 0;
				// Finds the clicked row by its exact name, because the sorted rows and the
				// list positions are matched only through the shown text.
				while((i<Present_Newspaper) && !((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))))
					i++;
        		
				// We update the score of the clicked position
                Integer score = Integer.decode(newspaper[i][2]);
                score++;
                newspaper[i][2] = score.toString();
                
        		Bundle bundle = new Bundle();
        		
                // Here the row index found by the search is sent. Unlike the other click handlers,
                // there is no fallback to the list position.
                bundle.putString("opcion", i+""); // direccion que tenemos que pasar a la segunda activity
                bundle.putStringArray("direcciones",direcciones);
        		
	    		// and start the second activity to show the web page 
                Intent mIntent = new Intent();
                mIntent.setClass(view.getContext(), NewsWeb.class);
                mIntent.putExtras(bundle);
               
	    		startActivity(mIntent);		
          }
        });
        
        // This is called when the item was long clicked
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v,
					int pos, long id) {
				
				// Calculate the name and the position of the long clicked newspaper
				String selected_item = (String) lv.getItemAtPosition(pos);
	    		
				// get the index of the long clicked newspaper
				int i = 0;
				while((i<Present_Newspaper) && !((newspaper[i][0] != null)&&(newspaper[i][0].equals(selected_item))))
					i++;
	    		
				// Get the newspaper information
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				
				onLongListItemClick(v,i,id,Name,URL);
				return true;         	
			}
		});
				
   }
    
    /**
     * Copies names and URLs into the arrays the adapter and the web activity read. It must run
     * after sorting so that list positions line up with rows.
     */
    public
    void rellenarNombresyDirecciones(){
    // Rellenamos los arrays que necesitamos para mostrar los nombres
	    for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][0] != null) ; i++)
			periodicos[i]=newspaper[i][0];
	    for(int i = 0; (i < Present_Newspaper)&&(newspaper[i][1] != null); i++)
			direcciones[i]=newspaper[i][1];
    
    }
}
