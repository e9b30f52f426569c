/*
 * Shows a table of thirteen finance and business news sites as a list and opens the chosen site in
 * the NewsWeb activity. The list is ordered by name, or by how often each site has been opened.
 * The shared state is the newspaper table. onCreate overlays it with the name, URL and score lists
 * saved in preferences, and reloadScores then overlays scores by name. Then onCreate and onResume
 * sort the table and copy it into periodicos and direcciones for the adapter. A tap raises the
 * row's score in memory and onStop writes the table back as comma-joined strings, while a long
 * press offers to add the site to a separate bookmark list.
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

/**
 * Two preference files are used. PREFS_NAME holds the whole table and gets the app version
 * appended in onCreate, so each release reads and writes its own copy. SCORES_PREFS_NAME has no
 * version suffix, so open counts carry over through reloadScores.
 */
public class LaPrensaEconomica extends ListActivity {
    /**
     * Sizes periodicos and direcciones and bounds every loop over the table, so it has to match
     * the row count of newspaper.
     */
    public static int Present_Newspaper=13;
    public String PREFS_NAME = "LaPrensa_Spain_"+getClass().getName();
    public String SCORES_PREFS_NAME = "LaPrensa_Scores"+getClass().getName();
    /**
     * Index-aligned with direcciones and filled by rellenarNombresyDirecciones. Entry i of each
     * array is the name and URL of table row i after sorting, and the adapter displays this array.
     */
    final String[] periodicos = new String[LaPrensaEconomica.Present_Newspaper];
    final String[] direcciones = new String[LaPrensaEconomica.Present_Newspaper];

    /**
     * Each row is {name, URL, score}. The score is a decimal string starting at "1"; each tap
     * parses it with Integer.decode and writes it back as text. Column 2 is the sort key when
     * alphabetical order is off.
     */
    String[][] newspaper = {  {"Italia Oggi","http://www.italiaoggi.it/","1"},
                           	  {"Il Sole 24 Ore","http://www.ilsole24ore.com/","1"},
                           	  {"Wall Street Journal Europe","http://online.wsj.com/europe","1"},
                           	  {"Milano Finanza","http://www.milanofinanza.it/","1"},
                           	  {"Finanza Italiana","http://www.finanzaitaliana.it/","1"},
                           	  {"Wall Street Italia","http://www.wallstreetitalia.com/","1"},
                           	  {"Bloomberg","http://www.bloomberg.com/","1"},
                           	  {"Barrons","http://online.barrons.com/home-page","1"},
                           	  {"Futures Mag","http://www.futuresmag.com/","1"},
                           	  {"Corriere Economia","http://www.corriere.it/economia/","1"},
                           	  {"La Nazione Economia","http://qn.quotidiano.net/economia","1"},
                           	  {"Financial Times Europe","http://www.ft.com/home/europe","1"},
                           	  {"Repubblica Economia","http://www.repubblica.it/economia/","1"}
                           };




 /**
  * Carry the long-pressed name and URL to the dialog's "Sí" listener, which runs later when the
  * button is tapped; the values from the most recent long press are the ones it uses.
  */
 static String nameBookMark="";
 static String URLBookMark="";


