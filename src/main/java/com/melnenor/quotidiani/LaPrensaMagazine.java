/*
 * Shows a list of magazine sites, opens the chosen one in NewsWeb, and offers to bookmark it on a
 * long press. The newspaper table holds a name, a URL and a click count for each row. onCreate
 * restores the table from a preferences file whose name includes the app version, then overlays
 * counts from an unversioned scores file, and onStop writes both files back as comma-joined lists.
 * Each time the list is built, the table is sorted by name and, unless
 * MainTabActivity.order_alphabetically is set, then by the count column.
 * rellenarNombresyDirecciones copies names and URLs into the arrays read by the adapter and
 * NewsWeb, and a click finds its row by name, raises its count and passes the row index to
 * NewsWeb.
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

public class LaPrensaMagazine extends ListActivity {
    
	/**
	 * Row count of newspaper. It sizes periodicos and direcciones and bounds every loop over the
	 * table, so it must equal the number of rows or the loops run past the end or leave rows
	 * unread.
	 */
	public static int Present_Newspaper = 44;
    /**
     * The initializer runs before onCreate, which appends the version code and name, so each app
     * version reads and writes its own copy of the table. The scores file name gets no version
     * suffix, which lets counts carry over.
     */
    public String PREFS_NAME = "LaPrensa_Spain_v"+getClass().getName();
    public String SCORES_PREFS_NAME = "LaPrensa_Scores"+getClass().getName();
    
    // Aguas al orden cuando haya cambios, hay que mantenerlo actualizado con TODOS.
    // Si no, hay que cambiar el codigo mas abajo para que siga funcionando bien
 
    final String[] periodicos = new String[Present_Newspaper];
    /**
     * URLs in the table's current sorted order. The whole array goes to NewsWeb together with the
     * row index as opcion.
     */
    final String[] direcciones = new String[Present_Newspaper];
    
    /**
     * Each row is name, URL and click count as a decimal string; counts start at 1 here, while
     * bookmarks start at 2. Names and URLs are persisted as comma-joined lists, so none may
     * contain a comma, and names are the keys that match list items, stored counts and bookmarks.
     */
    String[][] newspaper = {{"Panorama","http://www.panorama.it/","1"},
    		{"L Espresso","http://espresso.repubblica.it/","1"},
    		{"Donna Moderna","http://www.donnamoderna.com/","1"},
    		{"Famiglia Cristiana","http://www.famigliacristiana.it/","1"},
    		{"Oggi","http://www.oggi.it/","1"},
    		{"Elle","http://www.elle.it/","1"},
    		{"Grazia","http://www.grazia.it/","1"},
    		{"Vogue","http://www.vogue.it/","1"},
    		{"Vatican Insider","http://vaticaninsider.lastampa.it/","1"},
    		{"Men's Health","http://www.menshealth.it/","1"},
    		{"Alfemminile","http://www.alfemminile.com/","1"},
    		{"Allure","http://www.allure.it/","1"},
    		{"Amica","http://www.amica.it/","1"},
    		{"GQ","http://www.gqitalia.it/","1"},
    		{"Benessere","http://www.benessere.com/","1"},
    		{"Cioe","http://www.cioe.it/","1"},
    		{"Cosmopolitan","http://www.cosmopolitan.it/","1"},
    		{"IO Donna","http://www.iodonna.it/","1"},
    		{"Cose di Casa","http://www.cosedicasa.com/","1"},
    		{"Gossip","http://www.gossip.it/","1"},
    		{"Il Gossip","http://www.ilgossip.com/","1"},
    		{"Gossip Excite","http://gossip.excite.it/","1"},
    		{"Focus Science","http://www.focus.it/","1"},
    		{"Corriere Science","http://www.corriere.it/scienze/index.shtml?fr=tcol","1"},
    		{"Scientific American","http://www.scientificamerican.com/","1"},
    		{"Hardware Upgrade","http://www.hwupgrade.it/","1"},
    		{"Cinematografo","http://www.cinematografo.it/","1"},
    		{"Film Up","http://filmup.leonardo.it/cinema_prime.htm","1"},
    		{"FHM","http://www.fhm.es/","1"},
    		{"PC Pro","http://pcpro.mytech.it/","1"},
    		{"Chip","http://www.chip.it/","1"},
    		{"Videogame","http://www.videogame.it/","1"},
    		{"Game Surf","http://gamesurf.tiscali.it/","1"},
    		{"Game Player","http://www.gameplayer.it/","1"},
    		{"La Cucina Italiana","http://www.lacucinaitaliana.it/","1"},
    		{"Mangiare Bene","http://www.mangiarebene.com/","1"},
    		{"La Stampa Cucina","http://www.lastampa.it/societa/cucina","1"},
    		{"ZM Photo","http://www.zmphoto.it/","1"},
    		{"Marie Claire","http://www.marieclaire.it/","1"},
    		{"Animali e Animali","http://www.animalieanimali.it/","1"},
    		{"Cani","http://www.cani.com/","1"},
    		{"La Zampa","http://www.lastampa.it/societa/lazampa","1"},
    		{"ANSA Scienza","http://www.ansa.it/scienza/","1"},
    		{"Mac world","http://macworld.it/","1"}};
    	   
    /**
     * Runs each time the activity leaves the screen, so counts raised by clicks are saved. Each
     * column is joined in the table's current sorted order, and the three lists stay aligned by
     * position, which onCreate relies on when it refills rows from row 0.
     */
    @Override
    protected void onStop(){
       super.onStop();

      // Aqui guardamos todo lo referente a los argumentos de puntuaciones.
      String calculatedNames = "";
      String calculatedScores = "";
      String calculatedUrls = "";
      
      int i;
      
      // We need an Editor object to make preference changes.
      
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
      SharedPreferences.Editor editor = settings.edit();
      
      // Join names, urls and scores into comma separated lists.
      for(i=0;i<Present_Newspaper && newspaper[i][0]!= null;i++){
         calculatedNames+=newspaper[i][0]+",";
      }
      
      // Drops the trailing comma, so "Vogue,GQ," becomes "Vogue,GQ"; this needs at least one
      // joined row.
      calculatedNames = calculatedNames.substring(0, calculatedNames.length() - 1);
      
      for(i=0;i<Present_Newspaper && newspaper[i][0]!= null;i++){
         calculatedUrls+=newspaper[i][1]+",";
      }
      
      calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length() - 1);
      
      for(i=0;i<Present_Newspaper && newspaper[i][0]!= null;i++){
         calculatedScores+=newspaper[i][2]+",";
      }
      
      calculatedScores = calculatedScores.substring(0, calculatedScores.length() - 1);
      
      editor.putString("nombres", calculatedNames);
      editor.putString("direcciones", calculatedUrls);
      editor.putString("puntuaciones", calculatedScores);
         
      // Don't forget to commit your edits!!!
      editor.commit();
      
      // Names and scores are also kept in a separate scores preferences file.
      
      SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
      SharedPreferences.Editor editor_scores = settings_scores.edit();
      
      // Only names and counts go here, because reloadScores matches by name, so counts still apply
      // after a new version starts with its own table file or a different row order.
      editor_scores.putString("nombres", calculatedNames);
      editor_scores.putString("puntuaciones", calculatedScores);
      
      // Don't forget to commit your edits!!!
      editor_scores.commit();
   }

    /**
     * For the search key, handled stays false, so the keyboard is toggled but the event is
     * reported as not consumed; every other key gets ListActivity's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key toggles the soft keyboard.
           InputMethodManager inputMgr = (InputMethodManager)
              getSystemService(Context.INPUT_METHOD_SERVICE);
         inputMgr.toggleSoftInput(0, 0);

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
    /**
     * Hold the row picked by the last long press so the dialog's Yes listener, which runs later,
     * can read it. Being static, they are shared by all instances, and a newer long press
     * overwrites them.
     */
    static String nameBookMark = "";
    static String URLBookMark = "";
    
    /**
     * Appends one entry to the three comma-joined lists in the bookmark file, with a starting
     * count of 2. Lists written here end with a comma: from empty, adding Vogue and then GQ gives
     * "Vogue," and then "Vogue,GQ,". When the stored names list is longer than one character and
     * lacks a trailing comma, a separating comma goes first, so "Vogue" becomes "Vogue,GQ,". The
     * branch is chosen from the names list alone and applied to all three lists.
     */
    public void addBookmark(String Name, String URL){

    	String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
    	SharedPreferences settings = this.getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
    	
 	  	String names_prefs = settings.getString("nombres", "");
        String direcciones_prefs = settings.getString("direcciones", "");
        String puntuaciones_prefs = settings.getString("puntuaciones", "");
        
        if (names_prefs.length() > 1 && names_prefs.charAt(names_prefs.length()-1) != ',') {
        	names_prefs += ","+Name+",";
        	direcciones_prefs += ","+URL+",";
        	puntuaciones_prefs += ",2,"; // <- Aqui se standariza la puntuacion inicial, hay que tenerlo en cuenta mas adelante.
        } else {
    		names_prefs += Name+",";
    		direcciones_prefs += URL+",";
    		puntuaciones_prefs += "2,"; // <- Aqui se standariza la puntuacion inicial, hay que tenerlo en cuenta mas adelante.
        }
        
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nombres",names_prefs);
        editor.putString("direcciones",direcciones_prefs);
        editor.putString("puntuaciones",puntuaciones_prefs);
        editor.commit();
    }
    
   /**
    * Asks whether to bookmark the long-pressed row; v, pos and id are not used. The bookmark is
    * written only in the Yes listener once the user answers, so this returns true as soon as the
    * dialog is shown.
    */
   protected boolean onLongListItemClick(View v, int pos, long id,
         String Name, String URL) {
	   AlertDialog alertDialog = new AlertDialog.Builder(this).create();
     
      alertDialog.setTitle("Aggiungi ai Preferiti");
      alertDialog.setIcon(R.drawable.bookmark_list);
      alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
      // Copied to the static fields because the listener reads them when tapped, not when the
      // dialog is built.
      nameBookMark = Name;
      URLBookMark = URL;
      // setButton and setButton2 set the dialog's positive and negative buttons.
      alertDialog.setButton("Sí", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                    	String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
                    	SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
                    	
                 	  	String names_prefs = settings.getString("nombres", "");

                        // Whole entries of the joined name list are compared, so a name contained
                        // in a longer stored name, such as "Gossip" inside "Il Gossip", is not.
                        if((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0) { // Already in the bookmark.
                           Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era già aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
                        } else {
                           addBookmark(nameBookMark,URLBookMark);
                        }
                        // Closes the dialog after either outcome; a duplicate only shows the toast
                        // and nothing is written.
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
     * Runs after onCreate and on every return, for example back from NewsWeb, and repeats the
     * sort, adapter and listener setup so that counts raised by clicks reorder the list.
     * Arrays.sort on object arrays is stable, so the second sort keeps the alphabetical order
     * among rows with equal counts.
     */
    @Override
    public void onResume(){
       super.onResume();
          
          Arrays.sort(newspaper,
             new TwoDcolumnComparatorString(0));
          if (!MainTabActivity.order_alphabetically) {
              Arrays.sort(newspaper,
                      new TwoDcolumnComparator(2));
          }
          
          rellenarNombresyDirecciones();   
          // letter_size picks the row layout for text sizes 0 to 3. Any other value leaves the
          // adapter as it was.
          if (MainTabActivity.letter_size == 0) {
             ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
              R.layout.prensa_main_little, periodicos);
             setListAdapter(myAdapter);             
          } else if (MainTabActivity.letter_size == 1) {
             ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
              R.layout.prensa_main, periodicos);
             setListAdapter(myAdapter);             
          } else if (MainTabActivity.letter_size == 2) {
             ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
              R.layout.prensa_main_large, periodicos);
             setListAdapter(myAdapter);             
          } else if (MainTabActivity.letter_size == 3) {
             ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
              R.layout.prensa_main_xtralarge, periodicos);
             setListAdapter(myAdapter);             
          }
          
        final ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
              // With text filtering on, position counts rows of the filtered list, so the row is
              // found again by name. For example, if filtering leaves only "Vogue" at position 0,
              // the loop sets position to Vogue's index in newspaper, which is also its index in
              // direcciones.
              String selected_item = (String) lv.getItemAtPosition(position);
              
              for(int i=0;i<Present_Newspaper;i++){
                 if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
                    position = i;
                    break;
                 }
              }
              
              Bundle bundle = new Bundle();
              bundle.putString("opcion",""+position);
              bundle.putStringArray("direcciones", direcciones);
           
              
              // Popularity management:
              Integer score = Integer.decode(newspaper[position][2]);
              // Integer.decode reads "7" as 7 and "8" is stored back. The list reorders by the new
              // count only at the next onResume, and onStop saves it.
              score++;
              newspaper[position][2] = score.toString();
              
              // Start NewsWeb
              Intent intent = new Intent();
              intent.setClass(view.getContext(), NewsWeb.class); 
              intent.putExtras(bundle);      
              startActivity(intent);
           }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

           @Override
           public boolean onItemLongClick(AdapterView<?> av,
                 View v, int pos, long id) {
              // The same name lookup as the click listener, reusing pos as the loop variable, so
              // after the break pos is the row index in newspaper and direcciones.
              String selected_item = (String) lv.getItemAtPosition(pos);
              
              for(pos=0;pos<Present_Newspaper;pos++){
                 if(newspaper[pos][0] != null && newspaper[pos][0].equalsIgnoreCase(selected_item)){
                    break;
                 }
              }
              
              String Name = newspaper[pos][0];
              String URL = direcciones[pos];
              
              onLongListItemClick(v,pos,id,Name,URL);
              // Returning true consumes the long press, so the regular click handling does not
              // run.
              return true;
         }
        });		       
    }
    
    /**
     * Copies counts from the scores file onto rows whose names match exactly, case included. Rows
     * without a stored name keep their count, and stored names no longer in the table are ignored.
     * Names and counts are paired by position, so the third name gets the third count. The inner
     * loop does not stop at a match, so a name stored twice takes the later count. Every row needs
     * a non-null name, since equals is called on each.
     */
    public void reloadScores(){
       // First, the scores of each magazine.
       SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0);
       String score_names_prefs = settings.getString("nombres", "");
       String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
       
       // The empty default and any names list of ten characters or fewer are skipped.
       if (score_names_prefs.length() > 10) {
          Vector<String> names = new Vector<String>();
          Vector<String> scores = new Vector<String>();
          
          StringTokenizer names_st = new StringTokenizer(score_names_prefs,",");
          StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs,",");
       
          while(names_st.hasMoreTokens()) {
             names.add(names_st.nextToken());
          }
          
          while(scores_st.hasMoreTokens()) {
             scores.add(scores_st.nextToken());
          }
          
          for(int i=0;i<Present_Newspaper;i++){
             for(int j=0;j<names.size();j++){
                
                if (newspaper[i][0].equals(names.get(j))) {
                   newspaper[i][2] = scores.get(j);
                }
                
             }
          }
       }
    }
    
    /**
     * Restores the table and sets up the list and its listeners; onResume, which follows, repeats
     * the sort and setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
      PackageInfo pinfo;
      
      try {
         // If this fails, PREFS_NAME keeps no version suffix and the unsuffixed file is used.
         pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
         int versionNumber =  pinfo.versionCode;
         String versionName = pinfo.versionName; 

         // Code and name are concatenated with no separator.
         PREFS_NAME += versionNumber + "" + versionName;        
         
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
        
        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
        String names_prefs = settings.getString("nombres", "");
        String direcciones_prefs = settings.getString("direcciones", "");
        String puntuaciones_prefs = settings.getString("puntuaciones", "");
      
        // Stored lists refill rows in order from row 0, overwriting names, URLs and counts
        // independently, and rows past the end of a shorter list keep their built-in values. A
        // names list of ten characters or fewer, including the empty default, leaves the table as
        // declared.
        if(names_prefs.length() > 10){
           StringTokenizer names_st = new StringTokenizer(names_prefs,",");
           int names_token = 0;
           
           while(names_st.hasMoreTokens()) {
              newspaper[names_token][0] = names_st.nextToken();
              names_token++;
           }
           
           StringTokenizer urls_st = new StringTokenizer(direcciones_prefs,",");
           int urls_token = 0;
           
           while(urls_st.hasMoreTokens()) {
              newspaper[urls_token][1] = urls_st.nextToken();
              urls_token++;
           }
           
           StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs,",");
           int scores_token = 0;
           
           while(scores_st.hasMoreTokens()) {
              newspaper[scores_token][2] = scores_st.nextToken();
              scores_token++;
           }   
        }
        
        // Runs after the restore, so counts from the scores file override those in the versioned
        // file.
        reloadScores();

        // The table is sorted before the arrays are filled, so periodicos and direcciones share
        // its order for the index lookups in the listeners.
        Arrays.sort(newspaper,
                new TwoDcolumnComparatorString(0));
        if (!MainTabActivity.order_alphabetically) {
            Arrays.sort(newspaper,
                    new TwoDcolumnComparator(2));
        }
         
        rellenarNombresyDirecciones();   
        if (MainTabActivity.letter_size == 0) {
           ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
            R.layout.prensa_main_little, periodicos);
           setListAdapter(myAdapter);
        } else if (MainTabActivity.letter_size == 1) {
           ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
            R.layout.prensa_main, periodicos);
           setListAdapter(myAdapter);
           
        } else if (MainTabActivity.letter_size == 2) {
           ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
            R.layout.prensa_main_large, periodicos);
           setListAdapter(myAdapter);
           
        } else if (MainTabActivity.letter_size == 3) {
           ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
            R.layout.prensa_main_xtralarge, periodicos);
           setListAdapter(myAdapter);
        }
        
        final ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
              String selected_item = (String) lv.getItemAtPosition(position);
              
              for(int i=0;i<Present_Newspaper;i++){
                 if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
                    position = i;
                    break;
                 }
              }
              
              // Popularity management:
              Integer score = Integer.decode(newspaper[position][2]);
              score++;
              newspaper[position][2] = score.toString();
              
              Bundle bundle = new Bundle();
              bundle.putStringArray("direcciones", direcciones);
              // opcion is the row index in newspaper, found by name above, and it matches the
              // order of the direcciones array sent with it.
              bundle.putString("opcion",""+position);
              // Start NewsWeb
              Intent intent = new Intent();
              intent.setClass(view.getContext(), NewsWeb.class); 
              intent.putExtras(bundle);      
              startActivity(intent);
           }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

           @Override
           public boolean onItemLongClick(AdapterView<?> av,
                 View v, int pos, long id) {
              String selected_item = (String) lv.getItemAtPosition(pos);
              
              for(pos=0;pos<Present_Newspaper;pos++){
                 if(newspaper[pos][0] != null && newspaper[pos][0].equalsIgnoreCase(selected_item)){
                    break;
                 }
              }
              
              
              String Name = newspaper[pos][0];
              String URL = direcciones[pos];
              
              onLongListItemClick(v,pos,id,Name,URL);
              return true;
         }
        });		       
        
    }
            
    
    // Rellenando el nuevo sistema de definicion de pages.
    public void rellenarNombresyDirecciones(){
       int i=0;
       
       // Each copy stops at the first null name or URL, so slots past it keep what an earlier call
       // left; with the full 44-row table, every slot is rewritten in the current sorted order.
       for(i = 0; i < Present_Newspaper && newspaper[i][0] != null ; i++){
          periodicos[i] = newspaper[i][0];
       }
       for(i = 0; i < Present_Newspaper && newspaper[i][1] != null ; i++){
          direcciones[i] = newspaper[i][1];
       }
    }
       
}
