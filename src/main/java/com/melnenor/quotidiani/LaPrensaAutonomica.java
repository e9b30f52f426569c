/*
 * Shows a list of regional news sites held in a name/URL/score table, ordered by name or by how
 * often each entry has been opened, and opens the chosen site in NewsWeb. onCreate restores the
 * table and scores from SharedPreferences, sorts the table, copies names and URLs into the
 * parallel arrays behind the list, and wires the click handlers. onResume repeats the sort and
 * wiring, so scores raised by earlier taps reorder the list. A tap raises the row's score in
 * memory and onStop writes the whole table back. A long press offers to append the entry to a
 * separate bookmark store. The table, the two parallel arrays and the two static bookmark fields
 * are state shared by all these steps.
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

public class LaPrensaAutonomica extends ListActivity 
{
	/**
	 * Row count of the table and size of periodicos and direcciones. It must match the number of
	 * rows in newspaper, because the loops index newspaper[i] up to it and the copy into
	 * periodicos writes one slot per row.
	 */
	public static int Present_Newspaper=162;
		
	/**
	 * Preferences file for the full table. onCreate appends the app's version code and name, so
	 * each installed version reads and writes its own file, and a new version starts from the
	 * built-in table. getClass() returns the runtime class, so the name follows whichever class is
	 * instantiated.
	 */
	public String PREFS_NAME="LaPrensa_Spain_V"+this.getClass().
	getName();
	
	/**
	 * Preferences file that keeps only names and scores and never gets the version suffix. This
	 * lets reloadScores carry scores across an update even though the full-table file changes
	 * name.
	 */
	public String SCORES_PREFS_NAME="LaPrensa_Scores"+this.getClass().
	getName();
		
	/**
	 * Display names in the current table order. This is the array the list adapter shows, so
	 * unfiltered list position k is row k of newspaper.
	 */
	final String periodicos[]=new String[Present_Newspaper];
		
	/**
	 * URLs in the same order as periodicos. The whole array is handed to NewsWeb together with a
	 * row index.
	 */
	final String direcciones[]=new String[Present_Newspaper];
		
	//Store name, URL and score of all newspaper
		
	String[][] newspaper={
	
	////////////////////////////////
	//////// Abruzzo

	{"Il Centro - Pescara","http://ilcentro.gelocal.it/pescara","1"},
	{"Prima da Noi (Abruzzo)","http://www.primadanoi.it/","1"},
	{"Il Capoluogo (Abruzzo)","http://ilcapoluogo.globalist.it/","1"},
	{"Pagine Abruzzo","http://www.pagineabruzzo.it/","1"},
	{"Abruzzo web","http://www.abruzzoweb.it/","1"},
	{"Teramo News","http://www.teramonews.com/","1"},
	{"Vasto 24 (Abruzzo)","http://www.vasto24.it/","1"},
	
	////////////////////////////////
	//////// Basilicata

	{"Eco di Basilicata","http://www.ecodibasilicata.it/","1"},
	{"La Siritide (Basilicata)","http://www.lasiritide.it/","1"},
	{"Il Resto (Basilicata)","http://www.ilresto.tv/","1"},

	////////////////////////////////
	//////// Calabria

	{"Il Quotidiano Calabria","http://www.ilquotidianocalabria.it/","1"},
	{"Gazzetta di Reggio","http://gazzettadireggio.gelocal.it/","1"},
	{"Giornale di Calabria","http://www.giornaledicalabria.it/","1"},
	{"Gazzetta del sud","http://www.gazzettadelsud.it/","1"},
	{"Corriere del Sud","http://www.corrieredelsud.it/nsite/","1"},
	{"Il Crotonese","http://www.ilcrotonese.it/","1"},
	{"Gazzetta di Reggio","http://gazzettadireggio.gelocal.it/","1"},
	{"Il Quotidiano di Calabria","http://www.italysoft.com/news/il-quotidiano-di-calabria.php","1"},

	////////////////////////////////
	//////// Campania

	{"Il Denaro (Napoli)","http://denaro.it/","1"},
	{"Corriere del Mezzogiorno - Napoli","http://corrieredelmezzogiorno.corriere.it/napoli/","1"},
	{"La Città di Salerno","http://lacittadisalerno.gelocal.it/","1"},
	{"Salerno Notizie","http://www.salernonotizie.it/","1"},
	{"Il Foglio Costadamalfi","http://www.ilfogliocostadamalfi.it/","1"},
	{"Napoli - La Repubblica","http://napoli.repubblica.it/","1"},
	{"Il Sannio Quotidiano","http://www.ilsannioquotidiano.it/","1"},

	////////////////////////////////
	//////// Emilia Romagna

	{"Bologna - La Repubblica","http://bologna.repubblica.it/","1"},
	{"Corriere di Bologna","http://corrieredibologna.corriere.it/","1"},
	{"Corriere Romagna","http://www.corriereromagna.it/","1"},
	{"Gazzetta di Modena","http://gazzettadimodena.gelocal.it/","1"},
	{"Gazzetta di Mantova","http://gazzettadimantova.gelocal.it/","1"},
	{"Il Nuovo Giornale di Modena","http://ilnuovo.redaweb.it/","1"},
	{"Romagna Oggi","http://www.romagnaoggi.it/","1"},
	{"Gazzetta di Parma","http://www.gazzettadiparma.it/","1"},
	{"La Provincia Pavese","http://laprovinciapavese.gelocal.it/","1"},
	{"La Nuova Ferrara","http://lanuovaferrara.gelocal.it/","1"},
	{"La Piazza - Rimini","http://www.lapiazzarimini.it/","1"},
	{"Libertà - Piacenza","http://www.liberta.it/","1"},
	{"Il Piacenza","http://www.ilpiacenza.it/","1"},
	
	////////////////////////////////
	//////// Friuli Venezia Giulia

	{"Il Piccolo - Trieste","http://ilpiccolo.gelocal.it/","1"},
	{"Il Friuli","http://www.ilfriuli.it/","1"},
	{"Il Gazzettino - Friuli Venezia Giulia","http://www.ilgazzettino.it/REGIONI/FRIULIVG/","1"},
	{"Il Gazzettino - Trieste","http://www.ilgazzettino.it/NORDEST/TRIESTE/","1"},
	{"Il Gazzettino - Udine","http://www.ilgazzettino.it/NORDEST/UDINE/","1"},
	{"Il Gazzettino - Gorizia","http://www.ilgazzettino.it/NORDEST/GORIZIA/","1"},
	{"Il Gazzettino - Pordenone","http://www.ilgazzettino.it/NORDEST/PORDENONE/","1"},
	{"Il Quotidiano FVG","http://www.ilquotidianofvg.it/","1"},
	{"La Voce di Trieste","http://www.lavoceditrieste.net/","1"},
	{"Pordenone oggi","http://www.pordenoneoggi.it/","1"},
	{"La Voce del Popolo - Fiume","http://www.editfiume.com/lavoce/","1"},

	////////////////////////////////
	//////// Lazio

	{"La Repubblica - Roma","http://roma.repubblica.it/","1"},
	{"Corriere della Sera - Roma","http://roma.corriere.it/","1"},
	{"Il Messaggero - Roma","http://www.ilmessaggero.it/ROMA/","1"},
	{"Cronache Cittadine","http://www.cronachecittadine.it/","1"},
	{"Il Granchio - Anzio","http://www.ilgranchio.it/","1"},
	{"Il Faro Lazio","http://www.ilfaroonline.it/","1"},

	////////////////////////////////
	//////// Liguria

	{"La Repubblica - Genova","http://genova.repubblica.it/","1"},
	{"L Avvisatore marittimo - Liguria","http://avvisatore.ilsecoloxix.it/avvmar.php","1"},
	{"AGI - Genova (e Liguria)","http://www.agi.it/genova","1"},
	{"Liguria Notizie","http://www.ligurianotizie.it/","1"},
	{"Gabbiano News - Genova","http://gabbianonews.tv/edizione/genova","1"},
	{"Liguria 2000 News","http://www.liguria2000news.com/","1"},
	{"IVG - Liguria","http://www.ivg.it/","1"},

	////////////////////////////////
	//////// Lombardia

	{"Il Giorno - Milano","http://www.ilgiorno.it/","1"},
	{"La Repubblica - Milano","http://milano.repubblica.it/","1"},
	{"Il Giornale - Milano","http://www.ilgiornale.it/","1"},
	{"Vivi Milano","http://vivimilano.corriere.it/","1"},
	{"Corriere della Sera - Milano","http://milano.corriere.it/","1"},
	{"La Martesana - Milano Nord Est","http://www.lamartesana.it/","1"},
	{"La Repubblica - Milano","http://milano.repubblica.it/","1"},
	{"La Padania - Lombardia","http://www.lapadania.com/","1"},
	{"Giornale di Brescia","http://www.giornaledibrescia.it/","1"},
	{"Sette giorni - Milano Nord","http://www.settegiorni.it/","1"},
	{"Giornale di Como","http://www.giornaledicomo.it/","1"},
	{"La provincia di Como","http://www.laprovinciadicomo.it/","1"},
	{"La provincia Pavese","http://laprovinciapavese.gelocal.it/","1"},
	{"Giornale di Cantu","http://www.giornaledicantu.it/","1"},
	{"Il Cittadino - Lodi","http://www.ilcittadino.it/","1"},
	{"La Provincia di Lecco","http://www.laprovinciadilecco.it/","1"},
	{"Giornale di Lecco","http://www.giornaledilecco.it/","1"},
	{"Eco di Bergamo","http://www.ecodibergamo.it/","1"},
	{"Bergamo Sette","http://www.bergamosette.it/","1"},

	////////////////////////////////
	//////// Marche

	{"Piceno Oggi","http://www.picenooggi.it/","1"},
	{"Corriere Adriatico - Marche","http://www.corriereadriatico.it/","1"},
	{"Il Quotidiano - Marche","http://www.ilquotidiano.it/home/index.cfm","1"},
	{"Il Resto del Carlino - Ancona","http://www.ilrestodelcarlino.it/ancona/","1"},
	{"Il Resto del Carlino - Macerata","http://www.ilrestodelcarlino.it/macerata/","1"},
	{"Il Resto del Carlino - Pesaro","http://www.ilrestodelcarlino.it/pesaro/","1"},
	{"Il Resto del Carlino - Ascoli","http://www.ilrestodelcarlino.it/ascoli/","1"},
	{"Geronimo - Macerata","http://www.geronimoweb.it/","1"},
	{"Il Resto del Carlino - Civitanova Marche","http://www.ilrestodelcarlino.it/civitanova_marche/","1"},
	{"Il Resto del Carlino - Fermo","http://www.ilrestodelcarlino.it/fermo/","1"},
	{"Il Ducato - Marche","http://ifg.uniurb.it/","1"},
	{"Il Quotidiano - Fermo","http://fm.ilquotidiano.it/home/index.cfm","1"},
	{"Vivere Civitanova","http://www.viverecivitanova.it/","1"},

	////////////////////////////////
	//////// Molise

	{"Il Giornale del Molise","http://www.ilgiornaledelmolise.it/","1"},
	{"IL Quotidiano Molise","http://www.quotidianomolise.com/","1"},
	{"La Provincia di Sondrio","http://www.laprovinciadisondrio.it/","1"},
	{"Primo Numero - Termoli","http://www.primonumero.it/","1"},
	{"Termoli - Online","http://www.termolionline.it/","1"},
	{"Il Tempo - Molise","http://www.iltempo.it/molise","1"},
	{"Prima Pagina Molise","http://www.primapaginamolise.com/","1"},
	{"Isernia News","http://www.isernianews.it/","1"},
	{"Informa Molise","http://www.informamolise.com/","1"},

	////////////////////////////////
	//////// Piemonte

	{"La Repubblica - Torino","http://torino.repubblica.it/","1"},
	{"La Sentinella - Piemonte","http://lasentinella.gelocal.it/","1"},
	{"Gazzetta d Alba - Piemonte","http://www.gazzettadalba.it/","1"},
	{"Corriere di Chieri","http://www.corrierechieri.it/","1"},
	{"Il Canavese","http://www.ilcanavese.it/","1"},
	{"Il Risveglio del Cavese","http://www.ilrisveglio-online.it/","1"},
	{"Eco del Chisone","http://www.ecodelchisone.it/","1"},
	{"Gazzetta d Asti","http://www.gazzettadasti.it/","1"},
	
	////////////////////////////////
	//////// Puglia

	{"La Gazzetta del Mezzogiorno - Puglia","http://www.lagazzettadelmezzogiorno.it/puglia/","1"},
	{"La Repubblica - Bari","http://bari.repubblica.it/","1"},
	{"Corriere del Mezzogiorno - Bari","http://corrieredelmezzogiorno.corriere.it/bari/","1"},
	{"Quotidiano di Bari","http://quotidianodibari.it/","1"},
	{"Andria Live","http://www.andrialive.it/","1"},
	{"Quotidiano di Foggia","http://quotidianodifoggia.it/","1"},

	////////////////////////////////
	//////// Sardinia

	{"La Nuova Sardegna","http://lanuovasardegna.gelocal.it/sassari","1"},
	{"Unione Sarda","http://www.unionesarda.it/","1"},
	{"Giornale on line Sardegna","http://www.gds.sm/","1"},
	{"Il Quotidiano di Sassari","http://www.ilquotidiano.it/home/index.cfm","1"},

	////////////////////////////////
	//////// Sicily

	{"La Sicilia","http://www.lasicilia.it/","1"},
	{"Giornale di Sicilia","http://www.gds.it/","1"},
	{"Corriere del Mezzogiorno - Palermo","http://corrieredelmezzogiorno.corriere.it/palermo/","1"},
	{"La Repubblica - Palermo","http://palermo.repubblica.it/","1"},
	{"Quotidiano di Sicilia","http://www.qds.it/","1"},
	{"La Provincia Messina","http://laprovinciamessina.it/","1"},

	////////////////////////////////
	//////// Tuscany

	{"La Nazione (Toscana)","http://www.lanazione.it/","1"},
	{"La Nazione (Firenze)","http://www.lanazione.it/firenze/","1"},
	{"Corriere Fiorentino","http://corrierefiorentino.corriere.it/","1"},
	{"La Repubblica - Firenze","http://firenze.repubblica.it/","1"},
	{"Il Giornale - Firenza","http://www.ilgiornale.it/tag/firenze.html/","1"},
	{"Lucca Indiretta","http://www.luccaindiretta.it/","1"},
	{"La Gazzetta di Lucca","http://www.lagazzettadilucca.it/","1"},
	{"La Nazione - Lucca","http://www.lanazione.it/lucca/","1"},
	{"Il Terreno - Lucca","http://iltirreno.gelocal.it/lucca","1"},
	{"La Nazione - Pisa","http://www.lanazione.it/pisa/","1"},
	{"Il Tirreno - Pisa","http://iltirreno.gelocal.it/pisa","1"},
	{"La Nazione - Siena","http://www.lanazione.it/siena/","1"},
	{"La Nazione - Arezzo","http://www.lanazione.it/arezzo/","1"},
	{"La Nazione - Viareggio","http://www.lanazione.it/viareggio/","1"},
	{"La Nazione - Empoli","http://www.lanazione.it/empoli/","1"},
	{"La Nazione - Grosseto","http://www.lanazione.it/grosseto/","1"},
	{"La Nazione - Livorno","http://www.lanazione.it/livorno/","1"},
	{"La Nazione - La Spezia","http://www.lanazione.it/laspezia/","1"},
	{"La Nazione - Montecatini","http://www.lanazione.it/montecatini/","1"},

	////////////////////////////////
	//////// Trentino Alto Adige

	{"L Adige di Trento","http://www.ladige.it/","1"},
	{"Il Trentino","http://trentinocorrierealpi.gelocal.it/","1"},
	{"Viva Trentina","http://www.vitatrentina.it/","1"},
	{"Alto Adige","http://altoadige.gelocal.it/","1"},

	////////////////////////////////
	//////// Umbria

	{"Corriere dell Umbria","http://www.corr.it/","1"},
	{"La Nazione - Umbria","http://www.lanazione.it//umbria/","1"},
	{"Aosta Oggi","http://www.aostaoggi.it/","1"},
	{"Aosta Sera","http://www.aostasera.it/home/index.cfm","1"},
	{"La Stampa - Aosta","http://www.lastampa.it/edizioni/aosta","1"},

	////////////////////////////////
	//////// Veneto

	{"Il Gazzettino - Venezia","http://www.gazzettino.it/","1"},
	{"L Arena - Verona","http://www.larena.it/","1"},
	{"Messaggero Veneto","http://messaggeroveneto.gelocal.it/","1"},
	{"Corriere del Veneto","http://corrieredelveneto.corriere.it/veneto/","1"},
	{"Tribuna di Treviso","http://tribunatreviso.gelocal.it/","1"},
	{"La Nuova di Venezia e Mestre","http://nuovavenezia.gelocal.it/","1"},
	{"Il Mattino di Padova","http://mattinopadova.gelocal.it/","1"}

	};
	
	
	
    //Show a dialog asking whether to add the newspaper to the bookmarks
       
	protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL) 
	{
		// Always returns true once the dialog is shown. The bookmark is written only if the
		// positive button is pressed later.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Aggiungi ai Preferiti");
		alertDialog.setIcon(R.drawable.bookmark_list);
	    alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
	    // Name and URL are parked in the static fields because the button listener below runs
	    // after this method has already returned.
	    nameBookMark=Name;
	    URLBookMark=URL;
	    alertDialog.setButton("Sí", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int id) 
	        {	
	        	//Add newspaper's url to bookmark favourite
	           String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
	           // Same file and key names as addBookmark. This listener only reads the names for
	           // the duplicate check; the write happens there.
	           SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
		       // Both the stored list and the name are wrapped in commas, which makes the check a
		       // whole-entry match. With "Il Centro - Pescara," stored, ",Il Centro," finds
		       // nothing, while ",Il Centro - Pescara," hits. An empty store becomes ",,", which
		       // matches no non-empty name.
		       String names_prefs = settings.getString("nombres","");
		       
		       //If bookmark exist,display this message
		       if ((","+names_prefs+",").indexOf(","+nameBookMark+",")>=0)
		       {
		    	   // For a duplicate nothing is written; only a short toast is shown.
		    	   Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era già aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
		       }
		       else
		       {
	           	   addBookmark(nameBookMark,URLBookMark);
		       }
	           
	           // Both branches close the dialog after handling the tap.
	           dialog.cancel();
	        }
	    });
	    // The negative button only dismisses the dialog; nothing is stored.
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
	
	/**
	 * Appends one entry to three comma-separated lists under the keys nombres, direcciones and
	 * puntuaciones. The k-th token of each list belongs to the same bookmark, and a new bookmark
	 * starts with score 2. Duplicates are not checked here; onLongListItemClick does that before
	 * calling.
	 */
	public void addBookmark(String Name, String URL)
	{
		String PREFS_BOOKMARK_NAME="La_prensa_Bookmarks_5";
        SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
        
        String names_prefs = settings.getString("nombres","");
        String direcciones_prefs = settings.getString("direcciones","");
        String puntuaciones_prefs = settings.getString("puntuaciones","");
        
        // Entries written here always end with a comma, so normally the else branch just appends
        // "Name,". A comma is inserted first only when the stored list is longer than one
        // character and lacks the trailing comma, e.g. "A,B" plus "C" becomes "A,B,C,". An empty
        // store becomes "C,". Names and URLs must not contain commas, or they split into extra
        // tokens.
        if (names_prefs.length()>1 && names_prefs.charAt(names_prefs.length()-1)!=',')
        {
        	names_prefs=names_prefs+","+Name+",";
        	direcciones_prefs=direcciones_prefs+","+URL+",";
        	// The score list follows the same separator decision as the names, which keeps the
        	// three lists aligned token for token.
        	puntuaciones_prefs=puntuaciones_prefs+",2,";
        }
        else
        {
        	names_prefs=names_prefs+Name+",";
            direcciones_prefs=direcciones_prefs+URL+",";
            puntuaciones_prefs=puntuaciones_prefs+"2,";
        }
        
        // Commit the edits!
        SharedPreferences.Editor editor = settings.edit();
     
        editor.putString("nombres", names_prefs);
        editor.putString("direcciones", direcciones_prefs);
        editor.putString("puntuaciones", puntuaciones_prefs);
         
        // commit writes synchronously and returns whether it succeeded; the result is ignored
        // here.
        editor.commit();
	} 
	
	//Reload score of newspapers
	public void reloadScores()
	{
		 // Copies scores saved by onStop back into the table by matching names. This works
		 // whatever the row order is and whichever version wrote them.
		 SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0);
         String score_names_prefs = settings.getString("nombres","");
         String score_npuntuaciones_prefs = settings.getString("puntuaciones","");
         
         // A saved string of 10 characters or fewer, including the empty default, counts as no
         // saved scores, and the table keeps its current values.
         if (score_names_prefs.length()>10)
         {
        	 Vector<String> names = new Vector<String>();
        	 Vector<String> scores = new Vector<String>();
        	 
        	 // StringTokenizer skips empty tokens, so ",,A,,B," yields only A and B. Index j pairs
        	 // names with scores, so both lists need the same token count.
        	 StringTokenizer names_st = new StringTokenizer(score_names_prefs, ",");
             StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs, ",");
             
             while (names_st.hasMoreTokens())
             {	
            	 names.add(names_st.nextToken());
             }
             
             while (scores_st.hasMoreTokens())
             {	
            	 scores.add(scores_st.nextToken());
             }
             
             // Every saved name is compared for each row, so if a name is saved twice the last
             // match wins. Rows with no saved name keep their score. The cost is rows times saved
             // names.
             for (int i=0; i<Present_Newspaper;i++)
            	 for (int j=0; j<names.size();j++)
            		 {
            		 	if (newspaper[i][0].equals(names.get(j)))
            		 		newspaper[i][2]=scores.get(j);
            		 }
         }
	}
	
	/**
	 * Saves the table in its current sorted order, including scores raised by taps since onCreate.
	 * onCreate later reads these lists back by position.
	 */
	protected void onStop()
    {
    	super.onStop();
		
    	//On exit, store the newspapers in preferences

    	String calculatedNames = "";
    	String calculatedScores = "";
    	String calculatedUrls = "";

    	//Load preferences
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();

    	//Calculate the news names, the scores and the urls
    	for (int i=0;i<Present_Newspaper && newspaper[i][0]!=null;i++)
    		calculatedNames+=newspaper[i][0]+",";

    	// Each loop stops at the first row with a null name, so only the leading non-null rows are
    	// saved. The substring drops the trailing comma, e.g. "A,B," becomes "A,B".
    	calculatedNames = calculatedNames.substring(0, calculatedNames.length()-1);

    	// Same stop condition as the name loop, so all three lists get the same number of tokens.
    	for (int i=0;i<Present_Newspaper && newspaper[i][0]!=null;i++)
    		calculatedUrls+=newspaper[i][1]+",";

    	calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length()-1);

    	for (int i=0;i<Present_Newspaper && newspaper[i][0]!=null;i++)
    		calculatedScores+=newspaper[i][2]+",";

    	calculatedScores = calculatedScores.substring(0, calculatedScores.length()-1);

    	// These are the keys onCreate reads, written to the version-specific file.
    	editor.putString("nombres", calculatedNames);
    	editor.putString("direcciones", calculatedUrls);
		editor.putString("puntuaciones", calculatedScores);
		editor.commit();
		
		////Save the scores to load
		SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
		// Names and scores also go to the unsuffixed scores file, so reloadScores can match them
		// after the version-specific file name changes.
		SharedPreferences.Editor editor_scores = settings_scores.edit();
		editor_scores.putString("nombres", calculatedNames);
		editor_scores.putString("puntuaciones", calculatedScores);
		editor_scores.commit();
    }
    
    /**
     * Runs after onCreate and again each time the activity returns, e.g. back from NewsWeb. Scores
     * raised by the last tap therefore move that row before the list is rebuilt.
     */
    public void onResume()
    {
 	 // Sorting by name and then by score relies on Arrays.sort for objects being stable. Rows the
 	 // score comparator treats as equal keep their alphabetical order from the first pass.
 	 super.onResume();
 	 
 	  //Sort array alphabetically by name
      Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
      
      //Sort array (or not) according scores, largest first
      if(!MainTabActivity.order_alphabetically)
     	 Arrays.sort(newspaper, new TwoDcolumnComparator(2)); 
      
      // Refreshes the arrays behind the adapter after the reorder. Without this, the list would
      // show the old order and direcciones would no longer line up with the table rows.
      rellenarNombresyDirecciones();
                
      //Loads the resource newspaper's name to list and put as a listener 
      if(MainTabActivity.letter_size==0)
      {
          // Values 0 to 3 of letter_size each choose a row layout. Any other value sets no new
          // adapter, so the list keeps whatever adapter it already had.
          ArrayAdapter myAdapter =
              new ArrayAdapter<String>(this, R.layout.prensa_main_little, periodicos);
          setListAdapter(myAdapter);
      }
      else if (MainTabActivity.letter_size==1)
      {
          ArrayAdapter myAdapter =
              new ArrayAdapter<String>(this, R.layout.prensa_main, periodicos);
          setListAdapter(myAdapter);
      }
      else if (MainTabActivity.letter_size==2)
      {
          ArrayAdapter myAdapter =
              new ArrayAdapter<String>(this, R.layout.prensa_main_large, periodicos);
          setListAdapter(myAdapter);
      }
      else if (MainTabActivity.letter_size==3)
      {
          ArrayAdapter myAdapter =
              new ArrayAdapter<String>(this, R.layout.prensa_main_xtralarge, periodicos);
          setListAdapter(myAdapter);
      }

      final ListView lv = getListView();          
      // Text filtering lets typed characters narrow the list, which shifts positions. That is why
      // the click handlers look rows up by the item's text instead of using the position directly.
      lv.setTextFilterEnabled(true);
 	
      // Replaces the item-click listener set in onCreate, since the list holds one item-click
      // listener at a time.
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
       {
          public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
          {
    		//Obtain the selected item
    		
    		String selected_item = (String) lv.getItemAtPosition(position);
    		
    		// Maps the clicked text to its table row, comparing without regard to case. With
    		// duplicate names the first row wins, and position is overwritten with that row index.
    		for (int i=0; i<Present_Newspaper; i++)    		
    			if (newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item))
    				{
    					position=i;
    					break;
    				}
    		
    		//Packing the URL of the selected option
            Bundle bundle = new Bundle();
            // The receiver gets the row index as a string plus the whole URL array, so the index
            // must refer to the same order as direcciones.
            bundle.putString("opcion", ""+position);
            bundle.putStringArray("direcciones", direcciones); 
            
            //Up the score of this item by 1
			Integer score= Integer.decode(newspaper[position][2]);
			// The score is kept as a string; Integer.decode parses it, e.g. "4" becomes 4 and is
			// stored back as "5". The change stays in memory until onStop saves it.
			score=score+1;
			newspaper[position][2]=score.toString();
            
            //Create the Activity to show the classified news 
            Intent intent = new Intent();
            // Starts NewsWeb with the packed bundle. The score raised here reorders the list at
            // the next onResume.
            intent.setClass(view.getContext(), NewsWeb.class);
            intent.putExtras(bundle);
            startActivity(intent);

          }
        }
       ); 
      
      //Implement a menu options for call in favorites.
            
      lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
      {
    	  public boolean onItemLongClick(AdapterView<?> av, View v, 
                  int pos, long id) 
          {
    		  //Obtain the selected item
      		
    		  String selected_item = (String) lv.getItemAtPosition(pos);
      		
    		  //Obtain the selected item
    		  int i;
    		  // Same name lookup as for a tap. The index i is then used for both newspaper and
    		  // direcciones, which rellenarNombresyDirecciones keeps in the same order.
    		  for (i=0; i<Present_Newspaper; i++)    		
      			if (newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item))
      				break;
    		  
      		
    		  //Call the method that show the dialog and add URL to favorites
    		  String Name=newspaper[i][0];
    		  String URL=direcciones[i];
    		  // Shows the confirmation dialog; its boolean result is not used.
    		  onLongListItemClick(v, i, id, Name, URL); 
    		  
    		  // Returning true consumes the long press, so no item click follows.
    		  return true;
          }
      });
 }   
    
	/**
	 * Restores state in a fixed order: the version-specific table, then the scores from the
	 * unsuffixed file, then sorting, then the display arrays, adapter and listeners. reloadScores
	 * must follow the table load so that its name matching sees the restored names.
	 */
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //Get the version of the application
        try 
        {
		// If the package lookup fails, the stack trace is printed and PREFS_NAME stays without the
		// version suffix.
		PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		int versionNumber = pinfo.versionCode;
		String versionName = pinfo.versionName;
		PREFS_NAME=PREFS_NAME+versionNumber+versionName;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
			e.printStackTrace();
		}
        	
        //Load the news and score of each newspaper from preferences
     	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
     	
        // The default "Error" has 5 characters. When nothing is saved, the length check below
        // fails and the built-in table is used unchanged.
        String names_prefs = settings.getString("nombres","Error");
        String direcciones_prefs = settings.getString("direcciones","Error");
        String puntuaciones_prefs = settings.getString("puntuaciones","Error");
        
        // Saved tokens overwrite rows by position, not by name: the k-th saved name, URL and score
        // go into row k, restoring the order onStop wrote.
        if (names_prefs.length()>10)
        {	
        	int names_token = 0;
			StringTokenizer names_st = new StringTokenizer(names_prefs, ",");
			
			// Each of the three loops keeps its own counter, so names, URLs and scores are each
			// laid into rows from row 0 independently.
			while (names_st.hasMoreTokens())
			{	
				newspaper[names_token][0]=names_st.nextToken();
				names_token++;
			}
			
			int urls_token = 0;
			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs, ",");
			
			while (urls_st.hasMoreTokens())
			{	
				newspaper[urls_token][1]=urls_st.nextToken();
				urls_token++;
			}
			
			int scores_token = 0;
			StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs, ",");
			
			while (scores_st.hasMoreTokens())
			{	
				newspaper[scores_token][2]=scores_st.nextToken();
				scores_token++;
			}
        }
       
        //Load scores
       
        reloadScores();
        
        //Sort the array alphabetically by name
        
        Arrays.sort(newspaper, new TwoDcolumnComparatorString(0)); 
       
        //Sort (or not) array according scores, largest first
        if(!MainTabActivity.order_alphabetically)
        	Arrays.sort(newspaper, new TwoDcolumnComparator(2)); 
        
        // Same sort-then-copy sequence as onResume; the display arrays are filled only after the
        // final order is set.
        rellenarNombresyDirecciones();
        
        //Loads the resource newspaper's name to list and put as a listener
        
        if(MainTabActivity.letter_size==0)
        {
            // At this point a letter_size outside 0 to 3 leaves the list with no adapter yet;
            // onResume runs the same selection again.
            ArrayAdapter myAdapter =
                new ArrayAdapter<String>(this, R.layout.prensa_main_little, periodicos);
            setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==1)
        {
            ArrayAdapter myAdapter =
                new ArrayAdapter<String>(this, R.layout.prensa_main, periodicos);
            setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==2)
        {
            ArrayAdapter myAdapter =
                new ArrayAdapter<String>(this, R.layout.prensa_main_large, periodicos);
            setListAdapter(myAdapter);
        }
        else if (MainTabActivity.letter_size==3)
        {
            ArrayAdapter myAdapter =
                new ArrayAdapter<String>(this, R.layout.prensa_main_xtralarge, periodicos);
            setListAdapter(myAdapter);
        }
       
        
        final ListView lv = getListView();          
        lv.setTextFilterEnabled(true);
   	
        // In the normal lifecycle, onResume runs after onCreate and replaces these listeners with
        // its own.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
         {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
            {
              		
          		String selected_item = (String) lv.getItemAtPosition(position);
          		
          		int i;
          		// Unlike the onResume handler, the found index i is used directly. It is the first
          		// row whose name matches the clicked text, ignoring case.
          		for (i=0; i<Present_Newspaper; i++)    		
          			if (newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item))
          				break;
          		
          		//Get the selected item score and increase it			
				Integer score= Integer.decode(newspaper[i][2]);
				// The score goes up by one in memory, e.g. "1" to "2"; onStop persists it.
				score=score+1;
				newspaper[i][2]=score.toString();
          		
          		//Packaging the selected option
                Bundle bundle = new Bundle();
                // Same bundle layout as the onResume handler: the row index as a string plus the
                // full URL array.
                bundle.putString("opcion", ""+i);
                bundle.putStringArray("direcciones", direcciones);        
                
                
                
                //Create the Activity to show the news ranked            
                Intent intent = new Intent();
                intent.setClass(view.getContext(), NewsWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
          }
         ); 
        
          
        //Implement a contextual menu to run in favorites.	
             
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
        {
      	  public boolean onItemLongClick(AdapterView<?> av, View v, 
                    int pos, long id) 
            {
      		  //Obtain the selected item
        		
      		  String selected_item = (String) lv.getItemAtPosition(pos);
        		
      		  //Obtain the selected item
      		  int i;
      		  // Finds the long-pressed row by name so that filtering cannot mismatch the position
      		  // with the table row.
      		  for (i=0; i<Present_Newspaper; i++)    		
        			if (newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item))
        				break;
      		  
        		
      		  //Call the method that show the dialog and add URL to favorites
      		  String Name=newspaper[i][0];
      		  String URL=direcciones[i];
      		  onLongListItemClick(v, i, id, Name, URL); 
      		  
      		  return true;
            }
        });
        
         
     }
    
    //Load the names and directions from the newspaper matrix
    public void rellenarNombresyDirecciones()
    {
    	// Copies names into the display array by row. The loop stops at the first null name, so
    	// slots past it keep whatever they held before.
    	for (int i=0; i<Present_Newspaper && newspaper[i][0]!=null;i++)
    	{
    		periodicos[i]=newspaper[i][0];
    	}
    	
    	// The URL loop checks the URL column on its own. The two arrays differ in filled length
    	// only if names and URLs become null at different rows.
    	for (int i=0; i<Present_Newspaper && newspaper[i][1]!=null;i++)
    	{	
    		direcciones[i]=newspaper[i][1];
    	}
    }
       
    
    /**
     * Static, so shared by every instance. onLongListItemClick sets these fields when it builds
     * the dialog, and the dialog's positive button reads them.
     */
    static String nameBookMark="";
    static String URLBookMark="";
    
 }