     /**
      * Appends one entry to each of three parallel comma-separated lists in the
      * "La_prensa_Bookmarks_5" preferences, giving every bookmark score "2". Each entry is written
      * with a trailing comma so the next append can follow directly.
      */
     public void addBookmark(String Name,String URL) {
         /** GUARDA BOOKMARK*/
         // We need an Editor object to make preference changes.
         // All objects are from android.context.Context
         String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
    	 SharedPreferences settings = LaPrensaEconomica.this.getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
         String names_prefs = settings.getString("nombres","");
         String direcciones_prefs = settings.getString("direcciones","");
         String puntuaciones_prefs = settings.getString("puntuaciones","");
         // A non-empty list that lacks a trailing comma gets a separator first. Example: "" plus
         // "Bloomberg" becomes "Bloomberg,", and "Barrons,Bloomberg" plus "Ft" becomes
         // "Barrons,Bloomberg,Ft,".
         if(names_prefs.length()>1 && names_prefs.charAt(names_prefs.length()-1)!=',')
         {
         	names_prefs = names_prefs + "," + Name +",";
         	direcciones_prefs = direcciones_prefs + "," + URL + ",";
         	puntuaciones_prefs = puntuaciones_prefs + ","+ "2" + ",";
         
         }
         else
         {
         	names_prefs = names_prefs + Name +",";
         	direcciones_prefs = direcciones_prefs + URL + ",";
         	puntuaciones_prefs = puntuaciones_prefs + "2,";	
         }
         // All three keys go through one editor and one commit, so the three lists are written
         // together.
         SharedPreferences.Editor editor = settings.edit();
         editor.putString("nombres", names_prefs);
         editor.putString("direcciones", direcciones_prefs);
         editor.putString("puntuaciones", puntuaciones_prefs);
         // Commit the edits!
         editor.commit();
     }
      /**
       * Always returns true; the callers ignore the value and return true from onItemLongClick
       * themselves.
       */
      protected boolean onLongListItemClick(View v, int pos, long id,String Name, String URL) {
          // get selected items
    	  AlertDialog alertDialog = new AlertDialog.Builder(this).create();
          alertDialog.setTitle("Aggiungi ai Preferiti");
          alertDialog.setIcon(R.drawable.bookmark_list);
          alertDialog.setMessage("Vuoi aggiungere "+ Name+" Preferiti?");
         // Stored before show() because this method returns at once; the listener reads these
         // values only when the user answers.
         nameBookMark=Name;
         URLBookMark=URL;

          alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
             	 String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
            	 SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
                 // Preferences are read again inside the listener, so the duplicate check sees
                 // bookmarks added since the dialog was built.
                 String names_prefs = settings.getString("nombres","");
                 // Whole-entry match: a name contained in an existing bookmark name, such as
                 // "Bloomberg" inside "Bloomberg Europe", is not reported as already added.
                 if((","+names_prefs+",").indexOf(","+nameBookMark+",")>=0)
                 {
                    	Toast.makeText(getApplicationContext(),"Oops! Questo collegamento era già aggiunto ai preferiti.",Toast.LENGTH_SHORT).show();
                 }
                 else
                	 addBookmark(nameBookMark,URLBookMark);
           	   // Closes the dialog both after adding and after the duplicate toast.
           	   dialog.cancel();
      }
  });

          alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id)
              {
               	dialog.cancel();
              }
          }); 
          // Showing Alert Message
          alertDialog.show();
     return true;
 }
    /**
     * The search key toggles the soft keyboard, letting the user type into the list's text filter.
     * On that branch handled stays false, so the key is not reported as consumed; other keys go to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled=false;
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(0,0);
			}else{
				handled=super.onKeyDown(keyCode, event);
			}
			
			return handled;
		}

    /**
     * Saves the table in its current sorted order, including scores raised by taps, so the next
     * onCreate restores both the order and the counts. Each of the three loops stops at the first
     * row with a null name, which keeps names, URLs and scores the same length. Example: rows
     * Barrons/1 and Bloomberg/3 give "Barrons,Bloomberg" and "1,3".
     */
    @Override
    protected void onStop() {
            super.onStop();
           
           	String calculatedNames = "";
        	String calculatedScores= "";
        	String calculatedUrls= "";
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();

            for(int i=0;i<Present_Newspaper;i++)
            {
            	if(newspaper[i][0]!=null)
            		calculatedNames = calculatedNames + newspaper[i][0] + ",";
            	else 
            		break;
            }
            // Drops the trailing comma left by the loop above; the same is done for URLs and
            // scores.
            calculatedNames = calculatedNames.substring(0,calculatedNames.length()-1);
            for(int i=0;i<Present_Newspaper;i++)
            {
            	if(newspaper[i][0]!=null)//Solo poner los que no estén vacios
            		calculatedUrls = calculatedUrls + newspaper[i][1] + ",";
            	else 
            		break;
            }
            calculatedUrls = calculatedUrls.substring(0,calculatedUrls.length()-1);
            for(int i=0;i<Present_Newspaper;i++)
            {
            	if(newspaper[i][0]!=null)
            		calculatedScores = calculatedScores + newspaper[i][2] + ",";
            	else 
            		break;
            }
            calculatedScores = calculatedScores.substring(0,calculatedScores.length()-1);
            editor.putString("nombres", calculatedNames);
            editor.putString("direcciones", calculatedUrls);
            editor.putString("puntuaciones", calculatedScores);
            editor.commit();
 	       //Fijamos clave-valor en scores para guardalo
            SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
            // Only names and scores go to the unversioned file, and reloadScores later matches
            // them back by name.
            SharedPreferences.Editor editor_scores = settings_scores.edit();
            editor_scores.putString("nombres", calculatedNames);
            editor_scores.putString("puntuaciones", calculatedScores);
            editor_scores.commit();

    }
    
/*
 * Para separar periodicos, y que el periodicos más usado esté más arriba en la lista, esta información se guarda
 */
public void reloadScores(){
	// Copies saved open counts onto table rows whose name matches exactly (case-sensitive),
	// whatever order the names were saved in. Rows with no saved name keep their current score,
	// and saved names absent from the table are ignored. Example: saved "Barrons,Bloomberg" with
	// "4,9" sets Bloomberg's score to "9".
	SharedPreferences settings =getSharedPreferences(SCORES_PREFS_NAME,  0);
    String score_names_prefs = settings.getString("nombres","");
    String score_npuntuaciones_prefs = settings.getString("puntuaciones","");
    // A string of ten characters or fewer, including the empty default, counts as nothing saved
    // and leaves scores unchanged.
    if(score_names_prefs.length()>10)
    {
	    Vector<String> names=new Vector<String>();
	    Vector<String> scores=new Vector<String>();
	    // StringTokenizer skips empty tokens, so doubled commas add nothing. Names and scores pair
	    // up by their position j.
	    StringTokenizer names_st = new StringTokenizer(score_names_prefs,",");
	    StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs,",");
	    while(names_st.hasMoreTokens())
	    	names.add(names_st.nextToken());
	    while(scores_st.hasMoreTokens())
	    	scores.add(scores_st.nextToken());
	    for(int i=0;i<Present_Newspaper;i++)
	    {
	    	for(int j=0;j<names.size();j++)
	    	{
	    		// Every saved name is compared with each row, so if a name was saved twice the
	    		// later score wins.
	    		if(newspaper[i][0].equals(names.get(j)))
	    			newspaper[i][2]=scores.get(j);
	    	}
	    }
    }
}

    /**
     * Runs after onCreate and again on return from NewsWeb. It re-sorts with the scores raised by
     * taps, rebuilds the adapter and installs new listeners, which replace those set in onCreate.
     */
    @Override
    public void onResume() {
            super.onResume();
            // Arrays.sort on objects is stable, so sorting by name and then by score keeps rows
            // with equal scores in name order. Example: Barrons and Bloomberg both at "1" stay in
            // that order.
            Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));
            if(!MainTabActivity.order_alphabetically)
         		Arrays.sort(newspaper,new TwoDcolumnComparator(2));
            rellenarNombresyDirecciones();
            // Only letter_size values 0 to 3 pick a layout; any other value leaves the previously
            // set adapter in place.
            if(MainTabActivity.letter_size==0){
            //Rellena la lista de periódicos depende del tamaño de la letra
            ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                             R.layout.prensa_main_little, periodicos);
            setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==1){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main, periodicos);
                setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==2){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main_large, periodicos);
                setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==3){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main_xtralarge, periodicos);
                setListAdapter(myAdapter);
            }
            final ListView lv = getListView();
            // With filtering on, visible positions can differ from table rows, so both listeners
            // find the row by its displayed name.
            lv.setTextFilterEnabled(true);
            //Abrir página web del periódico
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                            // Searches for the row by name, ignoring case. On a match, position
                            // becomes that table index; without one, it keeps the list position.
                            String  selected_item = (String) lv.getItemAtPosition(position);
                            int i=0;
                            boolean encontrado=false;
                            while(!encontrado && i<LaPrensaEconomica.Present_Newspaper){
                            	if(newspaper[i][0]!=null && newspaper[i][0].equalsIgnoreCase(selected_item))
                            		{position=i;encontrado=true;}
                            	i++;
                            }
                            Bundle bundle = new Bundle();
                            // "opcion" carries the row index as text and refers into the
                            // direcciones array sent with it. The two line up because
                            // rellenarNombresyDirecciones filled direcciones in table order.
                            bundle.putString("opcion", ""+position);
                            bundle.putStringArray("direcciones", direcciones);
    	                    //Aumentamos el score del preferido
                            Integer score=Integer.decode(newspaper[position][2]);
                            // Example: "3" decodes to 3 and is stored back as "4". The change is
                            // made in memory only; onStop persists it, and the next onResume
                            // applies the new order.
                            score++;
                            newspaper[position][2]=score.toString();
                             Intent intent = new Intent();
                            intent.setClass(view.getContext(), NewsWeb.class);
                             intent.putExtras(bundle);
                             startActivity(intent);
                    }
            });
            //*******************BOOK MARK**********************************

            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                  public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
                    
                        // Uses the same name lookup; on a match the loop breaks before i++, so i
                        // is the matching row.
                        String  selected_item = (String) lv.getItemAtPosition(pos);
                        int i=0;
                        boolean encontrado=false;
                        while(!encontrado && i<LaPrensaEconomica.Present_Newspaper){
                        	if(newspaper[i][0]!=null)
                        		if(newspaper[i][0].equalsIgnoreCase(selected_item))
                        			{encontrado=true;break;}//Save that position
                        	i++;
                         }
                        // The URL comes from direcciones at the same index, which matches the
                        // table row after rellenarNombresyDirecciones.
                        String Name=newspaper[i][0];
                        String URL=direcciones[i];
                	  	// The dialog displays Name and saves Name with URL if the user confirms.
                	  	LaPrensaEconomica.this.onLongListItemClick(v,i,id,Name,URL);
                     // Returning true consumes the long press, so no item click follows the
                     // dialog.
                     return true;
                  }
                });
            //**************BOOK MARK****************************


    }
    /*
     * @param savedInstanceState
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Restores the table from the versioned preferences, overlays scores from the
            // unversioned file and sorts the result. It then installs the adapter and listeners,
            // which onResume installs again.
            super.onCreate(savedInstanceState);
            
            /*
             * Para obtener el nombre del paquete y la version
             */
            PackageInfo pinfo;
    		try {
    			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    	        int versionNumber = pinfo.versionCode;
    	        String versionName = pinfo.versionName;
    	        // Appends the version code followed by the version name, so each release uses its
    	        // own table file. If the lookup fails, the catch leaves the unsuffixed name in
    	        // use.
    	        PREFS_NAME+=versionNumber+versionName;
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    		
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
            // The default "Error" has five characters, so with nothing saved the length check
            // below fails and the built-in table stays.
            String names_prefs = settings.getString("nombres","Error");
            String direcciones_prefs = settings.getString("direcciones","Error");
            String puntuaciones_prefs = settings.getString("puntuaciones","Error");
            // Tokens fill rows in saved order, which is the sorted order onStop wrote. Rows past
            // the last token keep their built-in values.
            if(names_prefs.length()>10){
                int names_token=0;
                StringTokenizer names_st = new StringTokenizer(names_prefs,",");
                while(names_st.hasMoreTokens()){
                    newspaper[names_token++][0]=names_st.nextToken();
                }
                int urls_token=0;
                StringTokenizer urls_st = new StringTokenizer(direcciones_prefs,",");
                while(urls_st.hasMoreTokens())
                {
                    newspaper[urls_token++][1]=urls_st.nextToken();
                }


                int scores_token=0;
                StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs,",");
                while(scores_st.hasMoreTokens())
                {
                    newspaper[scores_token++][2]=scores_st.nextToken();
                }
            }
 	       // Runs after the restore, so counts saved while an older version was installed still
 	       // reach this version's table.
 	       reloadScores();
	       Arrays.sort(newspaper,new TwoDcolumnComparatorString(0));
	         if(!MainTabActivity.order_alphabetically)
        		Arrays.sort(newspaper,new TwoDcolumnComparator(2));
	        rellenarNombresyDirecciones();
            if(MainTabActivity.letter_size==0){
            //Rellena la lista de periódicos depende del tamaño de la letra
            ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                             R.layout.prensa_main_little, periodicos);
            setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==1){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main, periodicos);
                setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==2){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main_large, periodicos);
                setListAdapter(myAdapter);
            }
            else if (MainTabActivity.letter_size==3){
                //Rellena la lista de periódicos depende del tamaño de la letra
                ArrayAdapter<String> myAdapter    = new ArrayAdapter<String>(this,
                                 R.layout.prensa_main_xtralarge, periodicos);
                setListAdapter(myAdapter);
            }
            final ListView lv = getListView();
            lv.setTextFilterEnabled(true);
            //Abrir página web del periódico
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                            String  selected_item = (String) lv.getItemAtPosition(position);
                            int i=0;
                            boolean encontrado=false;
                            // This listener uses i directly as the table index; the break before
                            // i++ leaves i on the matching row.
                            while(!encontrado && i<LaPrensaEconomica.Present_Newspaper){
                            	if(newspaper[i][0]!=null)
                            		if(newspaper[i][0].equalsIgnoreCase(selected_item)){
                            			encontrado=true;
                            			break;}//Save that position
                            	i++;
                             }
                            
                            Bundle bundle = new Bundle();
                            bundle.putString("opcion", ""+i);//put Position
                            bundle.putStringArray("direcciones", direcciones);
    	                    //Aumentamos el score del preferido
                            Integer score=Integer.decode(newspaper[i][2]);
                            score++;
                            newspaper[i][2]=score.toString();
                            Intent intent = new Intent();
                            intent.setClass(view.getContext(), NewsWeb.class);
                             intent.putExtras(bundle);
                             startActivity(intent);
                    }
            });
            
          //*******************BOOK MARK**********************************

            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                  public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
                    
                	      
                        String  selected_item = (String) lv.getItemAtPosition(pos);
                        int i;
                        // The same name match written as a for loop; break leaves i at the
                        // matching row.
                        for(i=0;(i<LaPrensaEconomica.Present_Newspaper);i++){
                        	if(newspaper[i][0]!=null)
                        		if(newspaper[i][0].equalsIgnoreCase(selected_item)){
                        			break;}//Save that position
                         }
                        String Name=newspaper[i][0];
                        String URL=direcciones[i];
                	  	LaPrensaEconomica.this.onLongListItemClick(v,i,id,Name,URL);
                     return true;
                  }
                });
            //**************BOOK MARK****************************
    }
    
 
    /**
     * Copies the names and URLs of the sorted table into the display arrays, each loop stopping at
     * its first null. Entries at or past that point are not cleared and keep whatever the previous
     * fill left there.
     */
    public void rellenarNombresyDirecciones()
    {
            //periodicos se rellena con un bucle en base a la cuantía de noticias que puede haber
            int i;
            for(i=0;i<LaPrensaEconomica.Present_Newspaper && newspaper[i][0]!=null;i++)
            {
                    periodicos[i]=newspaper[i][0];//Se cargan los nombres de los periodicos por orden de mas abierto.
            }
           for(i=0;i<LaPrensaEconomica.Present_Newspaper && newspaper[i][1]!=null;i++)
            {
                    direcciones[i]=newspaper[i][1];//Se cargan las direcciones de los periodicos por orden de mas abierto.
            }
            
    }
}
